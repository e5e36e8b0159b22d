/*
 * Serializable holder pairing a poster URL with a video URL; Lombok @Data generates accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ToppersHomeScreenModel implements Serializable {

    private String posterUrl;
    private String videoUrl;
}
