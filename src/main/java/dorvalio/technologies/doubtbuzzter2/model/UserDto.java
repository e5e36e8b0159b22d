/*
 * Carries one user's profile, course, subscription and location data as a serializable bean.
 * Lombok generates the accessors, equality, toString and both constructors from the fields. When
 * Jackson writes JSON, it leaves out any field that is null.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import util.CollectionUtils;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fields in declaration order, so reordering or inserting a
 * field changes its parameter list.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@NoArgsConstructor
@AllArgsConstructor
public class UserDto  implements Serializable {
    private String userId;
    private String boardId;
    private String boardCode;
    private String boardName;
    private String courseName;
    private String className;
    private String username;
    private String email;
    private Long phoneNumber;
    private Long parentNumber;
    private String classId;
    private String courseId;
    private String secondaryCourseId;
    private String selectedCourseId;
    private String idUrl;
    private String address;
    private String myReferCode;
    private String referralCode;
    private String imageUrl;
    private Boolean active;
    private Boolean subscribed;
    private String subscriptionType;
    private String currentCoaching;
    private Integer points;
    private Integer freeDoubt;

    private List<String> subjectIds;
    private List<NameAndIdDto> subjects;
    private Boolean syllabusGenerated;
    private Boolean generationInProgress;
    private Boolean askedDoubt;
    /**
     * Primitive fields such as this one default to 0 or false and are never null, so NON_NULL
     * still writes them.
     */
    private int mockDemoVideoWatchCount;
    private boolean showMockVideo;
    private Boolean campaignSubscribed;
    private Integer boardTargetPercentage;
    private boolean rajasthanBoard;
    private String coachingId;
    private DorvalioLanguageEnum selectedLanguage;
    private boolean goToCoaching;
    private String displayName;
    private Double latitude;
    private Double longitude;
    private String gender;
    private Map<String, String> allUtmParams;
    private SwitchUserClassCourseRequestDto switchableCourseClassInfo;

    // Joins the subject ids, each followed by a comma
    public String getSubjectSelected() {
        StringBuilder subjectSelected = new StringBuilder();
        // A null or empty subjectIds list yields an empty string.
        if (!CollectionUtils.isEmpty(this.subjectIds)) {
            for (String s : subjectIds) {
                subjectSelected.append(s);
                // For ids a and b this gives "a,b," with the trailing comma kept.
                subjectSelected.append(",");
            }
        }
        // As a public getter, this is also written as a subjectSelected JSON property, and as an
        // empty string when no ids are set.
        return subjectSelected.toString();
    }

}
