/*
 * Gson TypeToken subclass capturing LeaderBoard as a runtime Type for deserialization.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.LeaderBoard;

import com.google.gson.reflect.TypeToken;

    class LeaderBoardTypeToken extends TypeToken<LeaderBoard> {
        public LeaderBoardTypeToken() {
        }
    }
