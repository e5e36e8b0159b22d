/*
 * Turns Volley responses for the home dashboard into fragment state, stored values and view
 * updates. Each handler instance is built with a HomeFragment and an integer request type, and
 * onResponse switches on that type to decide how the response is cast (JSONObject or JSONArray),
 * how it is parsed with Gson and what it changes. The user-profile branch (type 0) saves the
 * profile, sets up the course switch, toolbar and edit-name icon, and then calls the fragment's
 * load methods in a fixed sequence. Handlers keep no state of their own. They share state by
 * writing straight into the fragment's fields, the HomeScreen activity's fields and
 * MyApplication's stored values. Vernacular item clicks are passed to the fragment unchanged.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import adapter.ActivityClickListener;
import app.adapter.HighlistAdapter;

import com.android.volley.Response;



import android.app.Dialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.WrapContentLinearLayoutManager;
import dorvalio.technologies.doubtbuzzter2.model.ConfigurationResult;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenCacheData;
import dorvalio.technologies.doubtbuzzter2.model.HomeScreenUIDto;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.RoutineSyllabus;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;
import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;
import dorvalio.technologies.doubtbuzzter2.model.UserDailyRoutineDto;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;
import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the dashboard's API responses; the request type picks which response is processed.
 */
public final class DashboardResponseHandler implements Response.Listener, ActivityClickListener {

    /**
     * Selects the branch in onResponse. Values 0 to 9 and 12 have their own handling. Any other
     * value, such as 10 or 11, falls into the default branch, which expects a JSONArray of
     * micro-lecture lock entries.
     */
    public final int requestType;

    /**
     * The fragment whose fields, views, adapters and view model every branch reads and writes.
     */
    public final HomeFragment dashboard;

    /**
     * Nothing is validated here. An unsupported requestType is not rejected; it is routed to the
     * default branch when a response arrives.
     */
    public DashboardResponseHandler(HomeFragment dashboardFragment, int requestType) {
        this.requestType = requestType;
        this.dashboard = dashboardFragment;
    }

    private void handleExamRoutineResponse(Object content) {
        JSONObject jsonResponse = (JSONObject) content;
        HomeFragment dashboardFragment = this.dashboard;
        // This check runs before any view or Glide work. A response that arrives after the
        // fragment is detached is dropped instead of running against a fragment with no context.
        if (!dashboardFragment.isAdded() || dashboardFragment.getContext() == null) {
            Log.d("ApiResult", "Fragment is not attached to a context.Aborting operation.");
            return;
        }
        TypeToken<NameAndIdDto> typeToken = new TypeToken<NameAndIdDto>() {};
        try {
            NameAndIdDto responseObject = (NameAndIdDto) dashboardFragment.gson.fromJson(jsonResponse.toString(), typeToken.getType());
            Log.d("ApiResult", responseObject.toString());
            // StringUtils.isNotEmpty treats a null id and an empty id the same way, so both count
            // as no exam. FirebaseRemoteConfig.getBoolean returns false for an unset key, so the
            // card is shown unless the flag is explicitly true.
            if (StringUtils.isNotEmpty(responseObject.getId()) && !FirebaseRemoteConfig.getInstance().getBoolean("hide_Crash_course_content_V2")) {
                dashboardFragment.examNameText.setText(responseObject.getName());
                dashboardFragment.preExamId = responseObject.getId();
                dashboardFragment.preExamName = responseObject.getName();
                dashboardFragment.examDateFilled = responseObject.isExamDateFilled();
                dashboardFragment.examIconUrl = responseObject.getExamIconUrl();
                dashboardFragment.dailyRoutineExists = responseObject.isDailyRoutineExists();
                // fragmentListener is typed ErrorAction but is cast to HomeScreen. If any other
                // implementation is assigned, the cast throws ClassCastException and the catch
                // below logs it.
                ErrorAction errorAction = dashboardFragment.fragmentListener;
                if (errorAction != null) {
                    String str = dashboardFragment.preExamId;
                    String str2 = dashboardFragment.preExamName;
                    HomeScreen homeScreen = (HomeScreen) errorAction;
                    homeScreen.examId = str;
                    homeScreen.examName = str2;
                }
                dashboardFragment.option3Layout.setVisibility(View.VISIBLE);
                // Clearing first cancels any pending load into the same ImageView before the new
                // GIF request starts, so an earlier icon cannot replace the new one.
                com.bumptech.glide.Glide.with(dashboardFragment).clear(dashboardFragment.examImageView);
                com.bumptech.glide.Glide.with(dashboardFragment).asGif().load(dashboardFragment.examIconUrl).into(dashboardFragment.examImageView);
                // Values are persisted only on the shown-exam path. The hidden path leaves any
                // previously stored exam id, name, date flag and icon URL as they were.
                MyApplication.saveData(dashboardFragment.preExamId, "preExamIdBoard");
                MyApplication.saveData(dashboardFragment.examDateFilled, "examDateFilled");
                MyApplication.saveData(dashboardFragment.preExamName, "preExamNameBoard");
                MyApplication.saveData(dashboardFragment.examIconUrl, "preExamIconUrl");
                Log.d("getExamRoutineData", "Data saved to MyApplication and UI updated" + dashboardFragment.preExamId + "_" + dashboardFragment.preExamName);
            } else {
                dashboardFragment.dailyRoutineExists = false;
                dashboardFragment.option3Layout.setVisibility(View.GONE);
            }
            HomeScreenRoutineListener homeScreenRoutineListener = dashboardFragment.activityListener;
            if (homeScreenRoutineListener != null) {
                boolean z10 = !dashboardFragment.dailyRoutineExists;
                ((HomeScreen) homeScreenRoutineListener).todoVisibility = z10;
            }
        } catch (Exception exception) {
            // Any parse or cast failure ends up here, including a null DTO from Gson, which throws
            // at the toString call. Fields that were already assigned keep their new values.
            Log.e("getExamRoutineData", "Error parsing API response", exception);
        }
    }

    /**
     * Maps the whole response into HomeScreenUIDto and passes it to the fragment: first to
     * bindHomeScreenUi, then to bindTitle. A null response or a null parse result returns before
     * either call, and an exception from either call is logged and not rethrown.
     */
    private void handleHomeScreenResponse(Object content) {
        JSONObject jsonObject = (JSONObject) content;
        HomeFragment dashboardFragment = this.dashboard;
        Log.d("x0", "API Success - Raw response: " + jsonObject);
        try {
            if (jsonObject == null) {
                Log.e("x0", "Response is null");
                return;
            }
            // This uses a new Gson instance rather than the fragment's gson field, so nothing
            // configured on that field applies to this parse.
            Gson gson = new Gson();
            Log.d("x0", "Parsing response to HomeScreenUIDto...");
            HomeScreenUIDto parsedHomeData = gson.fromJson(jsonObject.toString(), HomeScreenUIDto.class);
            if (parsedHomeData == null) {
                Log.e("x0", "Parsed homeData is null");
                return;
            }
            Log.d("x0", "Parsed successfully: " + parsedHomeData);
            Log.d("x0", "Updating UI with home screen data...");
            dashboardFragment.bindHomeScreenUi(parsedHomeData);
            Log.d("x0", "Updating header title...");
            dashboardFragment.bindTitle(parsedHomeData);
            Log.d("x0", "UI update completed successfully");
        } catch (Exception exception) {
            Log.e("x0", "Exception while processing response", exception);
        }
    }

    /**
     * Parses the toppers array. A null or empty list hides the section and its shimmer and returns
     * early. Otherwise the list is cached as JSON under the TOPPERS_DATA enum name and set on the
     * view model. It is then copied into the fragment's toppersItems list in place and the section
     * is shown.
     */
    private void handleToppersResponse(Object response) {
        JSONArray jsonArray = (JSONArray) response;
        HomeFragment dashboardFragment = this.dashboard;
        try {
            TypeToken<List<ToppersHomeScreenModel>> listTypeToken = new TypeToken<List<ToppersHomeScreenModel>>() {};
            Gson gson = dashboardFragment.gson;
            List<ToppersHomeScreenModel> fetchedItems = (List) gson.fromJson(jsonArray.toString(), listTypeToken.getType());
            // The early return skips the shimmer cleanup at the end of the method, so the shimmer
            // is stopped and hidden here as well.
            if (fetchedItems == null || fetchedItems.isEmpty()) {
                dashboardFragment.toppersLayout.setVisibility(View.GONE);
                dashboardFragment.toppersTitle.setVisibility(View.GONE);
                dashboardFragment.shimmerCarousel.setVisibility(View.GONE);
                dashboardFragment.toppersShimmer.stopShimmer();
                return;
            }
            HomeScreenCacheData homeScreenCacheData = HomeScreenCacheData.TOPPERS_DATA;
            String name = homeScreenCacheData.name();
            MyApplication myApplication = MyApplication.instance;
            Gson localGson = new Gson();
            try {
                // If logging or serialization throws, null is saved under the same key. The key
                // then no longer holds the earlier toppers JSON.
                MyApplication.logSharedPreferencesData(homeScreenCacheData.name());
                MyApplication.saveData(localGson.toJson(fetchedItems), name);
            } catch (Exception e) {
                MyApplication.saveData(null, name);
            }
            dashboardFragment.viewModel.toppersList = fetchedItems;
            ArrayList arrayList = dashboardFragment.toppersItems;
            try {
                // clear and addAll replace the contents of the existing list object, so anything
                // holding a reference to toppersItems sees the new items. notifyDataSetChanged
                // then rebinds every row.
                arrayList.clear();
                arrayList.addAll(fetchedItems);
                dashboardFragment.toppersAdapter.notifyDataSetChanged();
                dashboardFragment.toppersLayout.setVisibility(View.VISIBLE);
                dashboardFragment.toppersTitle.setVisibility(View.VISIBLE);
            } catch (Exception exception) {
                Log.d("toppersExtraction", "Parsing error: " + exception.getMessage());
            }
        } catch (Exception e2) {
            Log.d("toppersExtraction", "Parsing error: " + e2.getMessage());
        }
        // This runs on the non-empty path and after any caught exception. The empty-list path
        // already stopped the shimmer before returning.
        dashboardFragment.toppersShimmer.stopShimmer();
        dashboardFragment.shimmerCarousel.setVisibility(View.GONE);
    }

    /**
     * Delegates to the fragment with the same item and adds no behaviour.
     */
    @Override // adapter.ActivityClickListener
    public void onVernacularItemSelected(VernacularItem vernacularItem) {
        this.dashboard.onVernacularItemSelected(vernacularItem);
    }

    /**
     * The branch chosen by requestType decides whether the response is cast to JSONObject or
     * JSONArray. A response of the other type throws ClassCastException. Branches 3, 4 and 8 parse
     * outside any try block, so their exceptions propagate out of this method instead of being
     * logged.
     */
    @Override // Response.Listener
    public void onResponse(Object responseObj) {
        HomeFragment dashboardFragment = this.dashboard;
        // Loop index, used only by the default branch.
        int i10 = 0;
        switch (this.requestType) {
            case 0:
                JSONObject jsonResponse = (JSONObject) responseObj;
                Gson gson = dashboardFragment.gson;
                try {
                    Log.d("USER_DTO", jsonResponse.toString());
                    // userLoadState is set and pendingApiCalls is decremented before parsing. Both
                    // happen even when the parsing below throws.
                    dashboardFragment.userLoadState = 1;
                    TypeToken<UserDto> typeToken = new TypeToken<UserDto>() {};
                    dashboardFragment.pendingApiCalls--;
                    // Read before saveUserDto stores the new profile, so z13 holds the earlier
                    // stored subscription flag. Further down it is compared with the server value
                    // to detect a new subscription.
                    boolean z13 = MyApplication.getBoolean("campaignSubscribed");
                    UserDto parsedUser = gson.fromJson(jsonResponse.toString(), typeToken.getType());
                    dashboardFragment.user = parsedUser;
                    Log.i("USER_DTO", parsedUser.toString());
                    MyApplication.saveUserDto(dashboardFragment.user);
                    // The stored class id and secondary course id. Later they are compared with
                    // the fresh profile to decide whether the bottom navigation gets its one-time
                    // update.
                    String string2 = MyApplication.getString2("classId");
                    String string22 = MyApplication.getString2("secondaryCourseId");
                    // A non-null switchable course info shows the switch layout and saves the
                    // target course id and the info as JSON. The toggle state is true only when
                    // the user's secondary course id is exactly "3"; any other value, including
                    // null, gives false.
                    if (dashboardFragment.user.getSwitchableCourseClassInfo() != null) {
                        Log.d("NEET_SWITCH", "SwitchableCourseClassInfo is available" + dashboardFragment.user.getSwitchableCourseClassInfo());
                        dashboardFragment.switchCourseInfo = dashboardFragment.user.getSwitchableCourseClassInfo();
                        dashboardFragment.switchLayout.setVisibility(View.VISIBLE);
                        MyApplication.saveData(dashboardFragment.switchCourseInfo.getCourseId(), "target_course_id");
                        MyApplication.saveData(gson.toJson(dashboardFragment.switchCourseInfo), "switchable_course_info");
                        boolean zEquals = "3".equals(dashboardFragment.user.getSecondaryCourseId());
                        MyApplication.saveData(zEquals, "neet_toggle_state");
                        // The listener is removed before setChecked and attached again afterwards.
                        // Setting the toggle from server data therefore does not fire a
                        // checked-change callback, which setChecked would otherwise trigger.
                        dashboardFragment.neetToggle.setOnCheckedChangeListener(null);
                        ((HomeScreen) dashboardFragment.requireActivity()).updateBottomNavForSubscription(false);
                        dashboardFragment.neetToggle.setChecked(zEquals);
                        dashboardFragment.updateNeetToggle(zEquals);
                        dashboardFragment.neetToggle.setOnCheckedChangeListener(new CheckedChangeHandler(dashboardFragment, 1));
                    } else {
                        dashboardFragment.switchLayout.setVisibility(View.GONE);
                    }
                    dashboardFragment.updateToolbarSubscription();
                    // The username is stored under "name", and that stored value drives the
                    // edit-name icon below. An empty username from the server therefore shows the
                    // icon when the feature is enabled.
                    MyApplication.saveData(dashboardFragment.user.getUsername(), "name");
                    Log.d("x0", "getAPIDataByPhoneDatauserNAme: " + dashboardFragment.user.getUsername());
                    String string23 = MyApplication.getString2("name");
                    if (!StringUtils.isEmpty(string23)) {
                        for (int i11 = 0; i11 < string23.length(); i11++) {
                            if (string23.charAt(i11) == ' ') {
                                string23.substring(0, i11);
                                break;
                            }
                        }
                    }
                    // Feature visibility is decided from the stored language, class id and
                    // secondary course id read through MyApplication, not from fields of the fresh
                    // profile.
                    boolean zIsFeatureVisible = AppUtils.isFeatureVisible("edit_your_name", MyApplication.getString2("My_Lang"), MyApplication.getString2("classId"), MyApplication.getString2("secondaryCourseId"));
                    Log.d("x0", "getAPIDataByPhoneData---editYourNameVisibility: " + zIsFeatureVisible);
                    // The edit-name icon is VISIBLE only when no name is stored and the
                    // feature is enabled for the stored language, class and course. Otherwise it
                    // is GONE.
                    dashboardFragment.toggleIcon.setVisibility((StringUtils.isEmpty(MyApplication.getString2("name")) && zIsFeatureVisible) ? View.VISIBLE : View.GONE);
                    Boolean campaignSubscribed = dashboardFragment.user.getCampaignSubscribed();
                    boolean z14 = MyApplication.getBoolean("campaignSubscribed");
                    Boolean bool = Boolean.TRUE;
                    // boardSwitch is saved as true on every profile response that gets this far,
                    // before any of the subscription checks.
                    MyApplication.saveData(bool, "boardSwitch");
                    dashboardFragment.selectedSecondaryCourseId = dashboardFragment.user.getSecondaryCourseId();
                    // The media sync observer is attached only when the server's
                    // campaignSubscribed differs from the stored flag. A null server value never
                    // attaches it. Example: server true and stored false attaches the observer;
                    // server true and stored true does not.
                    if (campaignSubscribed != null && campaignSubscribed.booleanValue() != z14) {
                        Log.d("issue", "getAPIDataByPhoneData sync api called :");
                        dashboardFragment.homeViewModel = MyApplication.instance.mediaViewModel;
                        dashboardFragment.homeViewModel.observeMediaByIds(MyApplication.getString2("userId"), DownloadStatus.DOWNLOAD_COMPLETED.name()).observe(dashboardFragment.getViewLifecycleOwner(), new HomeDataObserver(dashboardFragment, 6));
                    }
                    // Only the case where the flag read before saving was false and the server
                    // says true updates the bottom navigation. Any exception from requireActivity,
                    // the cast or the update is swallowed.
                    if (bool.equals(campaignSubscribed) && !z13) {
                        try {
                            ((HomeScreen) dashboardFragment.requireActivity()).updateBottomNavForSubscription(false);
                        } catch (Exception unused) {
                        }
                    }
                    MyApplication.saveUserProfileLocally(dashboardFragment.user);
                    dashboardFragment.user.getMyReferCode();
                    // Until syllabusGenerated is stored as true, the syllabus label shows the
                    // tap-to-generate text.
                    if (!MyApplication.getBoolean("syllabusGenerated")) {
                        dashboardFragment.syllabusLabel.setText(R.string.tap_here_to_generate);
                    }
                    // activityListener is cast to HomeScreen. An exception from
                    // showToppersNotesCard is printed, and the class and course check still runs.
                    HomeScreenRoutineListener homeScreenRoutineListener = dashboardFragment.activityListener;
                    if (homeScreenRoutineListener != null) {
                        HomeScreen homeScreen = (HomeScreen) homeScreenRoutineListener;
                        try {
                            homeScreen.showToppersNotesCard();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A matching class id is enough, and so is a matching secondary course id.
                        // The is_class_course_updated flag then allows updateBottomNavigationUi
                        // only while that flag is still false, and the flag is set to true just
                        // before the call.
                        if (dashboardFragment.user.getClassId() != null && dashboardFragment.user.getClassId().equals(string2) || (dashboardFragment.user.getSecondaryCourseId() != null && dashboardFragment.user.getSecondaryCourseId().equals(string22))) {
                            HomeScreen homeScreen2 = (HomeScreen) dashboardFragment.activityListener;
                            try {
                                if (!MyApplication.getBoolean("is_class_course_updated")) {
                                    MyApplication.saveData(Boolean.TRUE, "is_class_course_updated");
                                    homeScreen2.updateBottomNavigationUi();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    Log.d("SWITCHING_COURSE", "VALUE = " + MyApplication.getBoolean("boardSwitch"));
                    // These loads start only after the profile has been parsed and saved and the
                    // course switch set up, and they run in this order. An exception in any of
                    // them skips the rest and is handled by the catch below.
                    dashboardFragment.loadFeatureSections();
                    dashboardFragment.loadExamRoutine();
                    dashboardFragment.loadHighlights();
                    dashboardFragment.loadSubjects();
                    dashboardFragment.loadToppers();
                    dashboardFragment.loadVideoConfig();
                    dashboardFragment.loadPopupConfig();
                    dashboardFragment.checkCampaignSubscription();
                    dashboardFragment.loadHomeScreenUi();
                    dashboardFragment.syncMicroLectures();
                    dashboardFragment.loadTodoStatus();
                    dashboardFragment.loadUserStats();
                    dashboardFragment.loadCarousel();
                    dashboardFragment.loadBanners();
                    Log.d("ObserverCarousel ", "observer data : ");
                    // getViewLifecycleOwner throws when the fragment has no view, so the carousel
                    // observer is attached only while getView() is non-null.
                    if (dashboardFragment.getView() != null) {
                        dashboardFragment.viewModel.carouselData.observe(dashboardFragment.getViewLifecycleOwner(), new HomeDataObserver(dashboardFragment, 0));
                    }
                    dashboardFragment.loadRecentVideos();
                    dashboardFragment.loadContinueWatching();
                    dashboardFragment.loadLiveClasses();
                    dashboardFragment.loadNotifications();
                    return;
                } catch (Exception exception) {
                    Log.d("x0", "getAPIDataByPhoneData cactch block : ");
                    exception.printStackTrace();
                    return;
                }
            case 1:
                // Feature sections are read from the "data" array. A non-empty list is cached
                // under the FEATURE_SECTION_DATA name, replaces the adapter list's contents in
                // place, makes the section visible and is passed to extractHalfYearlyParams. An
                // empty list leaves the section's visibility unchanged.
                JSONObject jsonObject = (JSONObject) responseObj;
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    TypeToken<List<FeatureSectionModel>> listTypeToken = new TypeToken<List<FeatureSectionModel>>() {};
                    Log.d("x0", "getFeaturesSectionData: " + jsonArray.toString());
                    List<FeatureSectionModel> fetchedSections = (List) dashboardFragment.gson.fromJson(jsonArray.toString(), listTypeToken.getType());
                    if (fetchedSections != null && !fetchedSections.isEmpty()) {
                        MyApplication.saveListToPrefs(HomeScreenCacheData.FEATURE_SECTION_DATA.name(), fetchedSections);
                        ArrayList arrayList = dashboardFragment.featureSections;
                        try {
                            arrayList.clear();
                            arrayList.addAll(fetchedSections);
                            dashboardFragment.featureSectionAdapter.notifyDataSetChanged();
                            dashboardFragment.featureSectionLayout.setVisibility(View.VISIBLE);
                            dashboardFragment.extractHalfYearlyParams(fetchedSections);
                        } catch (Exception e5) {
                            Log.e("FEATURE_SECTION_LOG", "Parsing error: " + e5.getMessage(), e5);
                        }
                    }
                } catch (Exception e9) {
                    Log.e("FEATURE_SECTION_LOG", "Parsing error: " + e9.getMessage(), e9);
                }
                // Runs whether parsing succeeded, found nothing or threw, so on each of these
                // paths the shimmer is removed and featureSectionLoading is cleared.
                dashboardFragment.featureShimmer.stopShimmer();
                dashboardFragment.featureShimmer.setVisibility(View.GONE);
                dashboardFragment.featureSectionLoading = false;
                return;
            case 2:
                JSONObject jsonResponse2 = (JSONObject) responseObj;
                try {
                    // Highlights are nested under data.videos. If either key is missing, a
                    // JSONException is thrown and handled by the catch below, which only stops the
                    // shimmer.
                    JSONArray jsonArray2 = jsonResponse2.getJSONObject("data").getJSONArray("videos");
                    Gson gson2 = new Gson();
                    TypeToken<List<HighlistModel>> typeToken2 = new TypeToken<List<HighlistModel>>() {};
                    // This Gson overload takes the TypeToken itself and returns the typed list
                    // without a cast.
                    List<HighlistModel> list = gson2.fromJson(jsonArray2.toString(), typeToken2);
                    Log.d("HighlightExtraction", "API CALL Highlights." + list);
                    if (list == null || list.isEmpty()) {
                        dashboardFragment.highlightLayout.setVisibility(View.GONE);
                        // The placeholder is set INVISIBLE, not GONE, so it keeps its space in
                        // the layout.
                        dashboardFragment.highlightPlaceholder.setVisibility(View.INVISIBLE);
                        dashboardFragment.highlightShimmer.stopShimmer();
                        dashboardFragment.highlightShimmer.setVisibility(View.GONE);
                        return;
                    }
                    // The list is cached and set on the view model before highlightItems is
                    // refilled one element at a time.
                    MyApplication.saveListToPrefs(HomeScreenCacheData.HIGHLIGHT_CACHE_KEY.name(), list);
                    dashboardFragment.viewModel.highlightsList = list;
                    ArrayList arrayList2 = dashboardFragment.highlightItems;
                    arrayList2.clear();
                    Iterator<HighlistModel> it = list.iterator();
                    while (it.hasNext()) {
                        arrayList2.add(it.next());
                    }
                    dashboardFragment.highlightAdapter.notifyDataSetChanged();
                    dashboardFragment.highlightLayout.setVisibility(View.VISIBLE);
                    dashboardFragment.highlightShimmer.stopShimmer();
                    dashboardFragment.highlightShimmer.setVisibility(View.GONE);
                    return;
                } catch (Exception unused2) {
                    Log.e("HighlightExtraction", "Parsing error: " + unused2.getMessage(), unused2);
                    dashboardFragment.highlightShimmer.stopShimmer();
                    dashboardFragment.highlightShimmer.setVisibility(View.GONE);
                    return;
                }
            case 3:
                JSONObject jsonObject2 = (JSONObject) responseObj;
                TypeToken<ToDoResponse> typeToken3 = new TypeToken<ToDoResponse>() {};
                // The loading dialog is dismissed before the branch decides anything. As a result,
                // the isShowing check further down only blocks the dialog if the loading dialog
                // was shown again in between.
                ToDoResponse toDoResponse = (ToDoResponse) dashboardFragment.gson.fromJson(jsonObject2.toString(), typeToken3.getType());
                dashboardFragment.loadingDialog.dismiss();
                // A routine that is generated or in progress shows no dialog; routine state is
                // reset and the routine data is reloaded. Every path below that cannot fill the
                // dialog's list ends with the same reset and reload.
                if (toDoResponse.getData().isGenerated() || toDoResponse.getData().isInProgress()) {
                    dashboardFragment.resetRoutineState();
                    dashboardFragment.loadRoutineData();
                    return;
                }
                RoutineSyllabus routineSyllabus = toDoResponse.getData();
                // The dialog is built only when a start date is present or
                // isTodayOrBeforeStartDate is true. Otherwise execution falls through to the reset
                // and reload at the end of this case.
                if (StringUtils.isNotEmpty(routineSyllabus.getRoutineStartDate()) || routineSyllabus.isTodayOrBeforeStartDate()) {
                    if (!dashboardFragment.loadingDialog.isShowing() && dashboardFragment.getActivity() != null) {
                        FragmentActivity activity = dashboardFragment.getActivity();
                        dashboardFragment.subscriptionDialog = new Dialog(activity);
                        dashboardFragment.subscriptionDialog.setContentView(R.layout.dialog_routines);
                        dashboardFragment.subscriptionDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(dashboardFragment.getContext(), R.drawable.bg_dialog));
                        dashboardFragment.subscriptionDialog.findViewById(R.id.gotItButton).setOnClickListener(new ExamPrepClickListener(dashboardFragment, 1));
                        LinearLayout linearLayout = (LinearLayout) dashboardFragment.subscriptionDialog.findViewById(R.id.routine_expired_msg);
                        TextView textView = (TextView) dashboardFragment.subscriptionDialog.findViewById(R.id.description);
                        RecyclerView recyclerView = (RecyclerView) dashboardFragment.subscriptionDialog.findViewById(R.id.recycler_view);
                        // On the today-or-before path, the dialog lists the routine items from the
                        // map's first entry in iteration order. An empty map or an empty first
                        // list resets and reloads instead, and the dialog that was built is never
                        // shown.
                        if (routineSyllabus.isTodayOrBeforeStartDate()) {
                            if (routineSyllabus.getAllUserRoutine() == null || routineSyllabus.getAllUserRoutine().isEmpty()) {
                                dashboardFragment.resetRoutineState();
                                dashboardFragment.loadRoutineData();
                                return;
                            }
                            linearLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            Map.Entry<String, List<UserDailyRoutineDto>> entry = routineSyllabus.getAllUserRoutine().entrySet().iterator().next();
                            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                                dashboardFragment.resetRoutineState();
                                dashboardFragment.loadRoutineData();
                                return;
                            }
                            HighlistAdapter highlistAdapter = new HighlistAdapter(entry.getValue(), dashboardFragment.getContext(), true, null);
                            dashboardFragment.getContext();
                            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(dashboardFragment.getContext(), LinearLayoutManager.VERTICAL));
                            recyclerView.setAdapter(highlistAdapter);
                        } else {
                            linearLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            // On the other path, the expiry message is shown with the start date
                            // converted from MM/dd/yyyy to day and abbreviated month. If the date
                            // cannot be parsed, the calendar keeps the current time, so today's
                            // date is shown.
                            String routineStartDate = routineSyllabus.getRoutineStartDate();
                            Locale locale = Locale.US;
                            // Locale.US is used for parsing so the numeric pattern is read the
                            // same way on any device locale. Formatting below uses the app's
                            // current locale for the month name.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", locale);
                            Calendar calendar = Calendar.getInstance();
                            try {
                                Date date = simpleDateFormat.parse(routineStartDate);
                                if (date != null) {
                                    calendar.setTime(date);
                                }
                            } catch (ParseException e10) {
                                e10.printStackTrace();
                            }
                            Locale localeApplyCurrentLocale = MyApplication.applyCurrentLocale();
                            String str3 = new SimpleDateFormat("dd MMM", localeApplyCurrentLocale).format(calendar.getTime());
                            // String.format inserts the formatted date into the localized message.
                            // The bold span below locates it again with indexOf.
                            String str4 = String.format(dashboardFragment.getString(R.string.your_customisation_is_also_in_progress_we_will_get_back_to_you_on), str3);
                            SpannableString spannableString = new SpannableString(str4);
                            // StyleSpan(1) is bold and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The
                            // span covers the formatted date where it was inserted in the message.
                            int dateStart = str4.indexOf(str3);
                            // indexOf returns -1 when the date text does not appear verbatim in
                            // the message. In that case no span is applied and the plain text is
                            // shown.
                            if (dateStart >= 0) {
                                spannableString.setSpan(new StyleSpan(Typeface.BOLD), dateStart, dateStart + str3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            textView.setText(spannableString);
                        }
                        // show() is skipped without a context, but both dialog-shown flags on the
                        // view model are still set to true.
                        if (dashboardFragment.getContext() != null) {
                            dashboardFragment.subscriptionDialog.show();
                        }
                        dashboardFragment.viewModel.setRoutineDialogShown(true);
                        dashboardFragment.viewModel.setTodoDialogShown(true);
                        return;
                    }
                    return;
                }
                dashboardFragment.resetRoutineState();
                dashboardFragment.loadRoutineData();
                return;
            case 4:
                // Only persists the parsed profile through saveUserProfileLocally; no view
                // changes.
                JSONObject jsonObject3 = (JSONObject) responseObj;
                Log.d("issue", "checkUserCampaignSubscriptionStatus: " + jsonObject3.toString());
                TypeToken<UserDto> typeToken4 = new TypeToken<UserDto>() {};
                MyApplication.saveUserProfileLocally((UserDto) dashboardFragment.gson.fromJson(jsonObject3.toString(), typeToken4.getType()));
                return;
            case 5:
                JSONObject jsonResponse3 = (JSONObject) responseObj;
                try {
                    Gson gson3 = new Gson();
                    TypeToken<ConfigurationResult> typeToken5 = new TypeToken<ConfigurationResult>() {};
                    // The key is "video_url" followed by the stored language value, or just
                    // "video_url" when none is stored. Example: a stored value "en" gives the key
                    // "video_urlen". The URL is saved under that same key only when the map
                    // contains it.
                    ConfigurationResult result = (ConfigurationResult) gson3.fromJson(jsonResponse3.toString(), typeToken5.getType());
                    if (result != null && result.getData() != null) {
                        Map<String, String> map = result.getData().getKeyValues();
                        String str5 = MyApplication.getString2("My_Lang");
                        if (str5 == null) {
                            str5 = "";
                        }
                        String strConcat = "video_url".concat(str5);
                        if (map.containsKey(strConcat)) {
                            MyApplication.saveData(map.get(strConcat), strConcat);
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception unused3) {
                    return;
                }
            case 6:
                JSONObject jsonResponse4 = (JSONObject) responseObj;
                try {
                    Gson gson4 = new Gson();
                    TypeToken<ConfigurationResult> typeToken6 = new TypeToken<ConfigurationResult>() {};
                    ConfigurationResult result2 = (ConfigurationResult) gson4.fromJson(jsonResponse4.toString(), typeToken6.getType());
                    if (result2 == null || result2.getData() == null) {
                        return;
                    }
                    Map<String, String> map2 = result2.getData().getKeyValues();
                    // IMAGES_URL holds a comma-separated list. Each part is trimmed and added to
                    // popupImageList, which is cleared first, and then the popup is shown with
                    // POP_UP_ID, which may be null. Example: "a.png, b.png" gives the entries
                    // "a.png" and "b.png". An empty or missing IMAGES_URL keeps the old list and
                    // shows nothing.
                    String str6 = map2.get("POP_UP_ID");
                    String str7 = map2.get("IMAGES_URL");
                    if (StringUtils.isNotEmpty(str7)) {
                        String[] strArrSplit = str7.split(",");
                        ArrayList arrayList3 = dashboardFragment.popupImageList;
                        try {
                            arrayList3.clear();
                            for (String str8 : strArrSplit) {
                                String strTrim = str8.trim();
                                try {
                                    Uri.parse(strTrim);
                                    arrayList3.add(strTrim);
                                } catch (Exception e11) {
                                    Log.e("Error", e11.getMessage());
                                }
                            }
                            dashboardFragment.showPopupImages(str6);
                            return;
                        } catch (Exception e12) {
                            return;
                        }
                    }
                    return;
                } catch (Exception unused4) {
                    return;
                }
            case 7:
                // Toppers parsing and UI handling are done in handleToppersResponse.
                handleToppersResponse(responseObj);
                return;
            case 8:
                JSONArray jsonArray3 = (JSONArray) responseObj;
                TypeToken<List<SubjectModel>> listTypeToken2 = new TypeToken<List<SubjectModel>>() {};
                // Subjects are appended with addAll, not replaced. A second subject response for
                // the same fragment adds its items after the existing ones.
                dashboardFragment.subjectList.addAll((List) dashboardFragment.gson.fromJson(jsonArray3.toString(), listTypeToken2.getType()));
                dashboardFragment.subjectLayout.setVisibility(View.VISIBLE);
                dashboardFragment.subjectShimmer.stopShimmer();
                dashboardFragment.subjectShimmer.setVisibility(View.GONE);
                dashboardFragment.subjectAdapter.notifyDataSetChanged();
                return;
            case 9:
                // Delegates to handleExamRoutineResponse, which checks that the fragment is
                // attached before touching views.
                handleExamRoutineResponse(responseObj);
                return;
            case 12:
                // Delegates to handleHomeScreenResponse, which handles null input itself.
                handleHomeScreenResponse(responseObj);
                return;
            default:
                // Expects an array of objects, each with microLectureId and locked. The array is
                // copied through its string form, and for each entry an observer on that lecture's
                // media is registered together with its lock flag. A missing key throws
                // JSONException, which ends the loop; observers registered for earlier entries
                // stay in place.
                JSONArray points = (JSONArray) responseObj;
                try {
                    JSONArray microLectures = new JSONArray(points.toString());
                    // Without a view there is no view lifecycle owner, so no observers are
                    // registered.
                    if (dashboardFragment.getView() == null) {
                        return;
                    }
                    while (i10 < microLectures.length()) {
                        JSONObject uIdItem = microLectures.getJSONObject(i10);
                        String string = uIdItem.getString("microLectureId");
                        boolean z15 = uIdItem.getBoolean("locked");
                        // These observers are tied to the fragment view's lifecycle.
                        dashboardFragment.homeViewModel.observeMedia(string).observe(dashboardFragment.getViewLifecycleOwner(), new LockStatusObserver(dashboardFragment, z15, string, 0));
                        i10++;
                    }
                    return;
                } catch (JSONException e14) {
                    Log.e("Sync error", "JSON parsing error: " + e14.getMessage());
                    return;
                }
        }
    }
}
