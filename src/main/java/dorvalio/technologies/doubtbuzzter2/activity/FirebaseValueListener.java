package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimatedSplashFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.AnimationFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.LoadingFragment;
import dorvalio.technologies.doubtbuzzter2.model.firebase.rdb.SubscriptionPopUpModel;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import java.util.HashMap;

public final class FirebaseValueListener implements aa.p_2 {
    public final int kind;
    public final k.o_2 owner;

    public FirebaseValueListener(k.o_2 activity, int i) {
        this.kind = i;
        this.owner = activity;
    }

    @Override
    public final void onDataChange(aa.c_2 dataSnapshot) {
        switch (this.kind) {
            case 0: {
                SubscriptionPopUpModel subscriptionPopUpModel;
                long currentTimeMillis;
                long expiryDuration;
                try {
                    if (!dataSnapshot.b()) {
                        int i = SubscriptionPosterActivity.$r8$clinit;
                        Log.d("y", "No model data found.");
                        return;
                    }
                    subscriptionPopUpModel = (SubscriptionPopUpModel) dataSnapshot.e(SubscriptionPopUpModel.class);
                    if (subscriptionPopUpModel == null) {
                        int i2 = SubscriptionPosterActivity.$r8$clinit;
                        Log.w("y", "Poster data is null or invalid");
                        return;
                    }
                    // This turns the stored duration into an absolute deadline in milliseconds.
                    // For example, createdAt 1,000,000 plus duration 60,000 gives 1,060,000. The
                    // model is changed in place, so showSubscriptionPopUp receives the deadline
                    // rather than the duration.
                    subscriptionPopUpModel.setExpiryDuration(subscriptionPopUpModel.getCreatedAt() + subscriptionPopUpModel.getExpiryDuration());
                    currentTimeMillis = System.currentTimeMillis();
                    expiryDuration = subscriptionPopUpModel.getExpiryDuration();
                } catch (Exception e2) {
                    int i5 = SubscriptionPosterActivity.$r8$clinit;
                    Log.e("y", "Error reading poster data", e2);
                    e2.printStackTrace();
                    return;
                }
                // The cast sits between the two try blocks, so a wrong owner type propagates
                // instead of being logged.
                SubscriptionPosterActivity posterActivity = (SubscriptionPosterActivity) this.owner;
                try {
                    // The comparison is strict, so a poster is still shown at exactly the deadline
                    // millisecond.
                    if (currentTimeMillis > expiryDuration) {
                        int i3 = SubscriptionPosterActivity.$r8$clinit;
                        Log.d("y", "Poster expired, removing...");
                        posterActivity.observeSubscription();
                        return;
                    }
                    posterActivity.showSubscriptionPopUp(subscriptionPopUpModel);
                    return;
                } catch (Exception e) {
                    int i4 = SubscriptionPosterActivity.$r8$clinit;
                    Log.e("y", "Error reading poster data", e);
                    e.printStackTrace();
                    return;
                }
            }
            case 1: {
                boolean b;
                try {
                    b = dataSnapshot.b();
                } catch (Exception unused) {
                    return;
                }
                ExploreActivity exploreActivity = (ExploreActivity) this.owner;
                try {
                    if (b) {
                        // Both branches detach the status listener before navigating, so later
                        // status changes do not trigger navigation again from this activity.
                        if (exploreActivity.routineStatusListener != null) {
                            MyApplication.getUserRoutineStatusRef().d(exploreActivity.routineStatusListener);
                        }
                        MyApplication.openHomeScreen(exploreActivity);
                    } else {
                        if (exploreActivity.routineStatusListener != null) {
                            MyApplication.getUserRoutineStatusRef().d(exploreActivity.routineStatusListener);
                        }
                        Intent intent = new Intent(exploreActivity, ToDoListMain.class);
                        intent.putExtra("redirect_to_Explore", true);
                        intent.setFlags(268468224);
                        exploreActivity.startActivity(intent);
                        HomeScreenViewModel2 homeScreenViewModel = ((MyApplication) exploreActivity.getApplication()).homeScreenViewModel;
                        homeScreenViewModel.setExploreRedirect(true);
                        homeScreenViewModel.setExploreRefresh(true);
                    }
                } catch (Exception unused) {
                }
                return;
            }
            case 2:
                if (dataSnapshot.b()) {
                    int i2 = TestSeriesListActivity.$r8$clinit;
                    ((TestSeriesListActivity) this.owner).loadTestSeriesList();
                    return;
                }
                return;
            case 3:
                boolean b2 = dataSnapshot.b();
                ToDoListSteps toDoListSteps = (ToDoListSteps) this.owner;
                // When no status exists yet, the shimmer runs and the state is requested from the
                // server instead.
                if (!b2) {
                    toDoListSteps.shimmerLayout.a();
                    HashMap hashMap = new HashMap();
                    hashMap.put("board", MyApplication.getBoolean("boardSwitch"));
                    L4.b_2 jsonObjectRequest = new L4.b_2(0, AppUtils.buildUrlWithParams("/secure/toDoList/get/user/state", hashMap), null, new ToDoResponseCallback(toDoListSteps, 0), new ApiErrorListener(toDoListSteps, 12));
                    L4.d_2.B(toDoListSteps).r(jsonObjectRequest);
                } else if (dataSnapshot.b()) {
                    String str = (String) dataSnapshot.e(String.class);
                    toDoListSteps.headerLayout.setVisibility(8);
                    toDoListSteps.stepsContainer.setVisibility(8);
                    toDoListSteps.shimmerLayout.b();
                    toDoListSteps.shimmerLayout.setVisibility(8);
                    toDoListSteps.fragmentContainer.setVisibility(0);
                    // A user who watched the "CREATING" stage gets AnimationFragment once the
                    // status is "CREATED". One arriving when it is already created gets
                    // LoadingFragment. Any other value hides the steps and shows nothing new.
                    if ("CREATED".equals(str)) {
                        toDoListSteps.routineCreated = true;
                        if (toDoListSteps.routineStatusListener != null) {
                            MyApplication.getUserRoutineStatusRef().d(toDoListSteps.routineStatusListener);
                        }
                        if (toDoListSteps.routineWasCreating) {
                            toDoListSteps.currentFragment = new AnimationFragment();
                        } else {
                            toDoListSteps.currentFragment = new LoadingFragment();
                        }
                        toDoListSteps.showFragment(toDoListSteps.currentFragment);
                        return;
                    }
                    if ("CREATING".equals(str)) {
                        toDoListSteps.routineWasCreating = true;
                        toDoListSteps.currentFragment = new AnimatedSplashFragment();
                        toDoListSteps.showFragment(toDoListSteps.currentFragment);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (dataSnapshot.b()) {
                    WebviewDoubtChatScreen webviewDoubtChatScreen = (WebviewDoubtChatScreen) this.owner;
                    Log.i("SNAPSHOT_DATA", "" + webviewDoubtChatScreen.chatSessionId);
                    String str2 = webviewDoubtChatScreen.chatSessionId;
                    // A refresh fires only when the child under the current chatSessionId equals
                    // "yes". A null session id skips it.
                    if (str2 != null && dataSnapshot.a(str2).d() != null && dataSnapshot.a(webviewDoubtChatScreen.chatSessionId).d().equals("yes")) {
                        webviewDoubtChatScreen.webView.evaluateJavascript("javascript:reloadHistoryForNewResponse();", null);
                        try {
                            // Writing null removes the flag, so the same "yes" does not reload the
                            // history again on the next change.
                            aa.i_2.a().b("users/doubt_chat_refresh/" + MyApplication.getString2("userId") + "/" + webviewDoubtChatScreen.chatSessionId).h(null);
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
    public final void onCancelled(aa.d_2 databaseError) {
        // Kinds 1 and 3 ignore cancellation entirely.
        switch (this.kind) {
            case 0:
                int i = SubscriptionPosterActivity.$r8$clinit;
                Log.e("y", "Poster listener cancelled: " + databaseError.b);
                return;
            case 1:
                return;
            case 2:
                Log.e("Firebase", "Error fetching data: " + databaseError.b);
                return;
            case 3:
                return;
            default:
                Log.e("Firebase", "Error fetching data: " + databaseError.b);
                return;
        }
    }

}
