/*
 * Turns a tap on a home screen control into one action, picked by an integer fixed when the
 * listener is built. Ids 0 to 28 each have a case, and every other id takes the default
 * refer-and-win branch. Most actions read state from the owning HomeFragment (its params map,
 * navigation configs, views and dialogs), dismiss its loader, log an analytics event and start an
 * activity. Several first check the network and show a snackbar instead of navigating when
 * offline. Others scroll carousels, open an edit-name dialog, queue a server request whose
 * callbacks finish the work, or swap in another fragment.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.android.volley.Request;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatScreenChooseSubjectForChat;
import dorvalio.technologies.doubtbuzzter2.activity.CustomChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ProgressDialogErrorListener;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PersonalisedLecture;
import dorvalio.technologies.doubtbuzzter2.activity.QuickNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SamplePapersActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToppersNotesActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VernacularActivity;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SearchTextWatcher;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import app.adapter.HighlistAdapter;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import app.query.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * The same class serves many controls. Each instance is bound to one fragment and one id, and
 * onClick branches on that id alone.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick. Values outside 0 to 28 are not rejected; they run the
     * default refer-and-win handling.
     */
    public final int actionId;
    /**
     * Every branch reads or changes this fragment's views, dialogs, configs or params map.
     * Branches that call requireActivity or requireContext need it attached, since those calls
     * throw IllegalStateException otherwise.
     */
    public final HomeFragment fragment;

    /**
     * Both arguments are stored as given, with no check on the id range.
     */
    public ActionClickListener2(HomeFragment homeFragment, int i) {
        this.actionId = i;
        this.fragment = homeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The getClass calls at the top of most cases throw NullPointerException if this reference
        // is null, so such a branch fails before doing any work rather than part way through.
        HomeFragment homeFragment = this.fragment;
        switch (actionId) {
            case 0:
                homeFragment.getClass();
                // requireActivity throws IllegalStateException when the fragment is not attached
                // to an activity.
                Intent intent = new Intent(homeFragment.requireActivity(), ToppersNotesActivity.class);
                // The title is copied from the header view at click time, so the new screen
                // receives whatever text is showing right then.
                intent.putExtra("screenTitle", homeFragment.screenTitleView.getText().toString());
                intent.putExtra("ncertSolutions", true);
                intent.putExtra("carouselType", "NcertSolutions");
                // As in most navigating branches, the loader is dismissed before startActivity is
                // called.
                homeFragment.dismissLoader();
                MyApplication.logFirebaseEvent("ncert_solution_clicked");
                homeFragment.startActivity(intent);
                return;
            case 1:
                homeFragment.getClass();
                HashMap hashMap = new HashMap<>();
                hashMap.put("screen", HomeFragment.class.getSimpleName());
                // The event carries one parameter, the simple class name, which is "HomeFragment"
                // here.
                MyApplication.logFirebaseEventWithParams("asat_screen_click", hashMap);
                Intent intent2 = new Intent(homeFragment.requireActivity(), ASATActivity.class);
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent2);
                return;
            case 2:
                homeFragment.getClass();
                Intent intent3 = new Intent(homeFragment.getActivity(), CampaignSubscriptionActivity.class);
                // Case 24 runs these same steps with the same event name.
                MyApplication.logFirebaseEvent("Campaign_Join_now_clicked");
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent3);
                return;
            case 3:
                homeFragment.getClass();
                // Case 10 performs the same navigation; neither case logs an event.
                Intent intent4 = new Intent(homeFragment.getActivity(), (Class<?>) GlobalSearchActivity.class);
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent4);
                return;
            case 4:
                homeFragment.getClass();
                // When offline, the snackbar is anchored to the refer-and-win title view, and the
                // early return skips both events and the navigation.
                if (!MyApplication.isNetworkAvailable()) {
                    AppUtils.showErrorSnackbarLong(homeFragment.referWinTitle, homeFragment.getResources().getString(R.string.no_internet_error));
                    return;
                }
                intent = new Intent(homeFragment.getActivity(), (Class<?>) ToppersNotesActivity.class);
                // The title comes from the AppUtils in the helper package, not the common AppUtils
                // imported above.
                intent.putExtra("screenTitle", dorvalio.technologies.doubtbuzzter2.helper.AppUtils.getFeatureText());
                intent.putExtra("carouselType", "ToppersNotes");
                MyApplication.logFirebaseEvent("Toppers_notes_clicked");
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent);
                // Two events are logged per tap, one before and one after startActivity. Both fire
                // because startActivity returns without waiting for the new screen.
                MyApplication.logFirebaseEvent("clicked_Notes");
                return;
            case 5:
                homeFragment.getClass();
                if (!MyApplication.isNetworkAvailable()) {
                    AppUtils.showErrorSnackbarLong(homeFragment.referWinTitle, homeFragment.getResources().getString(R.string.no_internet_error));
                } else {
                    // A missing params map or a missing name key makes the tap do nothing at all,
                    // with no message and no event.
                    Map map = homeFragment.paramsMap;
                    if (map != null && map.containsKey("on_demand_name")) {
                        // The remote flag picks the screen. True opens the microlecture list with
                        // chapter extras; false opens the custom chapter list with subject extras.
                        // Both take the same name and id values.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("on_demand_new")) {
                            intent = new Intent(homeFragment.getActivity(), MicrolectureListActivity.class);
                            // Reading the id relies on on_demand_id being present alongside
                            // on_demand_name, since only the name key is tested above.
                            intent.putExtra("chapterName", homeFragment.paramsMap.get("on_demand_name").toString());
                            intent.putExtra("chapterId", homeFragment.paramsMap.get("on_demand_id").toString());
                            homeFragment.dismissLoader();
                            homeFragment.startActivity(intent);
                        } else {
                            intent = new Intent(homeFragment.getActivity(), CustomChapterListActivity.class);
                            intent.putExtra("SubjectName", homeFragment.paramsMap.get("on_demand_name").toString());
                            intent.putExtra("SubjectId", homeFragment.paramsMap.get("on_demand_id").toString());
                            homeFragment.dismissLoader();
                            homeFragment.startActivity(intent);
                        }
                        // Logged after either branch, but only when the name key was present.
                        MyApplication.logFirebaseEvent("clicked_On_demand_lecture");
                    }
                }
                return;
            case 6:
                homeFragment.getClass();
                if (!MyApplication.isNetworkAvailable()) {
                    AppUtils.showErrorSnackbarLong(homeFragment.referWinTitle, homeFragment.getResources().getString(R.string.no_internet_error));
                } else {
                    Map map2 = homeFragment.paramsMap;
                    // Same shape as case 5, using the personalised keys and flag. Here the event
                    // is logged inside each branch, before navigation.
                    if (map2 != null && map2.containsKey("personalised_name")) {
                        if (FirebaseRemoteConfig.getInstance().getBoolean("personalised_new")) {
                            Intent intent5 = new Intent(homeFragment.getActivity(), MicrolectureListActivity.class);
                            intent5.putExtra("chapterName", homeFragment.paramsMap.get("personalised_name").toString());
                            intent5.putExtra("chapterId", homeFragment.paramsMap.get("personalised_id").toString());
                            MyApplication.logFirebaseEvent("clicked_personalised_lecture");
                            homeFragment.dismissLoader();
                            homeFragment.startActivity(intent5);
                        } else {
                            // Example: with personalised_new false and a map holding
                            // personalised_name "Physics" and personalised_id "12", the extras
                            // become SubjectName "Physics" and SubjectId "12".
                            Intent intent6 = new Intent(homeFragment.getActivity(), PersonalisedLecture.class);
                            intent6.putExtra("SubjectName", homeFragment.paramsMap.get("personalised_name").toString());
                            intent6.putExtra("SubjectId", homeFragment.paramsMap.get("personalised_id").toString());
                            MyApplication.logFirebaseEvent("clicked_personalised_lecture");
                            homeFragment.dismissLoader();
                            homeFragment.startActivity(intent6);
                        }
                    }
                }
                return;
            case 7:
                homeFragment.getClass();
                if (!MyApplication.isNetworkAvailable()) {
                    AppUtils.showErrorSnackbarLong(homeFragment.referWinTitle, homeFragment.getResources().getString(R.string.no_internet_error));
                } else {
                    Intent intent7 = new Intent(homeFragment.getActivity(), (Class<?>) SamplePapersActivity.class);
                    Map map3 = homeFragment.paramsMap;
                    // The sample paper id is optional. Without it the activity still opens, just
                    // with no id extra.
                    if (map3 != null && map3.containsKey("sample_paper_id")) {
                        intent7.putExtra("id", homeFragment.paramsMap.get("sample_paper_id").toString());
                    }
                    MyApplication.logFirebaseEvent("clicked_Previous_Year_Paper");
                    homeFragment.dismissLoader();
                    homeFragment.startActivity(intent7);
                }
                return;
            case 8:
                homeFragment.getClass();
                if (!MyApplication.isNetworkAvailable()) {
                    AppUtils.showErrorSnackbarLong(homeFragment.referWinTitle, homeFragment.getResources().getString(R.string.no_internet_error));
                    return;
                }
                MyApplication.logFirebaseEvent("clicked_todays_task");
                // The loading dialog is shown only while a context exists, but the request below
                // is built and queued either way.
                if (homeFragment.getContext() != null) {
                    homeFragment.loadingDialog.show();
                }
                HashMap hashMap2 = new HashMap<>();
                hashMap2.put("board", MyApplication.getBoolean("boardSwitch"));
                Boolean bool = Boolean.TRUE;
                hashMap2.put("callingAfter15July", bool);
                hashMap2.put("todo90DaysPlan", bool);
                // Nothing after this point dismisses loadingDialog or navigates. Completion is
                // left to the response and error handlers, and both receive this fragment.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/toDoList/today", hashMap2), null, new DashboardResponseHandler(homeFragment, 3), new DataErrorHandler(homeFragment, homeFragment.getContext(), 0));
                jsonObjectRequest.setTag("x0");
                BridgeHost.getInstance(homeFragment.getContext()).addToRequestQueue(jsonObjectRequest);
                return;
            case 9:
                androidx.fragment.app.Fragment homeFragment2 = this.fragment;
                homeFragment2.getClass();
                MyApplication.logFirebaseEvent("home_name_pencil_icon_click");
                // The dialog belongs to the host activity and is built from the update-name
                // layout.
                final androidx.fragment.app.FragmentActivity requireActivity = homeFragment2.requireActivity();
                if (requireActivity != null) {
                    final Dialog dialog = new Dialog(requireActivity);
                    dialog.setContentView(R.layout.bridge_update_name_dialog);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full
                    // width and sizes its height to its content.
                    dialog.getWindow().setLayout(-1, -2);
                    dialog.setCancelable(true);
                    final EditText editText = (EditText) dialog.findViewById(R.id.name_input_field);
                    final CardView cardView = (CardView) dialog.findViewById(R.id.save_changes_button);
                    final TextView textView = (TextView) dialog.findViewById(R.id.error_message_text);
                    // The save card and error text are initialised for an empty name before any
                    // typing; the watcher attached next then reacts to each edit.
                    HomeFragment.updateCardState(requireActivity, cardView, textView, "");
                    editText.addTextChangedListener(new SearchTextWatcher(requireActivity, cardView, textView, 2));
                    // Saving is handed to a separate listener that receives the field, the dialog
                    // and the activity.
                    cardView.setOnClickListener(new ProfileSaveClickListener(homeFragment2, editText, dialog, requireActivity, 0));
                    dialog.show();
                    return;
                }
                return;
            case 10:
                homeFragment.getClass();
                Intent intent8 = new Intent(homeFragment.getActivity(), (Class<?>) GlobalSearchActivity.class);
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent8);
                return;
            case 11:
                homeFragment.getClass();
                try {
                    // With no time table config the tap is ignored. Exceptions from requireContext
                    // or the navigation are printed and swallowed, so a failed navigation leaves
                    // the user on the home screen.
                    if (homeFragment.sambhavTimeTableConfig != null) {
                        AppUtils.navigateFromConfig(homeFragment.requireContext(), homeFragment.sambhavTimeTableConfig);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 12:
                homeFragment.getClass();
                Intent intent9 = new Intent(homeFragment.getActivity(), (Class<?>) QuickNotesActivity.class);
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent9);
                return;
            case 13:
                homeFragment.getClass();
                // The bottom navigation item is checked through a static field on HomeScreen
                // before the isAdded test. The menu therefore changes even when the fragment is
                // not added and no swap follows.
                HomeScreen.bottomNavigationView.getMenu().findItem(2131363283).setChecked(true);
                AnalyticsFragment subjectProgressFragment = new AnalyticsFragment();
                if (homeFragment.isAdded()) {
                    androidx.fragment.app.FragmentManager parentFragmentManager = homeFragment.getParentFragmentManager();
                    parentFragmentManager.getClass();
                    androidx.fragment.app.FragmentTransaction backStackRecord = parentFragmentManager.beginTransaction();
                    backStackRecord.replace(R.id.home_fragment_container, subjectProgressFragment, null);
                    // commitAllowingStateLoss does not throw if the activity state has already
                    // been saved. The cost is that the replacement can be lost if the activity is
                    // later restored.
                    backStackRecord.commitAllowingStateLoss();
                    return;
                }
                return;
            case 14:
                homeFragment.getClass();
                Intent intent10 = new Intent(homeFragment.getActivity(), VernacularActivity.class);
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent10);
                return;
            case 15:
                homeFragment.getClass();
                try {
                    ((HomeScreen) homeFragment.hostActivityListener).openedChatScreen = true;
                    HomeFragment.registerCardClicked(homeFragment.registerCardLayout);
                    Intent intent11 = new Intent(homeFragment.getActivity(), (Class<?>) ChatScreenChooseSubjectForChat.class);
                    intent11.putExtra("subscriptionActive", true);
                    homeFragment.dismissLoader();
                    homeFragment.startActivity(intent11);
                    // Applies the slide animations to the transition just started; it has to
                    // follow startActivity to take effect.
                    homeFragment.requireActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_in_down);
                    // falseFlag flips on every tap that gets this far, so it records whether that
                    // count is odd or even. Example: starting from false, it is true after one tap
                    // and false after two.
                    if (homeFragment.falseFlag) {
                        homeFragment.falseFlag = Boolean.FALSE;
                    } else {
                        homeFragment.falseFlag = Boolean.TRUE;
                    }
                    HashMap hashMap3 = new HashMap<>();
                    hashMap3.put("source", "x0");
                    MyApplication.logFirebaseEventWithParams("click_ask_doubt", hashMap3);
                    return;
                } catch (Exception e2) {
                    Log.d("onViewCreated: ", e2.getMessage());
                    return;
                }
            case 16:
                homeFragment.subscriptionDialog.dismiss();
                return;
            case 17:
                HorizontalScrollView scrollView = homeFragment.scrollView;
                // Scrolls by one visible width: a view 1080 pixels wide moves 1080 pixels left
                // here and right in case 18. Cases 19 to 22 do the same for the two recycler
                // views.
                scrollView.smoothScrollBy(-scrollView.getWidth(), 0);
                return;
            case 18:
                HorizontalScrollView scrollView2 = homeFragment.scrollView;
                scrollView2.smoothScrollBy(scrollView2.getWidth(), 0);
                return;
            case 19:
                RecyclerView carouselRecycler = homeFragment.carouselRecycler;
                carouselRecycler.smoothScrollBy(-carouselRecycler.getWidth(), 0);
                return;
            case 20:
                RecyclerView carouselRecycler2 = homeFragment.carouselRecycler;
                carouselRecycler2.smoothScrollBy(carouselRecycler2.getWidth(), 0);
                return;
            case 21:
                RecyclerView secondaryRecycler = homeFragment.secondaryRecycler;
                secondaryRecycler.smoothScrollBy(-secondaryRecycler.getWidth(), 0);
                return;
            case 22:
                RecyclerView secondaryRecycler2 = homeFragment.secondaryRecycler;
                secondaryRecycler2.smoothScrollBy(secondaryRecycler2.getWidth(), 0);
                return;
            case 23:
                homeFragment.getClass();
                // The view is disabled before the poster callback runs, and a runnable is posted
                // on it to run 2000 ms later.
                view.setEnabled(false);
                ((HomeScreen) homeFragment.fragmentListener).onHowToPosterClick();
                HighlistAdapter highlistAdapter = homeFragment.highlightAdapter;
                // Clearing scrolled and refreshing position 0 makes the adapter rebind its first
                // item with the flag reset.
                highlistAdapter.scrolled = false;
                highlistAdapter.notifyItemChanged(0);
                view.postDelayed(new ViewRevealRunnable(view, 1), 2000L);
                return;
            case 24:
                homeFragment.getClass();
                Intent intent12 = new Intent(homeFragment.getActivity(), (Class<?>) CampaignSubscriptionActivity.class);
                MyApplication.logFirebaseEvent("Campaign_Join_now_clicked");
                homeFragment.dismissLoader();
                homeFragment.startActivity(intent12);
                return;
            case 25:
                final HomeFragment homeFragment3 = this.fragment;
                homeFragment3.getClass();
                // The user cannot cancel this dialog. Every exit path below either dismisses it or
                // hands it to the request callbacks.
                final ProgressDialog progressDialog = new ProgressDialog(homeFragment3.requireContext());
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                try {
                    // The remote value is parsed as a JSON object keyed by language code, and each
                    // entry holds a category id and a name. Example: with My_Lang "hi" and a
                    // config holding only an "en" entry, the en entry is used. If neither entry
                    // exists, the branch logs and stops.
                    String string = FirebaseRemoteConfig.getInstance().getString("atl_test_series_categoryId");
                    JSONObject jSONObject = new JSONObject(string);
                    String string2 = MyApplication.getString2("My_Lang");
                    JSONObject jSONObject2 = jSONObject.has(string2) ? jSONObject.getJSONObject(string2) : jSONObject.optJSONObject("en");
                    if (jSONObject2 == null) {
                        Log.e("navigateToTestSeries", "Language object not found for: " + string2);
                        progressDialog.dismiss();
                        return;
                    }
                    // Missing keys fall back to empty strings. A missing category id is caught by
                    // the check below, while a missing name passes through as empty.
                    final String optString = jSONObject2.optString("testSeriesCategroyId", "");
                    final String optString2 = jSONObject2.optString("testSeriesName", "");
                    if (optString.isEmpty()) {
                        Log.e("navigateToTestSeries", "Category ID not found in JSON for language: " + string2);
                        progressDialog.dismiss();
                        return;
                    }
                    HashMap hashMap4 = new HashMap<>();
                    hashMap4.put("testCategoryId", optString);
                    // The result callback receives the dialog, category id and name, and the error
                    // listener receives the dialog. Nothing else in this branch dismisses the
                    // dialog once the request is queued.
                    JsonObjectRequest jsonObjectRequest2 = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/testSeries/check-atl-given", hashMap4), null, new ResultCallback(homeFragment3, progressDialog, optString, optString2, 4), new ProgressDialogErrorListener(homeFragment3.requireContext(), progressDialog, 1));
                    jsonObjectRequest2.setTag("TestSeriesSection");
                    BridgeHost.getInstance(homeFragment3.requireContext()).addToRequestQueue(jsonObjectRequest2);
                    return;
                } catch (Exception e3) {
                    Log.e("navigateToTestSeries", "Error in navigateToTestSeriesSection", e3);
                    progressDialog.dismiss();
                    AppUtils.showErrorSnackbarLong(homeFragment3.referWinTitle, homeFragment3.getString(R.string.something_went_wrong));
                    return;
                }
            case 26:
                homeFragment.getClass();
                try {
                    // navConfig supplies the class name and params passed to openActivityByName. A
                    // null config means the tap does nothing.
                    if (homeFragment.navConfig != null) {
                        Context context = homeFragment.requireContext();
                        MyApplication.openActivityByName(homeFragment.navConfig.getClassName(), homeFragment.navConfig.getParams(), context);
                        return;
                    }
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            case 27:
                homeFragment.getClass();
                try {
                    // Cases 27 and 28 share case 11's shape, each reading its own config.
                    if (homeFragment.dynamicOption1Config != null) {
                        AppUtils.navigateFromConfig(homeFragment.requireContext(), homeFragment.dynamicOption1Config);
                        return;
                    }
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                }
            case 28:
                homeFragment.getClass();
                try {
                    if (homeFragment.dynamicOption2Config != null) {
                        AppUtils.navigateFromConfig(homeFragment.requireContext(), homeFragment.dynamicOption2Config);
                        return;
                    }
                    return;
                } catch (Exception e6) {
                    e6.printStackTrace();
                    return;
                }
            default:
                homeFragment.getClass();
                try {
                    // Priority order: a class name plus a navigation type uses navigateWithParams;
                    // a class name alone opens the activity by name. With no class name, a
                    // non-null call-me-back value goes to the refer-and-win callback handler.
                    // Otherwise nothing navigates.
                    if (homeFragment.refNavConfig != null) {
                        Log.d("x0", "----> Refer win: " + homeFragment.refNavConfig.toString());
                        // isNotEmpty is false for both null and zero-length strings, so either
                        // counts as absent here.
                        if (StringUtils.isNotEmpty(homeFragment.refNavConfig.getClassName()) && StringUtils.isNotEmpty(homeFragment.refNavConfig.getNavigationType())) {
                            AppUtils.navigateWithParams(homeFragment.requireContext(), homeFragment.refNavConfig.getNavigationType(), homeFragment.refNavConfig.getClassName(), homeFragment.refNavConfig.getParams());
                        } else if (StringUtils.isNotEmpty(homeFragment.refNavConfig.getClassName())) {
                            Context context2 = homeFragment.requireContext();
                            MyApplication.openActivityByName(homeFragment.refNavConfig.getClassName(), homeFragment.refNavConfig.getParams(), context2);
                        } else if (homeFragment.refNavConfig.getCallMeBack() != null) {
                            HomeFragment.handleReferWinCallBack(homeFragment.requireContext(), homeFragment.referWinTitle, homeFragment.refNavConfig.getCallMeBack());
                        }
                    }
                    // The refer_win_click event is logged even when refNavConfig is null or no
                    // branch matched, as long as nothing above threw.
                    HashMap hashMap5 = new HashMap<>();
                    hashMap5.put("clickFrom", "all_feature");
                    MyApplication.logFirebaseEventWithParams("refer_win_click", hashMap5);
                    return;
                } catch (Exception e7) {
                    e7.printStackTrace();
                    return;
                }
        }
    }
}
