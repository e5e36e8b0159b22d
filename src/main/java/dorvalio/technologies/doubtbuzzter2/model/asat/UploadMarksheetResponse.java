/*
 * Success flag and message for a marksheet upload, matching CallBackResponse field for field.
 */
package dorvalio.technologies.doubtbuzzter2.model.asat;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UploadMarksheetResponse {
    private boolean success;
    private String message;
}
