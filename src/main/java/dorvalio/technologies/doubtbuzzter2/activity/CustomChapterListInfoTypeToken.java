/*
 * Captures List<ChapterListInfoDto> in a Gson TypeToken subclass so that a JSON array parses into
 * chapter info objects.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CustomChapterListInfoTypeToken extends TypeToken<List<ChapterListInfoDto>> {
    public CustomChapterListInfoTypeToken() {
    }
}
