/*
 * Captures ApiWrappedResponse<List<StreamModel>> so Gson deserializes the wrapper and its inner
 * list with StreamModel elements, not untyped values.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.batch.stream.StreamModel;
import dorvalio.technologies.doubtbuzzter2.model.generic.ApiWrappedResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StreamListResponseTypeToken extends TypeToken<ApiWrappedResponse<List<StreamModel>>> {
    public StreamListResponseTypeToken() {
    }
}
