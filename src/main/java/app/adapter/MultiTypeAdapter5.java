/*
 * A single RecyclerView adapter serves six unrelated lists. It fixes one mode at construction and
 * switches on it in every callback: 0 tutor-support requests, 1 a leaderboard, 2 notifications, 3
 * plain text lines, 4 continue-learning cards, and any other value feedback options.
 * onCreateViewHolder inflates a layout and wires a holder for the mode, and onBindViewHolder casts
 * both the holder and the item to the mode's types before filling them, so the list must hold the
 * class the mode expects. Only in mode 4 does getItemViewType vary per row, splitting cards into
 * sub-layouts that both create and bind branch on. handleCardClick navigates to, and logs
 * analytics for, a tapped continue-learning card.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.continuelearning.ContinueLearningClickListener;
import app.continuelearning.LevelViewHolder;
import app.continuelearning.NotesViewHolder;
import app.continuelearning.PracticeViewHolder;
import app.continuelearning.ProgressHolder;
import app.feedback.FeedbackOptionViewHolder;
import app.lecturefeedback.FeedbackOptionViewHolderAlt;
import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerDrawable;
import app.tasks.DispatchRunnable;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.common.NavigationHelper;
import dorvalio.technologies.doubtbuzzter2.model.LeaderboardMockTestModel;
import dorvalio.technologies.doubtbuzzter2.model.NotificationModel;
import dorvalio.technologies.doubtbuzzter2.model.TutorSupport;
import dorvalio.technologies.doubtbuzzter2.model.competitive.continue_learning.ContinueLearningDto;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.FeedbackOption;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import ui.ViewUtils2;

/**
 * The adapter is raw, so holders are cast per mode and each item is read as Object and cast to the
 * mode's model class.
 */
public final class MultiTypeAdapter5 extends RecyclerView.Adapter {

    /**
     * The list mode is fixed at construction and every override switches on it; it is separate
     * from the per-row view type that RecyclerView passes to onCreateViewHolder.
     */
    public final int viewType;
    /**
     * The list is untyped, and its elements must match the mode: TutorSupport,
     * LeaderboardMockTestModel, NotificationModel, CharSequence, ContinueLearningDto or
     * FeedbackOption, otherwise the casts in binding throw ClassCastException.
     */
    public List items;
    /**
     * Used for Glide requests, string resources and toasts during binding and card clicks.
     */
    public Context context;

    /**
     * Full constructor, usable for any mode.
     */
    public MultiTypeAdapter5(int viewType, Context context, List items) {
        super();
        this.viewType = viewType;
        this.items = items;
        this.context = context;
    }

    /**
     * Sets only the mode, so items and context stay null; getItemCount and binding dereference
     * both, so they must be assigned before the list is laid out.
     */
    public MultiTypeAdapter5(int viewType) {
        super();
        this.viewType = viewType;
    }


    /**
     * Shortcut for the feedback-option mode: 5 matches no case in any switch, so every callback
     * takes its default branch.
     */
    public MultiTypeAdapter5(Context context, List items) {
        super();
        this.context = context;
        this.items = items;
        this.viewType = 5;
    }

    @Override
    public final int getItemCount() {
        // Every branch returns the list size, so a null list throws here whatever the mode.
        switch (this.viewType) {
            case 0: {
                return this.items.size();
            }
            case 1: {
                return this.items.size();
            }
            case 2: {
                List<?> list = this.items;
                // Mode 2 also writes the row count to the log under an empty tag before returning
                // it.
                Log.i("", "" + list.size());
                return list.size();
            }
            case 3: {
                return this.items.size();
            }
            case 4: {
                return this.items.size();
            }
            default: {
                return this.items.size();
            }
        }
    }

    /**
     * Binding sets both the shown and the hidden state of each toggled view, because holders are
     * recycled across rows and keep whatever the previous row left.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String valueOf;
        // These are the fallbacks for continue-learning cards whose DTO leaves a field empty: no
        // practice button label, no duration, and a fixed level body text.
        String buttonText = "";
        String duration = "";
        String bodyText = "Finish Level";
        switch (this.viewType) {
            case 0: {
                TitleViewHolder5 titleViewHolder5 = (TitleViewHolder5) holder;
                // Shows the chat request, then the creation time formatted by toLocaleString in
                // the device's locale.
                titleViewHolder5.titleView.setText(((TutorSupport) this.items.get(position)).getChatRequest());
                titleViewHolder5.subtitleView.setText(((TutorSupport) this.items.get(position)).getCreatedAt().toLocaleString());
                // Each row gets its own listener carrying its position and a 0 code.
                titleViewHolder5.itemView.setOnClickListener(new ItemClickListener6(this, position, 0));
                break;
            }
            case 1: {
                // Builds a shimmer configuration from two hex colours at full alpha with a dropoff
                // of 50 and sets it on a new drawable.
                Shimmer.ColorHighlightBuilder shapeBuilder = new Shimmer.ColorHighlightBuilder();
                shapeBuilder.setBaseColor(Color.parseColor("#F3F3F3"));
                Shimmer.ColorHighlightBuilder alphaBuilder = shapeBuilder.setBaseAlpha(1.0f);
                int highlightColor = Color.parseColor("#E7E7E7");
                alphaBuilder.setHighlightColor(highlightColor);
                Shimmer shapeModel = alphaBuilder.setHighlightAlpha(1.0f).setDropoff(50.0f).build();
                new ShimmerDrawable().setShimmer(shapeModel);
                LeaderboardViewHolder leaderboardViewHolder = (LeaderboardViewHolder) holder;
                // The regular row is always filled with points, name and rank, even when it is
                // then hidden for the user's own entry.
                leaderboardViewHolder.pointsText.setText(String.valueOf(((LeaderboardMockTestModel) this.items.get(position)).getPoints()));
                leaderboardViewHolder.nameText.setText(((LeaderboardMockTestModel) this.items.get(position)).getUserName());
                leaderboardViewHolder.rankText.setText(String.valueOf(((LeaderboardMockTestModel) this.items.get(position)).getRank()));
                // The max-score text is hidden on every leaderboard row, self or not.
                leaderboardViewHolder.maxScoreText.setVisibility(View.GONE);
                // A row flagged self copies the same points, name and rank into the highlighted
                // self card, shows that card and hides the regular one; the break skips the
                // non-self visibility reset below.
                if (((LeaderboardMockTestModel) this.items.get(position)).self) {
                    leaderboardViewHolder.selfPointsText.setText(String.valueOf(((LeaderboardMockTestModel) this.items.get(position)).getPoints()));
                    leaderboardViewHolder.selfNameText.setText(((LeaderboardMockTestModel) this.items.get(position)).getUserName());
                    leaderboardViewHolder.selfRankText.setText(String.valueOf(((LeaderboardMockTestModel) this.items.get(position)).getRank()));
                    leaderboardViewHolder.maxScoreText.setVisibility(View.GONE);
                    leaderboardViewHolder.selfRankCard.setVisibility(View.VISIBLE);
                    // The profile picture comes from the stored ImageUri value and is requested
                    // only when a value is saved.
                    if (MyApplication.getString2("ImageUri") != null) {
                        Glide.with(this.context).load(MyApplication.getString2("ImageUri")).into(leaderboardViewHolder.selfProfileImage);
                    }
                    leaderboardViewHolder.itemCard.setVisibility(View.GONE);
                    break;
                }
                // Non-self rows undo a recycled self row by hiding the self card and showing the
                // regular one.
                leaderboardViewHolder.selfRankCard.setVisibility(View.GONE);
                leaderboardViewHolder.itemCard.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                ItemViewHolder2 itemViewHolder2 = (ItemViewHolder2) holder;
                itemViewHolder2.titleView.setText(((NotificationModel) this.items.get(position)).getTitle());
                // An empty or null message sets an empty subtitle, so text from a recycled row
                // does not stay.
                if (StringUtils.isNotEmpty(((NotificationModel) this.items.get(position)).getNotificationMessage())) {
                    itemViewHolder2.subtitleView.setText(((NotificationModel) this.items.get(position)).getNotificationMessage());
                } else {
                    itemViewHolder2.subtitleView.setText("");
                }
                // The thumbnail is shown and loaded only when an image URL is present; otherwise
                // GONE removes it from the layout.
                if (StringUtils.isNotEmpty(((NotificationModel) this.items.get(position)).getImageUrl())) {
                    itemViewHolder2.thumbView.setVisibility(View.VISIBLE);
                    Glide.with(this.context).load(((NotificationModel) this.items.get(position)).imageUrl).into(itemViewHolder2.thumbView);
                } else {
                    itemViewHolder2.thumbView.setVisibility(View.GONE);
                }
                // Only the first notification shows the icon view, and every other row hides it.
                if (position == 0) {
                    itemViewHolder2.iconView.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder2.iconView.setVisibility(View.GONE);
                }
                // Clicks carry the row position and a 3 code.
                itemViewHolder2.itemView.setOnClickListener(new ItemClickListener(this, position, 3));
                break;
            }
            case 3: {
                ((SubtitleViewHolder) holder).title.setText((CharSequence) this.items.get(position));
                break;
            }
            case 4: {
                // Continue-learning rows are bound by holder class, which onCreateViewHolder
                // picked from the subtype getItemViewType returned for this row.
                final ContinueLearningDto continueLearningDto = (ContinueLearningDto) this.items.get(position);
                final Context context = this.context;
                if (holder instanceof ProgressHolder) {
                    final ProgressHolder progressHolder = (ProgressHolder) holder;
                    Glide.with(context).load(continueLearningDto.getThumbnailUrl()).into(progressHolder.thumbnail);
                    // The position text pairs the DTO's own position with the list size, so a DTO
                    // at position 3 in a 10-item list reads 3/10.
                    progressHolder.positionText.setText(continueLearningDto.getPosition() + "/" + this.items.size());
                    progressHolder.positionLayout.setVisibility(continueLearningDto.isShowPosition() ? View.VISIBLE : View.GONE);
                    // A negative percentage hides the bar. From API 24 (N) upward the value is
                    // animated through ViewUtils2; on older versions it is set directly.
                    if (continueLearningDto.getProgressPercentage() >= 0) {
                        progressHolder.progressIndicator.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ViewUtils2.setLinearProgressAnimated(progressHolder.progressIndicator, continueLearningDto.getProgressPercentage());
                        } else {
                            progressHolder.progressIndicator.setProgress(continueLearningDto.getProgressPercentage());
                        }
                    } else {
                        progressHolder.progressIndicator.setVisibility(View.GONE);
                    }
                    if (continueLearningDto.isNew()) {
                        progressHolder.newCard.setVisibility(View.VISIBLE);
                    } else {
                        progressHolder.newCard.setVisibility(View.GONE);
                    }
                    // An empty duration keeps the empty default, clearing text from a recycled
                    // row.
                    if (StringUtils.isNotEmpty(continueLearningDto.getDurationText())) {
                        duration = continueLearningDto.getDurationText();
                    }
                    progressHolder.durationText.setText(duration);
                    progressHolder.completedIcon.setVisibility(continueLearningDto.isCompleted() ? View.VISIBLE : View.GONE);
                    // The views row appears only when the DTO has a view count string, which is
                    // shown as given.
                    if (StringUtils.isNotEmpty(continueLearningDto.getMicrolectureViews())) {
                        progressHolder.viewsLayout.setVisibility(View.VISIBLE);
                        progressHolder.viewCountText.setText(continueLearningDto.getMicrolectureViews());
                    } else {
                        progressHolder.viewsLayout.setVisibility(View.GONE);
                    }
                    // The listener receives the adapter, this DTO and a 0 code.
                    progressHolder.itemView.setOnClickListener(new ContinueLearningClickListener(this, continueLearningDto, 0));
                    try {
                        // Below 10 or above 90 the marker and its layout are hidden and only the
                        // bar shows, unless the percentage is negative. The range 10 to 90
                        // inclusive keeps them, and the runnable is
                        // posted so it runs on a later UI-thread turn rather than during this
                        // bind.
                        if (continueLearningDto.getProgressPercentage() < 10 || continueLearningDto.getProgressPercentage() > 90) {
                            // For example, 5 or 95 take this branch and show the bar without the
                            // marker, and -1 also lands here with the bar hidden; 50 takes the
                            // else branch.
                            progressHolder.progressIndicator.setProgress(continueLearningDto.getProgressPercentage());
                            progressHolder.progressIndicator.setVisibility(continueLearningDto.getProgressPercentage() >= 0 ? View.VISIBLE : View.GONE);
                            progressHolder.progressMarker.setVisibility(View.GONE);
                            progressHolder.progressLayout.setVisibility(View.GONE);
                        } else {
                            progressHolder.progressIndicator.setProgress(continueLearningDto.getProgressPercentage());
                            // The runnable receives the holder and a 24 code and waits in the
                            // indicator's queue until this bind has returned.
                            progressHolder.progressIndicator.post(new DispatchRunnable(progressHolder, 24));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressHolder.progressMarker.setVisibility(View.GONE);
                        progressHolder.progressLayout.setVisibility(View.GONE);
                    }
                } else if (holder instanceof LevelViewHolder) {
                    final LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
                    ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(continueLearningDto.getSubjectIcon()).error(2131231493)).placeholder(2131232062)).into(levelViewHolder.subjectIcon);
                    levelViewHolder.positionText.setText(continueLearningDto.getPosition() + "/" + this.items.size());
                    levelViewHolder.positionLayout.setVisibility(continueLearningDto.isShowPosition() ? View.VISIBLE : View.GONE);
                    // A non-empty title is title-cased by AppUtils; otherwise a string resource
                    // supplies the fallback title.
                    if (StringUtils.isNotEmpty(continueLearningDto.getTitle())) {
                        valueOf = AppUtils.toTitleCase(continueLearningDto.getTitle());
                    } else {
                        valueOf = context.getString(2132018930);
                    }
                    levelViewHolder.titleText.setText(valueOf);
                    levelViewHolder.subtitleText.setText(StringUtils.isNotEmpty(continueLearningDto.getSubtitle()) ? continueLearningDto.getSubtitle() : "");
                    // An empty body keeps the fixed default set at the top of the method.
                    if (StringUtils.isNotEmpty(continueLearningDto.getBodyText())) {
                        bodyText = continueLearningDto.getBodyText();
                    }
                    levelViewHolder.bodyText.setText(bodyText);
                    levelViewHolder.completedIcon.setVisibility(continueLearningDto.isCompleted() ? View.VISIBLE : View.GONE);
                    // The button label defaults to a string resource and is replaced by the DTO's
                    // text when that is non-empty.
                    String btnText = context.getString(2132017950);
                    if (StringUtils.isNotEmpty(continueLearningDto.getBtnText())) {
                        btnText = continueLearningDto.getBtnText();
                    }
                    levelViewHolder.buttonText.setText(btnText);
                    // Level cards report a 1 code to the shared click listener.
                    levelViewHolder.itemView.setOnClickListener(new ContinueLearningClickListener(this, continueLearningDto, 1));
                } else if (holder instanceof PracticeViewHolder) {
                    final PracticeViewHolder practiceViewHolder = (PracticeViewHolder) holder;
                    ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(continueLearningDto.getSubjectIcon()).error(2131231493)).placeholder(2131232062)).into(practiceViewHolder.subjectIcon);
                    practiceViewHolder.positionText.setText(continueLearningDto.getPosition() + "/" + this.items.size());
                    practiceViewHolder.positionLayout.setVisibility(continueLearningDto.isShowPosition() ? View.VISIBLE : View.GONE);
                    // Practice cards show title and subtitle untouched, with empty strings for
                    // missing values.
                    practiceViewHolder.titleText.setText(StringUtils.isNotEmpty(continueLearningDto.getTitle()) ? continueLearningDto.getTitle() : "");
                    practiceViewHolder.subtitleText.setText(StringUtils.isNotEmpty(continueLearningDto.getSubtitle()) ? continueLearningDto.getSubtitle() : "");
                    practiceViewHolder.completedIcon.setVisibility(continueLearningDto.isCompleted() ? View.VISIBLE : View.GONE);
                    if (StringUtils.isNotEmpty(continueLearningDto.getBtnText())) {
                        buttonText = continueLearningDto.getBtnText();
                    }
                    practiceViewHolder.buttonText.setText(buttonText);
                    // One percentage drives both the bar and its label, so 40 fills the bar to 40
                    // and shows 40%.
                    practiceViewHolder.progressBar.setProgress(continueLearningDto.getProgressPercentage());
                    practiceViewHolder.progressText.setText(continueLearningDto.getProgressPercentage() + "%");
                    // Practice cards report a 2 code to the shared click listener.
                    practiceViewHolder.itemView.setOnClickListener(new ContinueLearningClickListener(this, continueLearningDto, 2));
                }
                break;
            }
            default: {
                // Default mode: each item is a FeedbackOption shown as an optional icon, a message
                // and a clickable option view.
                final FeedbackOptionViewHolder feedbackOptionViewHolder = (FeedbackOptionViewHolder) holder;
                final FeedbackOption feedbackOption = (FeedbackOption) this.items.get(position);
                // The icon view is shown only when the option has an icon URL, and the same
                // drawable serves as both placeholder and error image.
                if (StringUtils.isNotEmpty(feedbackOption.getIcon())) {
                    feedbackOptionViewHolder.iconView.setVisibility(View.VISIBLE);
                    ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(feedbackOption.getIcon()).error(2131231588)).placeholder(2131231588)).into(feedbackOptionViewHolder.iconView);
                } else {
                    feedbackOptionViewHolder.iconView.setVisibility(View.GONE);
                }
                feedbackOptionViewHolder.messageView.setText(feedbackOption.getMessage());
                // The dispatcher receives the adapter, the option, its holder and a 12 code.
                feedbackOptionViewHolder.optionView.setOnClickListener(new ClickDispatcher(this, feedbackOption, feedbackOptionViewHolder, 12));
                break;
            }
        }
    }

    // Continue-learning cards: 1 lecture, 2 adaptive practice, 3 notes, 5 test, 4 anything else
    @Override
    public int getItemViewType(int i) {
        // Only mode 4 varies per row; every other mode falls through to the default 0 from
        // RecyclerView.Adapter.
        switch (this.viewType) {
            case 4: {
                List list = this.items;
                // The type string is compared in order, so getType() must not be null. QUESTION
                // maps to 4 explicitly and TEST is the only value that reaches 5; for example, a
                // NOTES card yields 3.
                return ((ContinueLearningDto) list.get(i)).getType().equals("MICROLECTURE") ? 1 : ((ContinueLearningDto) list.get(i)).getType().equals("ADAPTIVE_PRACTICE") ? 2 : ((ContinueLearningDto) list.get(i)).getType().equals("NOTES") ? 3 : (((ContinueLearningDto) list.get(i)).getType().equals("QUESTION") || !((ContinueLearningDto) list.get(i)).getType().equals("TEST")) ? 4 : 5;
            }
        }
        return super.getItemViewType(i);
    }

    /**
     * Switches on the adapter's mode field; the viewType parameter, which shadows it, matters only
     * in mode 4.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (this.viewType) {
            case 0: {
                // Tutor rows inflate through ViewInflater and cache the title and subtitle views
                // that binding writes to.
                view = ViewInflater.inflate(parent, 2131558552, parent, false);
                TitleViewHolder5 titleViewHolder5 = new TitleViewHolder5(view);
                titleViewHolder5.titleView = (TextView) view.findViewById(2131363385);
                titleViewHolder5.subtitleView = (TextView) view.findViewById(2131362343);
                return titleViewHolder5;
            }
            case 1: {
                // The leaderboard holder keeps both the regular and the self-card views, since
                // binding toggles between the two cards inside one inflated item.
                view = ViewInflater.inflate(parent, 2131559132, parent, false);
                LeaderboardViewHolder leaderboardViewHolder = new LeaderboardViewHolder(view);
                leaderboardViewHolder.rankText = (TextView) view.findViewById(2131364088);
                leaderboardViewHolder.nameText = (TextView) view.findViewById(2131363700);
                leaderboardViewHolder.pointsText = (TextView) view.findViewById(2131363965);
                leaderboardViewHolder.maxScoreText = (TextView) view.findViewById(2131364768);
                ImageView profileImage = (ImageView) view.findViewById(2131363188);
                leaderboardViewHolder.selfNameText = (TextView) view.findViewById(2131361845);
                leaderboardViewHolder.selfPointsText = (TextView) view.findViewById(2131361846);
                leaderboardViewHolder.selfRankText = (TextView) view.findViewById(2131361847);
                TextView selfMaxScoreText = (TextView) view.findViewById(2131361848);
                leaderboardViewHolder.selfProfileImage = (ImageView) view.findViewById(2131361844);
                leaderboardViewHolder.itemCard = (CardView) view.findViewById(2131363846);
                leaderboardViewHolder.selfRankCard = (CardView) view.findViewById(2131363692);
                return leaderboardViewHolder;
            }
            case 2: {
                view = ViewInflater.inflate(parent, 2131558980, parent, false);
                ItemViewHolder2 itemViewHolder2 = new ItemViewHolder2(view);
                itemViewHolder2.titleView = (TextView) view.findViewById(2131364770);
                itemViewHolder2.iconView = (ImageView) view.findViewById(2131362784);
                itemViewHolder2.thumbView = (ImageView) view.findViewById(2131363188);
                itemViewHolder2.subtitleView = (TextView) view.findViewById(2131362154);
                return itemViewHolder2;
            }
            case 3: {
                // Mode 3 inflates with the adapter's stored context rather than the parent's.
                LayoutInflater layoutInflater = LayoutInflater.from(this.context);
                view = layoutInflater.inflate(2131559034, parent, false);
                SubtitleViewHolder subtitleViewHolder = new SubtitleViewHolder(view);
                subtitleViewHolder.title = (TextView) view.findViewById(2131363769);
                return subtitleViewHolder;
            }
            case 4: {
                // Continue-learning layouts are inflated with the parent's context and chosen by
                // the subtype from getItemViewType.
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                // Subtype 1, the lecture card, gets the progress holder with the thumbnail,
                // badges, bar, marker and marker layout that binding needs.
                if (viewType == 1) {
                    view = inflater.inflate(2131558568, parent, false);
                    ProgressHolder progressHolder = new ProgressHolder(view);
                    progressHolder.thumbnail = (ImageView) view.findViewById(2131363628);
                    progressHolder.newCard = (CardView) view.findViewById(2131363736);
                    progressHolder.positionText = (TextView) view.findViewById(2131364664);
                    progressHolder.progressIndicator = (LinearProgressIndicator) view.findViewById(2131363627);
                    progressHolder.completedIcon = (ImageView) view.findViewById(2131362439);
                    ImageView playIcon = (ImageView) view.findViewById(2131363333);
                    ImageView lockIcon = (ImageView) view.findViewById(2131363365);
                    progressHolder.durationText = (TextView) view.findViewById(2131365042);
                    progressHolder.viewCountText = (TextView) view.findViewById(2131365043);
                    progressHolder.positionLayout = (RelativeLayout) view.findViewById(2131364237);
                    progressHolder.viewsLayout = (LinearLayout) view.findViewById(2131363526);
                    progressHolder.progressLayout = (RelativeLayout) view.findViewById(2131364221);
                    progressHolder.progressMarker = view.findViewById(2131364041);
                    return progressHolder;
                }
                // Subtype 2 builds a LevelViewHolder on its own layout.
                if (viewType == 2) {
                    view = inflater.inflate(2131558570, parent, false);
                    LevelViewHolder levelViewHolder = new LevelViewHolder(view);
                    levelViewHolder.completedIcon = (ImageView) view.findViewById(2131363304);
                    levelViewHolder.subjectIcon = (ImageView) view.findViewById(2131363357);
                    levelViewHolder.titleText = (TextView) view.findViewById(2131365029);
                    CardView topCard = (CardView) view.findViewById(2131363736);
                    CardView bottomCard = (CardView) view.findViewById(2131363563);
                    levelViewHolder.buttonText = (TextView) view.findViewById(2131364886);
                    ImageView iconImage = (ImageView) view.findViewById(2131363297);
                    levelViewHolder.positionText = (TextView) view.findViewById(2131365019);
                    levelViewHolder.positionLayout = (RelativeLayout) view.findViewById(2131364237);
                    levelViewHolder.subtitleText = (TextView) view.findViewById(2131365010);
                    levelViewHolder.bodyText = (TextView) view.findViewById(2131365011);
                    return levelViewHolder;
                }
                // Subtype 3 builds a PracticeViewHolder, whose layout adds a progress bar and a
                // percentage text.
                if (viewType == 3) {
                    view = inflater.inflate(2131558569, parent, false);
                    PracticeViewHolder practiceViewHolder = new PracticeViewHolder(view);
                    practiceViewHolder.completedIcon = (ImageView) view.findViewById(2131363304);
                    practiceViewHolder.subjectIcon = (ImageView) view.findViewById(2131363357);
                    practiceViewHolder.titleText = (TextView) view.findViewById(2131365029);
                    CardView topCard = (CardView) view.findViewById(2131363736);
                    CardView bottomCard = (CardView) view.findViewById(2131363563);
                    practiceViewHolder.buttonText = (TextView) view.findViewById(2131364886);
                    ImageView iconImage = (ImageView) view.findViewById(2131363297);
                    practiceViewHolder.positionText = (TextView) view.findViewById(2131365019);
                    practiceViewHolder.positionLayout = (RelativeLayout) view.findViewById(2131364237);
                    practiceViewHolder.subtitleText = (TextView) view.findViewById(2131365010);
                    ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(2131362376);
                    practiceViewHolder.progressBar = (ProgressBar) view.findViewById(2131363901);
                    practiceViewHolder.progressText = (TextView) view.findViewById(2131364986);
                    TextView percentageText = (TextView) view.findViewById(2131364884);
                    return practiceViewHolder;
                }
                // Subtypes 4 and 5 both end here, with a NotesViewHolder built on the same layout
                // that subtype 2 uses.
                view = inflater.inflate(2131558570, parent, false);
                NotesViewHolder notesViewHolder = new NotesViewHolder(view);
                ImageView subjectIcon = (ImageView) view.findViewById(2131363358);
                ImageView completedIcon = (ImageView) view.findViewById(2131363304);
                CardView topCard = (CardView) view.findViewById(2131363736);
                CardView bottomCard = (CardView) view.findViewById(2131363563);
                TextView firstText = (TextView) view.findViewById(2131365021);
                TextView secondText = (TextView) view.findViewById(2131365022);
                TextView thirdText = (TextView) view.findViewById(2131365023);
                TextView buttonText = (TextView) view.findViewById(2131364886);
                ImageView iconImage = (ImageView) view.findViewById(2131363297);
                TextView positionText = (TextView) view.findViewById(2131365019);
                return notesViewHolder;
            }
            default: {
                // Feedback options inflate their own layout through ViewInflater.
                view = ViewInflater.inflate(parent, 2131558832, parent, false);
                return new FeedbackOptionViewHolderAlt(view);
            }
        }
    }

    /**
     * Opens the destination for a continue-learning card and logs which kind was tapped; params is
     * modified in place, and any exception is caught and only printed.
     */
    public void handleCardClick(String className, String entityType, Map params) {
        // The redirect flag is saved first, so it is set even when the class name is missing and
        // nothing opens.
        MyApplication.saveData(true, "REDIRECTED_FROM_CONTINUE_LEARNING");
        try {
            // A null or empty class name shows a toast from a string resource and returns before
            // navigation and analytics.
            if (!StringUtils.isNotEmpty(className)) {
                Toast.makeText(this.context, this.context.getString(2132019139), Toast.LENGTH_SHORT).show();
                return;
            }
            Context context = this.context;
            Log.d("v", "--> ClassName: " + className + ", " + params.toString());
            // Adaptive practice opens a web view instead of an activity; level and topicId must be
            // in params, or the null dereference lands in the catch and nothing opens.
            if (className.equals("openAdaptivePractiseWebView")) {
                String level = params.get("level").toString();
                String topicId = params.get("topicId").toString();
                // With level 2 and topicId 77, the path becomes test/2/77/false.
                String string = "test/{level}/{topicId}/false".replace("{level}", level).replace("{topicId}", topicId);
                // Removing the two keys keeps them out of the params map handed to the web view
                // and out of the params string logged below.
                params.remove("level");
                params.remove("topicId");
                NavigationHelper.openWebViewByUrl(this.context, AppUtils.getPersonalisedBaseUrl() + string, params, null, false, false, null, "v", null);
            } else {
                // Any other name goes to MyApplication, which starts the activity it names with
                // the params unchanged.
                MyApplication.openActivityByName(className, params, context);
            }
            // Analytics run only after navigation returns, so an exception while opening skips the
            // logging.
            HashMap map = new HashMap();
            map.put("className", className);
            map.put("type", entityType);
            map.put("params", params.toString());
            // Only three entity types log an event, and any other type logs nothing; entityType
            // must not be null here.
            if (entityType.equals("MICROLECTURE")) {
                MyApplication.logFirebaseEventWithParams("continue_learning_lecture_card_clicked", map);
            } else if (entityType.equals("ADAPTIVE_PRACTICE")) {
                MyApplication.logFirebaseEventWithParams("continue_learning_practise_card_clicked", map);
            } else if (entityType.equals("NOTES")) {
                MyApplication.logFirebaseEventWithParams("continue_learning_notes_card_clicked", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
