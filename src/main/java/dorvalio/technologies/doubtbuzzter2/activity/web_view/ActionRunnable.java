/*
 * Runs one of three UI steps chosen by actionId, on behalf of the two web-view activities. Action
 * 0 hands the target to the static initializer of MicrolecturePractiseWebViewActivity. Action 1
 * and every other id treat the target as a TaggedWebViewClient and act on its host activity: they
 * hide the loading animation and fade the WebView in over 300 ms. Action 1 also marks that the
 * page handles back itself. The default branch also binds and shows the mini video player. The
 * caller must pair each id with the matching target type, or run throws ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import webview.client.TaggedWebViewClient;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;

public final class ActionRunnable implements Runnable {
    /**
     * Any value other than 0 and 1 takes the default branch, which expects a
     * WebViewNeetWeakTopicSelectionActivity host.
     */
    public final int actionId;
    /**
     * For action 0 this is the activity itself; for the other actions it is a TaggedWebViewClient
     * whose getHost() returns the activity.
     */
    public final Object target;

    public ActionRunnable(Object target, int action) {
        this.actionId = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (actionId) {
            case 0: {
                MicrolecturePractiseWebViewActivity.initialize((MicrolecturePractiseWebViewActivity) target);
                break;
            }

            case 1: {
                MicrolecturePractiseWebViewActivity activity = (MicrolecturePractiseWebViewActivity) ((TaggedWebViewClient) target).getHost();
                activity.loadingAnimation.setVisibility(View.GONE);

                // WebView ko alpha = 0 karke show karo
                activity.webView.setAlpha(0f);
                activity.webView.setVisibility(View.VISIBLE);
                // Only this branch sets the flag; the default branch leaves the weak-topic
                // activity's back handling as it is.
                activity.hasJsBackHandler = true;
                // Animate alpha 0 -> 1
                activity.webView.animate()
                        .alpha(1f)
                        .setDuration(300)   // 300ms fade duration
                        .start();
                break;
            }

            default: {
                final WebViewNeetWeakTopicSelectionActivity activity = (WebViewNeetWeakTopicSelectionActivity) ((TaggedWebViewClient) target).getHost();

                // Loading hide karo
                activity.loadingAnimation.setVisibility(View.GONE);

                // WebView ko alpha = 0 karke show karo
                activity.webView.setAlpha(0f);
                // Alpha is set to 0 before the view becomes visible, so the page never flashes at
                // full opacity before the fade starts.
                activity.webView.setVisibility(View.VISIBLE);

                // Animate alpha 0 -> 1
                activity.webView.animate()
                        .alpha(1f)
                        .setDuration(300)   // 300ms fade duration
                        .start();

                // Mini Player init
                Log.d("WebViewByUrlActivity", "setMiniVideoPlayer: ");
                try {
                    activity.miniPlayer = HowToVideoView.getInstance(activity);
                    // getInstance may return a player already bound to another container, so it is
                    // attached here when it has no root view or a different one than this
                    // activity's miniPlayerView.
                    if (activity.miniPlayer.rootView == null || activity.miniPlayer.rootView != activity.miniPlayerView) {
                        activity.miniPlayer.attach(activity, activity.miniPlayerView);
                    }
                    // A player that is already visible is left alone, so a later run does not
                    // restart its video or reset its text.
                    if (activity.miniPlayer.rootView.getVisibility() != View.VISIBLE) {
                        // The fallback URL is set before showVideo so that call can use it.
                        activity.miniPlayer.fallbackUrl = activity.miniVideoUrl;
                        activity.miniPlayer.showVideo(32, false);
                        activity.miniPlayer.setButtonText(activity.getString(R.string.neet_qna_assistance_message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

        }
    }
}
