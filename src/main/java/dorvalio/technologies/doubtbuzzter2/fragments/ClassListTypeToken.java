/*
 * Captures the generic type List<NameIdModel> so Gson can rebuild that list despite type erasure.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ClassListTypeToken extends TypeToken<List<NameIdModel>> {
    public ClassListTypeToken() {}
}
