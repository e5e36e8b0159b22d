/*
 * A serializable value object holding a dialog's text and per-button navigation settings, with
 * accessors, equality, a builder and an all-fields constructor generated by Lombok.
 */
package dorvalio.technologies.doubtbuzzter2.model.dialog;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@AllArgsConstructor
@Builder
public class CommonDialogDto implements Serializable {
    private String title;
    private String subTitle;
    private String bodyText;
    private String primaryButtonName;
    private String secondaryButtonName;
    /**
     * The secondary button's three fields mirror these primary ones.
     */
    private String primaryButtonNavigationType;
    private String primaryButtonClassName;
    private Map<String, Object> primaryButtonActivityParams;
    private String secondaryButtonNavigationType;
    private String secondaryButtonClassName;
    private Map<String, Object> secondaryButtonActivityParams;

    /**
     * Declaring the all-arguments constructor removes Java's implicit no-argument one, so it is
     * written out here.
     */
    public CommonDialogDto() {
    }

    /**
     * Lombok's generated equals calls this, so any CommonDialogDto instance, including a subclass,
     * is treated as comparable.
     */
    public boolean canEqual(Object o) {
        return o instanceof CommonDialogDto;
    }

}
