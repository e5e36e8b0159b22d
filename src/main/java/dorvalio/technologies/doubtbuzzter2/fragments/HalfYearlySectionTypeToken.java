/*
 * Captures ArrayList<HalfYearlySection> as a Gson type token, so parsed JSON arrays give typed
 * HalfYearlySection elements.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import dorvalio.technologies.doubtbuzzter2.model.HalfYearlySection;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HalfYearlySectionTypeToken extends TypeToken<ArrayList<HalfYearlySection>> {
    public HalfYearlySectionTypeToken() {
    }
}
