/*
 * Captures List<NameIdModel> so Gson can deserialize JSON arrays into it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ExamListTypeToken extends TypeToken<List<NameIdModel>> {}
