/*
 * A game level as text values: id, name, win requirement and unlock time, all kept as strings.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GameLevelModel {
    private String levelId;
    private String levelName;
    private String toWin;
    private String unLockTime;
}
