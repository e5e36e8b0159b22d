/*
 * TypeToken subclass that captures the OneShotChapterListResponse type for Gson deserialization
 * within this package.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter;

import dorvalio.technologies.doubtbuzzter2.model.competitive.lecture.OneShotChapterListResponse;

import com.google.gson.reflect.TypeToken;

class OneShotChapterListResponseTypeToken extends TypeToken<OneShotChapterListResponse> {
}
