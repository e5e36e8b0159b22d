/*
 * Serializable Lombok data holder for a titled, typed group of microlecture content items, with
 * progress and expanded state.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MicrolectureBoardContentInfoDto implements Serializable {
    private String title;
    private LectureContentType type;
    /**
     * Primitive int and boolean default to 0 and false after the no-args constructor.
     */
    private int progress;
    private boolean expanded;
    private List<MicroLectureContentDto> data;
}
