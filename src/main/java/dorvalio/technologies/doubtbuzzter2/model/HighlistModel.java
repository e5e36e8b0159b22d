/*
 * Holds one video entry's id, type, image, title, subtitle, URL and integer progress, with Lombok
 * constructors, accessors, equality and toString.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
@Getter
@Setter
public class HighlistModel {

    /**
     * The all-args constructor takes these fields in this order, so reordering them changes its
     * signature.
     */
    public String id;
    public String videoType;
    public String imageUrl;
    public int progress;
    public String videoSubtitle;
    public String videoTitle;
    public String videoUrl;
}
