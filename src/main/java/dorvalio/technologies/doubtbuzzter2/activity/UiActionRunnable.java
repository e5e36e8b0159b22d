/*
 * Runs one of many small UI follow-ups, picked by action number, against a target and a payload
 * whose types each case casts to. A caller must pair the action with the matching target and
 * payload, or a ClassCastException follows. The cases route after a payment, fill coupon fields,
 * move a search cursor, load a thumbnail, advance onboarding, open a local PDF, swap fragments on
 * the start and login screens, and match card heights. Case 3 blocks on a latch and then posts to
 * the main looper, and case 8 hands its view work to the activity's UI thread. The other cases
 * touch views directly, which Android allows only on the main thread.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

import app.core.UiTask;
import com.google.android.material.card.MaterialCardView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class UiActionRunnable implements Runnable {
    /**
     * Selects the case in run: 0 to 13 have their own cases, and any other value runs the default
     * bookmark branch.
     */
    public final int action;
    /**
     * Screen or holder that the chosen case casts and acts on.
     */
    public final Object target;
    /**
     * Case-specific data, such as a JSON response, a string, a latch, a file, a fragment, a card
     * array or a task.
     */
    public final Object payload;

    public UiActionRunnable(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }


    @Override
    public final void run() {
        switch (action) {
            case 0: {
                JSONObject response = (JSONObject) payload;
                QRCodePaymentActivity activity = (QRCodePaymentActivity) target;
                // The remote config key is the text of the campaign string resource. When that
                // flag is true the user goes to the congratulations screen, otherwise straight to
                // HomeScreen.
                if (FirebaseRemoteConfig.getInstance().getBoolean(activity.getString(R.string.campaign))) {
                    try {
                        // The type token carries the generic list type, so Gson can build the
                        // benefits list from the data field's JSON text.
                        Type listType = new QRPaymentBenefitsListTypeToken().getType();
                        ArrayList carouselEntityVOS = activity.gson.fromJson(String.valueOf(response.get("data")), listType);
                        Intent intent0 = new Intent(activity, SubscriptionCongatulationsActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so back from the next
                        // screen does not return here; finish then closes this activity.
                        intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent0.putParcelableArrayListExtra("benefits", carouselEntityVOS);
                        // Header texts fall back to an empty string when absent or JSON null, so a
                        // response of {"data":[]} yields an empty list and two empty headers.
                        intent0.putExtra("congratulationHeader", response.has("congratulationHeader") && !response.isNull("congratulationHeader") ? response.getString("congratulationHeader") : "");
                        intent0.putExtra("congratulationSubHeader", response.has("congratulationSubHeader") && !response.isNull("congratulationSubHeader") ? response.getString("congratulationSubHeader") : "");
                        intent0.putExtra("planId", activity.subscriptionPlanId);
                        activity.startActivity(intent0);
                        activity.finish();
                        return;
                    } catch (JSONException e) {
                        // A missing data field also lands here: the user sees a failure toast and
                        // stays on this screen.
                        Log.d("Exception4", e.getMessage());
                        Toast.makeText(activity, activity.getString(R.string.failed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(activity, HomeScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
                break;
            }

            case 1: {
                CampaignSubscriptionActivity host = (CampaignSubscriptionActivity) target;
                // Clearing and appending edit the existing Editable in place; the coupon is then
                // applied through fetchBuyPlanData.
                host.couponInput.getText().clear();
                host.couponInput.getText().append((String) payload);
                host.fetchBuyPlanData();
                break;
            }
            case 2: {
                GlobalSearchActivity host = (GlobalSearchActivity) target;
                String q = (String) payload;
                // Moves the cursor to the end of the query, so "math" puts it at 4. The query must
                // not be longer than the field's text, or setSelection throws.
                host.searchEditText.setSelection(q.length());
                break;
            }
            case 3: {
                MicrolectureListActivity ctx = (MicrolectureListActivity) target;
                // await blocks the running thread until the latch count reaches zero, so this case
                // must run off the main thread. The UI update is then posted to the main looper as
                // MicrolectureListTask action 0.
                CountDownLatch latch = (CountDownLatch) payload;
                try {
                    Log.d("DownloadFlow", "Waiting for all bitrate threads to complete...");
                    latch.await();
                    Log.d("DownloadFlow", "All bitrate fetch threads completed. Updating UI.");
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new MicrolectureListTask(ctx, 0));
                } catch (InterruptedException e) {
                    // When interrupted, the UI update is never posted and only an error is logged.
                    Log.e("DownloadFlow", "Latch interrupted while waiting for bitrate fetch", e);
                }
                break;
            }

            case 4: {
                MicrolectureListActivity act = (MicrolectureListActivity) target;
                // Glide rejects loads for a destroyed activity, so the load is skipped once the
                // screen is finishing or destroyed. The image gets a 10000 ms timeout and shows
                // the profile drawable while loading.
                if (!act.isFinishing() && !act.isDestroyed()) {
                    com.bumptech.glide.Glide.with(act)
                            .load((String) payload).timeout(10000)
                            .placeholder(R.drawable.ic_profile).into(act.thumbnailImage);
                }
                break;
            }
            case 5: {
                MySubscriptions host = (MySubscriptions) target;
                String msg = (String) payload;
                // The loading dialog closes before benefits are loaded from the message.
                host.dismissLoadingDialog();
                host.loadBenefits(msg);
                break;
            }
            case 6: {
                OfflinePlayerActivity ctx = (OfflinePlayerActivity) target;
                // The thumbnail is hidden and its scale reset to 1 before the payload task runs.
                ctx.thumbnailView.setVisibility(View.GONE);
                ctx.thumbnailView.setScaleX(1f);
                ctx.thumbnailView.setScaleY(1f);
                ((UiTask) payload).run();
                break;
            }
            case 7: {
                OnboardingActivityNew act = (OnboardingActivityNew) target;
                // The name event is sent only when the current screen is NAME, ignoring case. It
                // carries the user's name ("" when null) and the phone number's text.
                if (act.currentScreen != null && act.currentScreen.equalsIgnoreCase("NAME")) {
                    HashMap params = new HashMap<>();
                    params.put("name", act.userName != null ? act.userName : "");
                    params.put("phone", act.phoneNumber.toString());

                    MyApplication.logFirebaseEventWithParams("onboarding_name_entered", params);
                }
                // Steps advance by one up to totalSteps + 1. With totalSteps 5, step 3 becomes 4
                // and step 5 becomes 6, while a step already beyond 5 is reset to 5 and then
                // becomes 6.
                if (act.currentStep < act.totalSteps) {
                    act.currentStep++;
                    act.switchFragment(act.currentStep);
                } else {
                    act.currentStep = act.totalSteps;
                    act.currentStep++;
                    act.switchFragment(act.currentStep);
                }
                // The navigation event is logged on every call, with "" standing in for a null
                // screen or payload type.
                HashMap params = new HashMap<>();
                params.put("screen", act.currentScreen != null ? act.currentScreen : "");
                params.put("type", (String) payload != null ? (String) payload : "");
                MyApplication.logFirebaseEventWithParams("user_onboarding_navigation_right_arrow", params);
                break;
            }
            case 8: {
                String filePath = (String) payload;
                PdfViewerActivity activity1 = (PdfViewerActivity) target;
                try {
                    java.io.File pdfFile = new java.io.File(filePath);
                    // A missing file only logs and returns. Otherwise the view work runs on the
                    // activity's UI thread through SubscriptionResultRunnable action 1, with both
                    // the file and its path.
                    if (!pdfFile.exists()) {
                        Log.d("PdfViewerActivity", "Local PDF file does not exist: " + filePath);
                        return;
                    }
                    activity1.runOnUiThread(new SubscriptionResultRunnable(activity1, pdfFile, filePath, 1));
                } catch (Exception e) {
                    Log.e("PdfViewerActivity", "Error loading PDF file", e);
                }
                break;
            }
            case 9: {
                java.io.File pdfFile = (java.io.File) payload;
                // The target here is a holder, and its activity field is the PDF screen used
                // below.
                PdfViewerActivity act = ((PdfViewerActivityHolder) target).activity;
                try {
                    act.pdfView.initWithFile(pdfFile);
                    act.overlayView.setVisibility(View.GONE);
                    act.pdfView.setVisibility(View.VISIBLE);
                    // The action card shows only for notes-type PDFs.
                    act.actionCard.setVisibility(act.isNotesType ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    // If opening the file fails, the overlay and viewer keep their current
                    // visibility and the progress text shows "-".
                    act.progressText.setText("-");
                }
                break;
            }
            case 10: {
                StartActivity host = (StartActivity) target;
                // The swap is skipped when the screen is finishing or destroyed or its state is
                // already saved. The payload fragment replaces whatever is in the lottie_animation
                // container.
                if (!host.isFinishing() && !host.isDestroyed()) {
                    androidx.fragment.app.FragmentManager fm = host.getSupportFragmentManager();
                    if (!fm.isStateSaved()) {
                        androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
                        tx.replace(R.id.lottie_animation, (androidx.fragment.app.Fragment) payload, null);
                        // commitAllowingStateLoss does not throw even if state is saved between
                        // the check and the commit.
                        tx.commitAllowingStateLoss();
                    }
                }
                break;
            }
            case 11: {
                SubscriptionActivityNew host = (SubscriptionActivityNew) target;
                host.couponEditText.setText((String) payload);
                host.checkCouponValidity();
                break;
            }

            case 12: {
                UserAuthenticationActivity ctx = (UserAuthenticationActivity) target;
                if (ctx.isFinishing() || ctx.isDestroyed()) {
                    break;
                }
                androidx.fragment.app.FragmentManager fm = ctx.getSupportFragmentManager();
                if (fm.isStateSaved()) {
                    break;
                }
                // The previous loginType becomes originScreen. The new loginType is the fragment's
                // simple class name, which the branches below compare with "c", "k", "d" and "v".
                ctx.originScreen = ctx.loginType;
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) payload;
                ctx.loginType = fragment.getClass().getSimpleName();
                androidx.fragment.app.FragmentTransaction tx = fm.beginTransaction();
                tx.replace(R.id.lottie_animation, fragment, null);
                tx.commitAllowingStateLoss();
                ctx.loginType = fragment.getClass().getSimpleName();
                boolean showCard = StringUtils.isNotEmpty(ctx.loginType) && (ctx.loginType.equals("c") || ctx.loginType.equals("k"));
                // The login card shows only for "c" or "k" when no UTM campaign is stored; the
                // header hides only for "d".
                ctx.loginCard.setVisibility(showCard && StringUtils.isEmpty(MyApplication.getUtmCampaign()) ? View.VISIBLE : View.GONE);
                ctx.header.setVisibility(StringUtils.isNotEmpty(ctx.loginType) && ctx.loginType.equals("d") ? View.GONE : View.VISIBLE);
                if (!StringUtils.isNotEmpty(ctx.loginType)) {
                    break;
                }
                // Entering "c" from any screen other than "v" releases the player first. The video
                // plays only for a competitive profile with no campaign URL; every other case
                // shows the image slider instead.
                if (ctx.loginType.equals("c") && (StringUtils.isEmpty(ctx.originScreen) || !ctx.originScreen.equals("v"))) {
                    ctx.releasePlayer();
                    if (!MyApplication.isCompetitiveProfile() || !StringUtils.isEmpty(UserAuthenticationActivity.Companion.getCampaignBasedUrl())) {
                        ctx.playerView.setVisibility(View.GONE);
                        ctx.container.setVisibility(View.VISIBLE);
                        ctx.startImageSlider();
                        break;
                    }
                    // Plays the bundled login video in the player view
                    ctx.player = new ExoPlayer.Builder(ctx).build();
                    ctx.playerView.setPlayer(ctx.player);
                    MediaItem mediaItem = MediaItem.fromUri(Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.login_video));
                    ctx.player.setMediaItem(mediaItem);
                    ctx.player.prepare();
                    ctx.player.setPlayWhenReady(true);
                    ctx.player.addListener(new VideoPlayerEventListener(ctx));
                    break;
                }
                // Entering "d" releases the player and resets the slider. Other types, and "c"
                // reached from "v", leave the media views as they are.
                if (ctx.loginType.equals("d")) {
                    ctx.releasePlayer();
                    ctx.playerView.setVisibility(View.GONE);
                    ctx.container.setVisibility(View.VISIBLE);
                    ctx.resetImageSlider();
                }
                break;
            }

            case 13: {
                MaterialCardView[] views = (MaterialCardView[]) payload;
                // The payload needs at least four cards, and heights are matched in pairs: 0 with
                // 1, and 2 with 3.
                MicroLecturePracticeActivity.syncCardHeights(views[0], views[1]);
                MicroLecturePracticeActivity.syncCardHeights(views[2], views[3]);
                break;
            }

            default: {
                // Any action other than 0 to 13 lands here and expects a
                // MicroLecturePracticeActivity target with a ShowQuestionDialogTask payload. The
                // bookmark icon is hidden and its scale reset before the task runs.
                MicroLecturePracticeActivity host = (MicroLecturePracticeActivity) target;
                host.bookmarkIcon.setVisibility(View.GONE);
                host.bookmarkIcon.setScaleX(1f);
                host.bookmarkIcon.setScaleY(1f);
                ((ShowQuestionDialogTask) payload).run();
            }
        }

    }


}
