/*
 * Gson type token that keeps the List<AddSubjectAboutFragmentModel> element type when parsing JSON
 * arrays.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.AddSubjectAboutFragmentModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class AddSubjectListTypeToken extends TypeToken<List<AddSubjectAboutFragmentModel>> {}
