/*
 * The reply to a notes doubt: user id, title, the response text, the user's query, ocr_text, a
 * screenshot url, a request id and processing_time_ms.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class NotesDoubtResponseBody implements Serializable {
    private String userId;
    private String title;
    private String response;
    private String userQuery;
    private String ocr_text;
    private String screenshot_url;
    private String request_id;
    private long processing_time_ms;
}
