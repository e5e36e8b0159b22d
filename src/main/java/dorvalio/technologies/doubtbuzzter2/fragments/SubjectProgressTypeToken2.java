/*
 * Gson type token for GetAllSubjectProgressAnalyticsModel, the same type as
 * SubjectProgressTypeToken.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.GetAllSubjectProgressAnalyticsModel;

import com.google.gson.reflect.TypeToken;

class SubjectProgressTypeToken2 extends TypeToken<GetAllSubjectProgressAnalyticsModel> {
}
