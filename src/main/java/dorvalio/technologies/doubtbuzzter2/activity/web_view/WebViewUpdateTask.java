/*
 * Runnables driven by a TaggedWebViewClient whose host is a WebViewByUrlActivity, with kind
 * choosing the job. Kind 0 swaps the loading animation for the web view with a 300 ms fade-in. It
 * then attaches the HowToVideoView instance to the loading view and starts the mini video when a
 * URL is set and the player is hidden. Any other kind is a load-failure check: if the page has
 * still not loaded and the activity is alive, it builds the secondary dialog from a Remote Config
 * JSON entry for the current language and shows it.
 */
package dorvalio.technologies.doubtbuzzter2.activity.web_view;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import webview.client.TaggedWebViewClient;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.adapter.ActionClickListener;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.model.dialog.PopUpDto;

import com.google.gson.Gson;

import org.apache.commons.lang3.StringUtils;

public final class WebViewUpdateTask implements Runnable {
    public final int kind;
    public final TaggedWebViewClient host;

    public WebViewUpdateTask(TaggedWebViewClient host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Alpha is set to 0 before the web view becomes visible, so it appears only through
            // the fade and not at full opacity first.
            case 0:
                ((WebViewByUrlActivity) host.getHost()).loadingAnimation.setVisibility(View.GONE);
                ((WebViewByUrlActivity) host.getHost()).webView.setAlpha(0f);
                ((WebViewByUrlActivity) host.getHost()).webView.setVisibility(View.VISIBLE);
                ((WebViewByUrlActivity) host.getHost()).webView.animate().alpha(1f).setDuration(300).start();
                Log.d("WebViewByUrlActivity", "setMiniVideoPlayer: ");
                try {
                    WebViewByUrlActivity webViewByUrlActivity = (WebViewByUrlActivity) host.getHost();
                    webViewByUrlActivity.videoPlayer = HowToVideoView.getInstance(webViewByUrlActivity);
                    // The player is re-attached only when it has no root view or a different one,
                    // so running this task again reuses the existing attachment.
                    if (webViewByUrlActivity.videoPlayer.rootView == null || webViewByUrlActivity.videoPlayer.rootView != webViewByUrlActivity.loadingView) {
                        webViewByUrlActivity.videoPlayer.attach(webViewByUrlActivity, webViewByUrlActivity.loadingView);
                    }
                    // The video starts only when the player is not already visible and
                    // miniVideoUrl is non-empty; StringUtils.isEmpty also treats null as empty.
                    if (webViewByUrlActivity.videoPlayer.rootView.getVisibility() != View.VISIBLE && !StringUtils.isEmpty(webViewByUrlActivity.miniVideoUrl)) {
                        webViewByUrlActivity.videoPlayer.fallbackUrl = webViewByUrlActivity.miniVideoUrl;
                        webViewByUrlActivity.videoPlayer.showVideo(32, false);
                        webViewByUrlActivity.videoPlayer.setButtonText(webViewByUrlActivity.getString(2132019151));
                        return;
                    }
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            default:
                final WebViewByUrlActivity activity = (WebViewByUrlActivity) host.getHost();
                // pageLoaded is read when the task runs, so a load that finished before then shows
                // no popup. The isFinishing and isDestroyed checks stop a dialog being built on a
                // closing activity.
                if (!activity.pageLoaded && !activity.isFinishing() && !activity.isDestroyed()) {
                    // The key ends with the saved My_Lang value, so each language has its own
                    // entry. A missing key yields Remote Config's empty default, and no popup is
                    // shown.
                    String failurePopUpRemoteKey = "web_view_by_url_failure_popup_" + MyApplication.getString2("My_Lang");
                    String failurePopUpString = FirebaseRemoteConfig.getInstance().getString(failurePopUpRemoteKey);
                    if (!StringUtils.isEmpty(failurePopUpString)) {
                        PopUpDto data = new Gson().fromJson(failurePopUpString, PopUpDto.class);
                        if (data != null) {
                            // The URL being loaded is stored on the DTO as className, and the DTO
                            // goes on to the button's ActionClickListener.
                            data.setClassName(activity.finalUrl);
                            try {
                                // The previous secondary dialog goes to dismissSecondaryDialog
                                // before the field is overwritten with a new one.
                                activity.dismissSecondaryDialog();
                                activity.secondaryDialog = new Dialog(activity);
                                activity.secondaryDialog.setContentView(2131558621);
                                activity.secondaryDialog.getWindow().getAttributes().windowAnimations = 2132083025;
                                activity.secondaryDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                activity.secondaryDialog.setCancelable(true);
                                activity.secondaryDialog.setCanceledOnTouchOutside(true);
                                TextView title = activity.secondaryDialog.findViewById(R.id.title);
                                TextView subTitle = activity.secondaryDialog.findViewById(R.id.description);
                                TextView button = activity.secondaryDialog.findViewById(R.id.btn);
                                CardView button2 = activity.secondaryDialog.findViewById(R.id.button);
                                ImageView cancel = activity.secondaryDialog.findViewById(R.id.cancel);
                                CharSequence titleString = data.getTitle();
                                CharSequence subTitleString = data.getSubTitle();
                                CharSequence buttonString = data.getBtnName();
                                // All three texts start hidden and are shown only when the DTO has
                                // non-empty text for them, so missing fields leave no blank views.
                                // Values that AppUtils.isJsonString accepts are rendered with
                                // buildStyledText; other values are set as plain text.
                                title.setVisibility(View.GONE);
                                subTitle.setVisibility(View.GONE);
                                button.setVisibility(View.GONE);
                                if (StringUtils.isNotEmpty(titleString)) {
                                    title.setText(AppUtils.isJsonString(data.getTitle()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(activity, data.getTitle()) : titleString);
                                    title.setVisibility(View.VISIBLE);
                                }
                                if (StringUtils.isNotEmpty(subTitleString)) {
                                    subTitle.setText(AppUtils.isJsonString(data.getSubTitle()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(activity, data.getSubTitle()) : subTitleString);
                                    subTitle.setVisibility(View.VISIBLE);
                                }
                                if (StringUtils.isNotEmpty(buttonString)) {
                                    button.setText(AppUtils.isJsonString(data.getBtnName()) ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(activity, data.getBtnName()) : buttonString);
                                    button.setVisibility(View.VISIBLE);
                                }
                                // Clicks go to the CardView, not the TextView label, and are
                                // delegated with kind 20 and the DTO. The cancel icon uses
                                // DialogDismissClickListener kind 1, which dismisses
                                // secondaryDialog.
                                button2.setOnClickListener(new ActionClickListener(20, activity, data));
                                cancel.setOnClickListener(new DialogDismissClickListener(activity, 1));
                                activity.secondaryDialog.show();
                                return;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                return;
                            }
                        } else
                            return;
                    } else
                        return;
                } else
                    return;
        }
    }
}
