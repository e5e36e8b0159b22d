/*
 * Captures SectionalSummary as a Gson TypeToken for typed JSON deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SectionalSummary;

import com.google.gson.reflect.TypeToken;

class SectionalSummaryToken extends TypeToken<SectionalSummary> {
}
