package adapters;

/**
 * Told when a performer's reel is tapped. CampaignActivity implements it and opens ReelsActivity
 * with the link.
 */
public interface ReelClickListener {
    void onReelClick(String link);
}
