/*
 * Stores one user's streak progress: level, points, visit and unlock times, per-level start times,
 * won flags and played versions.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok adds accessors; only the no-argument constructor keeps these defaults, while the
 * all-arguments one sets every field from its arguments.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class UserStreakData implements Serializable {
    public Integer currentLevel = 1;
    public Integer currentStreakPoint = 0;
    public Long lastVisited = 0L;
    private Long oldPoint = 0L;
    private String currentQuestionLevelId;
    public long nextUnlockTime = 0;
    public Map<String, Long> levelStartTime = new HashMap<>();
    public Map<String,Boolean> levelVisitedWonMap = new HashMap<>();
    public List<String>playedStreakVersion = new ArrayList<>();
}
