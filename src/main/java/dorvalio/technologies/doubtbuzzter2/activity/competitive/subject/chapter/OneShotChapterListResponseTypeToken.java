package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import dorvalio.technologies.doubtbuzzter2.model.competitive.lecture.OneShotChapterListResponse;

import com.google.gson.reflect.TypeToken;

// Gson type for the one-shot chapter list response
class OneShotChapterListResponseTypeToken extends TypeToken<OneShotChapterListResponse> {
    /**
     * The subclass lets Gson resolve OneShotChapterListResponse through the captured type.
     */
    public OneShotChapterListResponseTypeToken() {}
}
