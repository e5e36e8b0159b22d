/*
 * Describes one subject or chapter entry of the pre-exam preparation block as a mutable bean, with
 * one getter and setter per field and no validation or defaults.
 */
package dorvalio.technologies.doubtbuzzter2.model.crash_course;

public class PreExamSubjectResponse {
    private String boardCode;
    private String chapterCode;
    /**
     * Identifiers such as chapterId and subjectId are held as Strings, so they must be compared
     * with equals rather than as numbers.
     */
    private String chapterId;
    /**
     * contentType and iconType reuse the field names of the content entries, but the two classes
     * share no common type, so each must be read on its own.
     */
    private String contentType;
    private String iconType;
    private String name;
    private String subjectCode;
    private String subjectId;

    public String getBoardCode() {
        return boardCode;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getIconType() {
        return iconType;
    }

    public String getName() {
        return name;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setBoardCode(String boardCode) {
        this.boardCode = boardCode;
    }

    public void setChapterCode(String chapterCode) {
        this.chapterCode = chapterCode;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
