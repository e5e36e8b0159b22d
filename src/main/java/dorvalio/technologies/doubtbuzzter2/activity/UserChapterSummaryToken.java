/*
 * Captures UserChapterSummary as a Gson TypeToken for typed JSON deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.UserChapterSummary;

import com.google.gson.reflect.TypeToken;

class UserChapterSummaryToken extends TypeToken<UserChapterSummary> {
}
