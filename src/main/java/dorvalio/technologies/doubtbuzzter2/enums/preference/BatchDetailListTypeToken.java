/*
 * Captures the generic type List of BatchDetail so Gson can rebuild that list with its element
 * type intact.
 */
package dorvalio.technologies.doubtbuzzter2.enums.preference;

import dorvalio.technologies.doubtbuzzter2.model.batch.user.UserDetailsResponse;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class BatchDetailListTypeToken extends TypeToken<List<UserDetailsResponse.BatchDetail>> {
            public BatchDetailListTypeToken() {
            }
        }
