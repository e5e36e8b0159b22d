/*
 * Pairs an int upper value with a question-answer DTO; Lombok generates accessors, equality over
 * both fields, toString and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class Range {
     private int upper;
     private MicroLectureQuestionsAnsDto value;
}
