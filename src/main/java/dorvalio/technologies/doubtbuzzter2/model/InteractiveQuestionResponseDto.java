/*
 * Holds two lists, micro-lecture question-answer entries and answer responses, with
 * Lombok-generated getters, setters, equals and hashCode.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class InteractiveQuestionResponseDto implements Serializable {
    private List<MicroLectureQuestionsAnsDto> questionsAnsDtoList;
    private List<MicroLectureQuestionAnsResponseDto> microLectureQuestionAnsResponseDtos;
}
