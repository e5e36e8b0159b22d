/*
 * Names the two layouts a section can take: horizontal or vertical.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum HalfYearlySectionEnum {
    HORIZONTAL,
    VERTICAL
}
