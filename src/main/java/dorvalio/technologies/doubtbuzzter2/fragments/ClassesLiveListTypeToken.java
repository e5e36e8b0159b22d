/*
 * Subclassing TypeToken keeps List<ClassesLiveModel> at runtime, letting Gson deserialize JSON
 * arrays of that element type.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.ClassesLiveModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ClassesLiveListTypeToken extends TypeToken<List<ClassesLiveModel>> {
    ClassesLiveListTypeToken() {
    }
}
