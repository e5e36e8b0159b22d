/*
 * Serializable topic row with display strings, nullable Boolean flags, and separate lecture and
 * question content lists. Because the flags are wrappers they can be null, and Lombok names their
 * getters getExpandable, getLocked and getIsNotWatched.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TopicModel implements Serializable {
    private String title;
    private String noOfLecture;
    public String noOfQuestions;
    private String progress_value;
    private String lockMessage;
    private Boolean expandable;
    private Boolean locked;
    private Boolean isNotWatched;
    private ArrayList<MicroLectureContentDto> lecturesDtos;
    private ArrayList<MicroLectureContentDto> questionsDtos;
}
