/*
 * Gson type token that keeps the full List<NameIdModel> type for parsing JSON arrays.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NameIdListTypeToken extends TypeToken<List<NameIdModel>> {}
