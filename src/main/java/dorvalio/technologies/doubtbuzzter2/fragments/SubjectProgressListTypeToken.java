/*
 * Captures List<SubjectProgressDto>, letting Gson build typed elements from a JSON array instead
 * of untyped values.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.SubjectProgressDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SubjectProgressListTypeToken extends TypeToken<List<SubjectProgressDto>> {
    SubjectProgressListTypeToken() {
    }
}
