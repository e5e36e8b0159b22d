/*
 * Captures the generic List of SnackBarDto type so Gson can deserialize JSON arrays into it.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import dorvalio.technologies.doubtbuzzter2.model.SnackBarDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class SnackBarListToken extends TypeToken<List<SnackBarDto>> {
    public SnackBarListToken() {
    }
}
