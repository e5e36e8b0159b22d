/*
 * Whether a reel's content is a video or an image.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum ReelsType {
    VIDEO,
    IMAGE
}
