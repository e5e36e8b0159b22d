/*
 * Keeps List<AddSubjectAboutFragmentModel> past erasure so Gson can deserialize a JSON array into
 * it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.AddSubjectAboutFragmentModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubjectAboutListTypeToken extends TypeToken<List<AddSubjectAboutFragmentModel>> {
}
