/*
 * Captures the nested type ApiWrappedResponse<List<GradeModel>> so Gson deserializes both the
 * wrapper and its inner list with full element types.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.batch.grade.GradeModel;
import dorvalio.technologies.doubtbuzzter2.model.generic.ApiWrappedResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GradeListResponseTypeToken extends TypeToken<ApiWrappedResponse<List<GradeModel>>> {
    public GradeListResponseTypeToken() {
    }
}
