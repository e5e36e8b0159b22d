/*
 * Five placements for the mini player: the four corners and the centre.
 */
package dorvalio.technologies.doubtbuzzter2.model.player;

public enum MiniPlayerPosition {
    TOP_START,
    TOP_END,
    BOTTOM_START,
    BOTTOM_END,
    CENTER
}
