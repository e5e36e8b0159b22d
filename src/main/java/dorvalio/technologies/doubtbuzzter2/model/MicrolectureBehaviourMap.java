/*
 * Serializable Lombok data holder for one id and five video and seek positions, with getters,
 * setters, equals, hashCode and toString generated by @Data.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class MicrolectureBehaviourMap implements Serializable {
    private String id;
    /**
     * Boxed Integer, so any position may be null when unset.
     */
    private Integer videoStartPosition;
    private Integer videoEndPosition;
    private Integer seekStartPosition;
    private Integer seekEndPosition;
    private Integer callbackPosition;
}
