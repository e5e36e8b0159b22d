/*
 * A downloaded lecture saved as a Room row: its source url, titles and ids, duration and size,
 * progress, a status string, question data, start and end positions, owner and thumbnail state.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A downloaded micro lecture video; one row of media_table, columns in the table's order.
 */
@Entity(tableName = "media_table")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MediaEntity implements Serializable {
    /**
     * Room keys rows by this id and rejects null, so every instance needs an id before it is
     * stored.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String url;
    private String title;
    private String chapterTitle;
    private String chapterId;
    private String microLectureTitle;
    private String microLectureId;
    private String duration;
    private String size;
    private int progress;
    private String language;
    private String status;
    /**
     * Room can store these two lists only through a type converter, since it has no column type
     * for a List.
     */
    private List<MicroLectureQuestionsAnsDto> questionsAnsList;
    private List<MicroLectureQuestionAnsResponseDto> questionsAnsResponseList;
    private long startPos;
    private long endPos;
    private String userId;
    private String thumbnailUrl;
    private boolean thumbnailLoaded;
    private boolean locked;
}
