package dorvalio.technologies.doubtbuzzter2.model.crash_course;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Held by CrashCourseResponse; no caller reads a member.
 */
@Data
@NoArgsConstructor
public class TodayClassResponse {
}
