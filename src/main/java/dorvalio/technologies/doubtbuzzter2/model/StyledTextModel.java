/*
 * Describes styled text: content, font, colour, style name, integer size, pixel and dp flags and
 * underline; the fields are public and also get Lombok accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class StyledTextModel {
    public String text;
    public String font;
    public String color;
    public String style;
    public int size;
    public boolean usePixel;
    public boolean useDp;
    public boolean underline;
}
