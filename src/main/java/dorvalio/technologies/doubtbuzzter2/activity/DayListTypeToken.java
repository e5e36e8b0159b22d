/*
 * Gson TypeToken keeping the UiTimetableDay element type of a List, which erasure would otherwise
 * drop.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UiTimetableDay;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DayListTypeToken extends TypeToken<List<UiTimetableDay>> {
    public DayListTypeToken() {}
}
