/*
 * Mutable holder for one subject string, with Lombok-generated no-argument and all-argument
 * constructors and accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ToughnessInAboutFragmentModel {
    public String subject;
}
