/*
 * Observes LiveData for a CommentsBottomSheet, with kind setting what the value means: 0 is a
 * loading flag that hides the footer while true, 1 is a new page of comments appended to the
 * adapter, 2 is a flag for the initial progress, and any other kind is a message shown as a toast.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import app.adapter.FeedAdapter;

import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public final class CommentStateObserver implements Observer<Object> {
	public final int kind;
	public final CommentsBottomSheet owner;

	public CommentStateObserver(CommentsBottomSheet owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onChanged(Object value) {
		switch (kind) {
			case 0: {
				Boolean isLoading = (Boolean) value;
				this.owner.footerLayout.setVisibility(isLoading.booleanValue() ? View.GONE : View.VISIBLE);
				return;
			}
			case 1: {
				List comments = (List) value;
				CommentsBottomSheet owner = this.owner;
				if (comments != null) {
					FeedAdapter adapter = owner.adapter;
					ArrayList newItems = new ArrayList<>(comments);
					ArrayList items = (ArrayList) adapter.items;
					// Insertion starts at the old size, so 3 comments added to 10 existing items
					// notify positions 10 to 12.
					int start = items.size();
					items.addAll(newItems);
					adapter.notifyItemRangeInserted(start, newItems.size());
					owner.updateComments(comments, false);
				}
				return;
			}
			case 2: {
				Boolean isLoading = (Boolean) value;
				// Boolean.TRUE.equals treats null as false, which hides the progress.
				this.owner.initialProgress.setVisibility(Boolean.TRUE.equals(isLoading) ? View.VISIBLE : View.GONE);
				return;
			}
			default: {
				String message = (String) value;
				CommentsBottomSheet owner = this.owner;
				if (message != null && !message.isEmpty()) {
					Toast.makeText(owner.requireContext(), message, Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}
}
