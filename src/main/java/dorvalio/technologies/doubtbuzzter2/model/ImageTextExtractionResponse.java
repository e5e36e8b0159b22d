/*
 * Reports an image text extraction result: a success flag, message, code and URL list.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.Data;

@Data
public class ImageTextExtractionResponse {
    private String message;
    private boolean textExtracted;
    private String code;
    private List<String> urls;
}
