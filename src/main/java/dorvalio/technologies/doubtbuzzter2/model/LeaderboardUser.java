/*
 * Immutable leaderboard row: every field is final, set once by the constructor, and exposed only
 * through getters, with no setters.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public class LeaderboardUser {
    private final int rank;
    private final String name;
    private final String shortName;
    private final String avatarUrl;
    private final boolean hasBookReward;

    /**
     * Stores the arguments as given without checks, so null strings pass through unchanged.
     */
    public LeaderboardUser(int rank, String name, String shortName,
                           String avatarUrl, boolean hasBookReward) {
        this.rank = rank;
        this.name = name;
        this.shortName = shortName;
        this.avatarUrl = avatarUrl;
        this.hasBookReward = hasBookReward;
    }

    public int getRank() { return rank; }
    public String getName() { return name; }
    public String getShortName() { return shortName; }
    public String getAvatarUrl() { return avatarUrl; }
    /**
     * The getter keeps the is prefix in front of the full field name.
     */
    public boolean isHasBookReward() { return hasBookReward; }
}
