/*
 * Holds a micro-lecture's display state: summary text, lock and progress flags, and its list of
 * content items. Lombok generates the accessors, equals, hashCode and toString.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes the twelve fields in declaration order, so reordering or
 * inserting a field changes which argument fills which field at every call site.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MicroLectureInfoDto implements Serializable {

    private String summary;
    private String id;
    private String title;
    private boolean personalized;
    private String message;
    private String code;
    private boolean locked;
    private boolean expandable;
    private int progress;
    private List<MicroLectureContentDto> microLectureContentDtoList;
    private String lockMessage;
    private Boolean isNotWatched;
}
