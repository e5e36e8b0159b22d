package dorvalio.technologies.doubtbuzzter2.model;

public enum DoubtSolutionStatus {
    IN_PROGRESS,
    SOLVED_SEEN,
    SOLVED_UNSEEN;

    public static DoubtSolutionStatus getVal(String val) {
        for (DoubtSolutionStatus t : DoubtSolutionStatus.values()) {
            // Compares by constant name, ignoring case as the doubt filter's check does; null or a
            // name matching no constant falls through.
            if (t.name().equalsIgnoreCase(val)) {
                return t;
            }
        }
        return SOLVED_SEEN;
    }
}
