/*
 * Carries home screen display data; Jackson leaves null fields out of the serialized JSON.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The generated all-args constructor takes the four strings in declared order, then the two
 * objects.
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HomeScreenUIDto implements Serializable {
    private String homeScreenTitleIcon, homeScreenTitleText,
            homeScreenHeaderBackgroundImageUrl, homeScreenFooterImageUrl ;
    private NavigationConfig sambhavTimeTableConfig;
    private NameAndIdDto secondaryPreExamDto;
}
