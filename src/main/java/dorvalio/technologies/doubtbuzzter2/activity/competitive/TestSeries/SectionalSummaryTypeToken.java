/*
 * Gson TypeToken subclass that captures SectionalSummary as a type, for reading that model from
 * JSON.
 */
package dorvalio.technologies.doubtbuzzter2.activity.competitive.TestSeries;

import dorvalio.technologies.doubtbuzzter2.model.SectionalSummary;

import com.google.gson.reflect.TypeToken;

class SectionalSummaryTypeToken extends TypeToken<SectionalSummary> {
    public SectionalSummaryTypeToken() {}
}
