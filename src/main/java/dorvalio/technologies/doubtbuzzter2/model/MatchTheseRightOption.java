/*
 * Models one right-hand entry of a match-the-column item in the same shape as the left side:
 * number, text and a correct-match flag.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public class MatchTheseRightOption {
    int option_number;
    String value;
    /**
     * Read and written as the property correctlyMatched, not isCorrectlyMatched, because of the
     * is-prefixed getter.
     */
    boolean isCorrectlyMatched;

    public MatchTheseRightOption(int option_number, String value, boolean isCorrectlyMatched) {
        this.option_number = option_number;
        this.value = value;
        this.isCorrectlyMatched = isCorrectlyMatched;
    }

    public int getOption_number() {
        return option_number;
    }

    public String getValue() {
        return value;
    }

    public boolean isCorrectlyMatched() {
        return isCorrectlyMatched;
    }

    public void setCorrectlyMatched(boolean correctlyMatched) {
        isCorrectlyMatched = correctlyMatched;
    }

    public void setOption_number(int option_number) {
        this.option_number = option_number;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets the flag to false explicitly; use the three-argument constructor to create an entry
     * already marked as matched.
     */
    public MatchTheseRightOption(int option_number, String value) {
        this.option_number = option_number;
        this.value = value;
        this.isCorrectlyMatched = false;
    }
}
