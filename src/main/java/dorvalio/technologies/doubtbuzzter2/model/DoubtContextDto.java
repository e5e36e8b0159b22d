/*
 * A doubt's text with the micro lecture and chapter it belongs to, a time, a result string and the
 * DoubtResponseDto.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class DoubtContextDto {
    private String microLectureId;
    private String chapterId;
    private String doubtText;
    private long time;
    private String result;
    private DoubtResponseDto doubtResponseDto;
}
