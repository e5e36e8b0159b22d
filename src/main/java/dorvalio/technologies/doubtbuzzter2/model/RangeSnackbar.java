/*
 * Pairs a long upper value, unlike the int in the other range classes, with a snackbar DTO; Lombok
 * generates accessors and constructors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class RangeSnackbar {
    private long upper;
    private SnackBarDto value;
}
