/*
 * Serializable snapshot of an onboarding flow: user identity, current step and next-enabled flag,
 * language flags, board, coaching, course and class choices, the option lists offered for each,
 * and subject selections. It can be made through the builder or the Lombok constructors. A builder
 * that never sets the lists leaves them null rather than empty.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UserOnboardingState implements Serializable {
    private String userId;
    private String name;
    private String phoneNumber;
    private int stepNumber;
    private boolean nextIsEnabled;
    private boolean hindiSelected;
    private boolean englishSelected;
    private String selectedBoard;
    private String selectedBoardName;
    private String selectedBoardCode;
    private String selectedCoachingId;
    private String courseId;
    private String secondaryCourseId;
    private String classId;
    private ArrayList<NameIdModel> boardList;
    private ArrayList<NameIdModel> coachingList;
    private ArrayList<NameIdModel> examList;
    private ArrayList<NameIdModel> classList;
    private List<SubjectGroupModel> subjectGroupModels;
    private List<NameIdModel> subjectModel;
    private List<String> subjectIds;
}
