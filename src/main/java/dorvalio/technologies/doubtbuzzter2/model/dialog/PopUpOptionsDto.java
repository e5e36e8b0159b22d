/*
 * Holds a dialog's title and subtitle and the labels of its primary and secondary buttons, with
 * Lombok-generated accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model.dialog;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PopUpOptionsDto implements Serializable {
    private String title;
    private String subTitle;
    private String primaryButtonName;
    private String secondaryButtonName;
}
