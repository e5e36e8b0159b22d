/*
 * Serializable playback setup: a url, start, end and resume positions as longs, a resume flag, an
 * int progress, and lists of quality variants and language-specific video urls, all set through
 * Lombok accessors.
 */
package dorvalio.technologies.doubtbuzzter2.model;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VideoDetails implements Serializable {
    private String url;
    private long startPos;
    private long endPos;
    private long resumePosition;
    private boolean resume;
    private int progress;
    private List<VideoQualityDto> qualityDtos;
    private List<LanguageAndVideoUrlDto> languageAndVideoUrlDtos;
}
