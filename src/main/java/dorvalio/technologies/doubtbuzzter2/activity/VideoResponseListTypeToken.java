/*
 * Captures List<VideoResponse> as a runtime type so Gson can deserialize a JSON array into that
 * list.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.VideoResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoResponseListTypeToken extends TypeToken<List<VideoResponse>> {
  public VideoResponseListTypeToken() {
    super();
  }
}
