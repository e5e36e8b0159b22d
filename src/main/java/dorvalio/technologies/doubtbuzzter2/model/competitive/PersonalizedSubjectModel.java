/*
 * Holds one personalized subject's id, title, colors, image, subtitle and icon; @Data supplies
 * getters, setters, equality and toString, but the constructors are written by hand.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive;

import lombok.Data;

@Data
public class PersonalizedSubjectModel {
    /**
     * id and title are public, so they can be read directly as well as through the generated
     * accessors.
     */
    public String id;
    public String title;
    private String backgroundColor;
    private String backgroundImage;
    private String subtitle;
    private String icon;

    public PersonalizedSubjectModel(String id, String title, String backgroundColor, String backgroundImage, String subtitle, String icon) {
        this.id = id;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.backgroundImage = backgroundImage;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public PersonalizedSubjectModel() {
    }
}
