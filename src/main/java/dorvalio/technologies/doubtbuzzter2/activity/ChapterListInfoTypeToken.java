/*
 * Gson type token that keeps the generic type List<ChapterListInfoDto> so a JSON array can be
 * deserialised into that list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChapterListInfoTypeToken extends TypeToken<List<ChapterListInfoDto>> {
}
