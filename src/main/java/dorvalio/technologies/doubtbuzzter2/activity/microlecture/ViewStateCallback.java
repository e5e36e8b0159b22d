/*
 * Glide request listener whose kind fixes the type of payload: a CommentsBottomSheet for kind 0, a
 * ReelsFragment for kind 1, and a CommentViewHolder otherwise. On success only kind 1 acts, by
 * stopping and hiding the fragment's loading animation. Each callback returns false, so Glide
 * still passes the result or the error on to its target.
 */
package dorvalio.technologies.doubtbuzzter2.activity.microlecture;

import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.comment.CommentViewHolder;

import dorvalio.technologies.doubtbuzzter2.fragments.ReelsFragment;

public final class ViewStateCallback implements RequestListener {
	public final int kind;
	public final Object payload;

	public ViewStateCallback(Object payload, int kind) {
		this.kind = kind;
		this.payload = payload;
	}

	private final void consume(GlideException error) {
	}

	@Override
	public final boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
		// On failure, kind 0 hides the initials text, kind 1 does nothing, and other kinds hide
		// the holder's avatar image.
		switch (kind) {
			case 0:
				((CommentsBottomSheet) payload).userInitialsText.setVisibility(View.GONE);
				return false;
			case 1:
				break;
			default:
				((CommentViewHolder) payload).avatarImage.setVisibility(View.GONE);
				break;
		}
		return false;
	}

	@Override
	public final boolean onResourceReady(Object drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
		switch (kind) {
			case 0:
				return false;
			case 1: {
				ReelsFragment fragment = (ReelsFragment) payload;
				// The animation is cancelled only while it is running, and it is hidden either
				// way.
				if (fragment.loadingAnimation.isAnimating()) {
					fragment.loadingAnimation.cancelAnimation();
				}
				fragment.loadingAnimation.setVisibility(View.GONE);
				return false;
			}
			default:
				return false;
		}
	}
}
