/*
 * Provides one Realtime Database value listener that serves several screens. The constructor's int
 * picks which branch runs on each callback, and the owner is cast to the activity type that branch
 * expects. Depending on the branch, it shows or expires a subscription pop-up, routes away from
 * the explore screen, reloads a test series list, drives the to-do setup steps from a status
 * string, or refreshes a doubt-chat web view. If an owner is paired with the wrong kind, the cast
 * throws.
 */
package dorvalio.technologies.doubtbuzzter2.activity;


import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import com.android.volley.Request;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimatedSplashFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimationFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.LoadingFragment;
import dorvalio.technologies.doubtbuzzter2.model.firebase.rdb.SubscriptionPopUpModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import java.util.HashMap;

public final class FirebaseValueListener implements ValueEventListener {
    /**
     * Selects the branch in both callbacks. Kinds 0 to 3 have their own cases, and any other value
     * falls to the chat-refresh branch.
     */
    public final int kind;
    /**
     * Must be the activity type that the kind expects. It is cast on use, not when the listener is
     * built.
     */
    public final androidx.appcompat.app.AppCompatActivity owner;

    public FirebaseValueListener(androidx.appcompat.app.AppCompatActivity activity, int i) {
        this.kind = i;
        this.owner = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        switch (this.kind) {
            case 0: {
                SubscriptionPopUpModel subscriptionPopUpModel;
                long currentTimeMillis;
                long expiryDuration;
                try {
                    // A missing node only logs and returns, so no pop-up is shown.
                    if (!dataSnapshot.exists()) {
                        int i = BasePopUpActivity.defaultFlag;
                        Log.d("y", "No model data found.");
                        return;
                    }
                    subscriptionPopUpModel = (SubscriptionPopUpModel) dataSnapshot.getValue(SubscriptionPopUpModel.class);
                    if (subscriptionPopUpModel == null) {
                        int i2 = BasePopUpActivity.defaultFlag;
                        Log.w("y", "Poster data is null or invalid");
                        return;
                    }
                    // The model's expiry is turned from a duration into an absolute time. For
                    // example, createdAt 1000 with duration 500 becomes 1500. The model passed to
                    // showSubscriptionPopUp carries this absolute value.
                    subscriptionPopUpModel.setExpiryDuration(subscriptionPopUpModel.getCreatedAt() + subscriptionPopUpModel.getExpiryDuration());
                    currentTimeMillis = System.currentTimeMillis();
                    expiryDuration = subscriptionPopUpModel.getExpiryDuration();
                } catch (Exception e2) {
                    int i5 = BasePopUpActivity.defaultFlag;
                    Log.e("y", "Error reading poster data", e2);
                    e2.printStackTrace();
                    return;
                }
                // This cast sits outside both try blocks, so an owner of the wrong type is not
                // caught here.
                BasePopUpActivity posterActivity = (BasePopUpActivity) this.owner;
                try {
                    // Once the current time passes the absolute expiry, the pop-up is not shown
                    // and observeSubscription runs instead.
                    if (currentTimeMillis > expiryDuration) {
                        int i3 = BasePopUpActivity.defaultFlag;
                        Log.d("y", "Poster expired, removing...");
                        posterActivity.observeSubscription();
                        return;
                    }
                    posterActivity.showSubscriptionPopUp(subscriptionPopUpModel);
                    return;
                } catch (Exception e) {
                    int i4 = BasePopUpActivity.defaultFlag;
                    Log.e("y", "Error reading poster data", e);
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                boolean b;
                try {
                    // If reading existence throws, the callback returns without navigating
                    // anywhere.
                    b = dataSnapshot.exists();
                } catch (Exception unused) {
                    return;
                }
                ExploreActivity exploreActivity = (ExploreActivity) this.owner;
                try {
                    // Both paths remove the cached listener before leaving, so it stops firing
                    // once this screen has navigated away.
                    if (b) {
                        if (exploreActivity.cachedResponse != null) {
                            MyApplication.getUserRoutineStatusRef().removeEventListener(exploreActivity.cachedResponse);
                        }
                        MyApplication.openHomeScreen(exploreActivity);
                    } else {
                        if (exploreActivity.cachedResponse != null) {
                            MyApplication.getUserRoutineStatusRef().removeEventListener(exploreActivity.cachedResponse);
                        }
                        Intent intent = new Intent(exploreActivity, ToDoListMain.class);
                        intent.putExtra("redirect_to_Explore", true);
                        // NEW_TASK together with CLEAR_TASK makes the to-do screen the root of a
                        // fresh task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        exploreActivity.startActivity(intent);
                        // These flags are set on the application-wide view model after the start
                        // request, and they tell the home flow to redirect to and refresh the
                        // explore view.
                        HomeScreenViewModel2 homeScreenViewModel = ((MyApplication) exploreActivity.getApplication()).primaryViewModel;
                        homeScreenViewModel.setExploreRedirect(true);
                        homeScreenViewModel.setExploreRefresh(true);
                    }
                } catch (Exception unused) {
                }
                return;
            }
            case 2:
                // A change reloads the list only when the node exists. Cancellation in this kind
                // only logs.
                if (dataSnapshot.exists()) {
                    int i2 = TestSeriesListActivity.DEFAULT_INDEX;
                    ((TestSeriesListActivity) this.owner).loadTestSeriesList();
                    return;
                }
                return;
            case 3:
                boolean b2 = dataSnapshot.exists();
                ToDoListSteps toDoListSteps = (ToDoListSteps) this.owner;
                // With no status node, the shimmer runs and the state is fetched from the server
                // instead. The "board" query parameter comes from the saved boardSwitch flag.
                if (!b2) {
                    toDoListSteps.shimmerLayout.startShimmer();
                    HashMap hashMap = new HashMap();
                    hashMap.put("board", MyApplication.getBoolean("boardSwitch"));
                    // The success and failure callbacks both receive the to-do screen, the failure
                    // one with kind 12.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, AppUtils.buildUrlWithParams("/secure/toDoList/get/user/state", hashMap), null, new ToDoResponseCallback(toDoListSteps, 0), new ApiFailureListener(toDoListSteps, 12));
                    BridgeHost.getInstance(toDoListSteps).addToRequestQueue(jsonObjectRequest);
                } else if (dataSnapshot.exists()) {
                    String str = dataSnapshot.getValue(String.class);
                    // Any existing status hides the form and shimmer and shows the fragment
                    // container before the value is checked. So an unrecognised value leaves the
                    // container visible with no new step opened.
                    toDoListSteps.contentLayout.setVisibility(View.GONE);
                    toDoListSteps.stepContainer.setVisibility(View.GONE);
                    toDoListSteps.shimmerLayout.stopShimmer();
                    toDoListSteps.shimmerLayout.setVisibility(View.GONE);
                    toDoListSteps.fragmentContainer.setVisibility(View.VISIBLE);
                    // For CREATED, the status listener is removed so no more updates arrive. It
                    // shows AnimationFragment if CREATING was seen earlier, which sets isFinished,
                    // and LoadingFragment otherwise.
                    if ("CREATED".equals(str)) {
                        toDoListSteps.isLoading = true;
                        if (toDoListSteps.updateListener != null) {
                            MyApplication.getUserRoutineStatusRef().removeEventListener(toDoListSteps.updateListener);
                        }
                        if (toDoListSteps.isFinished) {
                            toDoListSteps.currentFragment = new AnimationFragment();
                        } else {
                            toDoListSteps.currentFragment = new LoadingFragment();
                        }
                        toDoListSteps.openStep(toDoListSteps.currentFragment);
                        return;
                    }
                    if ("CREATING".equals(str)) {
                        // Sets isFinished so that a later CREATED picks AnimationFragment.
                        toDoListSteps.isFinished = true;
                        toDoListSteps.currentFragment = new AnimatedSplashFragment();
                        toDoListSteps.openStep(toDoListSteps.currentFragment);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (dataSnapshot.exists()) {
                    WebviewDoubtChatScreen webviewDoubtChatScreen = (WebviewDoubtChatScreen) this.owner;
                    Log.i("SNAPSHOT_DATA", "" + webviewDoubtChatScreen.chatSessionId);
                    String str2 = webviewDoubtChatScreen.chatSessionId;
                    // The snapshot's child keyed by the current chat session must equal "yes". A
                    // null session id skips the check entirely.
                    if (str2 != null && dataSnapshot.child(str2).getValue() != null && dataSnapshot.child(webviewDoubtChatScreen.chatSessionId).getValue().equals("yes")) {
                        // Asks the page's own script to reload its history.
                        webviewDoubtChatScreen.webView.evaluateJavascript("javascript:reloadHistoryForNewResponse();", null);
                        try {
                            // Writing null deletes this session's flag node, which also triggers
                            // another change where the child reads null and nothing reloads.
                            FirebaseDatabase.getInstance().getReference("users/doubt_chat_refresh/" + MyApplication.getString2("userId") + "/" + webviewDoubtChatScreen.chatSessionId).setValue(null);
                            return;
                        } catch (Exception e3) {
                            Log.e("SNAPSHOT_DATA", "ERROR" + e3);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        // Only kind 0, kind 2 and the default kind log a cancellation. Kinds 1 and 3 ignore it.
        switch (this.kind) {
            case 0:
                int i = BasePopUpActivity.defaultFlag;
                Log.e("y", "Poster listener cancelled: " + databaseError.getMessage());
                return;
            case 1:
                return;
            case 2:
                Log.e("Firebase", "Error fetching data: " + databaseError.getMessage());
                return;
            case 3:
                return;
            default:
                Log.e("Firebase", "Error fetching data: " + databaseError.getMessage());
                return;
        }
    }

}
