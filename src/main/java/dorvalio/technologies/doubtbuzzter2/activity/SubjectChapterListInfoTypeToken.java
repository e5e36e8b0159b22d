/*
 * Captures the full List of ChapterListInfoDto type, so Gson keeps the element type that a plain
 * List class would lose.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubjectChapterListInfoTypeToken extends TypeToken<List<ChapterListInfoDto>> {
    public SubjectChapterListInfoTypeToken() {
    }
}
