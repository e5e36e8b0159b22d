/*
 * Input for generating a syllabus: a start date, an exam date, and UserSyllabusOrder lists grouped
 * under string keys.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GenerateSyllabusDto {
    private String startDate;
    private String examDate;
    private Map<String, List<UserSyllabusOrder>> datas;
}
