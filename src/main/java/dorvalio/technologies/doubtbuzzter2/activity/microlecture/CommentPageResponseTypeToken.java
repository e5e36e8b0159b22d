package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token used to parse each comments page into CommentResponse.
 */
class CommentPageResponseTypeToken extends TypeToken<CommentResponse> {
	public CommentPageResponseTypeToken() {}
}
