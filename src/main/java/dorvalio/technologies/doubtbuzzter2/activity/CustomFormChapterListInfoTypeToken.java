/*
 * Gson TypeToken for List<ChapterListInfoDto>; subclassing keeps the element type, which a plain
 * List class literal would lose.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CustomFormChapterListInfoTypeToken extends TypeToken<List<ChapterListInfoDto>> {
    public CustomFormChapterListInfoTypeToken() {
    }
}
