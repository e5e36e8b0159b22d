/*
 * Runs deferred work for many screens through one Runnable type: the kind set at construction
 * picks one of nineteen branches, and the target is cast to the type that branch expects.
 * SwitchClickListener, for one, posts kind 4 on a Handler with a three-second delay. Most branches
 * touch one or two fields of the target, such as showing a dialog if the activity is still usable,
 * resetting a flag, scrolling a view, finishing a screen or rotating a search hint. Kind 17 is the
 * longest path, rebuilding the topper-notes request and adding it to the shared request queue. A
 * kind paired with the wrong target throws ClassCastException.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import connectivity.NetworkCallbackHolder;
import app.bridge.JsonArrayRequest;
import app.bridge.BridgeHost;
import app.model.StringHelper;

import com.android.volley.Request;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    /**
     * Held as Object because each kind casts it to a different activity, fragment, holder or view
     * type.
     */
    public final Object target;

    public DeferredActionRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                boolean isVisible = AdminEditRoutineActivity.isVisible;
                AdminEditRoutineActivity adminEditRoutineActivity = (AdminEditRoutineActivity) obj;
                // The visibility flag is static on the activity class, so the instance checks are
                // still needed; showing a dialog on a finishing or destroyed activity fails with a
                // window error.
                if (isVisible) {
                    if (!adminEditRoutineActivity.isFinishing() && !adminEditRoutineActivity.isDestroyed()) {
                        adminEditRoutineActivity.optionsDialog.show();
                    }
                }
                break;
            case 1:
                BoardQuestionActivity.isSubmitted = false;
                break;
            case 2:
                int i = BuySubscriptionActivity.DEFAULT_FLAG;
                ((BuySubscriptionActivity) obj).finish();
                break;
            case 3:
                int i2 = CampaignSubscriptionActivity.INITIAL_STATE;
                CampaignSubscriptionActivity campaignSubscriptionActivity = (CampaignSubscriptionActivity) obj;
                // A null or empty videoUrl skips preparation, so Uri.parse is never given it.
                if (StringUtils.isNotEmpty(campaignSubscriptionActivity.videoUrl)) {
                    campaignSubscriptionActivity.prepareVideo(Uri.parse(campaignSubscriptionActivity.videoUrl));
                    break;
                }
                break;
            case 4:
                QuestionDetailFragment questionDetailFragment = (QuestionDetailFragment) obj;
                // Clearing every pending message and callback on the fragment's handler first
                // means nothing still queued there runs after the answer detail is set up.
                questionDetailFragment.handler.removeCallbacksAndMessages(null);
                questionDetailFragment.setUpAnswerDetail();
                break;
            case 5:
                ((CompetitionQuestion) obj).backWarned = false;
                break;
            case 6:
                ((DoubtChatScreen) obj).chatScrollView.fullScroll(View.FOCUS_DOWN);
                break;
            case 7:
                DoubtHistoryActivity doubtHistoryActivity = (DoubtHistoryActivity) obj;
                // The shimmer stays in place of the list
                // until loadDoubtList updates the views.
                doubtHistoryActivity.loadingShimmer.setVisibility(View.VISIBLE);
                doubtHistoryActivity.recyclerView.setVisibility(View.GONE);
                doubtHistoryActivity.isRefreshPending = false;
                doubtHistoryActivity.loadDoubtList();
                break;
            case 8:
                boolean isActivityVisible = EditRoutineActivity.isActivityVisible;
                EditRoutineActivity editRoutineActivity = (EditRoutineActivity) obj;
                if (isActivityVisible) {
                    if (!editRoutineActivity.isFinishing() && !editRoutineActivity.isDestroyed()) {
                        editRoutineActivity.dayPickerDialog.show();
                    }
                }
                break;
            case 9:
                ExceptionHandlingActivity exceptionHandlingActivity = (ExceptionHandlingActivity) obj;
                // The popup is dismissed and the handler's queue cleared before going back, so
                // nothing posted there runs against the closing screen.
                exceptionHandlingActivity.popUpDialog.dismiss();
                exceptionHandlingActivity.handler.removeCallbacksAndMessages(null);
                exceptionHandlingActivity.onBackPressed();
                break;
            case 10:
                GlobalSearchActivity globalSearchActivity = (GlobalSearchActivity) obj;
                // The index wraps to 0 once it reaches the list size and is then post-incremented:
                // with three texts the hints go 0, 1, 2, 0, 1. An empty list still calls get(0)
                // and throws IndexOutOfBoundsException.
                if (globalSearchActivity.currentIndex == globalSearchActivity.switchTexts.size()) {
                    globalSearchActivity.currentIndex = 0;
                }
                int i3 = globalSearchActivity.currentIndex;
                globalSearchActivity.currentIndex = i3 + 1;
                globalSearchActivity.hintSwitcher.setText((CharSequence) globalSearchActivity.switchTexts.get(i3));
                // debounceRunnable is posted again after 3.2 seconds; when it is this kind-10
                // task, the hint keeps rotating at that interval.
                globalSearchActivity.debounceHandler.postDelayed(globalSearchActivity.debounceRunnable, 3200L);
                break;
            case 11:
                int i4 = MySubscriptions.DEFAULT_TAB;
                ((MySubscriptions) obj).dismissLoadingDialog();
                break;
            case 12:
                OfflinePlayerActivity offlinePlayerActivity = (OfflinePlayerActivity) obj;
                offlinePlayerActivity.successAnimation1.setVisibility(View.GONE);
                offlinePlayerActivity.successAnimation1.cancelAnimation();
                offlinePlayerActivity.successAnimation2.setVisibility(View.GONE);
                offlinePlayerActivity.successAnimation2.cancelAnimation();
                offlinePlayerActivity.successAnimation3.setVisibility(View.GONE);
                offlinePlayerActivity.successAnimation3.cancelAnimation();
                break;
            case 13:
                PdfViewerActivity pdfViewerActivity = (PdfViewerActivity) obj;
                pdfViewerActivity.revealAndCrossfade(pdfViewerActivity.closeButton, pdfViewerActivity.loaderView);
                break;
            case 14:
                // Kind 14 reaches the PDF activity through a PdfViewerActivityHolder rather than
                // holding it directly.
                PdfViewerActivity pdfViewerActivity2 = ((PdfViewerActivityHolder) obj).activity;
                pdfViewerActivity2.hintText.setText(pdfViewerActivity2.getString(R.string.double_tap_to_zoom_in_out_the_document));
                // The hint returns to the double-tap text while the download error shows as a
                // snackbar for 3000 ms.
                AppUtils.showErrorSnackbarDuration(3000, pdfViewerActivity2.rootLayout, pdfViewerActivity2.getString(R.string.download_failed_please_try_again_later));
                break;
            case 15:
                // The target here is an ImageLoadCallback whose own target field holds the payment
                // activity passed to the static loader.
                QRCodePaymentActivity.loadQrImage((QRCodePaymentActivity) ((ImageLoadCallback) obj).target);
                break;
            case 16:
                ((QuestionActivity) obj).loadQuestions(((QuestionActivity) obj).subject);
                break;
            case 17:
                // The target is a NetworkCallbackHolder, and its target field is cast to the notes
                // activity.
                ToppersNotesActivity toppersNotesActivity = (ToppersNotesActivity) ((NetworkCallbackHolder) obj).target;
                Log.d(toppersNotesActivity.logTag, "Network restored \u2014 retrying API calls");
                toppersNotesActivity.shimmerLayout.setVisibility(View.VISIBLE);
                toppersNotesActivity.shimmerLayout.startShimmer();
                // The shimmer starts even when offline; the no-internet snackbar is shown, but the
                // request is still built and queued below.
                if (!MyApplication.isNetworkAvailable()) {
                    AppUtils.showErrorSnackbarDuration(3000, toppersNotesActivity.rootView, toppersNotesActivity.getString(R.string.no_internet_connection));
                }
                String tag = toppersNotesActivity.logTag;
                Log.d(tag, "getTopperNotes: Method started");
                // Query parameters are collected in a raw HashMap that buildUrlWithParams turns
                // into the request URL; categoryId is added only when it is neither null nor
                // empty.
                HashMap map = new HashMap();
                String userId = MyApplication.getString2("userId");
                map.put("userId", userId);
                Log.d(tag, "getTopperNotes: UserId = " + userId);
                if (StringUtils.isNotEmpty(toppersNotesActivity.categoryId)) {
                    map.put("categoryId", toppersNotesActivity.categoryId);
                    StringHelper.appendAndLogString(new StringBuilder("getTopperNotes: categoryId = "), toppersNotesActivity.categoryId, tag);
                }
                map.put("preExamPreparation", toppersNotesActivity.preExamPreparation);
                map.put("isNcertSolutions", toppersNotesActivity.isNcertSolutions);
                if (toppersNotesActivity.isNcertSolutions) {
                    MyApplication.saveData(Boolean.TRUE, "hideNcertSolutionNewBadge");
                }
                Log.d(tag, "getTopperNotes: hideNcertSolutionNewBadge set to true");
                String url = AppUtils.buildUrlWithParams("/secure/quick/notes/topper", map);
                Log.d(tag, "getTopperNotes: Final API URL = " + url);
                // A GET with no body: ToppersNotesDataHandler kind 2 receives the JSON array and
                // TopperNotesErrorListener kind 2 handles failures.
                JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new ToppersNotesDataHandler(toppersNotesActivity, 2), new TopperNotesErrorListener(toppersNotesActivity, toppersNotesActivity, 2));
                // Tagging with the log tag lets these requests be cancelled as a group through
                // Volley's cancelAll.
                arrayRequest.setTag(tag);
                BridgeHost.getInstance(toppersNotesActivity).addToRequestQueue(arrayRequest);
                Log.d(tag, "getTopperNotes: Request added to queue");
                break;
            default:
                // The default branch treats the target as an ImageView, hiding it and resetting
                // its horizontal translation to 0 so it returns to its layout position.
                ImageView imageView = (ImageView) obj;
                imageView.setVisibility(View.GONE);
                imageView.setTranslationX(0.0f);
                break;
        }
    }
}
