/*
 * Serializable Lombok data holder pairing a behaviour string with a string q, built empty or with
 * both.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Behaviour implements Serializable {
    private String behaviour, q;
}
