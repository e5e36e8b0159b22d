/*
 * Gson type token for deserializing JSON into one GetAllSubjectProgressAnalyticsModel.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.GetAllSubjectProgressAnalyticsModel;

import com.google.gson.reflect.TypeToken;

class SubjectProgressTypeToken extends TypeToken<GetAllSubjectProgressAnalyticsModel> {
}
