/*
 * Holds a notification's title, message, image URL and deep link; imageUrl is public, so it can be
 * set directly as well as through its Lombok setter.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NotificationModel implements Serializable {
    private String title;
    private String notificationMessage;
    public String imageUrl;
    private String deepLink;
}
