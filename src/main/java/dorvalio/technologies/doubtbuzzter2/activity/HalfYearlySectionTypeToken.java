/*
 * Captures the generic type ArrayList<HalfYearlySection> so Gson can deserialize JSON arrays into
 * it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.HalfYearlySection;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HalfYearlySectionTypeToken extends TypeToken<ArrayList<HalfYearlySection>> {}
