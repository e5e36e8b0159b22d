/*
 * Turns each network response into updates on the activity that asked for it. onResponse switches
 * on the index fixed at construction, casts the shared host to the one activity type that index
 * expects, parses the JSON with Gson, and writes into that activity's fields and views. The
 * payload carries whatever the caller attached, such as a Gson instance, a direction string, a
 * dialog or an event map, and its type also depends on the index. Index 13 chains a second request
 * whose listener is a new dispatcher with index 14 and the trimmed phone number as payload. Index
 * 18 delegates to completeOnboarding, and any index without its own case runs the subscription
 * purchase branch.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.database.FirebaseDatabase;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HalfYearlyPopupFragment;
import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;
import dorvalio.technologies.doubtbuzzter2.model.AskButtonState;
import dorvalio.technologies.doubtbuzzter2.model.BottomSheetContent;
import dorvalio.technologies.doubtbuzzter2.model.BuySubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.DoubtContextDto;
import dorvalio.technologies.doubtbuzzter2.model.DoubtResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyPopupData;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlySection;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlySectionEnum;
import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.LeaderboardMockTestModel;
import dorvalio.technologies.doubtbuzzter2.model.MLResponse;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.QuickNotesModel;
import dorvalio.technologies.doubtbuzzter2.model.RankListDto;
import dorvalio.technologies.doubtbuzzter2.model.SearchResult;
import dorvalio.technologies.doubtbuzzter2.model.SearchResultResponse;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionRenewalReward;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesTypeDto;
import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;
import dorvalio.technologies.doubtbuzzter2.model.TruecallerResponseDto;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.UserSubscriptionDto;

import com.android.volley.Request;
import com.android.volley.Response;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import util.ViewInflater;
import navigation.NavigationListener;
import dialog.DialogTask;
import session.SessionHelper;
import util.BitUtils;
import tasks.UserDataTask;
import util.CollectionUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes a network response to the screen that requested it; the index given at
 * construction selects the handling, the payload carries the caller's extra data.
 */
public final class ResponseDispatcher implements Response.Listener, NavigationListener {
    /**
     * Chooses the branch in onResponse and also fixes which activity subclass host must be and
     * which types payload and the response must have. Each branch casts without checking, so all
     * three must agree with this value.
     */
    public final int caseIndex;
    /**
     * Activity that the response updates, read through unchecked casts, so it must match the
     * index: OnboardingActivityNew for 18, UserAuthenticationActivity for 13 and 14,
     * HalfYearlyActivity for 6 and 7, and so on.
     */
    public final BaseActivity host;
    /**
     * Caller data whose type depends on the index. It is a String for 0, 3, 4, 11, 14, 15 and 17;
     * a Gson for 1, 6, 8 and 10; a HashMap for 7 and 13; a ProgressDialog for 9; a UserDto for 18;
     * and a UserSubscriptionDto in the default branch.
     */
    public final Object payload;

    /**
     * Stores the three values as final fields without validating them, so a mismatched host,
     * payload or index only fails later, when onResponse casts.
     */
    public ResponseDispatcher(BaseActivity host, Object payload, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = host;
        this.payload = payload;
    }

    /**
     * Runs for index 18 after the onboarding call returns; payload is the submitted UserDto and
     * host is the onboarding activity. On success it stores the login state, logs analytics events
     * and replaces the task with HomeScreen. On failure it only closes the loading dialog, plus a
     * toast when success is not true.
     */
    private void completeOnboarding(Object result) {
        UserDto userDto = (UserDto) this.payload;
        JSONObject jsonObject = (JSONObject) result;
        OnboardingActivityNew onboardingActivity = (OnboardingActivityNew) this.host;
        try {
            // parseBoolean over toString accepts a JSON boolean true or the string "true". Any
            // other value skips the success path: the dialog closes and an error toast shows.
            if (Boolean.parseBoolean(jsonObject.get("success").toString())) {
                MyApplication.saveData(String.valueOf(onboardingActivity.phoneNumber), "onboardingNumber");
                // The reply's message field is stored as the user id, so a successful reply must
                // carry the id there; a missing key throws JSONException and lands in the catch
                // below.
                MyApplication.saveData(jsonObject.get("message").toString(), "userId");
                MyApplication.saveData(Boolean.TRUE, "boardSwitch");
                MyApplication.saveData(onboardingActivity.courseId, "selectedCourseId");
                MyApplication.saveData(Boolean.TRUE, "user_logged_in");
                // The dialog belongs to the activity window, so it is dismissed only while the
                // activity is alive; dismissing a dialog of a destroyed activity can throw.
                if (!onboardingActivity.isFinishing() && !onboardingActivity.isDestroyed()) {
                    Dialog loadingDialog = onboardingActivity.progressDialog;
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        onboardingActivity.progressDialog.dismiss();
                    }
                }
                Intent intent = new Intent(onboardingActivity, HomeScreen.class);
                intent.putExtra("NewUser", true);
                intent.putExtra("home_screen.location_permission_popup", true);
                // NEW_TASK together with CLEAR_TASK removes the onboarding screens from the back
                // stack, so Back from HomeScreen does not return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // launchCount restarts at 1 for the newly onboarded user.
                MyApplication.saveData(1, "launchCount");
                intent.putExtra("open_new_session_popup", true);
                intent.putExtra("show_language_update_popUp", onboardingActivity.languageChanged);
                MyApplication.saveData(Boolean.TRUE, "show_topper_notes_status");
                MyApplication.savePreservedValue(onboardingActivity.courseId, "selected_course_id");
                MyApplication.removeDataValue("authentication_done");
                MyApplication.removeDataValue("user_name_entered_during_onboarding");
                // Null name parts are replaced with empty strings before logging, so each key gets
                // a string value; phone calls toString directly and so needs phoneNumber to be
                // set.
                HashMap hashMap = new HashMap();
                hashMap.put("name", onboardingActivity.userName);
                hashMap.put("phone", onboardingActivity.phoneNumber.toString());
                String secondaryExam = onboardingActivity.courseOverride;
                if (secondaryExam == null) {
                    secondaryExam = "";
                }
                hashMap.put("secondary_exam", secondaryExam);
                hashMap.put("board_code", userDto.getBoardCode() != null ? userDto.getBoardCode() : "");
                hashMap.put("subject_ids", userDto.getSubjectIds() != null ? userDto.getSubjectIds().toString() : "");
                String classId = onboardingActivity.classId;
                if (classId == null) {
                    classId = "";
                }
                hashMap.put("class_id", classId);
                String className = onboardingActivity.className;
                hashMap.put("class_name", className != null ? className : "");
                MyApplication.logFirebaseEventWithParams("onboarding_completed", hashMap);
                String secondaryCourseId = userDto.getSecondaryCourseId();
                // No board-specific event is logged when the secondary course is unknown
                if (secondaryCourseId != null && !secondaryCourseId.isEmpty()) {
                    // Groups of secondary course ids pick one board-specific event. For example,
                    // "12" logs rbse_onboarding_completed and "42" falls to
                    // user_onboarding_completed. Matching uses String.equals, so "07" matches no
                    // listed id and also takes the default.
                    switch (secondaryCourseId) {
                        case "4":
                        case "7":
                        case "8":
                            MyApplication.logFirebaseEvent("mp_board_onboarding_completed");
                            break;
                        case "5":
                        case "12":
                        case "13":
                            MyApplication.logFirebaseEvent("rbse_onboarding_completed");
                            break;
                        case "9":
                        case "10":
                        case "11":
                            MyApplication.logFirebaseEvent("upboard_onboarding_completed");
                            break;
                        default:
                            MyApplication.logFirebaseEvent("user_onboarding_completed");
                            break;
                    }
                }
                // The completion flag is written after all analytics calls and just before
                // HomeScreen starts and this activity finishes.
                MyApplication.saveData(Boolean.TRUE, "OnboardingCompleted");
                onboardingActivity.startActivity(intent);
                onboardingActivity.finish();
            } else if (!onboardingActivity.isFinishing() && !onboardingActivity.isDestroyed()) {
                Dialog loadingDialog = onboardingActivity.progressDialog;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    onboardingActivity.progressDialog.dismiss();
                }
                Toast.makeText(onboardingActivity, onboardingActivity.getString(R.string.error_something_wring), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            if (!onboardingActivity.isFinishing() && !onboardingActivity.isDestroyed()) {
                Dialog loadingDialog = onboardingActivity.progressDialog;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    onboardingActivity.progressDialog.dismiss();
                }
            }
            HashMap failureParams = new HashMap();
            failureParams.put("name", onboardingActivity.userName);
            failureParams.put("phone", onboardingActivity.phoneNumber.toString());
            failureParams.put("error_message", e.getMessage() != null ? e.getMessage() : "JSONException");
            MyApplication.logFirebaseEventWithParams("onboarding_failed", failureParams);
        }
    }

    /**
     * Volley calls this with result as a JSONObject or a JSONArray, depending on the request, and
     * delivers on the main thread by default, so the view updates below run there. Each case casts
     * result, host and payload to the types its index expects, so a mismatch surfaces as a
     * ClassCastException. Index 16, or any index not listed, reaches the default branch.
     */
    @Override
    public void onResponse(Object result) {
        BaseActivity baseActivity = this.host;
        Object extra = this.payload;
        switch (this.caseIndex) {
            // To-do list for a date window; payload is the direction string, "next" or "prev",
            // that produced the request.
            case 0: {
                AdminToDoListMain adminToDoListMain = (AdminToDoListMain) baseActivity;
                ToDoResponse toDoResponse = (ToDoResponse) adminToDoListMain.gson.fromJson(((JSONObject) result).toString(), new TypeToken<ToDoResponse>() {}.getType());
                if (toDoResponse.getData().getDates().isEmpty()) {
                    Toast.makeText(adminToDoListMain.getApplicationContext(), adminToDoListMain.getResources().getString(R.string.todo_no_data_found), Toast.LENGTH_LONG).show();
                    adminToDoListMain.setRoutineSyllabus(adminToDoListMain.toDoResponse.getData());
                    adminToDoListMain.shimmerLayout.stopShimmer();
                    adminToDoListMain.shimmerLayout.setVisibility(View.GONE);
                    return;
                }
                adminToDoListMain.toDoResponse = toDoResponse;
                Log.d("TOTODLISTCHECK", "COUNT :: " + toDoResponse.getData().getDates().size());
                adminToDoListMain.setRoutineSyllabus(toDoResponse.getData());
                adminToDoListMain.shimmerLayout.stopShimmer();
                adminToDoListMain.shimmerLayout.setVisibility(View.GONE);
                TabLayout tabLayout = adminToDoListMain.tabLayout;
                // The selection value from the reply is used directly as the tab index to select.
                tabLayout.selectTab(tabLayout.getTabAt(adminToDoListMain.toDoResponse.getData().getSelection()), true);
                // A reply with fewer than 7 dates hides the button for the direction the request
                // went: "next" hides endDateFab and "prev" hides startDateFab. Any other payload,
                // or a reply with 7 or more dates, leaves both buttons as they are.
                if (toDoResponse.getData().getDates().size() < 7) {
                    String direction = (String) extra;
                    if (direction.equals("next")) {
                        adminToDoListMain.endDateFab.setVisibility(View.GONE);
                        return;
                    } else {
                        if (direction.equals("prev")) {
                            adminToDoListMain.startDateFab.setVisibility(View.GONE);
                            return;
                        }
                        return;
                    }
                }
                return;
            }
            // Campaign plan page; payload is the Gson used to parse the reply. planList is filled
            // with the same plan objects the model holds, so price changes made on a plan below
            // are visible through the list as well.
            case 1: {
                CampaignSubscriptionActivity campaignSubscriptionActivity = (CampaignSubscriptionActivity) baseActivity;
                campaignSubscriptionActivity.subscriptionModel = (SubscriptionModel) ((Gson) extra).fromJson(((JSONObject) result).toString(), new TypeToken<SubscriptionModel>() {}.getType());
                campaignSubscriptionActivity.planLoaded = true;
                ArrayList<SubscriptionPlans> plans = campaignSubscriptionActivity.subscriptionModel.getPlans();
                campaignSubscriptionActivity.planList.clear();
                campaignSubscriptionActivity.planList.addAll(plans);
                // The adapter may not exist yet; it is notified only when it does and the list is
                // non-empty.
                if (!CollectionUtils.isEmpty(campaignSubscriptionActivity.planList)) {
                    RecyclerView.Adapter planAdapter = campaignSubscriptionActivity.planAdapter;
                    if (planAdapter != null) {
                        planAdapter.notifyDataSetChanged();
                    }
                }
                // Each plan marked selected drives the header, the prices and selectedPlan; if
                // several are selected, the last one processed wins.
                for (SubscriptionPlans subscriptionPlans : campaignSubscriptionActivity.subscriptionModel.getPlans()) {
                    if (subscriptionPlans.isSelected()) {
                        Log.d("priceIssue", "getPlanData: " + subscriptionPlans);
                        if (campaignSubscriptionActivity.subscriptionModel.getSubscriptionRenewalReward() != null) {
                            Log.d("subscriptionReward", "updateFinalPrice: " + campaignSubscriptionActivity.subscriptionModel.getSubscriptionRenewalReward());
                            SubscriptionRenewalReward subscriptionRenewalReward = campaignSubscriptionActivity.subscriptionModel.getSubscriptionRenewalReward();
                            campaignSubscriptionActivity.renewalReward = subscriptionRenewalReward;
                            // A coupon is prefilled only when the reward carries non-empty coupon
                            // text; otherwise the coupon block is hidden.
                            if (subscriptionRenewalReward.getCouponCodeText() != null && !campaignSubscriptionActivity.renewalReward.getCouponCodeText().isEmpty()) {
                                String couponCode = campaignSubscriptionActivity.renewalReward.getCouponCode();
                                String string = campaignSubscriptionActivity.getString(R.string.coupon_code_hint_text, new Object[]{campaignSubscriptionActivity.renewalReward.getDiscountPercentage() + "%", couponCode});
                                SpannableString spannableString = new SpannableString(string);
                                // The code is made bold by finding its first occurrence in the
                                // formatted hint and spanning its length from there.
                                int indexOf = string.indexOf(couponCode);
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOf, (couponCode != null ? couponCode.length() : 0) + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                campaignSubscriptionActivity.couponText.setText(spannableString);
                                campaignSubscriptionActivity.couponLayout.setVisibility(View.VISIBLE);
                                campaignSubscriptionActivity.couponTitle.setVisibility(View.VISIBLE);
                                campaignSubscriptionActivity.couponInput.setText(couponCode);
                                campaignSubscriptionActivity.couponCode = couponCode;
                                int discountPercentage = campaignSubscriptionActivity.renewalReward.getDiscountPercentage();
                                // The discount uses integer arithmetic on the final price text.
                                // With price "999" and 10 percent, 10*999/100 = 99, so "900" is
                                // shown and written back into the plan. parseInt throws if the
                                // price text is not a plain integer.
                                int parseInt = Integer.parseInt(subscriptionPlans.getFinalPrice());
                                String discountedPrice = String.valueOf(parseInt - ((discountPercentage * parseInt) / 100));
                                campaignSubscriptionActivity.subHeaderText.setText(String.format(campaignSubscriptionActivity.getString(R.string.rupee_format), discountedPrice));
                                subscriptionPlans.setFinalPrice(discountedPrice);
                            } else {
                                campaignSubscriptionActivity.couponLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Without a renewal reward, only the loading layout is hidden here;
                            // the coupon block is hidden further down.
                            campaignSubscriptionActivity.loadingLayout.setVisibility(View.GONE);
                        }
                        // The cost price goes in the header with an extra paint flag ORed into the
                        // existing flags, so flags already set are kept. subHeaderText is then
                        // rewritten with the final price, which after a discount equals the value
                        // written back above.
                        campaignSubscriptionActivity.headerText.setText(String.format(campaignSubscriptionActivity.getString(R.string.rupee_format), subscriptionPlans.getCostPrice()));
                        TextView textView = campaignSubscriptionActivity.headerText;
                        textView.setPaintFlags(textView.getPaintFlags() | 16);
                        campaignSubscriptionActivity.subHeaderText.setText(String.format(campaignSubscriptionActivity.getString(R.string.rupee_format), subscriptionPlans.getFinalPrice()));
                        campaignSubscriptionActivity.priceText.setText(subscriptionPlans.getName());
                        campaignSubscriptionActivity.selectedPlan = subscriptionPlans;
                        campaignSubscriptionActivity.selectedPlanId = subscriptionPlans.getPlanId();
                    }
                }
                if (campaignSubscriptionActivity.subscriptionModel.isToShowSubscriptionPlanList()) {
                    campaignSubscriptionActivity.helpLayout.setVisibility(View.VISIBLE);
                } else {
                    campaignSubscriptionActivity.helpLayout.setVisibility(View.GONE);
                }
                campaignSubscriptionActivity.shimmerBottom.setVisibility(View.GONE);
                campaignSubscriptionActivity.shimmerBottom.stopShimmer();
                campaignSubscriptionActivity.benefitsLayout.setVisibility(View.VISIBLE);
                if (campaignSubscriptionActivity.subscriptionModel.getSubscriptionRenewalReward() == null) {
                    campaignSubscriptionActivity.couponLayout.setVisibility(View.GONE);
                }
                // The coupon comes from the intent extra couponCode, and only when that extra is
                // null from the couponCode query parameter of the launching URI.
                String stringExtra = campaignSubscriptionActivity.getIntent().getStringExtra("couponCode");
                ViewInflater.logWithPrefix("From Intent Extra: ", stringExtra, "incomingCoupon");
                if (stringExtra == null) {
                    Uri data = campaignSubscriptionActivity.getIntent().getData();
                    Log.d("incomingCoupon", "Full DeepLink URI: " + data);
                    if (data != null) {
                        Log.d("incomingCoupon", "Query: " + data.getQuery());
                        stringExtra = data.getQueryParameter("couponCode");
                        ViewInflater.logWithPrefix("Extracted couponCode: ", stringExtra, "incomingCoupon");
                    }
                }
                // A stored referral flag overrides any intent or link coupon. couponCode becomes
                // the stored referral code, while the text kept in appliedCouponCode and passed to
                // scheduleAutoApply is the remote-config placeholder string.
                if (MyApplication.getPreservedBoolean("referral_detected")) {
                    Log.d("CampaignSubscriptionActivity", "Referral flow activated.");
                    campaignSubscriptionActivity.couponCode = MyApplication.getPreservedStringValue("referral_code");
                    String placeholderText = FirebaseRemoteConfig.getInstance().getString("subscription_activity_coupon_code_placeholder_text");
                    campaignSubscriptionActivity.appliedCouponCode = placeholderText;
                    campaignSubscriptionActivity.scheduleAutoApply(placeholderText);
                } else if (StringUtils.isNotEmpty(stringExtra)) {
                    campaignSubscriptionActivity.couponCode = stringExtra;
                    campaignSubscriptionActivity.scheduleAutoApply(stringExtra);
                } else {
                    Log.d("CampaignSubscriptionActivity", "No referral/intent coupon detected. Using default flow.");
                }
                // Sections are revealed and the buy button enabled last, after the plan and coupon
                // state are set.
                campaignSubscriptionActivity.toppersLayout.setVisibility(View.VISIBLE);
                campaignSubscriptionActivity.buyButton.setEnabled(true);
                campaignSubscriptionActivity.headerLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Account deletion result; payload is the text field that anchors the confirmation
            // snackbar. A reply whose success is false does nothing, leaving progressBar as it is.
            case 2: {
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) baseActivity;
                if (((ApiResponse) deleteAccountActivity.gson.fromJson(((JSONObject) result).toString(), new TypeToken<ApiResponse>() {}.getType())).isSuccess()) {
                    MyApplication.logFirebaseEvent("account_delete");
                    SessionHelper.unsubscribeStoredNumber();
                    // userId is read before clearAllPreferences below, and the same key is read
                    // again for the database path, so both reads must stay above the clear.
                    String userId = MyApplication.getString2("userId");
                    BridgeHost apiClient = MyApplication.instance.mediaViewModel.repository;
                    // A one-off single-thread executor runs the user-data task off the main
                    // thread; shutdown lets that task finish but accepts no further work.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new UserDataTask(apiClient, userId, 1));
                    executor.shutdown();
                    MyApplication.getUserVideoQualityRef().setValue(null);
                    FirebaseDatabase.getInstance().getReference("users/UserSelectedVideoQuality/" + MyApplication.getString2("userId")).setValue(null);
                    // Local state is wiped in order: view models, then all preferences, then the
                    // preserved referral and course values, which are removed by separate calls.
                    deleteAccountActivity.getViewModelStore().clear();
                    MyApplication.clearAllPreferences();
                    MyApplication.removePreservedValue("referral_code");
                    MyApplication.removePreservedValue("referral_source");
                    MyApplication.removePreservedValue("referral_detected");
                    MyApplication.removePreservedValue("selected_course_id");
                    deleteAccountActivity.progressBar.setVisibility(View.GONE);
                    Intent intent = new Intent(deleteAccountActivity, UserAuthenticationActivity.class);
                    // These flags drop the whole existing task, so the authentication screen
                    // starts with nothing behind it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    deleteAccountActivity.startActivity(intent);
                    // The snackbar is shown on the payload view before this activity finishes.
                    AppUtils.showInfoSnackbarShort((TextInputEditText) extra, deleteAccountActivity.getString(R.string.delete_account_message));
                    deleteAccountActivity.finish();
                    return;
                }
                return;
            }
            // payload is the lecture id, possibly with a HINDI tag; the tag is removed and
            // whitespace trimmed, so "123 HINDI" becomes the id "123". The dialog is dismissed
            // before parsing, so it closes even if parsing throws.
            case 3: {
                ExploreActivity exploreActivity = (ExploreActivity) baseActivity;
                exploreActivity.dismissibleDialog.dismiss();
                exploreActivity.microLectureContent = (MicroLectureContentDto) exploreActivity.gson.fromJson(((JSONObject) result).toString(), new TypeToken<MicroLectureContentDto>() {}.getType());
                exploreActivity.microLectureContent.setId(((String) extra).replace("HINDI", "").trim());
                // The player receives the parsed lecture object along with its URL and its start
                // and end positions as separate extras.
                Intent intent = new Intent(exploreActivity, VideoPlayerActivity.class);
                intent.putExtra(exploreActivity.getResources().getString(R.string.micro_lecture_intent_param_key), exploreActivity.microLectureContent);
                intent.putExtra("shouldNotResume", true);
                intent.putExtra("doubtVideo", false);
                intent.putExtra("isAskDoubtActivity", false);
                intent.putExtra("video_uri", exploreActivity.microLectureContent.getVideoUrl());
                intent.putExtra("video_starting", exploreActivity.microLectureContent.getDefaultStartTime());
                intent.putExtra("video_ending", exploreActivity.microLectureContent.getVideoCompletionEndPos());
                exploreActivity.startActivity(intent);
                return;
            }
            // The parsed lecture is stored on the activity. Only when payload is a non-empty id
            // does the video open and the progress dialog get cancelled; otherwise the dialog
            // stays.
            case 4: {
                GlobalSearchActivity globalSearchActivity = (GlobalSearchActivity) baseActivity;
                globalSearchActivity.microLectureContent = (MicroLectureContentDto) globalSearchActivity.gson.fromJson(((JSONObject) result).toString(), new TypeToken<MicroLectureContentDto>() {}.getType());
                String lectureId = (String) extra;
                if (StringUtils.isNotEmpty(lectureId)) {
                    globalSearchActivity.openMicroLectureVideo(lectureId);
                    globalSearchActivity.progressDialog.cancel();
                    return;
                }
                return;
            }
            // Doubt search results: the first shortcut whose type equals "Doubt", ignoring case,
            // receives the parsed list and the payload's title, and then has its type cleared to
            // "".
            case 5: {
                JSONArray jsonArray = (JSONArray) result;
                GlobalSearchActivity globalSearchActivity = (GlobalSearchActivity) baseActivity;
                Log.d("Doubt", jsonArray.toString());
                globalSearchActivity.pendingItems = (ArrayList) globalSearchActivity.gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<SearchResult>>() {}.getType());
                // retryCount holds the index of the matched shortcut. If no shortcut matches, it
                // keeps its earlier value and that entry is updated instead. Because the type is
                // cleared, a later reply no longer matches the same entry.
                for (int index = 0; index < globalSearchActivity.shortcutItems.size(); index++) {
                    if (((SearchResultResponse) globalSearchActivity.shortcutItems.get(index)).getType().equalsIgnoreCase("Doubt")) {
                        globalSearchActivity.retryCount = index;
                        break;
                    }
                }
                ((SearchResultResponse) globalSearchActivity.shortcutItems.get(globalSearchActivity.retryCount)).setData(globalSearchActivity.pendingItems);
                ((SearchResultResponse) globalSearchActivity.shortcutItems.get(globalSearchActivity.retryCount)).setTitle(((SearchResultResponse) extra).getTitle());
                ((SearchResultResponse) globalSearchActivity.shortcutItems.get(globalSearchActivity.retryCount)).setType("");
                // Only the changed row is redrawn, not the whole list.
                globalSearchActivity.shortcutAdapter.notifyItemChanged(globalSearchActivity.retryCount);
                return;
            }
            // Returns early if the activity is finishing or destroyed, before touching feedItems
            // or any view.
            case 6: {
                HalfYearlyActivity halfYearlyActivity = (HalfYearlyActivity) baseActivity;
                if (halfYearlyActivity.isFinishing() || halfYearlyActivity.isDestroyed()) {
                    return;
                }
                halfYearlyActivity.feedItems.clear();
                // feedItems is replaced wholesale with the sections parsed by the payload Gson.
                halfYearlyActivity.feedItems.addAll((Collection) ((Gson) extra).fromJson(((JSONArray) result).toString(), new TypeToken<ArrayList<HalfYearlySection>>() {}.getType()));
                for (HalfYearlySection halfYearlySection : (ArrayList<HalfYearlySection>) halfYearlyActivity.feedItems) {
                    if (halfYearlySection.getSectionType() == HalfYearlySectionEnum.HORIZONTAL) {
                        // Completed demo lectures are moved to the end of their own section
                        ArrayList completedItems = new ArrayList();
                        Iterator<HalfYearlyItem> iterator = halfYearlySection.getSectionItems().iterator();
                        while (iterator.hasNext()) {
                            HalfYearlyItem item = iterator.next();
                            if (item.isDemoLecture()) {
                                Log.d("HalfYearlyActivity", "Completed Task : demo lecture ");
                                // Completion is read from preserved storage under a key built by
                                // BitUtils.newBuilder from the stored userId and "_", with the
                                // lecture id appended.
                                StringBuilder completionKey = BitUtils.newBuilder(MyApplication.getString2("userId"), "_");
                                completionKey.append(item.getMicroLectureId());
                                boolean completed = MyApplication.getPreservedBoolean(completionKey.toString());
                                item.setIsCompleted(completed);
                                if (completed) {
                                    completedItems.add(item);
                                    iterator.remove();
                                }
                            }
                        }
                        // Completed items are appended after the rest and every item is renumbered
                        // from 1. With A completed and B and C not, the section becomes B, C, A
                        // with positions "1", "2", "3". Sections without completed demos keep
                        // their positions.
                        if (!completedItems.isEmpty()) {
                            halfYearlySection.getSectionItems().addAll(completedItems);
                            int position = 1;
                            for (HalfYearlyItem halfYearlyItem : halfYearlySection.getSectionItems()) {
                                halfYearlyItem.setPosition(String.valueOf(position));
                                position++;
                            }
                        }
                    }
                }
                // An empty feed returns before the shimmer stops, before the content is shown and
                // before the badge flag is saved.
                if (CollectionUtils.isEmpty(halfYearlyActivity.feedItems)) {
                    return;
                }
                MyApplication.saveData(Boolean.TRUE, "hideExamNewBadge");
                halfYearlyActivity.contentScroll.setVisibility(View.VISIBLE);
                halfYearlyActivity.loadingShimmer.stopShimmer();
                halfYearlyActivity.loadingShimmer.setVisibility(View.GONE);
                halfYearlyActivity.feedAdapter.notifyDataSetChanged();
                // The late-join popup is offered at most once: hideLatePopup is saved first, and
                // only when the first section's ongoing day is above 1. Day 3 passes; day 1 or
                // null does not.
                if (!MyApplication.getBoolean("hideLatePopup") && ((HalfYearlySection) halfYearlyActivity.feedItems.get(0)).getOngoingDay() != null && ((HalfYearlySection) halfYearlyActivity.feedItems.get(0)).getOngoingDay().intValue() > 1) {
                    MyApplication.saveData(Boolean.TRUE, "hideLatePopup");
                    int ongoingDay = ((HalfYearlySection) halfYearlyActivity.feedItems.get(0)).getOngoingDay();
                    HalfYearlyPopupData halfYearlyPopupData = ((HalfYearlySection) halfYearlyActivity.feedItems.get(0)).getHalfYearlyPopupData();
                    // show commits a fragment transaction, which is not allowed after the state is
                    // saved, so state and isAdded are checked first. The flag above is already set
                    // even when the popup is skipped here.
                    if (!halfYearlyActivity.isFinishing() && !halfYearlyActivity.isDestroyed() && !halfYearlyActivity.getSupportFragmentManager().isStateSaved()) {
                        HalfYearlyPopupFragment popupFragment = new HalfYearlyPopupFragment(0);
                        popupFragment.handler = new Handler();
                        popupFragment.host = halfYearlyActivity;
                        popupFragment.context = halfYearlyActivity;
                        popupFragment.pageNumber = ongoingDay;
                        popupFragment.popupData = halfYearlyPopupData;
                        halfYearlyActivity.popupFragment = popupFragment;
                        popupFragment.setCancelable(false);
                        if (!halfYearlyActivity.getSupportFragmentManager().isStateSaved() && !halfYearlyActivity.popupFragment.isAdded()) {
                            halfYearlyActivity.popupFragment.show(halfYearlyActivity.getSupportFragmentManager(), "");
                        }
                    }
                }
                Log.d("HalfYearlyActivity", "getData: " + ((HalfYearlySection) halfYearlyActivity.feedItems.get(0)).getSectionItems());
                return;
            }
            // Highlights are parsed with a fresh Gson; payload is a map used only in the log line.
            case 7: {
                HalfYearlyActivity halfYearlyActivity = (HalfYearlyActivity) baseActivity;
                List list = (List) new Gson().fromJson(((JSONArray) result).toString(), new TypeToken<List<HighlistModel>>() {}.getType());
                Log.d("HighlightExtraction", "API CALL Highlights: " + list + " --map " + ((HashMap) extra));
                halfYearlyActivity.highlightShimmer.stopShimmer();
                halfYearlyActivity.highlightShimmer.setVisibility(View.GONE);
                // A non-empty list is cached under the half-yearly highlight key and replaces the
                // shown items. A null or empty reply hides the list and leaves the cache
                // untouched.
                if (list != null && !list.isEmpty()) {
                    MyApplication.saveListToPrefs(HomeScreenCacheData.HIGHLIGHT_CACHE_KEY_HALF_YEARLY.name(), list);
                    ArrayList highlights = halfYearlyActivity.highlights;
                    highlights.clear();
                    highlights.addAll(list);
                    halfYearlyActivity.highlightAdapter.notifyDataSetChanged();
                    halfYearlyActivity.highlightRecycler.setVisibility(View.VISIBLE);
                    return;
                }
                halfYearlyActivity.highlightRecycler.setVisibility(View.GONE);
                halfYearlyActivity.highlightRecycler.setVisibility(View.GONE);
                return;
            }
            // Bottom sheet content is parsed with the payload Gson and stored. Showing it is left
            // to deferred task 2, posted on the home screen handler 500 ms later.
            case 8: {
                JSONObject jsonObject = (JSONObject) result;
                HomeScreen homeScreen = (HomeScreen) baseActivity;
                Log.d("BottomSheet", "BOTTOM_SHEET_CONTENT Response: " + jsonObject.toString());
                homeScreen.bottomSheetContent = (BottomSheetContent) ((Gson) extra).fromJson(jsonObject.toString(), new TypeToken<BottomSheetContent>() {}.getType());
                Log.i("BottomSheet", homeScreen.bottomSheetContent.toString());
                homeScreen.handler.postDelayed(new HomeScreenDeferredTask(homeScreen, 2), 500L);
                return;
            }
            // Mock test review; payload is the progress dialog shown while loading. Questions from
            // all series types are flattened into one list and saved under questions, then the
            // types are parsed and the review opens.
            case 9: {
                ProgressDialog progressDialog = (ProgressDialog) extra;
                JSONObject jsonObject = (JSONObject) result;
                MockTestAnalysisActivity mockTestAnalysisActivity = (MockTestAnalysisActivity) baseActivity;
                try {
                    // The inner catch turns any parse or setup exception into a toast. The outer
                    // catch handles anything still escaping, such as an Error or an exception from
                    // the toast, by closing the dialog and rethrowing. In the normal paths the
                    // dialog is dismissed once, below, and only while it is showing.
                    try {
                        mockTestAnalysisActivity.testSeriesSet = (TestSeriesSetDto) mockTestAnalysisActivity.gson.fromJson(jsonObject.toString(), new TypeToken<TestSeriesSetDto>() {}.getType());
                        List<TestSeriesTypeDto> testSeriesTypes = mockTestAnalysisActivity.testSeriesSet.getTestSeriesTypes();
                        ArrayList questions = new ArrayList();
                        for (TestSeriesTypeDto testSeriesType : testSeriesTypes) {
                            questions.addAll(testSeriesType.getTestSeriesQuestionList());
                        }
                        MyApplication.saveListToPrefs("questions", questions);
                        mockTestAnalysisActivity.parseTestSeriesTypes(testSeriesTypes);
                        mockTestAnalysisActivity.openReviewTest();
                        if (!progressDialog.isShowing()) {
                            return;
                        }
                    } catch (Exception e) {
                        Log.e("getAndLaunchTest", "Parsing error: " + e.getMessage());
                        Toast.makeText(mockTestAnalysisActivity, mockTestAnalysisActivity.getString(R.string.error_something_wring), Toast.LENGTH_SHORT).show();
                        if (!progressDialog.isShowing()) {
                            return;
                        }
                    }
                    progressDialog.dismiss();
                    return;
                } catch (Throwable th) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    throw th;
                }
            }
            // Only the first entry flagged as the user's own sets the rank header; with none, the
            // header is untouched. MessageFormat applies locale grouping to the Integer, so rank
            // 1234 shows as 1,234 in an English locale.
            case 10: {
                JSONObject jsonObject = (JSONObject) result;
                MockTestDetailActivity mockTestDetailActivity = (MockTestDetailActivity) baseActivity;
                List<LeaderboardMockTestModel> rankDtoList = ((RankListDto) ((Gson) extra).fromJson(jsonObject.toString(), new TypeToken<RankListDto>() {}.getType())).getRankDtoList();
                for (LeaderboardMockTestModel leaderboardMockTestModel : rankDtoList) {
                    if (leaderboardMockTestModel.isSelf()) {
                        mockTestDetailActivity.headerText.setVisibility(View.VISIBLE);
                        mockTestDetailActivity.headerText.setText(MessageFormat.format("{0} : {1}", mockTestDetailActivity.getString(R.string.mock_test_rank), Integer.valueOf(leaderboardMockTestModel.getRank())));
                        break;
                    }
                }
                return;
            }
            // Notes are parsed with a new Gson and filtered by the payload subject. "Maths" is
            // mapped to "Mathematics" before filtering, and any other subject is passed unchanged.
            case 11: {
                QuickNotesActivity quickNotesActivity = (QuickNotesActivity) baseActivity;
                Gson gson = new Gson();
                quickNotesActivity.initialLoadCount = 1;
                quickNotesActivity.allNotes = (List) gson.fromJson(((JSONArray) result).toString(), new TypeToken<List<QuickNotesModel>>() {}.getType());
                String subject = (String) extra;
                if (subject.equals("Maths")) {
                    quickNotesActivity.filterNotes("Mathematics", quickNotesActivity.allNotes);
                    return;
                } else {
                    quickNotesActivity.filterNotes(subject, quickNotesActivity.allNotes);
                    return;
                }
            }
            // Coupon-applied pricing: the overview's cost and final price come from the
            // breakdown's subscription price and total. payload is the renewal reward; with coupon
            // text, the code is filled and the breakdown shown, otherwise the breakdown layout is
            // hidden. updateSubscriptionUi runs in both cases.
            case 12: {
                SubscriptionActivityNew subscriptionActivityNew = (SubscriptionActivityNew) baseActivity;
                Log.d(subscriptionActivityNew.tag, "getCouponAppliedPlanData: " + ((JSONObject) result));
                subscriptionActivityNew.isPlanDataLoading = true;
                BuySubscriptionModel buySubscriptionModel = (BuySubscriptionModel) subscriptionActivityNew.gson.fromJson(((JSONObject) result).toString(), new TypeToken<BuySubscriptionModel>() {}.getType());
                subscriptionActivityNew.subscriptionModel.getOverview().setCostPrice(buySubscriptionModel.getPricingBreakdown().getSubscriptionPrice());
                subscriptionActivityNew.subscriptionModel.getOverview().setFinalPrice(buySubscriptionModel.getPricingBreakdown().getTotal());
                SubscriptionRenewalReward renewalReward = (SubscriptionRenewalReward) extra;
                if (renewalReward.getCouponCodeText() != null && !renewalReward.getCouponCodeText().isEmpty()) {
                    subscriptionActivityNew.couponEditText.setText(renewalReward.getCouponCode());
                    subscriptionActivityNew.couponCode = renewalReward.getCouponCode();
                    subscriptionActivityNew.showBuyPlanPricing(buySubscriptionModel);
                } else {
                    subscriptionActivityNew.priceBreakdownLayout.setVisibility(View.GONE);
                }
                subscriptionActivityNew.updateSubscriptionUi();
                return;
            }
            // Phone identity result; payload is the event map that gets phone and email added
            // before logging. A missing or empty phone number shows the fallback login instead,
            // and no lookup is made.
            case 13: {
                UserAuthenticationActivity userAuthenticationActivity = (UserAuthenticationActivity) baseActivity;
                TruecallerResponseDto truecallerResponseDto = (TruecallerResponseDto) new Gson().fromJson(((JSONObject) result).toString(), new TypeToken<TruecallerResponseDto>() {}.getType());
                if (truecallerResponseDto.getPhone_number() != null && !truecallerResponseDto.getPhone_number().isEmpty()) {
                    if (truecallerResponseDto.getToken() != null) {
                        MyApplication.saveData(truecallerResponseDto.getToken(), "authToken");
                    }
                    String phone_number = truecallerResponseDto.getPhone_number();
                    HashMap eventParams = (HashMap) extra;
                    eventParams.put("phone", phone_number);
                    eventParams.put("email", truecallerResponseDto.getEmail());
                    MyApplication.logFirebaseEventWithParams("true_caller_login_click_success", eventParams);
                    // The first two characters of the returned number are dropped, so a
                    // 12-character value yields its last 10. The trimmed number is looked up and
                    // becomes the payload of a new dispatcher with index 14. LoginErrorListener
                    // receives the number, the email and a fresh random UUID for the failure path.
                    String phoneNumber = StringUtils.substring(truecallerResponseDto.getPhone_number(), 2);
                    String email = truecallerResponseDto.getEmail();
                    String uuid = UUID.randomUUID().toString();
                    if (StringUtils.isNotEmpty(phoneNumber)) {
                        HashMap queryParams = ViewInflater.mapOf("phoneNumber", phoneNumber, "key", "YOUR_PHONE_LOOKUP_KEY");
                        Log.i("VERNACUALARLOG", "checkUserExistence");
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/user/phone", queryParams), null, new ResponseDispatcher(userAuthenticationActivity, phoneNumber, 14), new LoginErrorListener(userAuthenticationActivity, userAuthenticationActivity.getApplicationContext(), phoneNumber, email, uuid));
                        request.setTag("ONBOARDING_LANGUAGE_SELECTION_FRAGMENT");
                        BridgeHost.getInstance(userAuthenticationActivity.getApplicationContext()).addToRequestQueue(request);
                    }
                } else {
                    userAuthenticationActivity.showFallbackLogin();
                }
                Log.i("TRUECALLER", "checkTrueCallerUserDetails: " + truecallerResponseDto.toString());
                return;
            }
            // Login of an existing user: the profile is saved, the payload number is stored under
            // both Number and number, and the login flags and userId are written before onDismiss
            // runs and the login event is logged.
            case 14: {
                UserAuthenticationActivity userAuthenticationActivity = (UserAuthenticationActivity) baseActivity;
                Gson gson = new Gson();
                JSONObject jsonObject = (JSONObject) result;
                Log.d("VERNACUALARLOG", " userdto before typetoken " + jsonObject.toString());
                UserDto userDto = (UserDto) gson.fromJson(jsonObject.toString(), new TypeToken<UserDto>() {}.getType());
                Log.d("VERNACUALARLOG", " userdto typetoken converted");
                MyApplication.saveUserProfileLocally(userDto);
                String phoneNumber = (String) extra;
                MyApplication.saveData(phoneNumber, "Number");
                MyApplication.saveData(String.valueOf(phoneNumber), "number");
                MyApplication.saveData(Boolean.TRUE, "user_logged_in");
                MyApplication.saveData(userDto.getUserId(), "userId");
                MyApplication.saveData(0, "countPopUp");
                MyApplication.saveData(Boolean.TRUE, "boardSwitch");
                userAuthenticationActivity.onDismiss();
                HashMap eventParams = new HashMap();
                eventParams.put("steps", "otp_verified");
                eventParams.put("user_on_boarding_status", "Registered");
                eventParams.put("user_phone_number", phoneNumber);
                MyApplication.logFirebaseEventWithParams("user_login_process", eventParams);
                return;
            }
            // The host is used as both MicroLecturePracticeActivity and VideoPlayerActivity, so it
            // must be an instance of both types or the second cast throws. The ask button returns
            // to STATE_ASK and the question list is cleared before any outcome is shown.
            case 15: {
                MicroLecturePracticeActivity microLecturePracticeActivity = (MicroLecturePracticeActivity) baseActivity;
                DoubtContextDto doubtContextDto = (DoubtContextDto) microLecturePracticeActivity.gson.fromJson(((JSONObject) result).toString(), new TypeToken<DoubtContextDto>() {}.getType());
                Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "askDoubtSuccessCallback success");
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) microLecturePracticeActivity;
                videoPlayerActivity.doubtResponse = doubtContextDto.getDoubtResponseDto();
                videoPlayerActivity.askButtonStateHolder.setValue(AskButtonState.STATE_ASK);
                ArrayList questionItems = videoPlayerActivity.questionItems;
                questionItems.clear();
                // Non-empty text result: the question from payload and the formatted answer fill
                // the ask panel. For a found, disambiguated response the alternatives are listed
                // and askNowCard is shown when there are any.
                if (StringUtils.isNotEmpty(doubtContextDto.getResult())) {
                    videoPlayerActivity.askHeaderText.setText("Q: " + ((String) extra));
                    TextView answerView = videoPlayerActivity.askSubtitleText;
                    StringBuilder answerBuilder = new StringBuilder("A : ");
                    String[] parts = doubtContextDto.getResult().split("<b>");
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // Parts marked "(bold)" are styled bold from the end of the previous plain part
                    int boldStart = 0;
                    // For "Use <b>(bold)F=ma<b> now" the parts are "Use ", "(bold)F=ma" and "
                    // now". After the first part boldStart is 4; the second appends F=ma and bolds
                    // 4 to 8; the third moves boldStart to 13. The result is "Use F=ma now" with
                    // F=ma bold.
                    for (int index = 0; index < parts.length; index++) {
                        if (parts[index].contains("(bold)")) {
                            spannableStringBuilder.append((CharSequence) parts[index].replace("(bold)", ""));
                            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), boldStart, spannableStringBuilder.length(), 0);
                        } else {
                            spannableStringBuilder.append((CharSequence) parts[index]);
                            boldStart = spannableStringBuilder.length();
                        }
                    }
                    // The "A : " prefix is put in front; appending spanned text keeps its spans,
                    // shifted so they cover the same characters.
                    answerView.setText(new SpannableStringBuilder(answerBuilder).append((CharSequence) spannableStringBuilder));
                    videoPlayerActivity.askPanel.setVisibility(View.VISIBLE);
                    DoubtResponseDto doubtResponseDto = videoPlayerActivity.doubtResponse;
                    if (doubtResponseDto != null && doubtResponseDto.isFound() && videoPlayerActivity.doubtResponse.isDisambiguation()) {
                        if (!CollectionUtils.isEmpty(videoPlayerActivity.doubtResponse.getAllResults())) {
                            questionItems.addAll(videoPlayerActivity.doubtResponse.getAllResults());
                            videoPlayerActivity.questionAdapter.notifyDataSetChanged();
                            videoPlayerActivity.askNowCard.setVisibility(View.VISIBLE);
                            return;
                        }
                        videoPlayerActivity.askNowCard.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                // With no text result, a single found clip that is not a text solution plays from
                // position to position plus length; for example, 120 and 30 give 120 to 150. A
                // notice dialog is then shown over the loading shimmer.
                DoubtResponseDto foundResponse = videoPlayerActivity.doubtResponse;
                if (foundResponse != null && foundResponse.isFound() && !videoPlayerActivity.doubtResponse.isDisambiguation() && !videoPlayerActivity.doubtResponse.isTextSol()) {
                    String contentUrl = videoPlayerActivity.doubtResponse.getContentUrl();
                    long position = videoPlayerActivity.doubtResponse.getPosition();
                    videoPlayerActivity.playClip(position, position + videoPlayerActivity.doubtResponse.getLength(), contentUrl);
                    String message = videoPlayerActivity.getString(R.string.recorded_live_interaction);
                    new DialogTask(videoPlayerActivity, message, videoPlayerActivity.loadingShimmer).show();
                    return;
                }
                // Found but ambiguous, with no text: the alternatives fill the list and the
                // suggestions panel and submit card are shown; a null list only logs an error.
                DoubtResponseDto ambiguousResponse = videoPlayerActivity.doubtResponse;
                if (ambiguousResponse != null && ambiguousResponse.isFound() && videoPlayerActivity.doubtResponse.isDisambiguation()) {
                    List<MLResponse> allResults = videoPlayerActivity.doubtResponse.getAllResults();
                    if (allResults != null) {
                        questionItems.addAll(allResults);
                        Log.d("ML_Count", "Count " + questionItems.size());
                        videoPlayerActivity.questionAdapter.notifyDataSetChanged();
                        videoPlayerActivity.suggestionsPanel.setVisibility(View.VISIBLE);
                        videoPlayerActivity.askSubmitCard.setVisibility(View.VISIBLE);
                        return;
                    }
                    Log.e("ML_Count", "Disambiguation found but results list is null");
                    return;
                }
                return;
            }
            // Payment status check; payload is a string handed on to the success action. SUCCESS
            // runs UI action 5 after 3 seconds on the main looper. PENDING sets a remote-config
            // title and schedules deferred action 11 after 3 seconds. Any other message changes
            // nothing.
            case 17: {
                MySubscriptions mySubscriptions = (MySubscriptions) baseActivity;
                ApiResponse apiResponse = mySubscriptions.gson.fromJson(((JSONObject) result).toString(), ApiResponse.class);
                Log.d("checkPaymentStatus", "api response: " + apiResponse);
                String message = apiResponse.getMessage();
                ViewInflater.logWithPrefix("checkPaymentStatus: ", message, "checkPaymentStatus");
                if (message.equals(PaymentStatus.SUCCESS.name())) {
                    new Handler(Looper.getMainLooper()).postDelayed(new UiActionRunnable(5, mySubscriptions, (String) extra), 3000L);
                    return;
                } else {
                    if (message.equals(PaymentStatus.PENDING.name())) {
                        // The remote config key is the payment_pending_text resource followed by
                        // the stored My_Lang value, so each language reads its own key.
                        mySubscriptions.txtTitle.setText(FirebaseRemoteConfig.getInstance().getString(mySubscriptions.getString(R.string.payment_pending_text) + MyApplication.getString2("My_Lang")));
                        mySubscriptions.txtMsg.setVisibility(View.VISIBLE);
                        new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(mySubscriptions, 11), 3000L);
                        return;
                    }
                    return;
                }
            }
            case 18:
                completeOnboarding(result);
                return;
            // Purchase confirmation; payload is the user subscription being bought. The loader is
            // dismissed first, whatever the outcome. success is cast straight to Boolean, so a
            // missing key or a non-boolean value throws and ends in the generic toast;
            // completeOnboarding, by contrast, also accepts the string "true".
            default: {
                UserSubscriptionDto userSubscriptionDto = (UserSubscriptionDto) extra;
                JSONObject jsonObject = (JSONObject) result;
                SubscriptionActivityNew subscriptionActivityNew = (SubscriptionActivityNew) baseActivity;
                try {
                    subscriptionActivityNew.loader.dismissDialog();
                    if (((Boolean) jsonObject.get("success")).booleanValue()) {
                        // A successful purchase is handed to result task 0 after 500 ms, along
                        // with the reply and the subscription.
                        new Handler().postDelayed(new SubscriptionResultRunnable(subscriptionActivityNew, jsonObject, userSubscriptionDto, 0), 500L);
                        return;
                    } else {
                        AppUtils.showErrorSnackbarLong(subscriptionActivityNew.contactLayout, "Sorry we faced some technical problem, contact us.");
                        return;
                    }
                } catch (Exception e) {
                    Toast.makeText(subscriptionActivityNew, subscriptionActivityNew.getString(R.string.error_something_wring), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
