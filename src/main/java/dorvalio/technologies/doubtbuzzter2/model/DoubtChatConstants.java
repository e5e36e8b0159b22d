package dorvalio.technologies.doubtbuzzter2.model;

/**
 * Request and response kinds of the doubt chat.
 */
public class DoubtChatConstants {
    public enum DoubtRequestType {
        HTML,
        IMAGE,
        IMAGE_HTML
    }

    public enum DoubtResponseType {
        TEXT,
        TEXT_OPTION,
        HTML,
        IMAGE,
        VIDEO
    }
}
