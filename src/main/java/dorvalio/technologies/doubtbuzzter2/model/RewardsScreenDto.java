/*
 * Data carrier for a rewards screen, made of four section objects, each a Lombok @Data class with
 * generated getters, setters, equals, hashCode and toString. The top-performers and leaderboard
 * sections nest their own per-student item types, held in lists. Every section carries a
 * displayOrder and a visible flag, so a consumer can sort and hide sections independently.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.Data;

@Data
public class RewardsScreenDto {
    private HeaderSection headerSection;
    private FeatureSection featureSection;
    private TopPerformersSection topPerformersSection;
    private LeaderboardSection leaderboardSection;

    @Data
    public static class HeaderSection {
        private String posterImageUrl;
        private String videoUrl;
        private String thumbnailUrl;
        private String titleText;
        private String titleTextColor;
        private String titleIconUrl;
        private int displayOrder;
        private boolean visible;
    }

    @Data
    public static class FeatureSection {
        private String sectionTitle;
        private List<String> featuresList;
        private int displayOrder;
        private boolean visible;
    }

    @Data
    public static class TopPerformersSection {
        private String titleText;
        private String subTitleText;
        private List<Performer> performers;
        private int displayOrder;
        private boolean visible;

        @Data
        public static class Performer {
            private String studentName;
            private String studentImageUrl;
            private String videoUrl;
            private String thumbnailUrl;
            private String prizeName;
            private int rank;
        }
    }

    @Data
    public static class LeaderboardSection {
        private String titleText;
        private String cardBackgroundColorCode;
        /**
         * This list holds leaderboard rows, not Performer objects.
         */
        private List<LeaderboardItem> topPerformers;
        private int displayOrder;
        private boolean visible;

        @Data
        public static class LeaderboardItem {
            /**
             * Rank is a primitive int, so an unset row reads as rank 0 rather than null.
             */
            private int rank;
            private String studentName;
            private String studentImageUrl;
            private String studentId;
            private int score;
            private String rewardImageUrl;
        }
    }
}
