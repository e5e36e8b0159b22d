/*
 * Handles LiveData emissions for many screens with one Observer class. The kind code picks a
 * branch, and that branch casts the stored activity to its screen type. Every branch except kind 5
 * also casts the value to a Boolean connection state. Those branches share two flags stored under
 * the keys "connectionConnected" and "connectionDisconnected", read with MyApplication.getBoolean
 * and written with saveData, so a snackbar appears only when the recorded state flips, not on
 * every emission. Around that common pattern, each branch restarts its own screen's loads,
 * players, dialogs or submissions, with guards on activity fields so that repeated emissions don't
 * start duplicate work.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.Observer;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import app.bridge.BridgeHost;

import util.CollectionUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the raw Observer type, so onChanged receives a plain Object and every branch does its
 * own cast. One instance serves one screen, fixed by the two constructor arguments.
 */
public final class ConnectionStateObserver implements Observer {

    // Selects which screen this observer instance reacts for
    public final int kind;
    /**
     * The activity whose fields and methods the chosen branch reads and calls. It must be an
     * instance of the class that the branch for kind casts to, or onChanged throws
     * ClassCastException on the first emission.
     */
    public final BaseActivity target;

    /**
     * Stores both values without checking them. A kind outside 0 to 28, including a negative one,
     * is not rejected here; it later reaches the default branch, which treats target as a
     * VideoPlayerActivity.
     */
    public ConnectionStateObserver(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs once per emission. In the Boolean branches a null value throws NullPointerException
     * when it is unboxed in the if test, and a value of another type throws ClassCastException.
     * Trace of the common pattern: connectionDisconnected reads false and false arrives, so the
     * lost snackbar shows and the flags become false and true; a second false changes nothing;
     * then true finds connectionConnected false, shows the restored snackbar and sets the flags
     * back to true and false.
     */
    @Override
    public final void onChanged(Object o) {
        BaseActivity act = target;
        // Each kind from 0 to 28 has its own case ending in break, so no branch falls through into
        // the next.
        switch (kind) {
            case 0: {
                Boolean isConnected = (Boolean) o;
                ActivityTestIntro it = (ActivityTestIntro) act;
                // The question fetch sits outside the transition check. It is attempted on the
                // first true emission even when another screen has already recorded
                // connectionConnected. Setting requested before the call keeps later true
                // emissions from fetching again.
                if (isConnected) {
                    if (!it.requested) {
                        it.requested = true;
                        it.fetchTestQuestions();
                    }
                    // Every branch reads and writes the same two keys, so a state already recorded
                    // by another screen's observer suppresses this snackbar; only a change from
                    // the stored value shows one. Both keys are written each time, which keeps
                    // them opposite after the branch runs.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.snackbarContainer, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    // Shows the long error snackbar once per loss. connectionDisconnected stays
                    // true until a connected branch clears it, so further false emissions skip
                    // this block.
                    AppUtils.showErrorSnackbarLong(it.snackbarContainer, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 1: {
                Boolean isConnected = (Boolean) o;
                AdminEditRoutineActivity it = (AdminEditRoutineActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        // Both reloads are nested in the transition guard, so a true emission
                        // while connectionConnected is already set starts nothing.
                        // fetchDefaultOrder is retried on each transition while defaultOrder is
                        // still null.
                        if (it.defaultOrder == null) {
                            it.fetchDefaultOrder();
                        }
                        // dataLoaded is set right after the post, so refreshRunnable is queued on
                        // handler once, with a 4000 ms delay. Later reconnect transitions skip the
                        // post while dataLoaded stays true.
                        if (!it.dataLoaded) {
                            it.handler.postDelayed(it.refreshRunnable, 4000L);
                            it.dataLoaded = true;
                        }
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 2: {
                Boolean isConnected = (Boolean) o;
                BuySubscriptionActivity it = (BuySubscriptionActivity) act;
                if (isConnected) {
                    // Runs on every true emission while isPaymentReady is false, not only on a
                    // transition. The request queue is first told to cancelAll under the tag
                    // "PLAN_DATA_REQUEST", and only then is fetchPlanData called again.
                    if (!it.isPaymentReady) {
                        BridgeHost.getInstance(it).getRequestQueue().cancelAll("PLAN_DATA_REQUEST");
                        it.fetchPlanData();
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.dayPlansLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.dayPlansLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 3: {
                Boolean isConnected = (Boolean) o;
                CampaignSubscriptionActivity it = (CampaignSubscriptionActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        // These reloads happen only on a transition. The video is prepared again
                        // only while the progress bar is still visible and
                        // videoUrl is neither null nor empty. StringUtils.isNotEmpty returns false
                        // for both.
                        if (!it.planLoaded) {
                            // fetchPlans receives null. planLoaded is not changed here, so each
                            // reconnect transition calls it again until planLoaded becomes true.
                            it.fetchPlans(null);
                        }
                        // loadToppersLayout reruns on each transition for as long as
                        // CollectionUtils.isEmpty reports toppersItemsList as empty.
                        if (CollectionUtils.isEmpty(it.toppersItemsList)) {
                            it.loadToppersLayout();
                        }
                        if (it.progressBar.getVisibility() == View.VISIBLE && StringUtils.isNotEmpty(it.videoUrl)) {
                            it.prepareVideo(Uri.parse(it.videoUrl));
                        }
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 4: {
                Boolean isConnected = (Boolean) o;
                ChapterListActivity it = (ChapterListActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // fetchState is set to 1 before fetchChapters, so a second transition
                        // doesn't start another fetch. Only the disconnect block below returns
                        // fetchState to 0.
                        if (it.fetchState == 0) {
                            it.fetchState = 1;
                            it.fetchChapters();
                        }
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                    // fetchState returns to 0 only when retryCount is 0. Example: a fetch is under
                    // way (fetchState 1) and the connection drops with retryCount 0, so fetchState
                    // becomes 0 and the next reconnect transition calls fetchChapters again. With
                    // retryCount 2, fetchState stays 1 and the reconnect skips the fetch.
                    if (it.retryCount == 0) {
                        it.fetchState = 0;
                    }
                }
                break;
            }
            case 5: {
                // this observer receives a list rather than a connection state
                ChatScreenChooseSubjectForChat.updateSubjectList((ChatScreenChooseSubjectForChat) act, (List) o);
                break;
            }
            case 6: {
                Boolean isConnected = (Boolean) o;
                CompetitionQuestion it = (CompetitionQuestion) act;
                if (isConnected) {
                    // Checked on every true emission, before and independent of the transition
                    // guard. response must be non-null because equals is called on it.
                    // onClearAnswer runs only when time is up, the response is "ATTEMPT" and
                    // nothing has been submitted.
                    if (it.timeUp && it.response.equals("ATTEMPT") && !it.submitted) {
                        it.onClearAnswer();
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // The message strings come from MyApplication.instance rather than the
                        // activity, and timerText is the snackbar anchor.
                        AppUtils.showInfoSnackbarShort(it.timerText, MyApplication.instance.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.timerText, MyApplication.instance.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 7: {
                Boolean isConnected = (Boolean) o;
                CurrentDoubtActivity it = (CurrentDoubtActivity) act;
                if (isConnected) {
                    // loadState 0 means no load has been started. It becomes 1 before loadDoubts,
                    // so repeated true emissions trigger one call. Nothing in this observer sets
                    // it back to 0.
                    if (it.loadState == 0) {
                        it.loadState = 1;
                        it.loadDoubts();
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 8: {
                Boolean isConnected = (Boolean) o;
                CustomChapterListActivity it = (CustomChapterListActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // Mirrors kind 4. loadChapters runs only on a transition and only from
                        // loadState 0, and the disconnect block below resets loadState to 0 only
                        // when retryCount is 0.
                        if (it.loadState == 0) {
                            it.loadState = 1;
                            it.loadChapters();
                        }
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                    if (it.retryCount == 0) {
                        it.loadState = 0;
                    }
                }
                break;
            }
            case 9: {
                Boolean isConnected = (Boolean) o;
                CustomFormActivity it = (CustomFormActivity) act;
                if (isConnected) {
                    // loaded is set to Boolean.TRUE before loadChapterList, so the chapter list is
                    // requested on the first true emission only, whether or not the stored flags
                    // show a transition.
                    if (!it.loaded) {
                        it.loaded = Boolean.TRUE;
                        it.loadChapterList();
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 10: {
                Boolean isConnected = (Boolean) o;
                DoubtChatScreen it = (DoubtChatScreen) act;
                // Only the snackbars and the flags change for this screen, with drawerLayout as
                // the anchor.
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.drawerLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.drawerLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 11: {
                Boolean isConnected = (Boolean) o;
                DoubtHistoryActivity it = (DoubtHistoryActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.recyclerView, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        // Runs only on a transition and only while isRefreshPending is false.
                        // Requests under the tag "PLAN_DATA_REQUEST" are cancelled before
                        // loadDoubtList is called.
                        if (!it.isRefreshPending) {
                            BridgeHost.getInstance(it).getRequestQueue().cancelAll("PLAN_DATA_REQUEST");
                            it.loadDoubtList();
                        }
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.recyclerView, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 12: {
                Boolean isConnected = (Boolean) o;
                EditProfileActivity it = (EditProfileActivity) act;
                if (isConnected) {
                    // Any fetchState other than 1, such as 0 or 2, triggers fetchUserFromServer
                    // with the activity as its argument, on every true emission. fetchState is set
                    // to 1 first, so the next emission skips the call.
                    if (it.fetchState != 1) {
                        it.fetchState = 1;
                        it.fetchUserFromServer(it);
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 13: {
                Boolean isConnected = (Boolean) o;
                EditRoutineActivity it = (EditRoutineActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        // Same shape as kind 1. loadRoutine is called while defaultOrder is null,
                        // and isLoading makes refreshTask post only once, 4000 ms later. Both
                        // steps happen only on a transition.
                        if (it.defaultOrder == null) {
                            it.loadRoutine();
                        }
                        if (!it.isLoading) {
                            it.handler.postDelayed(it.refreshTask, 4000L);
                            it.isLoading = true;
                        }
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 14: {
                Boolean isConnected = (Boolean) o;
                ExoPlayerActivity it = (ExoPlayerActivity) act;
                if (isConnected) {
                    // setupPlayer is called on every reconnect transition, and this branch doesn't
                    // check the player's earlier state. Both messages use the exoplayer-specific
                    // strings net_restored_exoplayer and net_lost_exoplayer.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // The progress bar is hidden and the keys are updated
                        // before setupPlayer runs, and this happens only once per reconnect.
                        it.progressBar.setVisibility(View.GONE);
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored_exoplayer));
                        it.setupPlayer();
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost_exoplayer));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 15: {
                Boolean isConnected = (Boolean) o;
                ExploreActivity it = (ExploreActivity) act;
                if (isConnected) {
                    // Snackbars only, anchored on contentLayout. Here the flags are written before
                    // the restored snackbar is shown.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        AppUtils.showInfoSnackbarShort(it.contentLayout, it.getString(R.string.net_restored));
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.contentLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 16: {
                Boolean isConnected = (Boolean) o;
                HalfYearlyActivity it = (HalfYearlyActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.contentScroll, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        // loadTodayRoutine reruns on a transition only while
                        // CollectionUtils.isEmpty reports feedItems as empty.
                        if (CollectionUtils.isEmpty(it.feedItems)) {
                            it.loadTodayRoutine();
                        }
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.contentScroll, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 17: {
                Boolean isConnected = (Boolean) o;
                MicrolectureDetailActivity it = (MicrolectureDetailActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // Any loadState other than 1 starts both loads: the microlectures for
                        // chapterId first, then the pseudo-live video. loadState is set to 1
                        // first, so a repeat transition during loading skips them.
                        if (it.loadState != 1) {
                            it.loadState = 1;
                            it.loadMicrolectures(it.chapterId);
                            it.loadPseudoLiveVideo();
                        }
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                    // As in kind 4, loadState returns to 0 only when retryCount is 0. Otherwise
                    // the next transition will not reload.
                    if (it.retryCount == 0) {
                        it.loadState = 0;
                    }
                }
                break;
            }
            case 18: {
                Boolean isConnected = (Boolean) o;
                MockQuestionFInal it = (MockQuestionFInal) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.messageLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        // On a transition, the answers are submitted when the dialog is showing
                        // and nothing has been submitted yet, or whenever forceExit is set.
                        // noInternetDialog is dismissed before submitAnswers, with a null check.
                        // Example: isDialogShowing true, isSubmitted false, forceExit false leads
                        // to dismiss then submit; with isSubmitted true and forceExit false it
                        // only dismisses.
                        if ((it.isDialogShowing && !it.isSubmitted) || it.forceExit) {
                            Dialog dlg = it.noInternetDialog;
                            if (dlg != null) dlg.dismiss();
                            it.submitAnswers();
                        } else {
                            Dialog dlg = it.noInternetDialog;
                            if (dlg != null) dlg.dismiss();
                        }
                    } else {
                        // Even when the stored flag already records a connection, the dialog is
                        // dismissed, so every true emission closes it.
                        Dialog dlg = it.noInternetDialog;
                        if (dlg != null) dlg.dismiss();
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.messageLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                    // The dialog is shown only on the loss transition, after the flags are saved,
                    // so a repeated false emission does not reopen it.
                    it.showNoInternetDialog();
                }
                break;
            }
            case 19: {
                Boolean isConnected = (Boolean) o;
                MockTestDetailActivity it = (MockTestDetailActivity) act;
                if (isConnected) {
                    // fetchStarted becomes Boolean.TRUE before fetchQuestions. Questions are
                    // requested on the first true emission regardless of the stored flags, and not
                    // again.
                    if (!it.fetchStarted) {
                        it.fetchStarted = Boolean.TRUE;
                        it.fetchQuestions();
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 20: {
                Boolean isConnected = (Boolean) o;
                PersonalisedLecture it = (PersonalisedLecture) act;
                if (isConnected) {
                    // While skipReload is false, loadChapters runs with selectedMonth and
                    // selectedYear on every true emission, not only on a transition, so repeated
                    // connected emissions repeat the load.
                    if (!it.skipReload) {
                        it.loadChapters(it.selectedMonth, it.selectedYear);
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.titleText, MyApplication.instance.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.titleText, MyApplication.instance.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 21: {
                Boolean isConnected = (Boolean) o;
                PracticeProblemsActivity it = (PracticeProblemsActivity) act;
                if (isConnected) {
                    // Snackbars only, anchored on rootLayout. The flags are saved before the
                    // restored snackbar appears.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 22: {
                Boolean isConnected = (Boolean) o;
                QuestionActivity it = (QuestionActivity) act;
                if (isConnected) {
                    // initCount moves to 1 even when openNext is false. loadQuestions for subject
                    // is therefore attempted only on the first true emission that finds initCount
                    // 0, and only if openNext holds at that moment.
                    if (it.initCount == 0) {
                        it.initCount = 1;
                        if (it.openNext) {
                            it.loadQuestions(it.subject);
                        }
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.mainLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.mainLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 23: {
                Boolean isConnected = (Boolean) o;
                QuickNotesActivity it = (QuickNotesActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // fetchNotes receives the app_name string resource. initialLoadCount is
                        // set to 1 first, so later transitions don't fetch again while it stays 1.
                        if (it.initialLoadCount == 0) {
                            it.initialLoadCount = 1;
                            it.fetchNotes(it.getString(R.string.app_name));
                        }
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                    if (it.initialLoadCount == 0) {
                        it.initialLoadCount = 0;
                    }
                }
                break;
            }
            case 24: {
                Boolean isConnected = (Boolean) o;
                SamplePapersActivity it = (SamplePapersActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // loadSamplePaperContent for paperId runs only on a transition and only
                        // from loadState 0. loadState is set to 1 first.
                        if (it.loadState == 0) {
                            it.loadState = 1;
                            it.loadSamplePaperContent(it.paperId);
                        }
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                    if (it.loadState == 0) {
                        it.loadState = 0;
                    }
                }
                break;
            }
            case 25: {
                Boolean isConnected = (Boolean) o;
                StreakHomePage it = (StreakHomePage) act;
                if (isConnected) {
                    // statsRequestState is only read here. Every true emission calls
                    // fetchUserStatistics again while it stays 0, whether or not the flags show a
                    // transition.
                    if (it.statsRequestState == 0) {
                        it.fetchUserStatistics();
                    }
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 26: {
                Boolean isConnected = (Boolean) o;
                StreakQuestionActivity it = (StreakQuestionActivity) act;
                if (isConnected) {
                    // Only the snackbars and the flags change for this screen, anchored on
                    // rootLayout.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.rootLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.rootLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 27: {
                Boolean isConnected = (Boolean) o;
                SubscriptionActivityNew it = (SubscriptionActivityNew) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.contactLayout, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                        // fetchPlanData runs only on a transition and only while isPlanDataLoading
                        // is false. Unlike kind 2, no queued requests are cancelled first.
                        if (!it.isPlanDataLoading) {
                            it.fetchPlanData();
                        }
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.contactLayout, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            case 28: {
                Boolean isConnected = (Boolean) o;
                UserAuthenticationActivity it = (UserAuthenticationActivity) act;
                if (isConnected) {
                    // Strings come from MyApplication.instance, and the snackbars anchor on
                    // bottomSheetContainer. Nothing is reloaded for this screen.
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        AppUtils.showInfoSnackbarShort(it.bottomSheetContainer, MyApplication.instance.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.bottomSheetContainer, MyApplication.instance.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
            // Reached for every kind without its own case, so target must then be a
            // VideoPlayerActivity.
            default: {
                Boolean isConnected = (Boolean) o;
                VideoPlayerActivity it = (VideoPlayerActivity) act;
                if (isConnected) {
                    if (!MyApplication.getBoolean("connectionConnected")) {
                        // On a transition with an empty questionList, the QnA list and the
                        // snackbars are both fetched for the id of microLectureContent, which must
                        // be non-null at this point.
                        if (CollectionUtils.isEmpty(it.questionList)) {
                            it.fetchQnaList(it.microLectureContent.getId());
                            it.fetchSnackbars(it.microLectureContent.getId());
                        }
                        // Unless feedbackShown is set, the player is prepared again, and
                        // setPlayWhenReady(true) makes it start once ready. This happens before
                        // the restored snackbar is shown.
                        if (!it.feedbackShown) {
                            it.exoPlayer.prepare();
                            it.exoPlayer.setPlayWhenReady(true);
                        }
                        AppUtils.showInfoSnackbarShort(it.thumbnailImage, it.getString(R.string.net_restored));
                        MyApplication.saveData(Boolean.TRUE, "connectionConnected");
                        MyApplication.saveData(Boolean.FALSE, "connectionDisconnected");
                    }
                } else if (!MyApplication.getBoolean("connectionDisconnected")) {
                    AppUtils.showErrorSnackbarLong(it.thumbnailImage, it.getString(R.string.net_lost));
                    MyApplication.saveData(Boolean.FALSE, "connectionConnected");
                    MyApplication.saveData(Boolean.TRUE, "connectionDisconnected");
                }
                break;
            }
        }
    }
}
