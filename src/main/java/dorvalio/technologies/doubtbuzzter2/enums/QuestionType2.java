/*
 * Ten question formats, from numerical to match-the-column, as plain constants without fields.
 */
package dorvalio.technologies.doubtbuzzter2.enums;

public enum QuestionType2 {
    NUMERICAL,
    CONCEPTUAL,
    TRUE_FALSE,
    LONG_ANSWERS,
    SHORT_ANSWERS,
    VERY_SHORT_ANSWERS,
    FILL_IN_THE_BLANKS,
    ONE_WORD_ANSWER,
    MULTIPLE_CHOICE_QUESTION,
    MATCH_THE_COLUMN
}
