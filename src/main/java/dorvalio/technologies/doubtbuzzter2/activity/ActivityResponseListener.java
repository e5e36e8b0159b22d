/*
 * Finishes several unrelated Volley requests from one listener class: the int kind given at
 * construction selects a branch in onResponse, and the host activity, payload and extra stored
 * beside it are cast to whatever that branch expects. Branches load a game's questions before
 * opening the competition screen, apply a like result on the lecture list or the video player,
 * record a lecture download, acknowledge a question report, fill the weekly timetable, and confirm
 * a QR code subscription payment. The creator must pair each kind with matching argument types,
 * because a mismatch throws ClassCastException inside onResponse.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import com.android.volley.Response;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.BaseResponseWithItemDto;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.OfflineDownloadEntity;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPostModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityResponseListener implements Response.Listener {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Object extra;
    public final Object payload;
    /**
     * Branch selector for onResponse: 0 to 4 and 26 have their own cases, and every other value,
     * including the 5 set by the payment constructor, runs the payment confirmation branch.
     */
    public final int kind;

    public ActivityResponseListener(androidx.appcompat.app.AppCompatActivity activity, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.extra = extra;
    }

    /** For kinds that need neither payload nor extra: 26, WeeklyTimetableActivity's timetable. */
    public ActivityResponseListener(androidx.appcompat.app.AppCompatActivity activity, int kind) {
        this(activity, null, null, kind);
    }

    /**
     * Payment constructor: kind 5 has no case of its own, so its responses land in the default
     * branch, which reads extra as the subscription model and payload as the string handed to
     * MyApplication.logPurchaseEvent.
     */
    public ActivityResponseListener(QRCodePaymentActivity activity, SubscriptionPostModel extra,
                                    String s) {
        this.kind = 5;

        this.activity = activity;
        this.extra = extra;
        this.payload = s;
    }

    @Override
    public void onResponse(Object response) {
        androidx.appcompat.app.AppCompatActivity host = this.activity;
        Object payload = this.payload;
        Object extra = this.extra;
        switch (kind) {
            // Game history: payload is the game id and extra is the progress dialog shown during
            // the request; the dialog is dismissed on success and on a JSONException alike.
            case 0: {
                String gameId = (String) payload;
                ProgressDialog progressDialog = (ProgressDialog) extra;
                JSONObject json = (JSONObject) response;
                int flag = HistoryActivity.UNUSED_FLAG;
                HistoryActivity historyActivity = (HistoryActivity) host;

                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds TestSeriesQuestionDto objects rather than plain maps.
                    TypeToken<List<TestSeriesQuestionDto>> token = new TypeToken<List<TestSeriesQuestionDto>>() {
                    };
                    List questions = (List) gson.fromJson(
                            json.getJSONArray("testSeriesQuestionDtos").toString(), token.getType());
                    Intent intent = new Intent(historyActivity, CompetitionQuestion.class);
                    // The question list is saved under gameQuestions before CompetitionQuestion is
                    // started, and only the game id travels in the intent.
                    MyApplication.saveListToPrefs("gameQuestions", questions);
                    MyApplication.saveData("RESPONSE", "RESPONSE");
                    intent.putExtra("gameId", gameId);
                    historyActivity.startActivity(intent);
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Log.e("HistoryActivity", "Game history response could not be read", e);
                    Toast.makeText(historyActivity, "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
                }

                return;
            }
            // Like result on the lecture list: payload is the lecture id that was sent and extra
            // is the Vote whose value becomes the liked flag.
            case 1: {
                JSONObject json = (JSONObject) response;
                int i = MicrolectureListActivity.SENTINEL_ZERO;
                MicrolectureListActivity listActivity = (MicrolectureListActivity) host;
                Log.d("MicrolectureListActivity", "Response: " + json.toString());
                TypeToken<BaseResponseWithItemDto> token = new TypeToken<BaseResponseWithItemDto>() {
                };
                BaseResponseWithItemDto result = listActivity.gson.fromJson(json.toString(), token);
                if (result.isSuccess()) {
                    MicroLectureDto lecture = listActivity.currentLecture;
                    // The liked flag is written only when the lecture still shown has the id that
                    // was sent, so a reply for a lecture the user has since left does not change
                    // the current one.
                    if (lecture != null && lecture.getId().equals((String) payload)) {
                        listActivity.currentLecture.setLiked(((app.model.Vote) extra).value);
                        listActivity.applyLikedState(false);
                    }
                }

                // The like card is re-enabled whether or not the server reported success, so the
                // user can tap again after a failed vote.
                listActivity.likeCard.setEnabled(true);
                return;
            }
            // Same flow as kind 1 for the video player, keyed on microLectureContent's id and
            // re-enabling likeView instead.
            case 2: {
                JSONObject json = (JSONObject) response;
                String tag = VideoPlayerActivity.logTag;
                VideoPlayerActivity playerActivity = (VideoPlayerActivity) host;
                Log.d(VideoPlayerActivity.logTag, "Response: " + json.toString());
                TypeToken<BaseResponseWithItemDto> token = new TypeToken<BaseResponseWithItemDto>() {
                };
                BaseResponseWithItemDto result = playerActivity.gson.fromJson(json.toString(), token);
                if (result.isSuccess()) {
                    MicroLectureContentDto content = playerActivity.microLectureContent;
                    if (content != null && content.getId().equals((String) payload)) {
                        playerActivity.microLectureContent.setLiked(((app.model.Vote) extra).value);
                        playerActivity.restoreLikeState(false);
                    }
                }

                playerActivity.likeView.setEnabled(true);
                return;
            }
            // Download start: the response body is unused; the media URL is saved with the
            // OfflineDownloadEntity's start time as key, then the download starts and a
            // lecture_download event records the lecture id, title and selectedQuality.
            case 3: {
                JSONObject json = (JSONObject) response;
                MicrolectureListActivity listActivity = (MicrolectureListActivity) host;
                listActivity.downloadDialog.dismiss();
                MediaEntity entity = (MediaEntity) payload;
                String url = entity.getUrl();
                MyApplication.saveData(((OfflineDownloadEntity) extra).getStartTime(), url);
                listActivity.startQualityDownload();
                HashMap params = new HashMap();
                params.put("microlectureId", entity.getMicroLectureId());
                params.put("microlectureName", entity.getMicroLectureTitle());
                params.put("downloadVideoQuality", listActivity.selectedQuality.getQuality());
                MyApplication.logFirebaseEventWithParams("lecture_download", params);
                Log.d("lectureDownload", "saveDownloadData: " + params);
                return;
            }
            // Report acknowledgement: the response is only logged; a snackbar confirms, payload is
            // the report layout to hide and extra is the dialog to dismiss.
            case 4: {
                JSONObject json = (JSONObject) response;
                ActivityCountDownTimer timer = MockQuestionFInal.countDownTimer;
                MockQuestionFInal questionActivity = (MockQuestionFInal) host;
                RelativeLayout reportLayout = (RelativeLayout) payload;
                Log.i("REPORTRESPONSE", json.toString());
                AppUtils.showInfoSnackbarShort(questionActivity.emptyLayout, questionActivity.getString(2132017462));
                reportLayout.setVisibility(View.GONE);
                ((Dialog) extra).dismiss();
                return;
            }
            case 26: {
                // For kind 26, host is the weekly timetable; the response holds its "days".
                WeeklyTimetableActivity timetableActivity = (WeeklyTimetableActivity) host;
                // The response is turned into text and parsed again with Gson's JsonParser because
                // parseDays takes a Gson JsonObject; a body that is not a JSON object makes
                // getAsJsonObject throw.
                List days = timetableActivity.parseDays(JsonParser.parseString(response.toString()).getAsJsonObject());
                timetableActivity.shimmerLayout.stopShimmer();
                timetableActivity.shimmerLayout.setVisibility(View.GONE);
                timetableActivity.daysList.setAdapter(new TimetableDayAdapter(timetableActivity, days));
                timetableActivity.daysList.setVisibility(View.VISIBLE);
                return;
            }
            // Payment confirmation, reached for kind 5 and for any other unlisted kind.
            default: {
                SubscriptionPostModel model = (SubscriptionPostModel) extra;
                String jsonObject = (String) payload;
                JSONObject json = (JSONObject) response;

                int flag = QRCodePaymentActivity.UNUSED_FLAG;
                QRCodePaymentActivity paymentActivity = (QRCodePaymentActivity) host;

                try {
                    // A missing success key throws JSONException and a non-Boolean value throws
                    // ClassCastException; both reach the outer catch, which shows the toast from
                    // the screen's string resource rather than the generic text.
                    if ((Boolean) json.get("success")) {
                        paymentActivity.logPurchaseEvent(model.getSubscriptionId(), paymentActivity.getIntent().getLongExtra("paymentAmount", 0L));

                        // The congratulation toast is skipped when FirebaseRemoteConfig.getInstance().c returns true for
                        // that key.
                        if (!FirebaseRemoteConfig.getInstance().getBoolean(paymentActivity.getString(2132019118))) {
                            Toast.makeText(paymentActivity, "Congratulations! You have subscribed", Toast.LENGTH_SHORT).show();
                        }

                        HashMap params = new HashMap();
                        params.put("Subscription_plan_Id", paymentActivity.subscriptionPlanId);
                        params.put("amount", String.valueOf(paymentActivity.getIntent().getIntExtra("paymentAmount", 0)));
                        params.put("modeOfPayment", "RAZOR PAY SDK");

                        try {
                            // The extra event fires only for amounts under 3000: 2999 logs both
                            // payment_successful_3000 and Payment_successful, while 3000 logs only
                            // the latter.
                            if (paymentActivity.getIntent().getIntExtra("paymentAmount", 0) < 3000) {
                                MyApplication.logFirebaseEventWithParams("payment_successful_3000", params);
                            }
                        } catch (Exception e) {
                        }

                        // After these events, a UiActionRunnable with action 0 is posted to run
                        // 2000 ms later with the response JSON.
                        MyApplication.logFirebaseEventWithParams("Payment_successful", params);
                        // The int amount is converted through its text form, so 499 becomes 499.0.
                        MyApplication.logPurchaseEvent(paymentActivity.subscriptionPlanId, jsonObject,
                                Double.parseDouble(String.valueOf(paymentActivity.getIntent().getIntExtra("paymentAmount", 0))), "RAZOR PAY QR CODE");
                        (new Handler()).postDelayed(new UiActionRunnable(0, paymentActivity, json), 2000L);
                    } else {
                        // A false success value shows the generic problem toast, with no events
                        // and no follow-up runnable.
                        Toast.makeText(paymentActivity, "Sorry we faced some technical problem, Please contact us.", Toast.LENGTH_SHORT).show();
                    }

                    return;
                } catch (Exception e) {
                    Toast.makeText(paymentActivity, paymentActivity.getString(2132019106), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

    }
}
