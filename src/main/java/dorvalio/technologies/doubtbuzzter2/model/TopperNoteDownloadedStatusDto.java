/*
 * Serializable holder for four text values; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class TopperNoteDownloadedStatusDto implements Serializable {

    private String title, subTitle, className, activityParams;
}
