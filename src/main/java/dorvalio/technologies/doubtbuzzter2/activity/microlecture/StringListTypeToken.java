package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<String> as a runtime type so Gson can deserialize the generic list.
 */
class StringListTypeToken extends TypeToken<List<String>> {
	public StringListTypeToken() {}
}
