/*
 * Handles a tap on a row in many different lists by running one of several behaviours picked by a
 * kind code fixed when the listener is built. Each instance holds the row's position, the row's
 * model object and a target, which is the adapter or screen that owns the row. onClick switches on
 * the kind, casts the target and item to the types that branch expects, and then changes selection
 * flags, screen fields, stored preferences, analytics events or navigation on the owning screen.
 * Most branches change a list owned by a fragment or activity in place and then call a notify
 * method so the list redraws. A kind paired with the wrong target or item type fails with a
 * ClassCastException when the row is tapped.
 */
package app.adapter;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ActivityTestIntro;
import dorvalio.technologies.doubtbuzzter2.activity.ChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerListener2;
import dorvalio.technologies.doubtbuzzter2.activity.HomeScreen;
import dorvalio.technologies.doubtbuzzter2.activity.ImageCropperActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.OnboardingActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.SeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionActivityNew;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCallback;
import dorvalio.technologies.doubtbuzzter2.activity.TestSeriesSeeAllActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ToDoListSteps;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper;
import dorvalio.technologies.doubtbuzzter2.fragments.BoardFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.ClassFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.DialogClickListener2;
import dorvalio.technologies.doubtbuzzter2.fragments.UserBoardResponseListener;
import dorvalio.technologies.doubtbuzzter2.fragments.SubjectGroupFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.CompetitiveSubjectChaptersFragment;
import dorvalio.technologies.doubtbuzzter2.model.CropImageDto;
import dorvalio.technologies.doubtbuzzter2.model.DoubtFilterModel;
import dorvalio.technologies.doubtbuzzter2.model.DoubtFilters;
import dorvalio.technologies.doubtbuzzter2.model.DoubtSolutionStatus;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;
import dorvalio.technologies.doubtbuzzter2.model.PlanLevel;
import dorvalio.technologies.doubtbuzzter2.model.Questions;
import dorvalio.technologies.doubtbuzzter2.model.SearchResult;
import dorvalio.technologies.doubtbuzzter2.model.SectionActionType;
import dorvalio.technologies.doubtbuzzter2.model.SubjectEnum;
import dorvalio.technologies.doubtbuzzter2.model.SubjectGroupModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionType;
import dorvalio.technologies.doubtbuzzter2.model.TestAnalyticsData;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.ToDoSubjectSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;
import dorvalio.technologies.doubtbuzzter2.model.VideoDetails;
import dorvalio.technologies.doubtbuzzter2.model.VideoQualityDto;
import dorvalio.technologies.doubtbuzzter2.model.competitive.subject.CompetitiveChapterDto;

import app.bridge.BridgeHost;
import callbacks.SummaryCallback;
import app.todo.SubjectSelectionFragment;
import app.todo.SubjectSelectionListener;
import app.todo.TodoCallback;
import app.todo.TodoStepsFragment;
import app.ui.LectureContentListener;
import app.ui.adapter.ChapterListAdapter;
import util.ViewInflater;

import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One listener is bound to one row. All four fields are final, so a row that is rebound to another
 * position or item needs a new instance.
 */
public final class ItemClickListener3 implements View.OnClickListener {

    /**
     * The row's model object. Its runtime type depends on kind, for example NameIdModel,
     * VideoQualityDto, HalfYearlyItem or CompetitiveChapterDto.
     */
    public final Object item;
    /**
     * The adapter position captured at construction. Most branches use it as an index into the
     * owner's list, but the half-yearly and today-class branches compare it with the constants 5
     * and 2.
     */
    public final int position;
    /**
     * The owner of the row. Most branches cast it to an adapter and reach the screen through that
     * adapter's context, host or listener fields.
     */
    public final Object target;
    /**
     * Selects the branch in onClick. Values 0 to 18 each have their own case, and any other value
     * runs the competitive-chapter default branch.
     */
    public final int kind;

    /**
     * Argument order is adapter, position, item, kind. Use this constructor when the owner is a
     * RecyclerView adapter.
     */
    public ItemClickListener3(androidx.recyclerview.widget.RecyclerView.Adapter androidxRecyclerViewX, int i, Object obj, int i2) {
        this.kind = i2;
        this.target = androidxRecyclerViewX;
        this.position = i;
        this.item = obj;
    }

    /**
     * Argument order is target, item, position, kind, so item and position are swapped compared
     * with the adapter constructor. Callers must match the constructor they pick.
     */
    public ItemClickListener3(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.item = obj2;
        this.position = i;
    }

    /**
     * Tapping the quality that is already selected only hides the speed panel. Otherwise, for a
     * position inside the activity's quality list, playback is paused and only the chosen entry is
     * marked selected. The quality name is then stored locally and remotely and shown in both
     * labels. Finally the current media item is replaced with one built from the chosen URL, the
     * player is prepared again, and a VideoPlayerListener2 is added that carries the pre-switch
     * position and playing flag.
     */
    private final void changeVideoQuality(View view) {
        MultiTypeAdapter4 multiTypeAdapter4 = (MultiTypeAdapter4) this.target;
        multiTypeAdapter4.getClass();
        if (((VideoQualityDto) this.item).isSelected()) {
            ((VideoPlayerActivity) multiTypeAdapter4.host).hideSpeedPanel();
            return;
        }
        VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) multiTypeAdapter4.host;
        videoPlayerActivity.getClass();
        int i = this.position;
        // A position outside the list does nothing, not even hiding the panel. For example, with 3
        // qualities a position of 3 is skipped entirely.
        if (i >= 0 && i < videoPlayerActivity.videoQualities.size()) {
            Log.d(VideoPlayerActivity.logTag, "Quality change before media item count and index " + videoPlayerActivity.exoPlayer.getMediaItemCount() + " current " + videoPlayerActivity.exoPlayer.getCurrentMediaItemIndex());
            // The playing state is read before pause, since pausing makes isPlaying false and the
            // listener below needs the state as it was before the switch.
            boolean isPlaying = videoPlayerActivity.exoPlayer.isPlaying();
            videoPlayerActivity.exoPlayer.setPlayWhenReady(false);
            videoPlayerActivity.exoPlayer.pause();
            VideoQualityDto videoQualityDto = (VideoQualityDto) videoPlayerActivity.videoQualities.get(i);
            // Every flag is cleared before the chosen one is set, so at most one quality in the
            // list is marked selected after a switch.
            for (int i2 = 0; i2 < videoPlayerActivity.videoQualities.size(); i2++) {
                ((VideoQualityDto) videoPlayerActivity.videoQualities.get(i2)).setSelected(false);
            }
            videoQualityDto.setSelected(true);
            videoPlayerActivity.videoQualities.set(i, videoQualityDto);
            videoPlayerActivity.qualityAdapter.notifyDataSetChanged();
            // The playback position is read before the media item is replaced and handed to the
            // listener built below, so it reflects where playback was in the old stream.
            long currentPosition = videoPlayerActivity.exoPlayer.getCurrentPosition();
            String videoUrl = videoQualityDto.getVideoUrl();
            // media item for the selected quality
            // A null URL still produces a media item, but with null playback properties, and that
            // item is still swapped in.
            Uri uri = videoUrl == null ? null : Uri.parse(videoUrl);
            MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
            videoPlayerActivity.selectedQualityName = videoQualityDto.getQuality();
            // The chosen name is saved under the key taken from the tvQuality string resource and
            // also written to the user's remote video-quality reference, so both stores hold the
            // same value.
            MyApplication.saveData(videoPlayerActivity.selectedQualityName, videoPlayerActivity.getString(R.string.tvQuality));
            MyApplication.getUserVideoQualityRef().setValue(videoPlayerActivity.selectedQualityName);
            videoPlayerActivity.qualityLabel.setText(videoPlayerActivity.selectedQualityName);
            videoPlayerActivity.qualityLabelSecondary.setText(videoPlayerActivity.selectedQualityName);
            ExoPlayer player = videoPlayerActivity.exoPlayer;
            int currentIndex = player.getCurrentMediaItemIndex();
            // Exactly one media item is replaced: the one at currentIndex.
            player.replaceMediaItem(currentIndex, mediaItem);
            // prepare runs after the replacement so the player loads the new URL. Play-when-ready
            // was turned off above, so playback stays stopped here.
            videoPlayerActivity.exoPlayer.prepare();
            ExoPlayer listenerPlayer = videoPlayerActivity.exoPlayer;
            VideoPlayerListener2 videoPlayerListener2 = new VideoPlayerListener2(videoPlayerActivity, currentPosition, isPlaying, videoQualityDto);
            listenerPlayer.getClass();
            // The listener is added only after prepare. It receives the captured position, the
            // earlier playing flag and the chosen quality object.
            listenerPlayer.addListener(videoPlayerListener2);
        }
    }

    /**
     * An unlocked lecture opens the player with the tapped video, the current lecture, the
     * chapter's board flag and this row's position. A locked lecture always shows the lock dialog.
     * When the lecture carries a non-empty lock message and the remote-config flag is on, the
     * dialog first shows that message and its subscribe card is hidden. Those changes are made on
     * the dialog's views, so they remain for later showings.
     */
    private final void onMicrolectureClick(View view) {
        MicrolectureListActivity microlectureListActivity = (MicrolectureListActivity) this.target;
        if (!microlectureListActivity.currentLecture.isLocked()) {
            microlectureListActivity.openVideoPlayer((VideoDetails) this.item, microlectureListActivity.currentLecture, microlectureListActivity.lectureDetails.getChapterDetails().isBoard(), this.position);
            return;
        }
        if (StringUtils.isNotEmpty(microlectureListActivity.currentLecture.getLockMessage()) && FirebaseRemoteConfig.getInstance().getBoolean("to_show_lock_msg_from_data_side_in_micro_lecture")) {
            microlectureListActivity.lockTextContent.setText(microlectureListActivity.currentLecture.getLockMessage());
            microlectureListActivity.lockCardSubscribeNow.setVisibility(View.GONE);
        }
        microlectureListActivity.lockDialog.show();
    }

    /**
     * Handlers are split by kind. Every case returns on its own, so no case falls through into the
     * next one.
     */
    @Override
    public final void onClick(View view) {
        // Declared outside the switch because the board branch and the subject-group branch both
        // use it as the loop's list and then pass it on after the loop.
        ArrayList arrayList;
        int i = this.position;
        Object obj = this.target;
        Object obj2 = this.item;
        switch (this.kind) {
            // Board selection. The loop marks only the tapped row selected and exits once the
            // index reaches the list size. For example, with 4 boards and position 2 the flags
            // become false, false, true, false. After that, the adapter is notified, the
            // onboarding activity receives the tapped board and the whole list, and the press
            // animation plays.
            case 0: {
                BoardFragment boardListFragment = (BoardFragment) ((MultiTypeAdapter3) obj).context;
                int i2 = 0;
                while (true) {
                    arrayList = boardListFragment.items;
                    if (i2 >= arrayList.size()) {
                        boardListFragment.adapter.notifyDataSetChanged();
                        OnboardingActivityNew onboardingActivityNew = (OnboardingActivityNew) boardListFragment.listener;
                        // The fragment's listener is cast to OnboardingActivityNew, so this branch
                        // only works when that activity hosts the fragment.
                        onboardingActivityNew.onBoardSelected((NameIdModel) obj2, arrayList, true);
                        Property property = View.SCALE_X;
                        // Press feedback: the view shrinks to 0.9 on both axes over 100 ms and
                        // then returns to 1.0 over another 100 ms, 200 ms in total. It starts
                        // after the selection has already been reported, so the state change does
                        // not wait for the animation.
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, property, new float[]{0.9f});
                        Property property1 = View.SCALE_Y;
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, property1, new float[]{0.9f});
                        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, property, new float[]{1.0f});
                        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, property1, new float[]{1.0f});
                        scaleDownX.setDuration(100L);
                        scaleDownY.setDuration(100L);
                        scaleUpX.setDuration(100L);
                        scaleUpY.setDuration(100L);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(scaleDownX, scaleDownY);
                        AnimatorSet animatorSet2 = new AnimatorSet();
                        animatorSet2.playTogether(scaleUpX, scaleUpY);
                        AnimatorSet animatorSet3 = new AnimatorSet();
                        animatorSet3.playSequentially(animatorSet, animatorSet2);
                        animatorSet3.start();
                        return;
                    }
                    ((NameIdModel) arrayList.get(i2)).setSelected(i2 == i);
                    i2++;
                }
            }
            // Class selection. First the previously selected class is recorded, then only the
            // tapped row is flagged. After that, either a confirmation popup is shown or the
            // choice is reported at once. The press animation runs in both cases.
            case 1: {
                ClassFragment classSelectionFragment = (ClassFragment) ((MultiTypeAdapter3) obj).context;
                // Reset first, so selectedItem stays null when no class was selected before this
                // tap. The loop below stops at the first flagged class.
                classSelectionFragment.selectedItem = null;
                ArrayList arrayList2 = classSelectionFragment.items;
                Iterator it = arrayList2.iterator();
                while (it.hasNext()) {
                    NameIdModel nameIdModel = (NameIdModel) it.next();
                    if (nameIdModel.isSelected()) {
                        classSelectionFragment.selectedItem = nameIdModel;
                        break;
                    }
                }
                // Runs after the lookup above, so selectedItem holds the earlier choice rather
                // than the tapped one.
                for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                    ((NameIdModel) arrayList2.get(i3)).setSelected(i3 == i);
                }
                classSelectionFragment.classAdapter.notifyDataSetChanged();
                NameIdModel nameIdModel2 = (NameIdModel) obj2;
                // In the popup path, onClassSelected is not called here. The confirm card's
                // ClickDispatcher, built with kind 8, receives the fragment, dialog and tapped
                // model. The activity's class list is not copied in this path.
                if (nameIdModel2.isTriggerClassConfirmationPopup()) {
                    Dialog dialog = new Dialog(classSelectionFragment.requireContext());
                    dialog.setContentView(R.layout.bottomsheet_class_confirmation);
                    dialog.setCancelable(false);
                    // Only when the dialog has a window: the background is made transparent, width
                    // is set to match the parent (-1) and height to wrap its content (-2).
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.getWindow().setLayout(-1, -2);
                    }
                    TextView textView = (TextView) dialog.findViewById(R.id.tvPopUpTitle);
                    TextView textView2 = (TextView) dialog.findViewById(R.id.tvSubTitle);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.ivClose);
                    try {
                        // The remote-config value is a JSON object keyed by language code, and
                        // "en" is used when the stored language has no entry. If "en" is missing
                        // too, optJSONObject returns null, the next call throws, and the catch
                        // block sets the fallback texts.
                        JSONObject jSONObject = new JSONObject(FirebaseRemoteConfig.getInstance().getString("confirmation_pop_up_text"));
                        String string2 = MyApplication.getString2("My_Lang");
                        if (!jSONObject.has(string2)) {
                            string2 = "en";
                        }
                        JSONObject optJSONObject = jSONObject.optJSONObject(string2);
                        String optString = optJSONObject.optString("title");
                        // The subtitle may be a JSON array, which is styled from its JSON text, or
                        // a non-empty string. Any other type leaves the subtitle view as the
                        // layout set it.
                        Object opt = optJSONObject.opt("subtitle");
                        Log.d("z", "showReappearPopup: --title " + optString + " ---subtitle--- " + opt);
                        if (StringUtils.isNotEmpty(optString)) {
                            textView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(classSelectionFragment.requireContext(), optString));
                        }
                        if (opt instanceof JSONArray) {
                            textView2.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(classSelectionFragment.requireContext(), ((JSONArray) opt).toString()));
                        } else {
                            if (opt instanceof String) {
                                String str = (String) opt;
                                if (StringUtils.isNotEmpty(str)) {
                                    textView2.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(classSelectionFragment.requireContext(), str));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as malformed JSON or a missing language block, puts
                        // fixed English texts in both title views. The dialog is still wired and
                        // shown after this.
                        e.printStackTrace();
                        textView.setText("Confirm Selection");
                        textView2.setText("Something went wrong");
                    }
                    MaterialCardView materialCardView = (MaterialCardView) dialog.findViewById(R.id.cardConfirm);
                    MaterialCardView materialCardView2 = (MaterialCardView) dialog.findViewById(R.id.cardCancel2);
                    materialCardView.setOnClickListener(new ClickDispatcher(classSelectionFragment, dialog, nameIdModel2, 8));
                    materialCardView2.setOnClickListener(new DialogClickListener2(classSelectionFragment, dialog, 0));
                    // A View keeps only one click listener, so the close icon ends up with the
                    // kind 2 listener set on the next line.
                    imageView.setOnClickListener(new DialogClickListener2(classSelectionFragment, dialog, 1));
                    imageView.setOnClickListener(new DialogClickListener2(classSelectionFragment, dialog, 2));
                    dialog.show();
                } else {
                    ((OnboardingActivityNew) classSelectionFragment.listener).onClassSelected(nameIdModel2, true);
                    OnboardingActivityNew onboardingActivityNew2 = (OnboardingActivityNew) classSelectionFragment.listener;
                    ArrayList arrayList3 = onboardingActivityNew2.classes;
                    arrayList3.clear();
                    arrayList3.addAll(arrayList2);
                    onboardingActivityNew2.onboardingState.setClassList(arrayList2);
                }
                // This animation also runs when the confirmation dialog was just shown, so the row
                // still animates behind it.
                Property property = View.SCALE_X;
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, property, new float[]{0.9f});
                Property property1 = View.SCALE_Y;
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, property1, new float[]{0.9f});
                ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, property, new float[]{1.0f});
                ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, property1, new float[]{1.0f});
                scaleDownX.setDuration(100L);
                scaleDownY.setDuration(100L);
                scaleUpX.setDuration(100L);
                scaleUpY.setDuration(100L);
                AnimatorSet animatorSet4 = new AnimatorSet();
                animatorSet4.playTogether(scaleDownX, scaleDownY);
                AnimatorSet animatorSet5 = new AnimatorSet();
                animatorSet5.playTogether(scaleUpX, scaleUpY);
                AnimatorSet animatorSet6 = new AnimatorSet();
                animatorSet6.playSequentially(animatorSet4, animatorSet5);
                animatorSet6.start();
                return;
            }
            // Video quality picked inside the microlecture screen. Tapping the already selected
            // entry does nothing. Otherwise the activity's selectedQuality is set and its list
            // reflagged so only the tapped index is selected. No playback changes here.
            case 2:
                MultiTypeAdapter4 multiTypeAdapter4 = (MultiTypeAdapter4) obj;
                multiTypeAdapter4.getClass();
                if (((VideoQualityDto) obj2).isSelected()) {
                    return;
                }
                // The host is cast to SubscriptionCallback and its activity field is used. The
                // quality is then read from the activity's own list at this position, so that list
                // must share indexing with the adapter's rows.
                MicrolectureListActivity microlectureListActivity = ((SubscriptionCallback) multiTypeAdapter4.host).activity;
                microlectureListActivity.selectedQuality = (VideoQualityDto) microlectureListActivity.qualityDtosList.get(i);
                Log.d("MicrolectureListActivity", "User selected quality: " + microlectureListActivity.selectedQuality.getQuality());
                for (int i5 = 0; i5 < microlectureListActivity.qualityDtosList.size(); i5++) {
                    ((VideoQualityDto) microlectureListActivity.qualityDtosList.get(i5)).setSelected(i5 == i);
                }
                microlectureListActivity.questionListAdapter.notifyDataSetChanged();
                return;
            // Doubt-history filter toggle. The radio is flipped, the entry's type decides which
            // activity field changes, and the state codes of this filter group are rewritten. The
            // group's list is then copied back into the activity's filteredDoubts at the adapter's
            // selectedPosition.
            case 3:
                MultiTypeAdapter2 multiTypeAdapter2 = (MultiTypeAdapter2) obj;
                multiTypeAdapter2.getClass();
                RadioItemHolder radioItemHolder = (RadioItemHolder) obj2;
                CompoundButton radioButton = radioItemHolder.radioButton;
                // The button is flipped by hand and read back, so isChecked is the state after
                // this tap.
                radioButton.setChecked(!radioButton.isChecked());
                boolean isChecked = radioItemHolder.radioButton.isChecked();
                ArrayList arrayList4 = (ArrayList) multiTypeAdapter2.items;
                String type = ((DoubtFilterModel) arrayList4.get(i)).getType();
                ((DoubtFilterModel) arrayList4.get(i)).getTitle();
                // The adapter's selectedPosition is the index of the filter group inside
                // filteredDoubts that receives the rewritten list below.
                int i6 = multiTypeAdapter2.selectedPosition;
                DoubtHistoryActivity doubtHistoryActivity = (DoubtHistoryActivity) multiTypeAdapter2.data;
                doubtHistoryActivity.getClass();
                // Status filters. Checking one sets statusFilter from DoubtSolutionStatus.getVal
                // of the type, unchecking clears it to null. Both mark isLoaded true.
                if (type.equalsIgnoreCase(DoubtSolutionStatus.IN_PROGRESS.name()) || type.equalsIgnoreCase(DoubtSolutionStatus.SOLVED_SEEN.name()) || type.equalsIgnoreCase(DoubtSolutionStatus.SOLVED_UNSEEN.name())) {
                    doubtHistoryActivity.isLoaded = true;
                    if (isChecked) {
                        doubtHistoryActivity.statusFilter = DoubtSolutionStatus.getVal(type);
                    } else {
                        doubtHistoryActivity.statusFilter = null;
                    }
                } else if (type.equalsIgnoreCase("ASC") || type.equalsIgnoreCase("DESC")) {
                    doubtHistoryActivity.isLoaded = true;
                    if (isChecked) {
                        doubtHistoryActivity.sortAscending = type.equalsIgnoreCase("ASC");
                    } else {
                        doubtHistoryActivity.sortAscending = false;
                    }
                } else if (type.equalsIgnoreCase(SubjectEnum.PHYSICS.getValue()) || type.equalsIgnoreCase(SubjectEnum.CHEMISTRY.getValue()) || type.equalsIgnoreCase(SubjectEnum.MATHEMATICS.getValue()) || type.equalsIgnoreCase(SubjectEnum.BIOLOGY.getValue())) {
                    doubtHistoryActivity.isLoaded = true;
                    if (isChecked) {
                        doubtHistoryActivity.subjectId = type;
                    } else {
                        doubtHistoryActivity.subjectId = "";
                    }
                } else if (type.equalsIgnoreCase("CLEAR")) {
                    doubtHistoryActivity.isLoaded = false;
                    doubtHistoryActivity.isClearing = isChecked;
                    if (isChecked) {
                        Iterator it2 = doubtHistoryActivity.filteredDoubts.iterator();
                        while (it2.hasNext()) {
                            Iterator<DoubtFilterModel> it3 = ((DoubtFilters) it2.next()).getList().iterator();
                            while (it3.hasNext()) {
                                it3.next().setState(0);
                            }
                        }
                    }
                }
                // Every state in this group is zeroed first, so at most one entry of the group has
                // state 1 afterwards.
                for (int i7 = 0; i7 < arrayList4.size(); i7++) {
                    ((DoubtFilterModel) arrayList4.get(i7)).setState(0);
                }
                if (isChecked) {
                    ((DoubtFilterModel) arrayList4.get(i)).setState(1);
                    // Checking any entry other than CLEAR turns isClearing off and sets state 0 on
                    // the first model of the group returned by ViewInflater.itemFromEnd(1,
                    // filteredDoubts).
                    if (!type.equalsIgnoreCase("CLEAR")) {
                        doubtHistoryActivity.isClearing = false;
                        ((DoubtFilters) ViewInflater.itemFromEnd(1, doubtHistoryActivity.filteredDoubts)).getList().get(0).setState(0);
                    }
                } else {
                    ((DoubtFilterModel) arrayList4.get(i)).setState(0);
                }
                ((DoubtFilters) doubtHistoryActivity.filteredDoubts.get(i6)).getList().clear();
                ((DoubtFilters) doubtHistoryActivity.filteredDoubts.get(i6)).getList().addAll(arrayList4);
                // Runs after the group at selectedPosition has been emptied and refilled with this
                // adapter's items, so the filter list redraws from the updated models.
                doubtHistoryActivity.filterAdapter.notifyDataSetChanged();
                return;
            case 4:
                // Half-yearly class item. The adapter's context is the callback that receives the
                // result codes. For the position-2 case, the adapter's host must be a
                // FragmentActivity.
                MultiTypeAdapter3 multiTypeAdapter3 = (MultiTypeAdapter3) obj;
                multiTypeAdapter3.getClass();
                HalfYearlyItem halfYearlyItem = (HalfYearlyItem) obj2;
                boolean isLocked = halfYearlyItem.isLocked();
                Object obj3 = multiTypeAdapter3.context;
                // A locked item only reports code 2, and never reaches the position checks. A null
                // listener makes the click do nothing.
                if (isLocked) {
                    HalfYearlyItemListener halfYearlyClickListener = (HalfYearlyItemListener) obj3;
                    if (halfYearlyClickListener != null) {
                        halfYearlyClickListener.onItemChanged(2, halfYearlyItem);
                        return;
                    }
                    return;
                }
                // Both checks compare the row position. A position that matches neither
                // check does nothing.
                if (5 == i) {
                    HalfYearlyItemListener halfYearlyClickListener2 = (HalfYearlyItemListener) obj3;
                    if (halfYearlyClickListener2 != null) {
                        halfYearlyClickListener2.onItemChanged(1, halfYearlyItem);
                        return;
                    }
                    return;
                }
                if (2 == i) {
                    // The item's own thumbnail is used when it is non-empty, otherwise the chapter
                    // thumbnail. The item's live navigation map is turned into a Bundle for the
                    // web view.
                    NavigationHelper.openLiveClassWebView((androidx.fragment.app.FragmentActivity) multiTypeAdapter3.host, halfYearlyItem.getChapterName(), halfYearlyItem.getSubjectName(), "", halfYearlyItem.getChapterId(), halfYearlyItem.getChapterCode(), StringUtils.isNotEmpty(halfYearlyItem.getThumbnailUrl()) ? halfYearlyItem.getThumbnailUrl() : halfYearlyItem.getChapterThumbnailUrl(), halfYearlyItem.getTeacherName(), "f", AppUtils.mapToBundle(halfYearlyItem.getLiveNavigationBundle()));
                    return;
                }
                return;
            // Image-cropper thumbnail. Tapping the selected thumbnail removes that image. Tapping
            // any other thumbnail moves the pager to it and makes it the only selected one.
            case 5:
                MultiTypeAdapter3 multiTypeAdapter32 = (MultiTypeAdapter3) obj;
                multiTypeAdapter32.getClass();
                if (((CropImageDto) obj2).isSelected()) {
                    ImageCropperActivity imageCropperActivity = (ImageCropperActivity) multiTypeAdapter32.context;
                    // remove(int) removes by index, so the next image moves into this position.
                    // For example, with 3 images and the selected one at index 1, the former index
                    // 2 becomes index 1 and is flagged selected below. selectedPosition is left
                    // unchanged in that path.
                    imageCropperActivity.selectedImages.remove(i);
                    // Removing the only image empties the list and starts a new pick. The index
                    // check that follows then fails (0 is not below 0), so selectedPosition
                    // becomes -1.
                    if (imageCropperActivity.selectedImages.isEmpty()) {
                        imageCropperActivity.pickImages();
                    }
                    ArrayList arrayList5 = imageCropperActivity.selectedImages;
                    // When the removed image was the last one, no image follows it. Selection is
                    // cleared with -1, both adapters are refreshed, and the method returns early.
                    if (i < arrayList5.size()) {
                        ((CropImageDto) arrayList5.get(i)).setSelected(true);
                    } else {
                        imageCropperActivity.selectedPosition = -1;
                        imageCropperActivity.pagerAdapter.refresh();
                        imageCropperActivity.thumbnailAdapter.notifyDataSetChanged();
                        return;
                    }
                } else {
                    ImageCropperActivity imageCropperActivity2 = (ImageCropperActivity) multiTypeAdapter32.context;
                    imageCropperActivity2.viewPager.setCurrentItem(i);
                    int i8 = imageCropperActivity2.selectedPosition;
                    ArrayList arrayList6 = imageCropperActivity2.selectedImages;
                    // The previous flag is cleared only when a selection exists (-1 means none)
                    // and it differs from the tapped row. Tapping the current row therefore just
                    // sets its flag again.
                    if (i8 != -1 && i8 != i) {
                        ((CropImageDto) arrayList6.get(i8)).setSelected(false);
                    }
                    ((CropImageDto) arrayList6.get(i)).setSelected(true);
                    imageCropperActivity2.selectedPosition = i;
                }
                ((ImageCropperActivity) multiTypeAdapter32.context).pagerAdapter.refresh();
                ((ImageCropperActivity) multiTypeAdapter32.context).thumbnailAdapter.notifyDataSetChanged();
                return;
            case 6:
                // Lecture content rows pass the content object and position straight to the
                // context, which must implement LectureContentListener.
                LectureContentListener lectureContentListener = (LectureContentListener) ((MultiTypeAdapter3) obj).context;
                lectureContentListener.onContentClick((MicroLectureContentDto) obj2, i);
                return;
            // Practice question. openPracticeQuestion takes no arguments, so the section id,
            // position, lock flag and type are written into activity fields first for it to read.
            // Any exception while opening is only logged.
            case 7:
                QuestionListAdapter questionListAdapter = (QuestionListAdapter) obj;
                questionListAdapter.getClass();
                Questions questions = (Questions) obj2;
                String type2 = questions.getType();
                int i9 = questionListAdapter.sectionId;
                boolean isLock = questions.isLock();
                MicrolectureListActivity microlectureListActivity2 = questionListAdapter.lectureActivity;
                microlectureListActivity2.currentLecturePos = i9;
                microlectureListActivity2.practicePosition = i;
                microlectureListActivity2.lockedPreview = isLock;
                microlectureListActivity2.practiceType = type2;
                try {
                    microlectureListActivity2.openPracticeQuestion();
                    return;
                } catch (Exception unused) {
                    Log.e("ERR", "onPracticeClick: Unable to open practice problem");
                    return;
                }
            // Search result. The recent search is recorded first, for every result type. The
            // branch then switches on the ordinal of SectionActionType.valueOf of the item's type
            // string. valueOf throws for a name that is not a constant, and nothing here catches
            // that.
            case 8:
                OptionAdapter optionAdapter = (OptionAdapter) obj;
                optionAdapter.getClass();
                SectionActionType valueOf = SectionActionType.valueOf(((SearchResult) obj2).getType());
                ArrayList arrayList7 = optionAdapter.items;
                // The getT() value of the row at this position in the adapter's items is passed to
                // addRecentSearch before any navigation.
                String t = ((SearchResult) arrayList7.get(i)).getT();
                SeeAllActivity seeAllActivity = optionAdapter.clickHandler;
                seeAllActivity.addRecentSearch(t);
                SeeAllActivity seeAllActivity2 = (SeeAllActivity) optionAdapter.context;
                // Ordinals without a case here, namely 0, 5, 12, 16 and any above 18, only record
                // the recent search. All row fields are read from the adapter's items at this
                // position; of the tapped item, only its type is used.
                switch (valueOf.ordinal()) {
                    case 1:
                    case 17:
                        // Test rows build an ActivityTestIntro intent with attempt, subject,
                        // combined and global-search extras. launch then receives the intent
                        // together with the row's id and ctype.
                        optionAdapter.intent = new Intent(seeAllActivity2, (Class<?>) ActivityTestIntro.class);
                        optionAdapter.intent.putExtra("Type", "ATTEMPT");
                        optionAdapter.intent.putExtra("subject", ((SearchResult) arrayList7.get(i)).getT());
                        optionAdapter.intent.putExtra("combined", true);
                        optionAdapter.intent.putExtra("fromGlobalSearch", true);
                        String id = ((SearchResult) arrayList7.get(i)).getId();
                        String ctype = ((SearchResult) arrayList7.get(i)).getCtype();
                        optionAdapter.launch(optionAdapter.intent, id, ctype);
                        return;
                    case 2:
                    case 15:
                        // These ordinals do not start an intent. They pass the type and the row's
                        // getTurl() value to the see-all handler. Other ordinals below pass
                        // getId() or getCurl() instead.
                        seeAllActivity.onSeeAllItemClicked(((SearchResult) arrayList7.get(i)).getType(), ((SearchResult) arrayList7.get(i)).getTurl());
                        return;
                    case 3:
                        optionAdapter.intent = new Intent(seeAllActivity2, (Class<?>) ReelsActivity.class);
                        String id2 = ((SearchResult) arrayList7.get(i)).getId();
                        String ctype2 = ((SearchResult) arrayList7.get(i)).getCtype();
                        optionAdapter.launch(optionAdapter.intent, id2, ctype2);
                        return;
                    case 4:
                        // The home-screen intent carries a selectedTab extra of "5" and an
                        // openContactUs flag.
                        optionAdapter.intent = new Intent(seeAllActivity2, (Class<?>) HomeScreen.class);
                        optionAdapter.intent.putExtra("selectedTab", "5");
                        optionAdapter.intent.putExtra("openContactUs", true);
                        String id3 = ((SearchResult) arrayList7.get(i)).getId();
                        String ctype3 = ((SearchResult) arrayList7.get(i)).getCtype();
                        optionAdapter.launch(optionAdapter.intent, id3, ctype3);
                        return;
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        // Six ordinals share the same chapter-list intent. Only the row's id and
                        // ctype tell them apart when launched.
                        optionAdapter.intent = new Intent(seeAllActivity2, (Class<?>) ChapterListActivity.class);
                        String id4 = ((SearchResult) arrayList7.get(i)).getId();
                        String ctype4 = ((SearchResult) arrayList7.get(i)).getCtype();
                        optionAdapter.launch(optionAdapter.intent, id4, ctype4);
                        return;
                    case 13:
                        // The microlecture intent is given an empty chapter name and an
                        // openPractice flag.
                        optionAdapter.intent = new Intent(seeAllActivity2, (Class<?>) MicrolectureListActivity.class);
                        optionAdapter.intent.putExtra("chapterName", "");
                        optionAdapter.intent.putExtra("openPractice", true);
                        String id5 = ((SearchResult) arrayList7.get(i)).getId();
                        String ctype5 = ((SearchResult) arrayList7.get(i)).getCtype();
                        optionAdapter.launch(optionAdapter.intent, id5, ctype5);
                        return;
                    case 14:
                        seeAllActivity.onSeeAllItemClicked(((SearchResult) arrayList7.get(i)).getType(), ((SearchResult) arrayList7.get(i)).getId());
                        return;
                    case 18:
                        seeAllActivity.onSeeAllItemClicked(((SearchResult) arrayList7.get(i)).getType(), ((SearchResult) arrayList7.get(i)).getCurl());
                        return;
                    default:
                        return;
                }
            // Subject-group (stream) selection. The loop flags only the tapped row, as in the
            // board branch. The onboarding activity then gets the group's course, board and
            // subject ids, its next button is enabled, an analytics event is logged, and the press
            // animation plays.
            case 9: {
                SubjectGroupFragment subjectGroupFragment = (SubjectGroupFragment) ((MultiTypeAdapter3) obj).context;
                int i10 = 0;
                while (true) {
                    arrayList = subjectGroupFragment.items;
                    if (i10 >= arrayList.size()) {
                        subjectGroupFragment.adapter.notifyDataSetChanged();
                        UserBoardResponseListener fragmentCallbacks2 = subjectGroupFragment.listener;
                        SubjectGroupModel subjectGroupModel = (SubjectGroupModel) obj2;
                        String subjectGroupLanguage = subjectGroupModel.getSubjectGroupLanguage();
                        OnboardingActivityNew onboardingActivityNew3 = (OnboardingActivityNew) fragmentCallbacks2;
                        onboardingActivityNew3.getClass();
                        // A non-empty group language sets languageChanged and stores it as
                        // pendingLanguage. An empty one only clears the flag and leaves
                        // pendingLanguage as it was.
                        if (StringUtils.isNotEmpty(subjectGroupLanguage)) {
                            onboardingActivityNew3.languageChanged = true;
                            onboardingActivityNew3.pendingLanguage = subjectGroupLanguage;
                        } else {
                            onboardingActivityNew3.languageChanged = false;
                        }
                        onboardingActivityNew3.courseId = subjectGroupModel.getCourseId();
                        onboardingActivityNew3.boardCode = subjectGroupModel.getBoardCode();
                        onboardingActivityNew3.boardId = subjectGroupModel.getBoardId();
                        ArrayList arrayList8 = onboardingActivityNew3.subjectGroups;
                        arrayList8.clear();
                        arrayList8.addAll(arrayList);
                        // The subject id list is cast to ArrayList, so getSubjectIds must return
                        // an ArrayList at runtime.
                        onboardingActivityNew3.subjectIds = (ArrayList) subjectGroupModel.getSubjectIds();
                        onboardingActivityNew3.nextEnabled = true;
                        onboardingActivityNew3.nextButton.setCardBackgroundColor(onboardingActivityNew3.getColor(R.color.change));
                        HashMap hashMap = new HashMap();
                        // A null user name is logged as an empty string. phoneNumber has no such
                        // guard and is converted with toString.
                        String str2 = onboardingActivityNew3.userName;
                        if (str2 == null) {
                            str2 = "";
                        }
                        hashMap.put("name", str2);
                        hashMap.put("phone", onboardingActivityNew3.phoneNumber.toString());
                        hashMap.put("stream_id", subjectGroupModel.getId());
                        hashMap.put("stream_name", subjectGroupModel.getName());
                        hashMap.put("stream_course_id", subjectGroupModel.getCourseId());
                        // Logged as the text "true" or "false" from the flag set above.
                        hashMap.put("language_pop_up", String.valueOf(onboardingActivityNew3.languageChanged));
                        MyApplication.logFirebaseEventWithParams("onboarding_stream_selected", hashMap);
                        Property property = View.SCALE_X;
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(view, property, new float[]{0.9f});
                        Property property1 = View.SCALE_Y;
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(view, property1, new float[]{0.9f});
                        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(view, property, new float[]{1.0f});
                        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(view, property1, new float[]{1.0f});
                        scaleDownX.setDuration(100L);
                        scaleDownY.setDuration(100L);
                        scaleUpX.setDuration(100L);
                        scaleUpY.setDuration(100L);
                        AnimatorSet animatorSet7 = new AnimatorSet();
                        animatorSet7.playTogether(scaleDownX, scaleDownY);
                        AnimatorSet animatorSet8 = new AnimatorSet();
                        animatorSet8.playTogether(scaleUpX, scaleUpY);
                        AnimatorSet animatorSet9 = new AnimatorSet();
                        animatorSet9.playSequentially(animatorSet7, animatorSet8);
                        animatorSet9.start();
                        return;
                    }
                    ((SubjectGroupModel) arrayList.get(i10)).setSelected(i10 == i);
                    i10++;
                }
            }
            // Subscription plan card. Tapping the plan already selected does nothing. Otherwise
            // the plan id is read from the activity's plans at this position and marked as a
            // manual choice. The current board, combo and plan-level values are copied into the
            // subscription model before fetchPlanData runs.
            case 10:
                SubscriptionAdapter subscriptionAdapter = (SubscriptionAdapter) obj;
                subscriptionAdapter.getClass();
                if (((SubscriptionPlans) obj2).isSelected()) {
                    return;
                }
                SubscriptionActivityNew subscriptionActivityNew = subscriptionAdapter.activity;
                subscriptionActivityNew.isAutoSelected = false;
                subscriptionActivityNew.planId = ((SubscriptionPlans) subscriptionActivityNew.plans.get(i)).getPlanId();
                subscriptionActivityNew.subscriptionModel.setBoardSelected(subscriptionActivityNew.boardSelected);
                subscriptionActivityNew.subscriptionModel.setComboSelected(subscriptionActivityNew.comboSelected);
                subscriptionActivityNew.subscriptionModel.setPlanLevel(subscriptionActivityNew.planLevelName);
                subscriptionActivityNew.subscriptionModel.setSelectedPlanId(subscriptionActivityNew.planId);
                subscriptionActivityNew.fetchPlanData();
                return;
            // Subscription type tab. Tapping the current type does nothing. Otherwise any coupon
            // and price breakdown is wiped and only the tapped type is flagged. The plan level is
            // set from its type, board is turned on and combo off, and the plan card is swapped
            // for a shimmer while plan data is fetched again.
            case 11:
                MultiTypeAdapter3 multiTypeAdapter33 = (MultiTypeAdapter3) obj;
                multiTypeAdapter33.getClass();
                if (((SubscriptionType) obj2).is_selected()) {
                    return;
                }
                Object delayedActivityAction = multiTypeAdapter33.context;
                SubscriptionActivityNew subscriptionActivityNew2 = (SubscriptionActivityNew) delayedActivityAction;
                Iterator it4 = subscriptionActivityNew2.subscriptionTypes.iterator();
                while (it4.hasNext()) {
                    ((SubscriptionType) it4.next()).set_selected(false);
                }
                subscriptionActivityNew2.couponCode = "";
                subscriptionActivityNew2.couponEditText.setText("");
                subscriptionActivityNew2.priceBreakdownLayout.setVisibility(View.GONE);
                subscriptionActivityNew2.couponBadgeText.setVisibility(View.GONE);
                subscriptionActivityNew2.discountLayout.setVisibility(View.GONE);
                subscriptionActivityNew2.planPriceText.setText("");
                subscriptionActivityNew2.couponValueText.setText("");
                subscriptionActivityNew2.couponDeductionText.setText("");
                subscriptionActivityNew2.overviewPriceText.setText("");
                subscriptionActivityNew2.couponInfoText.setText("");
                subscriptionActivityNew2.buySubscriptionModel = null;
                ((SubscriptionType) subscriptionActivityNew2.subscriptionTypes.get(i)).set_selected(true);
                subscriptionActivityNew2.subscriptionTypeAdapter.notifyDataSetChanged();
                SubscriptionActivityNew subscriptionActivityNew3 = (SubscriptionActivityNew) delayedActivityAction;
                subscriptionActivityNew3.planLevelName = ((SubscriptionType) subscriptionActivityNew3.subscriptionTypes.get(i)).getType();
                // PlanLevel.valueOf throws when the type string is not a constant name, which
                // would stop the reload steps below.
                subscriptionActivityNew3.planLevel = PlanLevel.valueOf(subscriptionActivityNew3.planLevelName);
                subscriptionActivityNew3.updateAnimationForPlanLevel();
                SubscriptionActivityNew subscriptionActivityNew4 = (SubscriptionActivityNew) delayedActivityAction;
                subscriptionActivityNew4.comboSelected = false;
                subscriptionActivityNew4.boardSelected = true;
                subscriptionActivityNew4.planCardView.setVisibility(View.GONE);
                SubscriptionActivityNew subscriptionActivityNew5 = (SubscriptionActivityNew) delayedActivityAction;
                subscriptionActivityNew5.shimmerLayout.setVisibility(View.VISIBLE);
                subscriptionActivityNew5.shimmerLayout.startShimmer();
                // Requests tagged PLAN_DATA_REQUEST are cancelled before initSubscriptionModel and
                // fetchPlanData start the fetch for the new type.
                BridgeHost.getInstance(subscriptionActivityNew5).getRequestQueue().cancelAll("PLAN_DATA_REQUEST");
                SubscriptionActivityNew subscriptionActivityNew6 = (SubscriptionActivityNew) delayedActivityAction;
                subscriptionActivityNew6.initSubscriptionModel();
                subscriptionActivityNew6.fetchPlanData();
                HashMap hashMap2 = new HashMap();
                // The event records the type of the tab that was just selected.
                hashMap2.put("Subscription_type", ((SubscriptionType) subscriptionActivityNew6.subscriptionTypes.get(i)).getType());
                MyApplication.logFirebaseEventWithParams("Subscription_plans", hashMap2);
                return;
            // Test series set. A locked set calls onRetry and a set whose evaluation is in
            // progress is ignored. Any other set is reported with its position through the
            // adapter's extra, which must be a TestSeriesListener.
            case 12:
                FeedAdapter feedAdapter = (FeedAdapter) obj;
                feedAdapter.getClass();
                TestSeriesSetDto testSeriesSetDto = (TestSeriesSetDto) obj2;
                boolean isLock2 = testSeriesSetDto.isLock();
                TestSeriesListener testSeriesListener = (TestSeriesListener) feedAdapter.extra;
                if (isLock2) {
                    testSeriesListener.onRetry();
                    return;
                } else {
                    if (testSeriesSetDto.isEvaluationInProgress()) {
                        return;
                    }
                    testSeriesListener.onSetClicked(testSeriesSetDto, i);
                    return;
                }
            // Syllabus order toggle. Disabled rows ignore taps. Deselecting is blocked while two
            // or fewer rows are selected. For example, with 3 selected a tap on one leaves 2, but
            // with 2 selected the tap only shows an error for 3000 ms. The error text changes when
            // one or no row is enabled.
            case 13:
                FeedAdapter feedAdapter2 = (FeedAdapter) obj;
                feedAdapter2.getClass();
                UserSyllabusOrder userSyllabusOrder = (UserSyllabusOrder) obj2;
                if (userSyllabusOrder.isEnabled()) {
                    boolean isSelected = userSyllabusOrder.isSelected();
                    TodoStepsFragment todoStepsFragment = (TodoStepsFragment) feedAdapter2.source;
                    todoStepsFragment.getClass();
                    try {
                        // The toggled object comes from the fragment's list at this position. The
                        // guard's isSelected, by contrast, comes from the tapped item.
                        UserSyllabusOrder userSyllabusOrder2 = (UserSyllabusOrder) todoStepsFragment.syllabusOrders.get(i);
                        if (todoStepsFragment.countSelected() <= 2 && isSelected) {
                            String string3 = todoStepsFragment.getString(R.string.syllabus_order_sync);
                            if (todoStepsFragment.countEnabled() <= 1) {
                                string3 = todoStepsFragment.getString(R.string.syllabus_skip_error_3);
                            }
                            AppUtils.showErrorSnackbarDuration(3000, todoStepsFragment.rootLayout, string3);
                            return;
                        }
                        userSyllabusOrder2.setSelected(!userSyllabusOrder2.isSelected());
                        todoStepsFragment.syllabusOrders.set(i, userSyllabusOrder2);
                        todoStepsFragment.adapter.notifyItemChanged(i);
                        TodoCallback todoCallback = todoStepsFragment.listener;
                        ArrayList arrayList9 = todoStepsFragment.syllabusOrders;
                        ToDoListSteps toDoListSteps = (ToDoListSteps) todoCallback;
                        int i11 = toDoListSteps.currentIndex;
                        // The updated list replaces the entry at currentIndex in the steps
                        // screen's user state, but only when that index is within the list.
                        // Otherwise the change stays in the fragment.
                        if (i11 < 0 || i11 >= toDoListSteps.userState.getList().size()) {
                            return;
                        }
                        toDoListSteps.userState.getList().set(toDoListSteps.currentIndex, arrayList9);
                        return;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                return;
            // To-do subject toggle. The last selected subject cannot be deselected. For example,
            // with one subject selected, tapping it shows the error, while with two selected one
            // of them can be cleared. An accepted toggle stores the list in user state, then
            // recomputes step indexes, and only then highlights the step and updates progress.
            case 14:
                MultiTypeAdapter3 multiTypeAdapter34 = (MultiTypeAdapter3) obj;
                multiTypeAdapter34.getClass();
                boolean subjectWasSelected = ((ToDoSubjectSelectionModel) obj2).isSelected();
                SubjectSelectionFragment subjectSelectionFragment = (SubjectSelectionFragment) multiTypeAdapter34.context;
                ToDoSubjectSelectionModel toDoSubjectSelectionModel = subjectSelectionFragment.subjectModels.get(i);
                if (subjectSelectionFragment.countSelected() <= 1 && subjectWasSelected) {
                    AppUtils.showErrorSnackbarDuration(3000, subjectSelectionFragment.rootLayout, subjectSelectionFragment.getString(R.string.syllabus_skip_error_1));
                    return;
                }
                toDoSubjectSelectionModel.setSelected(!toDoSubjectSelectionModel.isSelected());
                subjectSelectionFragment.subjectModels.set(i, toDoSubjectSelectionModel);
                subjectSelectionFragment.adapter.notifyItemChanged(i);
                SubjectSelectionListener subjectSelectionListener = subjectSelectionFragment.listener;
                ArrayList arrayList10 = subjectSelectionFragment.subjectModels;
                ToDoListSteps toDoListSteps2 = (ToDoListSteps) subjectSelectionListener;
                toDoListSteps2.userState.setSubjectModelList(arrayList10);
                toDoListSteps2.computeStepIndexes();
                toDoListSteps2.highlightStep(toDoListSteps2.stepNumber);
                toDoListSteps2.updateProgress(toDoListSteps2.stepNumber);
                return;
            // Today's class row. A locked class reports code 2. Position 5 reports code 1 and logs
            // an event, and position 2 opens the live class web view through the adapter's
            // context. A null callback or any other position does nothing.
            case 15:
                MultiTypeAdapter multiTypeAdapter5 = (MultiTypeAdapter) obj;
                multiTypeAdapter5.getClass();
                TodayClassDto todayClassDto = (TodayClassDto) obj2;
                boolean isLocked2 = todayClassDto.isLocked();
                TodayClassCallback todayClassCallback = (TodayClassCallback) multiTypeAdapter5.host;
                if (isLocked2) {
                    if (todayClassCallback != null) {
                        todayClassCallback.onClassClicked(2, todayClassDto);
                        return;
                    }
                    return;
                }
                if (5 == i) {
                    if (todayClassCallback != null) {
                        todayClassCallback.onClassClicked(1, todayClassDto);
                        HashMap hashMap3 = new HashMap();
                        hashMap3.put("chapter_code", todayClassDto.getChapterId());
                        hashMap3.put("chapter_name", todayClassDto.getChapterName());
                        String status;
                        // This switch only runs when the position is 5, so the status logged is
                        // always LIVE_SCHEDULED. The other labels and the throw are not reached
                        // from this branch.
                        switch (i) {
                            case 1:
                                status = "UPCOMING";
                                break;
                            case 2:
                                status = "LIVE";
                                break;
                            case 3:
                                status = "CONVERTING";
                                break;
                            case 4:
                                status = "RECORDED";
                                break;
                            case 5:
                                status = "LIVE_SCHEDULED";
                                break;
                            default:
                                throw null;
                        }
                        hashMap3.put("chapter_status", status);
                        MyApplication.logFirebaseEventWithParams("today_class_upcoming_live_clicked", hashMap3);
                        return;
                    }
                    return;
                }
                if (2 == i) {
                    // The thumbnail falls back to the chapter thumbnail when the item's own is
                    // empty. The adapter's context must be a Context.
                    NavigationHelper.openLiveClassWebView((Context) multiTypeAdapter5.context, todayClassDto.getChapterName(), todayClassDto.getSubjectName(), "", todayClassDto.getChapterId(), todayClassDto.getChapterCode(), StringUtils.isNotEmpty(todayClassDto.getThumbnailUrl()) ? todayClassDto.getThumbnailUrl() : todayClassDto.getChapterThumbnailUrl(), todayClassDto.getTeacherName(), "E", AppUtils.mapToBundle(todayClassDto.getLiveNavigationBundle()));
                    return;
                }
                return;
            case 16:
                changeVideoQuality(view);
                return;
            // Test analytics summary. The selected position is stored, the tapped data is shown
            // through the adapter's items object cast as the summary callback, and the whole list
            // is redrawn so the old and new highlights both update.
            case 17:
                MultiTypeAdapter2 multiTypeAdapter22 = (MultiTypeAdapter2) obj;
                multiTypeAdapter22.selectedPosition = i;
                ((TestSeriesSeeAllActivity) ((SummaryCallback) multiTypeAdapter22.items)).showSummary((TestAnalyticsData) obj2);
                multiTypeAdapter22.notifyDataSetChanged();
                return;
            case 18:
                onMicrolectureClick(view);
                return;
            // Competitive chapter, also used for any unlisted kind. The chapter id is saved, the
            // stored topic id is read back, and the topic-wise web page is opened with chapter and
            // subject parameters. An event is logged, and the page is marked for refresh when
            // callbacks exist. An exception anywhere in this block is printed, and the selection
            // update after it still runs.
            default:
                CompetitiveChapterDto competitiveChapterDto = (CompetitiveChapterDto) obj2;
                ChapterListAdapter chapterListAdapter = (ChapterListAdapter) obj;
                CompetitiveSubjectChaptersFragment competitiveSubjectChaptersFragment = chapterListAdapter.listener;
                competitiveSubjectChaptersFragment.getClass();
                try {
                    MyApplication.saveData(competitiveChapterDto.getChapterId(), "neet_adaptive_selected_chapter_id");
                    // The topic id is whatever was stored earlier under that key, not a value from
                    // the tapped chapter.
                    String string22 = MyApplication.getString2("neet_adaptive_selected_topic_id");
                    String concat = AppUtils.getPersonalisedBaseUrl().concat("topic-wise");
                    HashMap hashMap4 = new HashMap();
                    hashMap4.put("chapterId", competitiveChapterDto.getChapterId());
                    hashMap4.put("chapterCode", competitiveChapterDto.getChapterCode());
                    hashMap4.put("chapterName", competitiveChapterDto.getTitle());
                    hashMap4.put("subject", competitiveSubjectChaptersFragment.subjectId);
                    hashMap4.put("topicId", string22);
                    NavigationHelper.openWebViewByUrl(competitiveSubjectChaptersFragment.requireContext(), concat, hashMap4, null, false, false, null, "b", null);
                    HashMap hashMap5 = new HashMap();
                    hashMap5.put("chapterId", competitiveChapterDto.getChapterId());
                    hashMap5.put("chapterName", competitiveChapterDto.getTitle());
                    hashMap5.put("subjectName", null);
                    hashMap5.put("subjectId", competitiveSubjectChaptersFragment.subjectId);
                    hashMap5.put("selectedTopicId", string22);
                    MyApplication.logFirebaseEventWithParams("clicked_adaptive_chapter", hashMap5);
                    if (competitiveSubjectChaptersFragment.callbacks != null) {
                        Log.d("b", "Refresh Page : true");
                        competitiveSubjectChaptersFragment.callbacks.markForRefresh();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Only the previous and the new rows are redrawn. For example, moving from index 3
                // to 7 notifies 3 and 7. With no earlier selection (-1) only the new row is
                // notified.
                int i12 = chapterListAdapter.selectedIndex;
                chapterListAdapter.selectedIndex = i;
                chapterListAdapter.selectedChapterId = competitiveChapterDto.getChapterId();
                if (i12 >= 0) {
                    chapterListAdapter.notifyItemChanged(i12);
                }
                chapterListAdapter.notifyItemChanged(chapterListAdapter.selectedIndex);
                return;
        }
    }
}
