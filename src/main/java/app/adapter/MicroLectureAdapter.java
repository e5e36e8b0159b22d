/*
 * Binds each micro-lecture into one list row: a connector above and below the row, a watched
 * percentage or two-digit index, download and PDF controls, and a nested list of the lecture's
 * questions. onCreateViewHolder inflates one layout and caches its views in a SectionViewHolder;
 * onBindViewHolder then derives every visual state from the lecture at that position and its
 * neighbours. Binding the highlighted lecture also pushes it into the MicrolectureListActivity's
 * player area. The four boolean fields carry per-row flags from the bind steps into the
 * QuestionListAdapter built at the end of each bind.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureDataObserver;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListTask;
import dorvalio.technologies.doubtbuzzter2.activity.MiscHelpers;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureDto;
import dorvalio.technologies.doubtbuzzter2.model.PracticeStatus;
import dorvalio.technologies.doubtbuzzter2.model.Questions;
import dorvalio.technologies.doubtbuzzter2.model.VideoDetails;
import dorvalio.technologies.doubtbuzzter2.model.VideoPreview;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import util.CollectionUtils;

import java.util.Objects;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public final class MicroLectureAdapter extends RecyclerView.Adapter {
    /**
     * Context for inflation and fonts; its getResources supplies every colour and drawable used
     * while binding.
     */
    public MicrolectureListActivity activity;
    /**
     * Positions here must match lectureActivity.lectureDetails.getMicroLectureDtos(), because the
     * highlighted item is fetched from that list by the same index.
     */
    public ArrayList<MicroLectureDto> microLectures;
    /**
     * Activity whose player-area fields are rewritten when a highlighted lecture is bound.
     */
    public MicrolectureListActivity lectureActivity;
    /**
     * Passed to each nested QuestionListAdapter as its lectureActivity.
     */
    public MicrolectureListActivity hostActivity;
    /**
     * Scratch flags rewritten on every bind, so they describe only the row being bound; they are
     * read later in the same call when the nested adapter is configured.
     */
    public boolean isNextWatched;
    public boolean hasProgress;
    public boolean isFullyWatched;
    public boolean isLast;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder b0, final int n) {
        // Holders only come from onCreateViewHolder, which builds SectionViewHolder, so the cast
        // holds.
        final SectionViewHolder sectionViewHolder = (SectionViewHolder) b0;
        final MicroLectureDto microLectureDto = this.microLectures.get(n);
        // The connector above an item is coloured once the previous lecture has been worked through.
        if (n == 0) {
            // The first row has no predecessor; INVISIBLE keeps its layout space, unlike GONE.
            sectionViewHolder.row1.setVisibility(View.INVISIBLE);
        } else {
            sectionViewHolder.row1.setVisibility(View.VISIBLE);
            // Cleared first because holders are recycled and the colour below is set only on some
            // paths.
            sectionViewHolder.row1.setBackground(null);
            int n2 = n - 1;
            // Index of the previous lecture's last question; -1 when it has none, which selects
            // the branch further down.
            int n3 = this.microLectures.get(n2).getQuestions().size() - 1;
            if (n3 >= 0) {
                final Questions questions = this.microLectures.get(n2).getQuestions().get(n3);
                // A started lecture colours its connector once the previous last question is at
                // least PARTIAL_COMPLETED; an unstarted one needs COMPLETED. For example, this
                // lecture at 40 with a previous status of "partial_completed" is coloured, since
                // the match ignores case.
                if (microLectureDto.getVideoDetails().getProgress() > 0) {
                    if (questions.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name())
                            || questions.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name())) {
                        sectionViewHolder.row1.setBackgroundColor(this.activity.getResources()
                                .getColor(2131100672));
                    }
                } else if (questions.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name())) {
                    sectionViewHolder.row1.setBackgroundColor(this.activity.getResources()
                            .getColor(2131100672));
                }
            } else if ((microLectureDto.getVideoDetails().getProgress() > 0 && this.microLectures.get(n2).getVideoDetails().getProgress() > 0
                    && this.microLectures.get(n2).getQuestions()
                    .isEmpty()) || this.microLectures.get(n2).isCompleted()) {
                sectionViewHolder.row1.setBackgroundColor(this.activity.getResources().getColor(2131100672));
            }
        }
        // True only when a following lecture exists and has progress, so the last row always gets
        // false.
        if (this.microLectures.size() > 1 && n < this.microLectures.size() - 1
                && this.microLectures.get(n + 1).getVideoDetails().getProgress() > 0) {
            this.isNextWatched = true;
        } else {
            this.isNextWatched = false;
        }
        // Started lectures show their percentage in place of the index, e.g. progress 40 sets the
        // bar to 40 and the text to "40%".
        if (microLectureDto.getVideoDetails().getProgress() > 0) {
            this.hasProgress = true;
            sectionViewHolder.loadingBar.setVisibility(View.VISIBLE);
            final int progress = microLectureDto.getVideoDetails().getProgress();
            sectionViewHolder.loadingBar.setProgress(progress);
            sectionViewHolder.bottomCard.setCardBackgroundColor(this.activity.getResources().getColor(2131101196));
            final TextView titleText = sectionViewHolder.titleText;
            titleText.setBackgroundColor(this.activity.getResources().getColor(2131101196));
            titleText.setTypeface(ResourcesCompat.getFont(this.activity, 2131296277));
            titleText.setTextSize(9);
            titleText.setText(microLectureDto.getVideoDetails().getProgress() + "%");
            titleText.setTextColor(this.activity.getResources().getColor(2131099693));
        } else {
            this.hasProgress = false;
            // Reset because a recycled holder may still hold another lecture's bar value.
            sectionViewHolder.loadingBar.setProgress(0);
            sectionViewHolder.bottomCard.setCardBackgroundColor(this.activity.getResources().getColor(R.color.white));
            sectionViewHolder.titleText.setBackground(null);
            // Restores the small text style over the font and size 9 that the progress branch may
            // have left on this holder.
            TextViewCompat.setTextAppearance(sectionViewHolder.titleText, android.R.style.TextAppearance_Material_Small);
            final String value = String.valueOf(n + 1);
            // Pads to two digits: position 0 shows "01", position 8 "09", position 9 "10".
            if (n < 9) {
                sectionViewHolder.titleText.setText("0" + value);
            } else {
                sectionViewHolder.titleText.setText(value);
            }
        }
        sectionViewHolder.subtitleText.setText(microLectureDto.getTitle());
        // Cleared so only the checks below decide whether the lower connector is coloured for this
        // lecture.
        sectionViewHolder.row2.setBackground(null);
        // Completion swaps the progress bar for the centre icon, overriding the bar visibility set
        // above.
        if (microLectureDto.isCompleted()) {
            sectionViewHolder.centerIcon.setVisibility(View.VISIBLE);
            sectionViewHolder.loadingBar.setVisibility(View.GONE);
            sectionViewHolder.row2.setBackgroundColor(this.activity.getResources().getColor(2131100672));
            sectionViewHolder.footerRow.setVisibility(View.VISIBLE);
        } else {
            sectionViewHolder.centerIcon.setVisibility(View.GONE);
            sectionViewHolder.loadingBar.setVisibility(View.VISIBLE);
            sectionViewHolder.footerRow.setVisibility(View.GONE);
        }
        // Footer rule: the last question must be COMPLETED, or PARTIAL_COMPLETED with the next
        // lecture started; with no questions the video must be at 100. These checks can only show
        // the footer, never hide it, so a completed lecture keeps it.
        final int n4 = microLectureDto.getQuestions().size() - 1;
        if (n4 >= 0) {
            final Questions questions2 = this.microLectures.get(n).getQuestions().get(n4);
            if (questions2.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name())
                    || (questions2.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name())
                    && this.isNextWatched)) {
                sectionViewHolder.footerRow.setVisibility(View.VISIBLE);
            }
        } else if (microLectureDto.getVideoDetails().getProgress() == 100) {
            sectionViewHolder.footerRow.setVisibility(View.VISIBLE);
        }
        // A full watch colours the lower connector and is later passed on as firstItemCompleted.
        if (microLectureDto.getVideoDetails().getProgress() == 100) {
            this.isFullyWatched = true;
            sectionViewHolder.row2.setBackgroundColor(this.activity.getResources().getColor(2131100672));
        } else {
            this.isFullyWatched = false;
        }
        // The first question's status is matched exactly here, so only the enum name in its own
        // case counts, unlike the case-insensitive checks on last questions.
        if (microLectureDto.getVideoDetails().getProgress() > 0 && !microLectureDto.getQuestions().isEmpty()
                && (microLectureDto.getQuestions().get(0).getStatus().equals(PracticeStatus.COMPLETED.name())
                || microLectureDto.getQuestions().get(0).getStatus().equals(PracticeStatus.PARTIAL_COMPLETED.name()))) {
            sectionViewHolder.row2.setBackgroundColor(this.activity.getResources().getColor(2131100672));
        }
        // The int argument tells the shared ItemClickListener2 class which view was tapped: 0 for
        // the header, 1 for the badge and 2 for the download card further down.
        sectionViewHolder.headerRow.setOnClickListener(new ItemClickListener2(this, n, 0));
        if (microLectureDto.isHighlightText()) {
            // The highlighted item becomes the lecture shown in the activity's player area.
            this.lectureActivity.selectedIndex = n;
            // Taken from the activity's lectureDetails by the same position, so that list and
            // microLectures must share indexes.
            final MicroLectureDto currentLecture = this.lectureActivity.lectureDetails.getMicroLectureDtos().get(n);
            final MicroLectureDto currentLecture2 = this.lectureActivity.currentLecture;
            // Reference comparison: rebinding the lecture that is already current skips this
            // block, so the observer, the delayed task and the player listener are set up only
            // when the selection changes.
            if (currentLecture2 == null || currentLecture2 != currentLecture) {
                this.lectureActivity.practiceContainer.setVisibility(View.GONE);
                this.lectureActivity.lectureSelected = false;
                this.lectureActivity.currentLecture = currentLecture;
                // Shown one-based, e.g. position 2 with title "Limits" reads "3. Limits".
                this.lectureActivity.lectureNameText.setText(n + 1 + ". " + this.lectureActivity.currentLecture.getTitle());
                if (this.lectureActivity.currentLecture != null) {
                    // Registers a fresh observer for the new lecture's id, with the activity as
                    // its owner.
                    MyApplication.instance.mediaViewModel
                            .observeMedia(this.lectureActivity.currentLecture.getId()).observe(this.lectureActivity, new MicrolectureDataObserver(this.lectureActivity, 3));
                }
                final VideoPreview videoPreview = this.lectureActivity.currentLecture.getVideoPreview();
                final VideoDetails videoDetails = this.lectureActivity.currentLecture.getVideoDetails();
                this.lectureActivity.playIcon.setVisibility(View.VISIBLE);
                // The player area is reset from the lecture's preview: thumbnail, URL, and its
                // start and end positions.
                this.lectureActivity.loadThumbnail(videoPreview.getThumbnail());
                this.lectureActivity.currentUrl = videoPreview.getUrl();
                this.lectureActivity.playbackPosition = videoPreview.getStartPos();
                this.lectureActivity.lastUpdateTime = videoPreview.getEndPos();
                this.lectureActivity.updateCommentLikeVisibility();
                this.lectureActivity.applyLikedState(true);
                // Locked lectures get the lock drawable and no scheduled task; unlocked ones get
                // the play drawable and a MicrolectureListTask posted on mainHandler after 2000
                // ms, kept in pendingRunnable.
                if (this.lectureActivity.currentLecture.isLocked()) {
                    MiscHelpers.setDrawableFromResource(this.lectureActivity, 2131231646, this.lectureActivity.playIcon);
                } else {
                    this.lectureActivity.playIcon.setImageDrawable(this.lectureActivity.getResources()
                            .getDrawable(2131231896));
                    this.lectureActivity.pendingRunnable = new MicrolectureListTask(this.lectureActivity, 6);
                    this.lectureActivity.mainHandler.postDelayed(this.lectureActivity.pendingRunnable, 2000L);
                }
                // The listener captures this lecture's videoDetails and position, so it is
                // replaced each time the selection changes.
                this.lectureActivity.playerContainer.setOnClickListener(new ItemClickListener3(this.lectureActivity, videoDetails, n, 18));
            }
            // Highlighted rows use their own header colour, font and size 14; the else branch
            // restores the normal look at size 13, which recycled holders need.
            sectionViewHolder.headerRow.setBackgroundColor(this.activity.getResources().getColor(2131101181));
            sectionViewHolder.subtitleText.setTextColor(this.activity.getResources()
                    .getColor(2131099693));
            sectionViewHolder.subtitleText.setTypeface(ResourcesCompat.getFont(this.activity, 2131296277));
            sectionViewHolder.subtitleText.setTextSize(14);
            sectionViewHolder.leftIcon.setImageDrawable(this.activity.getResources().getDrawable(2131231898));
            // An empty or DOWNLOAD_FAILED status falls to the else branch, which shows the badge
            // or lock in place of download state. A non-empty status outside the four named ones
            // leaves these views as the holder last had them.
            if (!StringUtils.isEmpty(microLectureDto.getDownloadStatus()) && !Objects.equals(microLectureDto
                    .getDownloadStatus(), DownloadStatus.DOWNLOAD_FAILED.name())) {
                // Active download states show the progress card, e.g. progress 55 fills the bar to
                // 55 and reads "55%".
                if (Objects.equals(microLectureDto.getDownloadStatus(), DownloadStatus.DOWNLOAD_RESUMED.name())
                        || Objects.equals(microLectureDto.getDownloadStatus(), DownloadStatus.DOWNLOAD_QUEUED.name())
                        || Objects.equals(microLectureDto.getDownloadStatus(), DownloadStatus.DOWNLOAD_PAUSED.name())) {
                    sectionViewHolder.rightIcon.setVisibility(View.GONE);
                    sectionViewHolder.badgeIcon.setVisibility(View.GONE);
                    sectionViewHolder.cardContainer.setVisibility(View.VISIBLE);
                    sectionViewHolder.statusIcon.setVisibility(View.GONE);
                    sectionViewHolder.topProgress.setProgress(microLectureDto.getDownloadProgress());
                    sectionViewHolder.downloadProgressText.setText(microLectureDto.getDownloadProgress() + "%");
                } else if (Objects.equals(microLectureDto.getDownloadStatus(), DownloadStatus.DOWNLOAD_COMPLETED.name())) {
                    sectionViewHolder.rightIcon.setVisibility(View.GONE);
                    sectionViewHolder.badgeIcon.setVisibility(View.GONE);
                    sectionViewHolder.cardContainer.setVisibility(View.GONE);
                    sectionViewHolder.statusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // With no download state in use, a locked lecture shows the lock in place of the
                // badge and an unlocked one shows the badge.
                if (microLectureDto.isLocked()) {
                    sectionViewHolder.rightIcon.setVisibility(View.VISIBLE);
                    sectionViewHolder.rightIcon.setImageDrawable(this.activity.getResources()
                            .getDrawable(2131231645));
                    sectionViewHolder.badgeIcon.setVisibility(View.GONE);
                } else {
                    sectionViewHolder.rightIcon.setVisibility(View.GONE);
                    sectionViewHolder.badgeIcon.setImageDrawable(this.activity.getResources()
                            .getDrawable(2131231187));
                    sectionViewHolder.badgeIcon.setVisibility(View.VISIBLE);
                }
                sectionViewHolder.cardContainer.setVisibility(View.GONE);
                sectionViewHolder.statusIcon.setVisibility(View.GONE);
            }
        } else {
            sectionViewHolder.headerRow.setBackgroundColor(this.activity.getResources().getColor(2131101196));
            TextViewCompat.setTextAppearance(sectionViewHolder.subtitleText, android.R.style.TextAppearance_Material_Small);
            sectionViewHolder.subtitleText.setTextSize(13);
            // isMicroLectureSelected picks between two variants of each icon in this branch.
            sectionViewHolder.leftIcon.setImageDrawable(this.activity.getResources().getDrawable(microLectureDto
                    .isMicroLectureSelected() ? 2131231898 : 2131231899));
            if (microLectureDto.isLocked()) {
                sectionViewHolder.rightIcon.setVisibility(View.VISIBLE);
                sectionViewHolder.rightIcon.setImageDrawable(this.activity.getResources().getDrawable(microLectureDto
                        .isMicroLectureSelected() ? 2131231646 : 2131231648));
                sectionViewHolder.subtitleText.setTextColor(this.activity.getResources().getColor(2131101174));
            } else {
                sectionViewHolder.rightIcon.setVisibility(View.GONE);
                sectionViewHolder.subtitleText.setTextColor(this.activity.getResources().getColor(2131101173));
            }
            if (!StringUtils.isEmpty(microLectureDto.getDownloadStatus()) && !Objects.equals(microLectureDto
                    .getDownloadStatus(), DownloadStatus.DOWNLOAD_FAILED.name())) {
                // Unlike the highlighted branch, rightIcon keeps the state set above, so a locked
                // lecture still shows its lock beside the progress card.
                if (Objects.equals(microLectureDto.getDownloadStatus(), DownloadStatus.DOWNLOAD_RESUMED.name())
                        || Objects.equals(microLectureDto.getDownloadStatus(), DownloadStatus.DOWNLOAD_QUEUED.name())
                        || Objects.equals(microLectureDto.getDownloadStatus(), DownloadStatus.DOWNLOAD_PAUSED.name())) {
                    sectionViewHolder.badgeIcon.setVisibility(View.GONE);
                    sectionViewHolder.cardContainer.setVisibility(View.VISIBLE);
                    sectionViewHolder.statusIcon.setVisibility(View.GONE);
                    sectionViewHolder.topProgress.setProgress(microLectureDto.getDownloadProgress());
                    sectionViewHolder.downloadProgressText.setText(microLectureDto.getDownloadProgress() + "%");
                } else if (Objects.equals(microLectureDto.getDownloadStatus(), DownloadStatus.DOWNLOAD_COMPLETED.name())) {
                    sectionViewHolder.badgeIcon.setVisibility(View.GONE);
                    sectionViewHolder.cardContainer.setVisibility(View.GONE);
                    sectionViewHolder.statusIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (microLectureDto.isLocked()) {
                    sectionViewHolder.badgeIcon.setVisibility(View.GONE);
                } else {
                    sectionViewHolder.badgeIcon.setImageDrawable(this.activity.getResources().getDrawable(microLectureDto
                            .isMicroLectureSelected() ? 2131231187 : 2131231189));
                    sectionViewHolder.badgeIcon.setVisibility(View.VISIBLE);
                }
                sectionViewHolder.cardContainer.setVisibility(View.GONE);
                sectionViewHolder.statusIcon.setVisibility(View.GONE);
            }
        }
        // The last row hides its lower connector when it has no questions, keeping its space with
        // INVISIBLE; every other row shows it.
        if (n == this.microLectures.size() - 1) {
            this.isLast = true;
            if (CollectionUtils.isEmpty(microLectureDto.getQuestions())) {
                sectionViewHolder.row2.setVisibility(View.INVISIBLE);
            } else {
                sectionViewHolder.row2.setVisibility(View.VISIBLE);
            }
        } else {
            this.isLast = false;
            sectionViewHolder.row2.setVisibility(View.VISIBLE);
        }
        // A new LinearLayoutManager and QuestionListAdapter are created on every bind, and the tag
        // records the lecture position on the nested list.
        final RecyclerView nestedList = sectionViewHolder.nestedList;
        nestedList.setTag(n);
        nestedList.setLayoutManager(new LinearLayoutManager(this.activity));
        QuestionListAdapter questionListAdapter = new QuestionListAdapter();
        questionListAdapter.activity = this.activity;
        questionListAdapter.questions = microLectureDto.getQuestions();
        questionListAdapter.lectureActivity = this.hostActivity;
        // The flags set earlier in this call hand this lecture's watch state to the nested list.
        questionListAdapter.firstItemHighlighted = this.hasProgress;
        questionListAdapter.lastItemHighlighted = this.isNextWatched;
        questionListAdapter.firstItemCompleted = this.isFullyWatched;
        questionListAdapter.lastItemHidden = this.isLast;
        questionListAdapter.sectionMode = microLectureDto.isMicroLectureSelected();
        nestedList.setAdapter(questionListAdapter);
        sectionViewHolder.badgeIcon.setOnClickListener(new ItemClickListener2(this, n, 1));
        sectionViewHolder.cardContainer.setOnClickListener(new ItemClickListener2(this, n, 2));
        // The PDF row appears only when the lecture has a PDF URL; the checks below run in order,
        // and later ones override the visibilities set by earlier ones.
        if (StringUtils.isNotEmpty(microLectureDto.getPdfUrl())) {
            sectionViewHolder.actionRow.setVisibility(View.VISIBLE);
            if (microLectureDto.isMicroLectureSelected()) {
                sectionViewHolder.thumbnail.setImageDrawable(this.activity.getResources().getDrawable(2131231841));
                sectionViewHolder.previewIcon.setImageDrawable(this.activity.getResources().getDrawable(2131231187));
                sectionViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(2131231646));
            } else {
                sectionViewHolder.thumbnail.setImageDrawable(this.activity.getResources().getDrawable(2131231843));
                sectionViewHolder.previewIcon.setImageDrawable(this.activity.getResources().getDrawable(2131231189));
                sectionViewHolder.lockIcon.setImageDrawable(this.activity.getResources().getDrawable(2131231648));
            }
            // Mode 0 handles a tap on the row and mode 1 a tap on the preview icon, both for this
            // lecture.
            sectionViewHolder.actionRow.setOnClickListener(new MicroLecturePdfClickListener(this, microLectureDto, 0));
            sectionViewHolder.previewIcon.setOnClickListener(new MicroLecturePdfClickListener(this, microLectureDto, 1));
            // Base state: a locked lecture shows the lock icon, an unlocked one the left panel,
            // with the other three views hidden.
            if (microLectureDto.isLocked()) {
                sectionViewHolder.lockIcon.setVisibility(View.VISIBLE);
                sectionViewHolder.playIcon.setVisibility(View.GONE);
                sectionViewHolder.leftPanel.setVisibility(View.GONE);
                sectionViewHolder.rightPanel.setVisibility(View.GONE);
            } else {
                sectionViewHolder.lockIcon.setVisibility(View.GONE);
                sectionViewHolder.playIcon.setVisibility(View.GONE);
                sectionViewHolder.leftPanel.setVisibility(View.VISIBLE);
                sectionViewHolder.rightPanel.setVisibility(View.GONE);
            }
            // A viewed PDF colours the card tint and both connector rows; otherwise all three are
            // cleared for recycled holders.
            if (microLectureDto.isPdfViewed()) {
                sectionViewHolder.topCard.setBackgroundTintList(ColorStateList.valueOf(this.activity.getResources().getColor(2131100672)));
                sectionViewHolder.row4.setBackgroundColor(this.activity.getResources().getColor(2131100672));
                sectionViewHolder.row3.setBackgroundColor(this.activity.getResources().getColor(2131100672));
            } else {
                sectionViewHolder.topCard.setBackgroundTintList(null);
                sectionViewHolder.row4.setBackground(null);
                sectionViewHolder.row3.setBackground(null);
            }
            // A PDF in progress, shown by positive progress or a QUEUE, PENDING or DOWNLOADING
            // status, replaces the base state with the right panel. For example, a locked lecture
            // at 30 shows "30%" and no lock icon.
            if (microLectureDto.getPdfProgress() > 0 || (StringUtils.isNotEmpty(microLectureDto.getPdfStatus())
                    && (microLectureDto.getPdfStatus().equals("QUEUE") || microLectureDto.getPdfStatus().equals("PENDING")
                    || microLectureDto.getPdfStatus().equals("DOWNLOADING")))) {
                sectionViewHolder.lockIcon.setVisibility(View.GONE);
                sectionViewHolder.playIcon.setVisibility(View.GONE);
                sectionViewHolder.leftPanel.setVisibility(View.GONE);
                sectionViewHolder.rightPanel.setVisibility(View.VISIBLE);
                final String string = microLectureDto.getPdfProgress() + "%";
                sectionViewHolder.bottomLabel.setText(string);
                sectionViewHolder.bottomProgress.setProgress(microLectureDto.getPdfProgress());
            }
            // Checked last, a finished download wins over both states above and leaves only
            // playIcon visible.
            if (microLectureDto.isPdfDownloadComplete()) {
                sectionViewHolder.lockIcon.setVisibility(View.GONE);
                sectionViewHolder.playIcon.setVisibility(View.VISIBLE);
                sectionViewHolder.leftPanel.setVisibility(View.GONE);
                sectionViewHolder.rightPanel.setVisibility(View.GONE);
            }
        } else {
            sectionViewHolder.actionRow.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        // The row count follows microLectures, so the list must be set before the RecyclerView
        // queries the adapter.
        return this.microLectures.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // The view type is ignored: every row uses the same layout, and all views are looked up
        // once here so each bind reuses them.
        View inflate = LayoutInflater.from(this.activity).inflate(2131558913, viewGroup, false);
        SectionViewHolder sectionViewHolder = new SectionViewHolder(inflate);
        sectionViewHolder.topCard = (CardView) inflate.findViewById(2131363772);
        sectionViewHolder.thumbnail = (ImageView) inflate.findViewById(2131363770);
        sectionViewHolder.row3 = (LinearLayout) inflate.findViewById(2131363776);
        sectionViewHolder.row4 = (LinearLayout) inflate.findViewById(2131363771);
        sectionViewHolder.actionRow = (LinearLayout) inflate.findViewById(2131363773);
        sectionViewHolder.row1 = (LinearLayout) inflate.findViewById(2131364809);
        sectionViewHolder.row2 = (LinearLayout) inflate.findViewById(2131362172);
        sectionViewHolder.loadingBar = (ProgressBar) inflate.findViewById(2131363403);
        sectionViewHolder.bottomCard = (CardView) inflate.findViewById(2131363787);
        sectionViewHolder.titleText = (TextView) inflate.findViewById(2131363401);
        sectionViewHolder.subtitleText = (TextView) inflate.findViewById(2131363406);
        LinearLayout footerRow2 = (LinearLayout) inflate.findViewById(2131362772);
        sectionViewHolder.leftIcon = (ImageView) inflate.findViewById(2131363958);
        sectionViewHolder.rightIcon = (ImageView) inflate.findViewById(2131363537);
        sectionViewHolder.centerIcon = (ImageView) inflate.findViewById(2131362360);
        sectionViewHolder.nestedList = (RecyclerView) inflate.findViewById(2131363983);
        sectionViewHolder.headerRow = (LinearLayout) inflate.findViewById(2131365138);
        sectionViewHolder.footerRow = (LinearLayout) inflate.findViewById(2131362460);
        sectionViewHolder.badgeIcon = (ImageView) inflate.findViewById(2131362812);
        sectionViewHolder.cardContainer = (ConstraintLayout) inflate.findViewById(2131362819);
        sectionViewHolder.topProgress = (ProgressBar) inflate.findViewById(2131362818);
        sectionViewHolder.downloadProgressText = (TextView) inflate.findViewById(2131362820);
        sectionViewHolder.statusIcon = (ImageView) inflate.findViewById(2131362825);
        sectionViewHolder.leftPanel = (RelativeLayout) inflate.findViewById(2131364222);
        sectionViewHolder.rightPanel = (RelativeLayout) inflate.findViewById(2131364223);
        sectionViewHolder.previewIcon = (ImageView) inflate.findViewById(2131363310);
        sectionViewHolder.playIcon = (ImageView) inflate.findViewById(2131363355);
        sectionViewHolder.bottomProgress = (ProgressBar) inflate.findViewById(2131363901);
        sectionViewHolder.bottomLabel = (TextView) inflate.findViewById(2131364986);
        sectionViewHolder.lockIcon = (ImageView) inflate.findViewById(2131363356);
        return sectionViewHolder;
    }
}
