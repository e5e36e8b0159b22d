/*
 * Lombok data holder joining an integer progress and a title with the micro-lecture content they
 * describe.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class BoardLectureExpandedModel {
    int progress;
    String title;
    MicroLectureContentDto microLectureContentDto;
}
