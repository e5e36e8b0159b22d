/*
 * Lombok data holder mixing public capitalised fields with a private list of name-and-score
 * entries; @Data generates accessors for all eight.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MockTestChapterListModel {
    public String TestId;
    public String Chapter;
    public String Questions;
    public long Time;
    /**
     * Boxed Boolean may be null, unlike the primitive long fields that default to 0.
     */
    public Boolean Attempted;
    public long TotalScore;
    public long YourScore;
    private List<NameAndScoreDto> nameAndScoreDtoList;
}
