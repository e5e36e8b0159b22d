package dorvalio.technologies.doubtbuzzter2.model.competitive.topic;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Read only through a Gson type token; no caller reads a member.
 */
@Data
@NoArgsConstructor
public class CompetitiveTopicDto {
}
