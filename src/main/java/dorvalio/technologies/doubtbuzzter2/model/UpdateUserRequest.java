/*
 * Carries the editable user profile fields; phoneNumber is boxed so it can be null.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpdateUserRequest {
    private String username;
    private String address;
    private String imageUrl;
    private Long phoneNumber;
}
