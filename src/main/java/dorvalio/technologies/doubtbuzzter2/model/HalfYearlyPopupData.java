/*
 * Holds the title, four message lines, button text, thumbnail, video URL, class name and activity
 * parameters for one popup, with Lombok-generated accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class HalfYearlyPopupData implements Serializable {
   private String title;
   private String messageOne;
   private String messageTwo;
   private String messageThree;
   private String messageFour;
   private String btnText;
   private String thumbnail;
   private String videoUrl;
   private String className;
   private String activityParams;
}
