/*
 * TypeToken subclass for List<ChapterListInfoDto>, the same type argument that
 * ChapterListArgumentTypeToken carries.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import dorvalio.technologies.doubtbuzzter2.model.ChapterListInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubjectChapterListTypeToken extends TypeToken<List<ChapterListInfoDto>> {
}
