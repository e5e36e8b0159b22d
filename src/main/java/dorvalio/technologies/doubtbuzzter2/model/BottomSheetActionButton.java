/*
 * Serializable Lombok data holder describing a bottom-sheet button: primary or secondary type,
 * label, target class name and parameters, an OpenAction, dialog banner text, image and timeout,
 * and custom color codes as strings.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;
import app.model.OpenAction;

@Data
public class BottomSheetActionButton implements Serializable {
    public enum ButtonType {
        PRIMARY,
        SECONDARY
    }

    private ButtonType buttonType;
    private String buttonText;
    private String className;
    private String activityParams;
    private OpenAction actionType;
    private String dialogBannerText;
    private Long dialogTimeout;
    private String dialogBannerImage;

    // Custom color codes
    private String bgColorCode;
    private String textColorCode;
}
