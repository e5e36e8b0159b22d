/*
 * Holds a token, a phone number and an email. Lombok derives getPhone_number and setPhone_number
 * from the snake_case field.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TruecallerResponseDto {
    private String token;
    private String phone_number;
    private String email;
}
