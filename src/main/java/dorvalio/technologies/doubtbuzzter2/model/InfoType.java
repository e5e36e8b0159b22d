/*
 * Two constants, INFO and WARNING, mark an item's severity level.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

public enum InfoType implements Serializable {
    INFO,
    WARNING
}
