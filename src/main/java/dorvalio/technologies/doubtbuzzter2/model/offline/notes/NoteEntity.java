/*
 * Stores a note's subject, chapter, author and file details together with its download status,
 * progress, owner and local path. Room maps it to a table. Because it also implements
 * Serializable, NoteDownloads can place the whole entity in an intent extra for the download
 * service.
 */
package dorvalio.technologies.doubtbuzzter2.model.offline.notes;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A downloaded note; one row of notes_table, columns in the table's order.
 */
@Entity(tableName = "notes_table")
@Data
@NoArgsConstructor
public class NoteEntity implements Serializable {
    /**
     * Room requires a non-null primary key. The no-args constructor leaves id null, so id has to
     * be set before the row is inserted.
     */
    @PrimaryKey
    @NonNull
    private String id;
    private String subjectId;
    private String subjectName;
    private String chapterTitle;
    private String notesBy;
    private String notesUrl;
    private boolean locked;
    private int pageCount;
    private long fileSize;
    private String fileType;
    private String status;
    private int progress;
    private String userId;
    private String localPath;
    private String noteType;
    private String language;
    private boolean selected;

    // userId, noteType and selected are set afterwards.
    public NoteEntity(String id, String subjectId, String subjectName, String chapterTitle, String notesBy,
            String notesUrl, boolean locked, int pageCount, long fileSize, String fileType, String status,
            int progress, String localPath, String language) {
        this.id = id;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
        this.chapterTitle = chapterTitle;
        this.notesBy = notesBy;
        this.notesUrl = notesUrl;
        this.locked = locked;
        this.pageCount = pageCount;
        this.fileSize = fileSize;
        this.fileType = fileType;
        this.status = status;
        this.progress = progress;
        this.localPath = localPath;
        this.language = language;
    }
}
