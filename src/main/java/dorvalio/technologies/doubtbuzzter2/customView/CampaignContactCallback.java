/*
 * Empty marker interface; a host implements it to become CampaignAudioSheet's contactCallback.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

public interface CampaignContactCallback {

}
