/*
 * Routes each value emitted to one observer onto a HomeFragment, with the integer kind fixed at
 * construction choosing both how the value is cast and which part of the home screen it redraws.
 * Kinds 0, 3 and 4 fill the carousel, subject and test-series sections, 1 and 5 update the to-do
 * card, 6 posts pending sync items to the server, 2 reacts to connectivity changes, and 7 or any
 * other kind binds a badge map. The observer keeps nothing but its fragment and kind, and reads
 * and writes the fragment's public fields and views directly, so those views must exist whenever
 * the data emits.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.android.volley.Request;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.StudentProgressDto;
import dorvalio.technologies.doubtbuzzter2.model.ToDoListState;
import dorvalio.technologies.doubtbuzzter2.model.ToDoResponse;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import util.ViewInflater;
import ui.ViewUtils2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the raw Observer, so onChanged receives Object and each branch casts; pairing a kind
 * with data of another type fails with a ClassCastException at that cast.
 */
public final class HomeDataObserver implements Observer {
    public final HomeFragment fragment;
    public final int kind;

    public HomeDataObserver(HomeFragment homefragment, int kind) {
        this.kind = kind;
        fragment = homefragment;
    }
    @Override
    public void onChanged(Object obj) {
        HomeFragment homefragment = this.fragment;
        switch (kind) {
            // Kind 7 and any kind without its own case take the same badge path, and only the log
            // text differs.
            default: {
                Map map = (Map) obj;
               Log.d("getBoardBadgeSlider", "VALUE = non");
                homefragment.bindBadgeData(map);
                return;
            }

            case 7: {
                Map map1 = (Map) obj;
               Log.d("getBoardBadgeSlider", "VALUE = board");
                homefragment.bindBadgeData(map1);
                return;
            }

            case 3: {
                final HomeFragment homeFragment = homefragment;
                final List newList = (List) obj;
                // The list is cleared before the emptiness check, so an empty emission leaves no
                // subjects and puts the shimmer back in place of the recycler.
                homeFragment.subjectItems.clear();
                if (!newList.isEmpty()) {
                    homeFragment.subjectItems.addAll(newList);
                    RecyclerView rec = homeFragment.subjectRecycler;
                    Runnable r = new DelayedDismissRunnable(homeFragment,0);
                    rec.post(r);
                    homeFragment.shimmerCarousel.stopShimmer();
                    homeFragment.shimmerCarousel.setVisibility(View.GONE);
                    homeFragment.subjectRecycler.setVisibility(View.VISIBLE);
                    MyApplication.instance.getString(R.string.popular_subjects);
                    String key = MyApplication.getString2("classId");

                    // The title is overridden only when the boardSwitch preference is set and the
                    // fragment is attached, which homeFragment.getString needs.
                    if (MyApplication.getBoolean("boardSwitch") && homeFragment.isAdded()) {
                        // Pehle dynamic title nikalo
                        String liveValue = FirebaseRemoteConfig.getInstance().getString("subject_text_title_by_course_v2_" + MyApplication.getString2("My_Lang"));

                        // The resource title is the fallback for every failure below, and the
                        // remote config key ends with the current My_Lang value, so each language
                        // has its own JSON.
                        String defaultTitle = homeFragment.getString(R.string.subject_text_title_by_course);
                        String courseKey = MyApplication.getString2("selectedCourseId");

                        try {
                            // Looks up the class first, falling back to the root "default" object,
                            // then the course inside it, falling back again to "default". For
                            // example, with classId "10" and course "7", {"10":{"default":"A"}}
                            // gives "A". If the value is not JSON, or neither the class nor a root
                            // "default" exists, the exception is caught and the resource title
                            // stays.
                            JSONObject root = new JSONObject(liveValue);

                            JSONObject classObj;

                            if (root.has(key)) {
                                classObj = root.getJSONObject(key);
                            } else {
                                classObj = root.getJSONObject("default");
                            }

                            if (classObj.has(courseKey)) {
                                defaultTitle = classObj.getString(courseKey);
                            } else if (classObj.has("default")) {
                                defaultTitle = classObj.getString("default");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        homeFragment.subjectTitleView.setText(defaultTitle);
                    }
                    // If notifyDataSetChanged throws, the adapter is set on the recycler again,
                    // which also makes it lay out from the updated list.
                    try {
                        homeFragment.primaryAdapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e11) {
                        homeFragment.subjectRecycler.setAdapter(homeFragment.primaryAdapter);
                        return;
                    }
                }
                homeFragment.shimmerCarousel.startShimmer();
                homeFragment.shimmerCarousel.setVisibility(View.VISIBLE);
                homeFragment.subjectRecycler.setVisibility(View.GONE);
                homeFragment.primaryAdapter.notifyDataSetChanged();

                return;
            }

            case 0: {
                // The spinner hides even for an empty list, and in that case any carousel already
                // in the container stays as it was. The copy is an ArrayList because
                // putSerializable needs a Serializable value.
                List carouselItems = (List) obj;
                ArrayList list3 = new ArrayList<>(carouselItems);
                Log.d("ObserverCarousel ", "observer: " + carouselItems.size());
                homefragment.carouselProgress.setVisibility(View.GONE);
                Log.d("x0", "setCarouselData: " + list3);
                if (list3.isEmpty()) {
                    return;
                }
                try {
                    final ArrayList carouselList = new ArrayList<>(list3);
                    final FragmentManager childFragmentManager = homefragment.getChildFragmentManager();
                    final androidx.fragment.app.FragmentTransaction registerListener = childFragmentManager.beginTransaction();
                    final CarouselFragment carouselFragment = new CarouselFragment();
                    final Bundle arguments = new Bundle();
                    arguments.putSerializable("carousel_list", carouselList);
                    carouselFragment.setArguments(arguments);
                    // replace swaps out whatever fragment currently sits in carousel_container, so
                    // each non-empty emission builds a fresh CarouselFragment from its own
                    // arguments. A commit that throws, for instance after state is saved, is only
                    // logged.
                    registerListener.replace(R.id.carousel_container, carouselFragment, null);
                    registerListener.commit();
                    return;
                }
                catch (Exception e3) {
                    Log.e("YourActivity", "Error setting carousel data", e3);
                    return;
                }
            }

            case 4: {
                List list5 = (List) obj;
                HomeFragment homeFragment3 = homefragment;
                Log.d("x0", "updateTestSeriesList: " + list5);
                try {
                    // The hide list is a comma-separated remote config value matched exactly
                    // against "classId::courseId::lang". With classId 9, course 42 and language
                    // en, the entry "9::42::en" hides the section and returns, but " 9::42::en"
                    // would not match because nothing is trimmed.
                    final String value = MyApplication.remoteConfig.getString("hide_test_series_list");
                    final String g2 = MyApplication.getString2("classId");
                    final String g3 = MyApplication.getString2("selectedCourseId");
                    final String g4 = MyApplication.getString2("My_Lang");
                    final List<String> list8 = Arrays.stream(value.split(",")).toList();
                    final StringBuilder sb = new StringBuilder();
                    sb.append(g2);
                    sb.append("::");
                    sb.append(g3);
                    sb.append("::");
                    sb.append(g4);
                    if (list8.contains(sb.toString())) {
                        homeFragment3.testSeriesShimmer.startShimmer();
                        homeFragment3.testSeriesShimmer.setVisibility(View.GONE);
                        homeFragment3.asatNewBadgeCard.setVisibility(View.GONE);
                        return;
                    }
                }
                catch (Exception ex2) {}
                // A failure while reading the hide list is swallowed and the section is shown
                // normally. An empty list hides the section the same way a hidden combination
                // does.
                if (list5.isEmpty()) {
                    homeFragment3.testSeriesShimmer.startShimmer();
                    homeFragment3.testSeriesShimmer.setVisibility(View.GONE);
                    homeFragment3.asatNewBadgeCard.setVisibility(View.GONE);
                    return;
                }
                // The items are replaced in place and selectedIndex is reset to 0 before the
                // adapter redraws, so the selection starts at the first series of the new list.
                homeFragment3.testSeriesItems.clear();
                homeFragment3.testSeriesItems.addAll(list5);
                homeFragment3.testSeriesContainer.setVisibility(View.VISIBLE);
                homeFragment3.testSeriesShimmer.stopShimmer();
                homeFragment3.testSeriesShimmer.setVisibility(View.GONE);
                homeFragment3.selectedIndex = 0;
                homeFragment3.asatNewBadgeCard.setVisibility(View.VISIBLE);
                homeFragment3.secondaryAdapter.notifyDataSetChanged();
                homeFragment3.asatNewBadgeCard.setVisibility(View.VISIBLE);
                return;
            }

            case 5: {
                final ToDoResponse toDoResponse = (ToDoResponse)obj;
                final HomeFragment homeFragment4 = homefragment;
                if (!dorvalio.technologies.doubtbuzzter2.helper.AppUtils.isFeatureVisible("todoList", MyApplication.getString2("My_Lang"), MyApplication.getString2("classId"), MyApplication.getString2("selectedCourseId"))) {
                    Log.d("Todolistdebugging", "updateToDoListBadgeView: HideTodoListForBoard ");
                    homeFragment4.todoContainer.setVisibility(View.GONE);
                    homeFragment4.todoAction.setVisibility(View.GONE);
                    return;
                }
                // The pre-exam preference key is built by ViewInflater.buildPreExamKey from
                // "showPreExamLayout_" and "courseId_lang". While that preference is true, the
                // card stays hidden.
                if (homeFragment4.isAdded() && homeFragment4.getContext() != null && !MyApplication.getBoolean(ViewInflater.buildPreExamKey("showPreExamLayout_", MyApplication.getString2("selectedCourseId") + "_" + MyApplication.getString2("My_Lang")))) {
                    // TO_DO_LIST_NOT_CREATED shows the empty view with the create title, and any
                    // other state shows the progress text with the normal title.
                    if (homeFragment4.viewModel.toDoState.equals(ToDoListState.TO_DO_LIST_NOT_CREATED)) {
                        homeFragment4.toDoEmptyView.setVisibility(View.VISIBLE);
                        homeFragment4.progressText.setVisibility(View.GONE);
                        homeFragment4.toDoTitle.setText(homeFragment4.getString(R.string.create));
                    }
                    else {
                        homeFragment4.toDoEmptyView.setVisibility(View.GONE);
                        homeFragment4.progressText.setVisibility(View.VISIBLE);
                        homeFragment4.toDoTitle.setText(R.string.todo_title);
                    }
                    homeFragment4.todoContainer.setVisibility(View.VISIBLE);
                    homeFragment4.todoAction.setVisibility(View.GONE);
                    return;
                }
                homeFragment4.todoContainer.setVisibility(View.GONE);
                homeFragment4.todoAction.setVisibility(View.GONE);
                return;
            }

            case 6: {
                final List syncList = (List)obj;
                // Nothing is sent for an empty list or when AppUtils reports no network. Otherwise
                // the items are serialized with Gson and parsed into a JSONArray for the POST
                // body, and a failure here is only logged.
                if (!syncList.isEmpty() && AppUtils.isNetworkAvailable(homefragment.getActivity())) {
                    try {
                        final JSONArray request1 = new JSONArray(new Gson().toJson(syncList));
                        final JsonArrayRequest request2 = new JsonArrayRequest(Request.Method.POST, "/secure/micro/lecture/v2/sync/download/new", request1, new DashboardResponseHandler(homefragment, 13), new ResponseDispatcher2(16));
                        request2.setTag("SYNC_API");
                        BridgeHost.getInstance(homefragment.getActivity()).addToRequestQueue(request2);
                        return;
                    }
                    catch (Exception ex8) {
                        Log.e("Sync error", "Request creation error: " + ex8.getMessage());
                        return;
                    }
                }
                return;
            }

            case 1: {
                StudentProgressDto progressDto = (StudentProgressDto)obj;
                HomeFragment homeFragment2 = homefragment;
                // The progress is stored on the fragment as lastRefreshTime. The animated circle
                // runs only on API level 24 and above and gets the value cast to int, while the
                // text shows the stored value followed by a percent sign.
                homeFragment2.lastRefreshTime = progressDto.getProgress();
                homeFragment2.loadingFlag = true;
                Log.d("updateBadgeView", "todo progress");
                if (homeFragment2.loadingFlag) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ViewUtils2.setCircularProgressAnimated(homeFragment2.progressIndicator, (int) homeFragment2.lastRefreshTime);
                    }

                    homeFragment2.progressText.setText(homeFragment2.lastRefreshTime + "%");
                }
                else {
                    Log.d("TODODEBUGGING", "setProgress- visibility gone ");
                    homeFragment2.todoContainer.setVisibility(View.GONE);
                }
                return;
            }

            case 2: {
                Boolean connected = (Boolean) obj;
                HomeFragment homeFragment = homefragment;

                // refreshedFlag holds the last connectivity value handled, so a repeat of the same
                // value returns before any refresh or message.
                if (connected.booleanValue() == homeFragment.refreshedFlag) {
                    return;
                }

                homeFragment.refreshedFlag = connected;

                if (connected) {
                    // ✅ INTERNET CONNECTED
                    Log.d("NETWORK_STATUS", "Status :: " + connected);

                    // REFRESH DATA
                    if (homeFragment.toppersPage==0){
                        // Data is reloaded only while toppersPage is 0. It marks progressReload,
                        // refreshes the view model with the stored refresh preference when a view
                        // model exists, and refetches phone data.
                        MyApplication.saveData(true, "progressReload");
                        boolean byId = MyApplication.getBoolean("refresh");
                       if (homeFragment.viewModel!=null){
                           homeFragment.viewModel.refreshAll(byId);
                       }
                       homeFragment.fetchPhoneData();

                    }

                    // Both branches flip the stored connectionConnected and connectionDisconnected
                    // flags as a pair, so each message appears once per change of state. For
                    // example, after going offline connectionDisconnected is true; the next online
                    // event finds connectionConnected false, dismisses the offline dialog, shows
                    // the online snackbar and swaps the flags back.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        if (homeFragment.offlineDialog!=null && homeFragment.offlineDialog.isShowing()) {
                            homeFragment.offlineDialog.dismiss();
                        }
                        AppUtils.showInfoSnackbar(
                                homeFragment.snackbarView,
                                MyApplication.instance.getString(R.string.you_are_online)
                        );

                        MyApplication.saveData(true, "connectionConnected");
                        MyApplication.saveData(false, "connectionDisconnected");
                    }
                } else {
                    // ❌ INTERNET LOST
                    Log.d("NETWORK_STATUS", "Status :: " + connected);

                    if (!MyApplication.getBoolean("connectionDisconnected")) {
                        // The offline dialog is shown only if one exists and is not already on
                        // screen.
                        if (homeFragment.offlineDialog!=null && !homeFragment.offlineDialog.isShowing()) {
                            homeFragment.offlineDialog.show();
                        }
                        AppUtils.showErrorSnackbar(
                                homeFragment.snackbarView,
                                MyApplication.instance.getString(R.string.you_are_offline)
                        );
                        MyApplication.saveData(false, "connectionConnected");
                        MyApplication.saveData(true, "connectionDisconnected");
                    }
                }
                return;
            }
        }
    }
}
