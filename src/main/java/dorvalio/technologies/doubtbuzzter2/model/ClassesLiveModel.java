/*
 * One live-class card: its id and micro lecture id, title and subtitle, image, a progress number
 * and a locked flag, with Lombok accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ClassesLiveModel implements Serializable {
    private String id;
    private String microlectureId;
    private String videoTitle;
    private String videoSubtitle;
    private String imageUrl;
    private int progress;
    private boolean locked;
}
