/*
 * Keyed by chapterId, so each chapter holds one row with the selected micro lecture, the user, a
 * type string and two selection flags.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The lecture or practice selection saved per chapter; one row of micro_lecture_new_table.
 */
@Entity(tableName = "micro_lecture_new_table")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MicroLectureEntity {
    @PrimaryKey
    @NonNull
    private String chapterId;
    private String selectedMicroLectureId;
    private String userId;
    private String typeSelected;
    /**
     * Lombok names these accessors isLectureSelected() and setLectureSelected(), dropping "is"
     * from the setter; isPracticeSelected follows the same rule.
     */
    private boolean isLectureSelected;
    private boolean isPracticeSelected;
}
