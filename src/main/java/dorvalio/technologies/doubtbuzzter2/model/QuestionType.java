/*
 * Enumerates fourteen question formats, including image-based choice variants; the comma after the
 * last constant is legal and adds nothing.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public enum QuestionType {
    NUMERICAL,
    SINGLE_CHOICE,
    MULTI_CHOICE,
    SUBJECTIVE,
    SINGLE_CHOICE_IMAGE,
    MULTI_CHOICE_IMAGE,
    MATCH_THE_COLUMN,
    LONG_ANSWERS,
    SHORT_ANSWERS,
    VERY_SHORT_ANSWERS,
    TRUE_FALSE,
    FILL_IN_THE_BLANKS,
    ONE_WORD_ANSWER,
    MULTIPLE_CHOICE_QUESTION,
    
}
