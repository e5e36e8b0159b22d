/*
 * Serves as both the success and the error listener for comment writes from CommentsBottomSheet.
 * kind 0 handles the reply to a send or edit by placing the returned comment in the adapter; any
 * other kind handles a delete reply and removes the comment when the server reports success. The
 * error path reads payload as a Context, while the delete path reads it as the CommentModel being
 * removed, so a caller's payload must match the kind it picks. Both send outcomes restore the
 * footer and post button and hide the progress.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import util.ViewInflater;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.adapter.FeedAdapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import dorvalio.technologies.doubtbuzzter2.model.asat.CallBackResponse;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentConfigModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import java.util.Collections;
import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public final class CommentRequestListener implements Response.Listener, Response.ErrorListener {
	public final int kind;
	public final CommentsBottomSheet owner;
	public final Object payload;

	public CommentRequestListener(CommentsBottomSheet owner, Object payload, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommentsBottomSheet owner = this.owner;
		// Skips all UI work once the fragment is detached, since getString and the views need it
		// attached.
		if (owner.isAdded()) {
			ViewInflater.logError(error, new StringBuilder("Error: "), "j");
			Context context = (Context) this.payload;
			if (context != null) {
				Toast.makeText(context, owner.getString(2132019139), Toast.LENGTH_SHORT).show();
			}
			owner.footerLayout.setEnabled(true);
			owner.postButton.setVisibility(View.VISIBLE);
			owner.pagingProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(Object response) {
		Object payload = this.payload;
		CommentsBottomSheet owner = this.owner;
		JSONObject jsonResponse = (JSONObject) response;
		switch (this.kind) {
			case 0:
				// Comment sent or edited
				if (owner.isAdded()) {
					Log.d("j", "Response: " + jsonResponse.toString());
					CommentModelTypeToken type = new CommentModelTypeToken();
					CommentModel commentModel = owner.gson.fromJson(jsonResponse.toString(), type);
					if (commentModel != null) {
						owner.commentInput.setText("");
						// pendingComment still being set marks this reply as an edit, so the
						// existing row is updated in place instead of being inserted at the top.
						if (owner.pendingComment != null) {
							owner.adapter.updateComment(commentModel);
						} else {
							FeedAdapter adapter = owner.adapter;
							((ArrayList) adapter.items).add(0, commentModel);
							adapter.notifyItemInserted(0);
						}
						owner.commentsList.smoothScrollToPosition(0);
						owner.footerLayout.setVisibility(View.GONE);
						// Wraps the single returned comment in a fresh mutable list before handing
						// it to updateComments with false.
						Object[] arr = {commentModel};
						ArrayList single = new ArrayList<>(1);
						Object element = arr[0];
						Objects.requireNonNull(element);
						single.add(element);
						List roList = Collections.unmodifiableList(single);
						owner.updateComments(new ArrayList<>(roList), false);
						CommentConfigModel commentConfig = owner.commentConfig;
						// The snackbar needs both messages to be non-empty even though only one is
						// shown; pendingComment, not yet cleared, picks which one.
						if (commentConfig != null && !StringUtils.isEmpty(commentConfig.getCommentAddedMessage())
								&& !StringUtils.isEmpty(owner.commentConfig.getCommentEditedMessage())) {
							AppUtils.showInfoSnackbarDuration(3000, owner.requireView().getRootView(),
									owner.pendingComment != null
											? owner.commentConfig.getCommentEditedMessage()
											: owner.commentConfig.getCommentAddedMessage());
						}
						// Cleared only after the message choice above, which depends on it.
						owner.pendingComment = null;
					} else {
						String message = owner.getString(2132019139);
						Toast.makeText((Context) payload, message, Toast.LENGTH_SHORT).show();
					}
					owner.footerLayout.setEnabled(true);
					owner.postButton.setVisibility(View.VISIBLE);
					owner.pagingProgress.setVisibility(View.GONE);
				}
				return;
			default: {
				// Comment deleted
				Log.d("j", "Response: " + jsonResponse.toString());
				CallBackResponseTypeToken type = new CallBackResponseTypeToken();
				CallBackResponse callBackResponse = owner.gson.fromJson(jsonResponse.toString(), type);
				// The loading flag is cleared and the row refreshed through updateComment whether
				// or not the server reports success, so a failed delete leaves the comment in its
				// normal state.
				CommentModel commentModel = (CommentModel) payload;
				commentModel.setLoading(false);
				owner.adapter.updateComment(commentModel);
				if (callBackResponse.isSuccess()) {
					FeedAdapter adapter = owner.adapter;
					ArrayList items = (ArrayList) adapter.items;
					// indexOf relies on CommentModel equality; a result of -1 skips the removal.
					int index = items.indexOf(commentModel);
					if (index != -1) {
						items.remove(index);
						adapter.notifyItemRemoved(index);
					}
					owner.footerLayout.setVisibility(View.VISIBLE);
					owner.updateComments(new ArrayList<>(), true);
					CommentConfigModel commentConfig = owner.commentConfig;
					if (owner.isAdded() && commentConfig != null && !StringUtils.isEmpty(commentConfig.getCommentDeleted())) {
						AppUtils.showInfoSnackbarDuration(3000, owner.requireView().getRootView(),
								owner.commentConfig.getCommentDeleted());
					}
				}
				return;
			}
		}
	}
}
