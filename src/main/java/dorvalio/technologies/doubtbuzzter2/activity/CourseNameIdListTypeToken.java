/*
 * Captures List<NameIdModel> in a Gson TypeToken subclass so that a JSON array parses into
 * NameIdModel items.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CourseNameIdListTypeToken extends TypeToken<List<NameIdModel>> {
    public CourseNameIdListTypeToken() {
    }
}
