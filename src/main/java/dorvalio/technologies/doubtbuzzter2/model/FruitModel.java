/*
 * Mutable pair of a name and an image_drawable string. With no explicit constructor, both fields
 * stay null until their setters run.
 */
package dorvalio.technologies.doubtbuzzter2.model;

public class FruitModel {
    private String name;
    private String image_drawable;

    public String getImage_drawable() {
        return image_drawable;
    }

    public void setImage_drawable(String image_drawable) {
        this.image_drawable = image_drawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
