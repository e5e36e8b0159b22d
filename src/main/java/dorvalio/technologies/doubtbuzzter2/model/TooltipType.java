/*
 * Five tooltip kinds, referenced by TooltipStatusDto.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum TooltipType {
    CLICK_HERE,
    OPTION,
    UPLOAD,
    REVIEW,
    SUBMIT
}
