package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for parsing the single comment returned by send or edit.
 */
class CommentModelTypeToken extends TypeToken<CommentModel> {
	public CommentModelTypeToken() {}
}
