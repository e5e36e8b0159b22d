/*
 * TypeToken subclass that gives Gson the TopicWiseChapterListResponse type for parsing subject
 * chapter replies.
 */
package dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject;

import dorvalio.technologies.doubtbuzzter2.model.competitive.subject.TopicWiseChapterListResponse;

import com.google.gson.reflect.TypeToken;

class TopicWiseChapterListResponseTypeToken extends TypeToken<TopicWiseChapterListResponse> {
}
