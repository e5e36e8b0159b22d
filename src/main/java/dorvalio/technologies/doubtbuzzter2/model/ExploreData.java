/*
 * Plain data holder for a step's display text, type, gif and flags. Lombok @Data generates
 * getters, setters, equals, hashCode and toString for these package-private fields.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.Data;

@Data
public class ExploreData {
    String step_text;
    String bold_title;
    String title;
    String type;
    String gif;
    String subtitle;
    String subtitle_quote;
    String button_text;
    boolean previous;
    boolean next;
    boolean last;
    boolean done;
}
