/*
 * Dispatches clicks for several controls by kind: kinds 0 and 2 dismiss the CommentsBottomSheet,
 * kind 1 calls showCommentDetail(false, null), kind 3 posts the typed comment, and any other kind
 * dismisses target as a plain Dialog. For kind 3 the text is validated, the post button is swapped
 * for progress, the keyboard is hidden, and a POST is queued whose reply and failure both go to
 * CommentRequestListener, which restores the button. A set pendingComment adds its id, so the post
 * becomes an edit.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;

import com.android.volley.Request;

import java.util.HashMap;

import org.json.JSONObject;

public final class CommentSendListener implements View.OnClickListener {
	public final int kind;
	/**
	 * Cast per kind: a CommentsBottomSheet for kinds 0 to 3, and a Dialog otherwise.
	 */
	public final View.OnCreateContextMenuListener target;

	public CommentSendListener(View.OnCreateContextMenuListener target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		View.OnCreateContextMenuListener target = this.target;
		switch (kind) {
			case 0:
				((CommentsBottomSheet) target).dismiss();
				return;
			case 1:
				((CommentsBottomSheet) target).showCommentDetail(false, null);
				return;
			case 2:
				((CommentsBottomSheet) target).dismiss();
				return;
			case 3: {
				CommentsBottomSheet sheet = (CommentsBottomSheet) target;
				if (!sheet.commentInput.getText().toString().trim().isEmpty()) {
					// Length is measured after trimming and compared inclusively, so a limit of
					// 200 accepts exactly 200 characters.
					if (sheet.commentInput.getText().toString().trim().length() <= sheet.commentConfig.getMaxCharLimit()) {
						String text = sheet.commentInput.getText().toString().trim();
						MicroLectureDto lecture = sheet.lecture;
						Context context = sheet.getContext();
						sheet.getView();
						if (AppUtils.isNetworkAvailable(sheet.requireContext())) {
							try {
								// This map stays empty, so the URL gets no query parameters from
								// it; the fields travel in the JSON body.
								HashMap hashMap = new HashMap<>();
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("chapterId", sheet.label);
								jsonObject.put("microlectureId", lecture.getId());
								jsonObject.put("comment", text);
								CommentModel pendingComment = sheet.pendingComment;
								if (pendingComment != null) {
									jsonObject.put("id", pendingComment.getId());
								}
								// Hiding the post button until CommentRequestListener restores it
								// prevents a second send of the same text.
								sheet.footerLayout.setEnabled(false);
								sheet.postButton.setVisibility(View.GONE);
								sheet.pagingProgress.setVisibility(View.VISIBLE);
								// Hide the soft keyboard before sending
								Context keyboardContext = sheet.requireContext();
								View focusView = sheet.commentInput;
								if (focusView == null) {
									focusView = new View(keyboardContext);
								}
								InputMethodManager inputMethodManager =
										(InputMethodManager) keyboardContext.getSystemService(Context.INPUT_METHOD_SERVICE);
								if (inputMethodManager != null) {
									inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
								}
								JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
										AppUtils.buildUrlWithParams("/secure/comment", hashMap),
										jsonObject, new CommentRequestListener(sheet, context, 0),
										new CommentRequestListener(sheet, context, 1));
								request.setTag("j");
								BridgeHost.getInstance(MyApplication.instance).addToRequestQueue(request);
								HashMap eventParams = new HashMap<>();
								eventParams.put("message", text);
								eventParams.put("microlectureId", lecture.getId());
								eventParams.put("chapterId", sheet.label);
								MyApplication.logFirebaseEventWithParams("ml_send_or_edit_comment", eventParams);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							AppUtils.showErrorSnackbarLong(sheet.requireView().getRootView(),
									sheet.getString(R.string.no_internet_text));
						}
					} else {
						Toast.makeText(sheet.requireContext(), sheet.commentConfig.getMaxLimitExceedMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Input that is only whitespace counts as empty and just shows a toast.
					Toast.makeText(sheet.requireContext(), sheet.getString(R.string.enter_comment_toast),
							Toast.LENGTH_SHORT).show();
				}
				return;
			}
			default:
				((Dialog) target).dismiss();
				return;
		}
	}
}
