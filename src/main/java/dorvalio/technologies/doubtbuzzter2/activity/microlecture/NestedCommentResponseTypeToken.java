package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentResponse;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for parsing a nested comments response into CommentResponse.
 */
class NestedCommentResponseTypeToken extends TypeToken<CommentResponse> {
	public NestedCommentResponseTypeToken() {}
}
