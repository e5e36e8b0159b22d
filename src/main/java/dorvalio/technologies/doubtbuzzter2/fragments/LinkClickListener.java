/*
 * Opens one of two fixed video-review pages from the subscription dialog. Kind 0 selects the first
 * page and any other kind selects the second. The caller's Intent is reused: its data URI is
 * overwritten on each click just before the owning fragment starts it.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class LinkClickListener implements View.OnClickListener {
    public final int kind;
    public final SubscriptionPlanDialogFragment owner;
    public final Intent intent;

    public LinkClickListener(SubscriptionPlanDialogFragment fragment, Intent browserIntent, int linkKind) {
        this.kind = linkKind;
        this.owner = fragment;
        this.intent = browserIntent;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment;
        Uri videoReviewUri;
        switch (kind) {
            case 0:
                fragment = owner;
                // Throws NullPointerException here if owner is null, before the Intent is touched.
                fragment.getClass();
                videoReviewUri = Uri.parse("https://drive.google.com/file/d/1tdcfPX1QaYbGG8EBmzKRM86xcSsGCyPz/view");
                intent.setData(videoReviewUri);
                fragment.startActivity(intent);
                return;
            default:
                fragment = owner;
                fragment.getClass();
                videoReviewUri = Uri.parse("https://drive.google.com/file/d/11ITZu4AIr0EUD4oHqI7dEYd6vyYS1SZJ/view");
                intent.setData(videoReviewUri);
                fragment.startActivity(intent);
                return;
        }
    }
}
