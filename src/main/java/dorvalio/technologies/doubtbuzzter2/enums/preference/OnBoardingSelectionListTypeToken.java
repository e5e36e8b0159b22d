/*
 * Captures the generic type List of OnBoardingSelectionModel so Gson can rebuild the list with
 * typed elements.
 */
package dorvalio.technologies.doubtbuzzter2.enums.preference;

import dorvalio.technologies.doubtbuzzter2.model.OnBoardingSelectionModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class OnBoardingSelectionListTypeToken extends TypeToken<List<OnBoardingSelectionModel>> {
            public OnBoardingSelectionListTypeToken() {
            }
        }
