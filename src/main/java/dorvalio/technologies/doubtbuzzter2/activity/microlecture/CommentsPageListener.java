/*
 * Handles replies to a comment-page request for CommentsViewModel. On success it parses the page,
 * publishes the results, advances pageNumber, clears isLoading and stops paging when the reply has
 * no continuation key or no results. On failure it clears isLoading, stops paging and publishes an
 * error message.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import util.ViewInflater;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;


import dorvalio.technologies.doubtbuzzter2.MyApplication;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class CommentsPageListener implements Response.Listener, Response.ErrorListener {
	public final CommentsViewModel viewModel;

	public CommentsPageListener(CommentsViewModel viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommentsViewModel viewModel = this.viewModel;
		ViewInflater.logError(error, new StringBuilder("Error: "), "l");
		viewModel.isLoading.setValue(Boolean.FALSE);
		// A failure ends paging in the same way as an exhausted list does.
		viewModel.hasMorePages = false;
		viewModel.errorMessage.setValue(MyApplication.instance.getString(2132019139));
	}

	@Override
	public void onResponse(Object response) {
		JSONObject jsonResponse = (JSONObject) response;
		CommentsViewModel viewModel = this.viewModel;
		Log.d("l", "Response: " + jsonResponse.toString());
		CommentPageResponseTypeToken type = new CommentPageResponseTypeToken();
		viewModel.lastCommentResponse = viewModel.gson.fromJson(jsonResponse.toString(), type);
		viewModel.loadFinished.setValue(Boolean.TRUE);
		// postValue delivers the value later, while the other values here are set directly, so
		// observers can see loadFinished and isLoading change before the new comments arrive.
		viewModel.comments.postValue(viewModel.lastCommentResponse.getResults());
		viewModel.pageNumber++;
		viewModel.isLoading.setValue(Boolean.FALSE);
		// No further pages without a continuation key or when the page came back empty
		if (StringUtils.isEmpty(viewModel.lastCommentResponse.getEvaluatedKey())
				|| viewModel.lastCommentResponse.getResults() == null
				|| viewModel.lastCommentResponse.getResults().isEmpty()) {
			viewModel.hasMorePages = false;
		}
		Log.d("l", "--> hasMoreData: " + viewModel.hasMorePages);
	}
}
