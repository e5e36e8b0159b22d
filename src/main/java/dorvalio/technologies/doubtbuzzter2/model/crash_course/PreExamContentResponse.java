/*
 * Describes one pre-exam content entry as a mutable bean with a getter and setter per field. It
 * has no serialization annotations, so a name-based mapper binds keys to these field names
 * exactly, and renaming a field changes the key it reads.
 */
package dorvalio.technologies.doubtbuzzter2.model.crash_course;

import java.util.Map;

public class PreExamContentResponse {
    /**
     * This map is stored by reference, and the getter hands back the same map, so a caller's
     * changes to it show up in this object.
     */
    private Map<String, Object> activityParams;
    /**
     * Every field, this one included, is null until set, and no getter supplies a default.
     */
    private String categoryId;
    private String className;
    private String content;
    private String contentType;
    private String iconType;
    private String navigationType;
    private String title;

    public Map<String, Object> getActivityParams() {
        return activityParams;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getClassName() {
        return className;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getIconType() {
        return iconType;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityParams(Map<String, Object> activityParams) {
        this.activityParams = activityParams;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
