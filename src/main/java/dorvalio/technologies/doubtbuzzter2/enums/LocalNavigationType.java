package dorvalio.technologies.doubtbuzzter2.enums;

/**
 * How a navigation config opens its target.
 */
public enum LocalNavigationType {
    EXTERNAL_PDF,
    EXTERNAL_IMAGE,
    EXTERNAL_LINK,
    DEEPLINK,
    CLASS_PARAMS,
    INTERNAL_LINK,
    INTERNAL_NOTE
}
