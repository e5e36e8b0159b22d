/*
 * Pairs an int upper value with a behaviour map; Lombok generates accessors, equality over both
 * fields, toString and constructors.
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
public class RangeBehaviour {
     private int upper;
     private MicrolectureBehaviourMap value;
}
