/*
 * Serializable popup text made of a title, a subtitle and a button name, held inside
 * ChapterLiveDto.
 */
package dorvalio.technologies.doubtbuzzter2.model.chapter.live;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ChapterPopUpDto implements Serializable {
    private String title;
    private String subTitle;
    private String btnName;
}
