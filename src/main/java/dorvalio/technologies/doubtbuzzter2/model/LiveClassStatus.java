/*
 * Names the four states a live class can be in; the constants carry no data.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum LiveClassStatus {
   LIVE,
   SCHEDULED,
   RECORDED,
   YOUTUBE_LIVE;
}
