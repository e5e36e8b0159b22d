/*
 * Question difficulty levels; declaration order makes EASY compare below HARD.
 */
package dorvalio.technologies.doubtbuzzter2.enums;

public enum QuestionLevel {
    EASY,
    MEDIUM,
    HARD
}
