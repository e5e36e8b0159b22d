/*
 * Handles two kinds of callback: Volley responses, whose JSON is parsed with Gson into model
 * objects stored on the fragment, and an activity result that resumes a video player. The list
 * kinds notify the fragment's adapter, stop and hide its shimmer placeholder and show the content
 * layout. The board and class kinds also preselect the entry named by Firebase Remote Config and
 * report it to the OnboardingActivityNew listener. All work goes through the fragment's fields
 * directly, so its adapter, layouts and listener must be set before a response arrives.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;


import com.android.volley.Response;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;


import androidx.media3.common.Player;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.model.GameLevelDto;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;
import dorvalio.technologies.doubtbuzzter2.model.SubjectGroupModel;
import dorvalio.technologies.doubtbuzzter2.model.UserStatisticsDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Routes one response type per kind: 0 is a board list for BoardFragment, 1 a class list for
 * ClassFragment, 2 user statistics for StatisticsFragment, and any other kind a subject group list for
 * SubjectGroupFragment. The fragment must match its kind or the cast throws ClassCastException.
 * onActivityResult always expects a VideoPlayerFragment.
 */
public final class ResponseHandler implements Response.Listener, androidx.activity.result.ActivityResultCallback {
    /**
     * Set once at construction. It picks the onResponse branch and the expected response type:
     * JSONObject for kind 2, JSONArray for every other kind.
     */
    public final int kind;
    public final Fragment fragment;

    public ResponseHandler(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        int i = 0;
        Fragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                JSONArray boardArray = (JSONArray) obj;
                BoardFragment boardFragment = (BoardFragment) fragment;
                // The discarded getClass() call only throws NullPointerException if the fragment
                // is null.
                boardFragment.getClass();
                TypeToken<List<NameIdModel>> boardListType = new TypeToken<List<NameIdModel>>() {
                };
                // Parsed boards are appended without clearing items, so a second response adds its
                // entries after the first set.
                ArrayList boardList = boardFragment.items;
                boardList.addAll((Collection) boardFragment.gson.fromJson(boardArray.toString(), boardListType.getType()));
                if (!boardList.isEmpty()) {
                    Iterator boardIterator = boardList.iterator();
                    while (true) {
                        if (boardIterator.hasNext()) {
                            NameIdModel board = (NameIdModel) boardIterator.next();
                            // The first board whose code matches the remote-config value, ignoring
                            // case, is selected and reported with the whole list, and the loop
                            // stops. Earlier boards are marked unselected and later ones keep
                            // their flag. For example, with codes A, B, C and value "b", A is
                            // false, B is true and C is untouched. With no match every board is
                            // unselected and the activity isn't told.
                            if (FirebaseRemoteConfig.getInstance().getString("selected_board_code").equalsIgnoreCase(board.getBoardCode())) {
                                board.setSelected(true);
                                ((OnboardingActivityNew) boardFragment.listener).onBoardSelected(board, boardList, false);
                                break;
                            } else {
                                board.setSelected(false);
                            }
                        } else {
                            break;
                        }
                    }
                }
                boardFragment.adapter.notifyDataSetChanged();
                boardFragment.shimmerLayout.setVisibility(View.GONE);
                boardFragment.shimmerLayout.stopShimmer();
                ((OnboardingActivityNew) boardFragment.listener).restoreSavedSelection("t");
                boardFragment.contentLayout.setVisibility(View.VISIBLE);
                return;
            case 1:
                JSONArray classArray = (JSONArray) obj;
                ClassFragment classFragment = (ClassFragment) fragment;
                classFragment.getClass();
                TypeToken<List<NameIdModel>> classListType = new TypeToken<List<NameIdModel>>() {
                };
                ArrayList classList = classFragment.items;
                classList.addAll((Collection) classFragment.gson.fromJson(classArray.toString(), classListType.getType()));
                Log.d("z", "setClassData: " + classList);
                if (!classList.isEmpty()) {
                    Iterator classIterator = classList.iterator();
                    while (true) {
                        if (classIterator.hasNext()) {
                            NameIdModel classModel = (NameIdModel) classIterator.next();
                            // Uses the same first-match rule as boards, keyed on the class id.
                            if (FirebaseRemoteConfig.getInstance().getString("selected_class_v2").equalsIgnoreCase(classModel.getId())) {
                                classModel.setSelected(true);
                                ((OnboardingActivityNew) classFragment.listener).onClassSelected(classModel, false);
                                // Only on a match is the activity's own class list replaced by
                                // this fragment's list and stored in the onboarding state;
                                // otherwise both stay as they were.
                                ArrayList activityClassList = ((OnboardingActivityNew) classFragment.listener).classes;
                                activityClassList.clear();
                                activityClassList.addAll(classList);
                                ((OnboardingActivityNew) classFragment.listener).onboardingState.setClassList(classList);
                                break;
                            } else {
                                classModel.setSelected(false);
                            }
                        } else {
                            break;
                        }
                    }
                }
                classFragment.classAdapter.notifyDataSetChanged();
                classFragment.shimmerLayout.setVisibility(View.GONE);
                classFragment.shimmerLayout.stopShimmer();
                classFragment.contentLayout.setVisibility(View.VISIBLE);
                ((OnboardingActivityNew) classFragment.listener).restoreSavedSelection("z");
                return;
            case 2:
                JSONObject statisticsJson = (JSONObject) obj;
                StatisticsFragment playFragment = (StatisticsFragment) fragment;
                playFragment.getClass();
                UserStatisticsDto userStatisticsDto = (UserStatisticsDto) new Gson().fromJson(statisticsJson.toString(), new TypeToken<UserStatisticsDto>() {
                }.getType());
                // The score goes into selectedPosition, while position later takes the current
                // level's pointToWin.
                playFragment.selectedPosition = userStatisticsDto.getScore();
                playFragment.statisticsLoaded = 1;
                playFragment.selectedId = userStatisticsDto.getCurrentLevelId();
                // The score is persisted as a string with the label UserScore.
                MyApplication.saveData(String.valueOf(playFragment.selectedPosition), "UserScore");
                playFragment.items = userStatisticsDto.getGameLevelDtoList();
                // loaded is reset before the search, so it ends true only when the current level
                // is first in the list.
                playFragment.loaded = false;
                // Finds the current level; it counts as the first one when nothing precedes it.
                for (GameLevelDto gameLevelDto : (List<GameLevelDto>) playFragment.items) {
                    // i counts the levels passed before the match. For levels L1, L2, L3 with
                    // current L2, i is 1, position takes L2's pointToWin and loaded stays false.
                    // If no id matches, position keeps its earlier value.
                    if (!gameLevelDto.getId().equals(playFragment.selectedId)) {
                        i++;
                    } else {
                        playFragment.position = gameLevelDto.getPointToWin();
                        if (i == 0) {
                            playFragment.loaded = true;
                            return;
                        }
                        return;
                    }
                }
                return;
            default:
                JSONArray subjectGroupArray = (JSONArray) obj;
                SubjectGroupFragment subjectGroupFragment = (SubjectGroupFragment) fragment;
                subjectGroupFragment.getClass();
                Log.d("dataRequired", "getSubjectGroupData: " + subjectGroupArray);
                TypeToken<List<SubjectGroupModel>> subjectGroupListType = new TypeToken<List<SubjectGroupModel>>() {
                };
                ArrayList subjectGroups = subjectGroupFragment.items;
                // Unlike the board and class kinds, the list is cleared first, so each response
                // replaces the previous groups.
                subjectGroups.clear();
                subjectGroups.addAll((Collection) subjectGroupFragment.gson.fromJson(subjectGroupArray.toString(), subjectGroupListType.getType()));
                subjectGroupFragment.adapter.notifyDataSetChanged();
                subjectGroupFragment.sf.stopShimmer();
                subjectGroupFragment.sf.setVisibility(View.GONE);
                subjectGroupFragment.ll3.setVisibility(View.VISIBLE);
                if (!subjectGroups.isEmpty()) {
                    try {
                        // The runnable is posted only when groups arrived and runs later on the UI
                        // thread, not inside this callback. Any exception from posting is
                        // swallowed, so the flag below is still cleared.
                        subjectGroupFragment.recyclerView.post(new DelayedDismissRunnable(subjectGroupFragment, 4));
                    } catch (Exception unused) {
                    }
                }
                // Cleared on every response, empty or not, after the list and views are updated.
                subjectGroupFragment.subjectGroupRequested = false;
                return;
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) obj;
        VideoPlayerFragment videoPlayerFragment = (VideoPlayerFragment) this.fragment;
        videoPlayerFragment.getClass();
        // Only a RESULT_OK result that carries an Intent is handled; anything else leaves the
        // fragment unchanged.
        if (activityResult.getResultCode() == Activity.RESULT_OK && activityResult.getData() != null) {
            // Missing extras default to position 0 and not ended.
            videoPlayerFragment.savedPosition = activityResult.getData().getLongExtra("video_starting", 0);
            videoPlayerFragment.startFromBeginning = activityResult.getData().getBooleanExtra("video_ended", false);
            Player mediaPlayer = videoPlayerFragment.player;
            // Without a player the values are only stored and nothing is played.
            if (mediaPlayer == null) {
                return;
            }
            // With no media item loaded, the video is prepared from videoUrl when that is
            // non-empty. With an item loaded, playback moves to 0 ms and savedPosition is not
            // applied here.
            if (mediaPlayer.getCurrentMediaItem() == null) {
                if (StringUtils.isNotEmpty(videoPlayerFragment.videoUrl)) {
                    videoPlayerFragment.prepareVideo(Uri.parse(videoPlayerFragment.videoUrl));
                }
            } else {
                videoPlayerFragment.player.seekTo(0);
            }
        }
    }
}
