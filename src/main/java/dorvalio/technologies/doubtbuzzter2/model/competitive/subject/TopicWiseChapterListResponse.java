/*
 * Bundles one response of a banner, the labels of the priority filter, subject name-and-id pairs
 * and chapter entries. Lombok supplies accessors and both constructors, and the all-args one takes
 * the fields in declaration order.
 */
package dorvalio.technologies.doubtbuzzter2.model.competitive.subject;

import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.banner.BannerDto;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TopicWiseChapterListResponse implements Serializable {
    private BannerDto banner;
    private List<String> priorityFilterOptions;
    private List<NameAndIdDto> subjects;
    private List<CompetitiveChapterDto> chapters;
}
