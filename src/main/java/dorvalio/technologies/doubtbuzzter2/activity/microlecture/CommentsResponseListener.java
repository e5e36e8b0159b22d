/*
 * Handles the reply to a nested-comment request by parsing it and showing the results in
 * nestedCommentsList through a new MicroLectureAdapter2, or by showing titleText when none came
 * back. The success path ignores kind. On error, kind 1 hides loadingProgress and shows a
 * snackbar, while any other kind, such as the delete request's kind 2, only shows a toast.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import util.ViewInflater;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.adapter.MicroLectureAdapter2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class CommentsResponseListener implements Response.Listener, Response.ErrorListener {
	public final int kind;
	public final CommentsBottomSheet owner;

	public CommentsResponseListener(CommentsBottomSheet owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		CommentsBottomSheet owner = this.owner;
		switch (this.kind) {
			case 1:
				ViewInflater.logError(error, new StringBuilder("Error: "), "j");
				owner.loadingProgress.setVisibility(View.GONE);
				AppUtils.showErrorSnackbarLong(owner.requireView().getRootView(), owner.getString(2132019139));
				return;
			default: {
				Log.d("j", "Error: " + error.toString());
				Toast.makeText(owner.requireContext(), owner.getString(2132019139), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	@Override
	public void onResponse(Object response) {
		JSONObject jsonResponse = (JSONObject) response;
		CommentsBottomSheet owner = this.owner;
		try {
			Log.d("j", "Response: " + jsonResponse.toString());
			NestedCommentResponseTypeToken type = new NestedCommentResponseTypeToken();
			CommentResponse commentResponse = owner.gson.fromJson(jsonResponse.toString(), type);
			owner.loadingProgress.setVisibility(View.GONE);
			List<CommentModel> results = commentResponse.getResults();
			// Null and empty results both show titleText instead of the list.
			if (results != null && !results.isEmpty()) {
				Context context = owner.requireContext();
				// Gson builds List fields as ArrayList by default, and this cast relies on that.
				ArrayList<CommentModel> items = (ArrayList) results;
				// A new adapter is built for each reply, so each response replaces the previous
				// nested list instead of adding to it.
				MicroLectureAdapter2 adapter = new MicroLectureAdapter2(2);
				new ArrayList<>();
				adapter.context = context;
				adapter.items = items;
				owner.nestedCommentsList.setAdapter(adapter);
				owner.titleText.setVisibility(View.GONE);
				owner.nestedCommentsList.setVisibility(View.VISIBLE);
			} else {
				owner.titleText.setVisibility(View.VISIBLE);
				owner.nestedCommentsList.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.loadingProgress.setVisibility(View.GONE);
			AppUtils.showErrorSnackbarLong(owner.requireView().getRootView(), owner.getString(2132019139));
		}
	}
}
