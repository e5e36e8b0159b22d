/*
 * Serializable content for a bottom sheet, including media links, a live-class flag and action
 * buttons; serializing it also writes the buttons list, so each button must be serializable too.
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
public class BottomSheetContent implements Serializable {
    private String title;
    private String subtitle;
    private String url;
    private String thumbnail;
    private boolean forLiveClass;
    private List<BottomSheetActionButton> buttons;
}
