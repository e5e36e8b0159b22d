/*
 * Gson type token for List<NameIdModel>, the same type as NameIdListTypeToken and
 * NameIdListTypeToken2.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class NameIdListTypeToken3 extends TypeToken<List<NameIdModel>> {}
