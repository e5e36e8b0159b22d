/*
 * Pairs a help category with a display title; Lombok supplies accessors and a two-argument
 * constructor only.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;

import app.model.HelpCategory;

@Data
@AllArgsConstructor
public class DoubtOption {
    private HelpCategory doubtOptionType;
    private String title;

}
