package dorvalio.technologies.doubtbuzzter2.model;

public enum DoubtSolutionStatus {
    IN_PROGRESS,
    SOLVED_SEEN,
    SOLVED_UNSEEN;

    public static DoubtSolutionStatus getVal(String val) {
        for (DoubtSolutionStatus t : DoubtSolutionStatus.values()) {
            // valueOf is case-sensitive and throws on null or on a name matching no constant.
            if (DoubtSolutionStatus.valueOf(val).equals(t)) {
                return t;
            }
        }
        return SOLVED_SEEN;
    }
}
