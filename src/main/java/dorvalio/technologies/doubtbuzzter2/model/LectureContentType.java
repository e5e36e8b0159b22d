/*
 * Lists the kinds of lecture content, each pairing its constant with a display label, and turns
 * loose input into a constant.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum LectureContentType {
VIDEO("video"),
PDF("pdf"),
NUMERICAL_QUESTION("Numerical Question"),
CONCEPTUAL_QUESTION("Conceptual Question"),
NOTES("Notes"),
LONG_ANSWERS("Long Answers"),
SHORT_ANSWERS("Short Answers"),
VERY_SHORT_ANSWERS("Very Short Answers"),
TRUE_FALSE("True False"),
MATCH_THE_COLUMN("Match The Column"),
FILL_IN_THE_BLANKS("Fill In The Blanks"),
ONE_WORD_ANSWER("One Word Answer"),
MULTIPLE_CHOICE_QUESTION("Multiple Choice Question"),
ONE_LINER("One Liner"),
ESSAY("Essay");

    private final String type;

    LectureContentType(String type){
         this.type = type;
    }

    // Matches by constant name, falling back to MULTIPLE_CHOICE_QUESTION
    public static LectureContentType getLectureContentType(String type){
        for (LectureContentType lectureContentType : LectureContentType.values()){
            // The test is case-insensitive and checks only name(), never the label, so "video"
            // gives VIDEO but "Numerical Question" misses NUMERICAL_QUESTION because of the space.
            if(lectureContentType.name().equalsIgnoreCase(type))
                return  lectureContentType;
        }
        // A null or unknown input also lands here, since equalsIgnoreCase(null) returns false.
        return MULTIPLE_CHOICE_QUESTION;
    }

    public String getType()
    {
        return type;
    }
}
