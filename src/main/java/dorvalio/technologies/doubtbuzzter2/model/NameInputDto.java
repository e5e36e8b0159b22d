/*
 * Describes one screen step: a title, a poster url, a screen name, the next screen's class, a
 * navigation type and a free-form extras map.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class NameInputDto implements Serializable {
    private String title;
    private String posterUrl;
    private String screen;
    private String nextScreenClass;
    private String navigationType;
    private Map<String, Object> extras;
}
