/*
 * One search hit: several short-named string fields, a type, video start and end positions as
 * longs and two flags; Lombok derives getters such as getT and getSt from the names as they stand.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SearchResult implements Serializable {
    private String id;
    private String mid;
    private String t;
    private String st;
    private String des;
    private String turl;
    private String curl;
    private String ctype;
    private String type;
    private long videoStartPos;
    private long videoEndPos;
    private boolean doubt;
    private boolean strmr;
}
