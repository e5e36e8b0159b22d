/*
 * Serializable holder pairing an updatedAt number with a url; @Data generates its accessors and
 * equality.
 */
package dorvalio.technologies.doubtbuzzter2.model.firebase.rdb;

import java.io.Serializable;

import lombok.Data;

@Data
public class TechnicalErrorPopUp implements Serializable {
    private long updatedAt;
    private String url;
}
