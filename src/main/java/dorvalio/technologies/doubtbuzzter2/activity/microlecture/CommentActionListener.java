/*
 * Handles taps on the options of a comment's action dialog: action 0 deletes the comment through a
 * DELETE request, and any other value loads the comment into the input for editing. Both paths
 * dismiss the dialog first and reach the CommentsBottomSheet through the binding's
 * CommentActionHandler. Editing stores the comment as pendingComment, which CommentSendListener
 * later reads to send an edit instead of a new comment.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import action.CommentActionHandler;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import comment.CommentBindingContext;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;

import com.android.volley.Request;

import java.util.HashMap;

public final class CommentActionListener implements View.OnClickListener {
	/**
	 * 0 selects delete; every other value selects edit.
	 */
	public final int action;
	public final Dialog dialog;
	public final CommentBindingContext bindingContext;

	public CommentActionListener(Dialog dialog, CommentBindingContext bindingContext, int action) {
		this.action = action;
		this.dialog = dialog;
		this.bindingContext = bindingContext;
	}

	@Override
	public final void onClick(View view) {
		CommentBindingContext binding = this.bindingContext;
		Dialog dialog = this.dialog;
		switch (action) {
			case 0: {
				// Delete the comment
				dialog.dismiss();
				CommentsBottomSheet owner = ((CommentActionHandler) binding.handler).owner;
				CommentModel pending = owner.pendingComment;
				CommentModel comment = (CommentModel) binding.comment;
				// Deleting the comment under edit clears pendingComment, so a later send does not
				// carry the deleted comment's id.
				if (pending != null && pending.getId().equals(comment.getId())) {
					owner.pendingComment = null;
				}
				MicroLectureDto lecture = owner.lecture;
				if (AppUtils.isNetworkAvailable(owner.requireContext())) {
					try {
						HashMap hashMap = new HashMap<>();
						hashMap.put("chapterId", owner.label);
						hashMap.put("microlectureId", lecture.getId());
						hashMap.put("id", comment.getId());
						// Shows the row as loading; CommentRequestListener clears the flag when
						// the server answers.
						comment.setLoading(true);
						owner.adapter.updateComment(comment);
						// The ids travel as URL query parameters built from the map. Success goes
						// to CommentRequestListener with the comment as payload, and failure goes
						// to CommentsResponseListener kind 2, which only shows a toast.
						JsonObjectRequest request = new JsonObjectRequest(Request.Method.DELETE,
								AppUtils.buildUrlWithParams("/secure/delete/comment", hashMap),
								null, new CommentRequestListener(owner, comment, 2), new CommentsResponseListener(owner, 2));
						request.setTag("j");
						BridgeHost.getInstance(MyApplication.instance).addToRequestQueue(request);
						HashMap eventParams = new HashMap<>();
						eventParams.put("message", comment.getComment());
						eventParams.put("microlectureId", lecture.getId());
						eventParams.put("chapterId", owner.label);
						// Logged only after the request is queued; an exception while building or
						// queuing skips the event and is just printed.
						MyApplication.logFirebaseEventWithParams("ml_delete_comment", eventParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AppUtils.showErrorSnackbarLong(owner.requireView().getRootView(),
							owner.getString(R.string.no_internet_text));
				}
				return;
			}
			default: {
				// Edit the comment
				dialog.dismiss();
				CommentActionHandler handler = (CommentActionHandler) binding.handler;
				handler.owner.footerLayout.setVisibility(View.VISIBLE);
				CommentsBottomSheet comments = handler.owner;
				TextView commentInput = comments.commentInput;
				CommentModel comment = (CommentModel) binding.comment;
				commentInput.setText(comment.getComment());
				// Set after the text is filled in; the next send includes this comment's id.
				comments.pendingComment = comment;
				return;
			}
		}
	}
}
