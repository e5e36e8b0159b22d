/*
 * TypeToken subclass carrying List<ChapterListInfoDto>, a generic type that a plain class literal
 * cannot express under erasure.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChapterListArgumentTypeToken extends TypeToken<List<ChapterListInfoDto>> {
}
