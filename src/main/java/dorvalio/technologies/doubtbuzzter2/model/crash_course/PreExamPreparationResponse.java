/*
 * Holds one pre-exam preparation block: batch, exam and language identifiers plus two lists, one
 * of content entries and one of subject entries. Each part is stored and returned exactly as
 * given, with no checks or defaults.
 */
package dorvalio.technologies.doubtbuzzter2.model.crash_course;

import java.util.List;

public class PreExamPreparationResponse {
    private String batchAddOnCode;
    private String batchCode;
    private String examId;
    private String language;
    /**
     * The getter returns this list itself, not a copy, so adding or removing items through it
     * alters this object. The list stays null, not empty, until it is set.
     */
    private List<PreExamContentResponse> preExamContentList;
    private List<PreExamSubjectResponse> preExamSubjectList;

    public String getBatchAddOnCode() {
        return batchAddOnCode;
    }

    public String getBatchCode() {
        return batchCode;
    }

    public String getExamId() {
        return examId;
    }

    public String getLanguage() {
        return language;
    }

    public List<PreExamContentResponse> getPreExamContentList() {
        return preExamContentList;
    }

    public List<PreExamSubjectResponse> getPreExamSubjectList() {
        return preExamSubjectList;
    }

    public void setBatchAddOnCode(String batchAddOnCode) {
        this.batchAddOnCode = batchAddOnCode;
    }

    public void setBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPreExamContentList(List<PreExamContentResponse> preExamContentList) {
        this.preExamContentList = preExamContentList;
    }

    public void setPreExamSubjectList(List<PreExamSubjectResponse> preExamSubjectList) {
        this.preExamSubjectList = preExamSubjectList;
    }
}
