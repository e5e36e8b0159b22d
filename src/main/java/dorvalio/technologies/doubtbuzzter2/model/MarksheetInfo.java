/*
 * Records whether a marksheet was uploaded, with roll, percent and URL kept as strings; Lombok
 * gives a builder and both constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MarksheetInfo implements Serializable {
    /**
     * The fields are package-private, so code outside the package reaches them through the Lombok
     * accessors.
     */
    boolean uploaded;
    String roll;
    String percent;
    String url;

    @Override
    public String toString() {
        return "MarksheetInfo{" +
                "uploaded=" + uploaded +
                ", roll='" + roll + '\'' +
                ", percent='" + percent + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
