package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import android.view.View;

import image.ImageCallback;
import loader.ImageError;

import holder.CommentViewHolder;

import dorvalio.technologies.doubtbuzzter2.fragments.ReelsFragment;

/**
 * Image load callback whose behaviour depends on kind: 0 for this sheet, 1 for a ReelsFragment,
 * and others for a CommentViewHolder. The payload must match the kind.
 */
public final class ViewStateCallback implements ImageCallback {
	public final int kind;
	public final Object payload;

	public ViewStateCallback(Object payload, int kind) {
		this.kind = kind;
		this.payload = payload;
	}

	private final void consume(ImageError error) {
	}

	@Override
	public final void onFailure(ImageError error) {
		// On failure, kind 0 hides the initials text, kind 1 does nothing, and other kinds hide
		// the holder's root view.
		switch (kind) {
			case 0:
				((CommentsBottomSheet) payload).userInitialsText.setVisibility(View.GONE);
				return;
			case 1:
				break;
			default:
				((CommentViewHolder) payload).root.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public final void onSuccess(Object drawable) {
		// On success only kind 1 acts, stopping the fragment's loading animation and hiding it.
		switch (kind) {
			case 0:
				return;
			case 1: {
				ReelsFragment fragment = (ReelsFragment) payload;
				if (fragment.loadingAnimation.e.j()) {
					fragment.loadingAnimation.a();
				}
				fragment.loadingAnimation.setVisibility(View.GONE);
				return;
			}
			default:
				return;
		}
	}
}
