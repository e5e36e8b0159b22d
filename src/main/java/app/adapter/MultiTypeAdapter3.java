/*
 * Renders about thirty unrelated list screens from one RecyclerView adapter. The constructor picks
 * the screen with viewType, and getItemCount, getItemViewType, onCreateViewHolder and
 * onBindViewHolder each switch on that number, so a case number must describe the same data and
 * holder in all four. Three untyped fields carry each screen's data: items is usually the row
 * list, host is usually the Activity or Context used for inflation, colours and Glide, and context
 * holds a per-screen extra such as a flag, a height, a listener or a Context. Bind code fills
 * reused holders and attaches click listener objects that receive this adapter plus an integer
 * action code. The adapter is also the callback target for nested topic lists, the drag target for
 * reordering the syllabus, and the source of read-more and read-less text for comment replies.
 */
package app.adapter;

import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import androidx.core.widget.TextViewCompat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.CardClickListener;
import app.model.StringHelper;
import app.query.DelayedCheckRunnable;
import app.task.ExpandTextTask;
import app.todo.SwitchClickListener;
import app.ui.LectureContentListener;
import app.comment.LinkSpan;
import comment.NestedCommentViewHolder;

import app.feedback.FeedbackOptionViewHolder;
import util.ViewInflater;
import util.BitUtils;
import ui.FeatureSectionListener;
import ui.FeatureViewHolder;
import ui.ViewUtils2;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ChatScreenChooseSubjectForChat;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.GlobalSearchActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ImageCropperActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MySubscriptions;
import dorvalio.technologies.doubtbuzzter2.activity.QuestionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.SubscriptionCongatulationsActivity;
import dorvalio.technologies.doubtbuzzter2.activity.VideoPlayerActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.ContextAwareFragment;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;
import dorvalio.technologies.doubtbuzzter2.model.DorvalioLanguageEnum;
import dorvalio.technologies.doubtbuzzter2.model.BoardEnum;
import dorvalio.technologies.doubtbuzzter2.model.CarouselDto;
import dorvalio.technologies.doubtbuzzter2.model.ClassesLiveModel;
import dorvalio.technologies.doubtbuzzter2.model.CropImageDto;
import dorvalio.technologies.doubtbuzzter2.model.DoubtSolutionStatus;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyContentType;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyIconType;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyTaskStatus;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.MLResponse;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseLeftOption;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureContentDto;
import dorvalio.technologies.doubtbuzzter2.model.MicroLectureInfoDto;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;
import dorvalio.technologies.doubtbuzzter2.model.OptionModel;
import dorvalio.technologies.doubtbuzzter2.model.PaymentStatus;
import dorvalio.technologies.doubtbuzzter2.model.PlanLevel;
import dorvalio.technologies.doubtbuzzter2.model.SamplePaperModel;
import dorvalio.technologies.doubtbuzzter2.model.SearchResult;
import dorvalio.technologies.doubtbuzzter2.model.SubjectEnum;
import dorvalio.technologies.doubtbuzzter2.model.SubjectGroupModel;
import dorvalio.technologies.doubtbuzzter2.model.SubjectModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionBenefitsModel;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionPlans;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionStatus;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionType;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesQuestionDto;
import dorvalio.technologies.doubtbuzzter2.model.ToDoSubjectSelectionModel;
import dorvalio.technologies.doubtbuzzter2.model.TopicModel;
import dorvalio.technologies.doubtbuzzter2.model.TransactionModel;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;
import dorvalio.technologies.doubtbuzzter2.model.WebChatRecord;
import dorvalio.technologies.doubtbuzzter2.model.competitive.FeatureSectionModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentNestedReply;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.FeedbackOption;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Implements OnContentClickListener and LectureContentListener so that the TopicDetailAdapter2
 * built in bindTopicGroup, which receives this adapter as both trailing arguments, can call back
 * into it. It implements ItemMoveListener so a drag helper can reorder syllabus rows through
 * onItemMoved and onMoveCompleted.
 */
public final class MultiTypeAdapter3 extends RecyclerView.Adapter implements OnContentClickListener, LectureContentListener, ItemMoveListener {
    /**
     * Fixed for the adapter's lifetime and selects the screen. It is separate from the per-row
     * viewType that RecyclerView passes to onCreateViewHolder, which only case 8 reads.
     */
    public final int viewType;

    /**
     * Row data, cast at each use to the list type the screen expects, so a list of the wrong type
     * fails only when a row is counted or bound. In case 17 it is a scratch list of TopicModel
     * that is refilled on every bind. Cases 7 and 17 count their rows from host instead.
     */
    public Object items;
    /**
     * Usually the Activity or Context. Some cases cast it to one Activity class, for example
     * MySubscriptions in case 15 and DoubtHistoryActivity in case 5. In case 7 it is the
     * List<TestSeriesQuestionDto> shown, in case 17 a Map from group title to lectures, and in
     * case 16 it must also implement PositionCallback.
     */
    public Object host;
    /**
     * Holds the per-screen extra: a Boolean mode for case 7, an Integer row height for case 13, a
     * ContextAwareFragment for case 27, and the parent's Context for case 17, which
     * onCreateViewHolder stores. setExpandableText, setReadMoreText and both onContentClick
     * methods cast it to Context. The single-argument constructor and the constructor that fixes
     * the screen to 13 leave it null.
     */
    public Object context;

    /**
     * Sets only the screen number, leaving items, host and context null. They must be assigned
     * before RecyclerView calls getItemCount, which casts items or host and calls size() with no
     * null check.
     */
    public MultiTypeAdapter3(int viewType) {
        super();
        this.viewType = viewType;
    }

    private final void reset() {
    }

    /**
     * Binds one subscription purchase row for case 15, with host a MySubscriptions activity. The
     * payment status string picks one of three looks in two passes: the first shows either the
     * failed or pending banner or the plan-level card, and the second sets the date card colours,
     * retry wording, icons and panel colours. A status that is neither FAILED nor PENDING takes
     * the success path in the first passes.
     */
    private final void bindTransactionItem(RecyclerView.ViewHolder holder, int position) {
        PanelViewHolder panelViewHolder = (PanelViewHolder) holder;
        // Stored UI language. Only "hi" or "hi-rIN" selects the plan's Hindi title; any other
        // value, null included, selects the default title.
        String language = MyApplication.getString2("My_Lang");
        ArrayList<TransactionModel> list = (ArrayList<TransactionModel>) items;
        TransactionModel data = list.get(position);
        // fromString may give null for a level it does not recognise, and both passes then hide
        // planLevelText with GONE instead of setting text.
        PlanLevel planLevel = PlanLevel.fromString(data.getSubscriptionPlanLevel());
        // FAILED and PENDING differ only in the banner string, text colour and image. Both hide
        // the status card with INVISIBLE, so the card keeps its space in the layout while the
        // banner is shown.
        if (PaymentStatus.FAILED.name().equals(data.getPaymentStatus())) {
            panelViewHolder.statusCard.setVisibility(View.INVISIBLE);
            panelViewHolder.failedStatusText.setText(((MySubscriptions) host).getString(2132017414));
            panelViewHolder.failedStatusText.setTextColor(((MySubscriptions) host).getColor(2131099880));
            panelViewHolder.paymentFailedLayout.setVisibility(View.VISIBLE);
            Drawable backgroundDrawable = ((MySubscriptions) host).getDrawable(2131230971);
            panelViewHolder.failedImage.setBackground(backgroundDrawable);
        } else if (PaymentStatus.PENDING.name().equals(data.getPaymentStatus())) {
            panelViewHolder.statusCard.setVisibility(View.INVISIBLE);
            panelViewHolder.failedStatusText.setText(((MySubscriptions) host).getString(2132017415));
            panelViewHolder.failedStatusText.setTextColor(((MySubscriptions) host).getColor(2131101196));
            panelViewHolder.paymentFailedLayout.setVisibility(View.VISIBLE);
            Drawable backgroundDrawable = ((MySubscriptions) host).getDrawable(2131230993);
            panelViewHolder.failedImage.setBackground(backgroundDrawable);

        } else {
            // Successful rows show the status card and the plan level and hide the failure banner
            // with GONE. Here planLevelText only receives text and is not made VISIBLE; the second
            // pass does that for FAILED and PENDING rows.
            panelViewHolder.statusCard.setVisibility(View.VISIBLE);
            if (planLevel != null) {
                panelViewHolder.planLevelText.setText(!"hi".equals(language) && !"hi-rIN".equals(language) ? planLevel.getTitle() : planLevel.getHindiTitle());
            } else {
                panelViewHolder.planLevelText.setVisibility(View.GONE);
            }
            panelViewHolder.paymentFailedLayout.setVisibility(View.GONE);
        }
        panelViewHolder.planTitleText.setText(list.get(position).getTitle());

        // Second pass for unsuccessful payments. It sets the level again and forces it VISIBLE,
        // gives the date card its own colours, and hides the arrow strip so expired-plan actions
        // never appear on a failed or pending row.
        if (PaymentStatus.FAILED.name().equals(data.getPaymentStatus()) || PaymentStatus.PENDING.name().equals(data.getPaymentStatus())) {
            if (planLevel != null) {
                panelViewHolder.planLevelText.setVisibility(View.VISIBLE);
                panelViewHolder.planLevelText.setText(!"hi".equals(language) && !"hi-rIN".equals(language) ? planLevel.getTitle() : planLevel.getHindiTitle());
            } else panelViewHolder.planLevelText.setVisibility(View.GONE);
            panelViewHolder.subscribedOnText.setTextColor(((MySubscriptions) host).getColor(2131101145));
            panelViewHolder.subscribeDateCard.setCardBackgroundColor(((MySubscriptions) host).getColor(2131100731));
            panelViewHolder.arrowsLayout.setVisibility(View.GONE);
        } else {
            // For successful rows, EXPIRED selects one date format string, date colours and a
            // visible arrow strip whose tap goes to SwitchClickListener. Any other subscription
            // status uses another format string and hides the strip. In both cases getDate() fills
            // the format's placeholder.
            if (SubscriptionStatus.EXPIRED.equals(data.getSubscriptionStatus())) {
                panelViewHolder.subscribedOnText.setText(String.format(((MySubscriptions) host).getString(2132017265), list.get(position).getDate()));
                panelViewHolder.subscribedOnText.setTextColor(((MySubscriptions) host).getColor(2131100730));
                panelViewHolder.subscribeDateCard.setCardBackgroundColor(((MySubscriptions) host).getColor(2131100669));
                panelViewHolder.arrowsLayout.setVisibility(View.VISIBLE);
            } else {
                panelViewHolder.subscribedOnText.setText(String.format(((MySubscriptions) host).getString(2132017573), list.get(position).getDate()));
                panelViewHolder.subscribedOnText.setTextColor(((MySubscriptions) host).getColor(2131100657));
                panelViewHolder.subscribeDateCard.setCardBackgroundColor(((MySubscriptions) host).getColor(2131100656));
                panelViewHolder.arrowsLayout.setVisibility(View.GONE);
            }
        }
        String price = list.get(position).getPrice();
        panelViewHolder.planPriceText.setText(price);

        // This chain calls equals on getPaymentStatus() itself, so a null status throws
        // NullPointerException at this point. The earlier checks put the constant first, where
        // null simply counted as success.
        if (data.getPaymentStatus().equals(PaymentStatus.FAILED.name())) {
            panelViewHolder.paymentStatusText.setTextColor(((MySubscriptions) host).getColor(2131099880));
            panelViewHolder.statusIcon.setImageDrawable(((MySubscriptions) host).getDrawable(2131231191));
            panelViewHolder.retryText.setText(((MySubscriptions) host).getString(2132017446));
            panelViewHolder.paymentStatusText.setText(((MySubscriptions) host).getString(2132017339));
            panelViewHolder.retryText.setTextColor(((MySubscriptions) host).getColor(2131099880));
            panelViewHolder.retryIcon.setImageDrawable(((MySubscriptions) host).getDrawable(2131231934));
            panelViewHolder.panelDown.setBackgroundColor(((MySubscriptions) host).getColor(2131099880));
            panelViewHolder.retryPaymentLayout.setBackgroundColor(((MySubscriptions) host).getColor(2131100669));
        } else if (data.getPaymentStatus().equals(PaymentStatus.PENDING.name())) {
            panelViewHolder.paymentStatusText.setTextColor(((MySubscriptions) host).getColor(2131101145));
            panelViewHolder.paymentStatusText.setText(((MySubscriptions) host).getString(2132018990));
            panelViewHolder.statusIcon.setImageDrawable(((MySubscriptions) host).getDrawable(2131231931));
            panelViewHolder.retryText.setText(((MySubscriptions) host).getString(2132017446));
            panelViewHolder.retryText.setTextColor(((MySubscriptions) host).getColor(2131101145));
            panelViewHolder.retryIcon.setImageDrawable(((MySubscriptions) host).getDrawable(2131231011));
            panelViewHolder.panelDown.setBackgroundColor(((MySubscriptions) host).getColor(2131101145));
            panelViewHolder.retryPaymentLayout.setBackgroundColor(((MySubscriptions) host).getColor(2131100731));
        } else {
            panelViewHolder.paymentStatusText.setTextColor(((MySubscriptions) host).getColor(2131101145));
            panelViewHolder.statusIcon.setImageDrawable(((MySubscriptions) host).getDrawable(2131231188));
            panelViewHolder.retryText.setText(((MySubscriptions) host).getString(2132017237));
            panelViewHolder.paymentStatusText.setText(((MySubscriptions) host).getString(2132017339));
            panelViewHolder.retryText.setTextColor(((MySubscriptions) host).getColor(2131101145));
            panelViewHolder.retryIcon.setImageDrawable(((MySubscriptions) host).getDrawable(2131231011));
            panelViewHolder.panelDown.setBackgroundColor(((MySubscriptions) host).getColor(2131101145));
            panelViewHolder.retryPaymentLayout.setBackgroundColor(((MySubscriptions) host).getColor(2131100731));
        }
        // StringUtils.isEmpty treats null and "" alike. With no invoice URL the invoice area is
        // INVISIBLE, so it keeps its space and cannot be tapped.
        if (StringUtils.isEmpty(list.get(position).getInvoiceDownloadUrl())) {
            panelViewHolder.invoiceLayout.setVisibility(View.INVISIBLE);
        } else {
            panelViewHolder.invoiceLayout.setVisibility(View.VISIBLE);
        }
        // Every listener carries the whole TransactionModel. The trailing 0, 1 and 2 of
        // FragmentClickListener tell apart a tap on the panel, the invoice area and the rest of
        // the row.
        panelViewHolder.arrowsLayout.setOnClickListener(new SwitchClickListener(this, data));
        panelViewHolder.panel.setOnClickListener(new FragmentClickListener(this, data, 0));
        panelViewHolder.invoiceLayout.setOnClickListener(new FragmentClickListener(this, data, 1));
        panelViewHolder.itemView.setOnClickListener(new FragmentClickListener(this, data, 2));
    }

    /**
     * Binds one answer option of a multiple-choice question for case 16. Each OptionModel carries
     * the question's submit state, the correct index and the selected index, and these are
     * compared against this row's adapter position, so options must sit in items in the same order
     * those indices assume.
     */
    private final void bindOptionItem(RecyclerView.ViewHolder holder, int position) {
        ClickableViewHolder clickableHowlderFour = (ClickableViewHolder) holder;
        OptionModel item = (OptionModel) ((ArrayList) items).get(position);
        // An IMAGE option treats getOption() as an image source for Glide, using the context field
        // as the Context. Any other type, null included, shows getOption() as text and hides the
        // image view.
        if (item.getOptionType() != null && item.getOptionType().equals("IMAGE")) {
            clickableHowlderFour.optionImage.setVisibility(View.VISIBLE);
            clickableHowlderFour.optionText.setVisibility(View.GONE);
            Glide.with((Context) context).load(item.getOption()).into(clickableHowlderFour.optionImage);
        } else {
            clickableHowlderFour.optionImage.setVisibility(View.GONE);
            clickableHowlderFour.optionText.setVisibility(View.VISIBLE);
            clickableHowlderFour.optionText.setText(item.getOption());
        }
        // The letter label comes from the position plus 65 ('A'): position 0 shows "A" and
        // position 2 shows "C".
        char c = (char) (position + 65);
        clickableHowlderFour.labelText.setText("" + (c));
        // A reused row starts unmarked, as the layout draws it: no border, tick or cross, plain text.
        clickableHowlderFour.borderStart.setBackground(null);
        clickableHowlderFour.borderTop.setBackground(null);
        clickableHowlderFour.borderEnd.setBackground(null);
        clickableHowlderFour.borderBottom.setBackground(null);
        TextViewCompat.setTextAppearance(clickableHowlderFour.optionText, android.R.style.TextAppearance_Material_Small);
        TextViewCompat.setTextAppearance(clickableHowlderFour.labelText, android.R.style.TextAppearance_Material_Small);
        clickableHowlderFour.correctIcon.setVisibility(View.GONE);
        clickableHowlderFour.wrongIcon.setVisibility(View.GONE);
        // A submit value of "1" marks the answer as submitted. The correct option gets one colour
        // on all four border strips and both texts, plus the tick icon. The selected option, if it
        // differs from the correct one, gets a second colour and the cross icon. A correct
        // selection shows only the tick. getSubmit() must not be null here, since equals is called
        // on it.
        if (item.getSubmit().equals("1")) {

            if (position == item.correctOption) {
                clickableHowlderFour.borderStart.setBackgroundColor(Color.parseColor("#375C0E"));
                clickableHowlderFour.borderTop.setBackgroundColor(Color.parseColor("#375C0E"));
                clickableHowlderFour.borderEnd.setBackgroundColor(Color.parseColor("#375C0E"));
                clickableHowlderFour.borderBottom.setBackgroundColor(Color.parseColor("#375C0E"));
                clickableHowlderFour.optionText.setTextColor((Color.parseColor("#375C0E")));
                clickableHowlderFour.labelText.setTextColor(Color.parseColor("#375C0E"));
                clickableHowlderFour.correctIcon.setVisibility(View.VISIBLE);
            }

            if (position == item.getSelectedOption()) {
                if (position != item.correctOption) {
                    clickableHowlderFour.borderStart.setBackgroundColor(Color.parseColor("#C01414"));
                    clickableHowlderFour.borderTop.setBackgroundColor(Color.parseColor("#C01414"));
                    clickableHowlderFour.borderEnd.setBackgroundColor(Color.parseColor("#C01414"));
                    clickableHowlderFour.borderBottom.setBackgroundColor(Color.parseColor("#C01414"));
                    clickableHowlderFour.optionText.setTextColor((Color.parseColor("#C01414")));
                    clickableHowlderFour.labelText.setTextColor(Color.parseColor("#C01414"));
                    clickableHowlderFour.wrongIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // A submit value of "-1" means an option is chosen but not submitted. Only the selected
        // row gets a third colour, with no icon. Any submit value other than "1" or "-1" leaves
        // every row in the unmarked state set above.
        if (item.selectedOption == position && item.getSubmit().equals("-1")) {
            clickableHowlderFour.borderStart.setBackgroundColor(Color.parseColor("#26C6DA"));
            clickableHowlderFour.borderTop.setBackgroundColor(Color.parseColor("#26C6DA"));
            clickableHowlderFour.borderEnd.setBackgroundColor(Color.parseColor("#26C6DA"));
            clickableHowlderFour.borderBottom.setBackgroundColor(Color.parseColor("#26C6DA"));

            clickableHowlderFour.optionText.setTextColor(Color.parseColor("#26C6DA"));
            clickableHowlderFour.labelText.setTextColor(Color.parseColor("#26C6DA"));
        }
        return;
    }

    /**
     * Binds one group of lectures for case 17. host is a Map from group title to lectures, and the
     * row at position uses the position-th key of keySet(), so row order follows the map's own
     * iteration order. Each lecture becomes a TopicModel whose contents are split into videos and
     * questions. The group then gets a new vertical TopicDetailAdapter2 that receives this adapter
     * as both of its last two arguments.
     */
    private final void bindTopicGroup(RecyclerView.ViewHolder holder, int position) {
        NestedListViewHolder3 holderEight = (NestedListViewHolder3) holder;
        Map<String, ArrayList<MicroLectureInfoDto>> videoList = (Map<String, ArrayList<MicroLectureInfoDto>>) host;
        Object[] obj = videoList.keySet().toArray();
        holderEight.titleText.setText(obj[position].toString());
        // items is a scratch list here. It is cleared and refilled on every bind, and each
        // group's inner adapter gets its own copy of it.
        ArrayList<TopicModel> list1 = (ArrayList<TopicModel>) items;
        list1.clear();
        holderEight.summaryIcon.setVisibility(View.VISIBLE);

        // The lookup needs no null check, because the key came from the same map's keySet a moment
        // earlier.
        for (MicroLectureInfoDto microLectureInfo : videoList.get(obj[position].toString())) {
            TopicModel model = new TopicModel();
            model.setTitle(microLectureInfo.getTitle());
            // The lecture count is the size of the full content list before the split, so question
            // entries and content of other types are included. A lecture with 3 videos and 2
            // conceptual questions shows 5 here and 2 as its number of questions.
            model.setNoOfLecture(microLectureInfo.getMicroLectureContentDtoList().size() + "");
            model.setExpandable(true);
            ArrayList<MicroLectureContentDto> videoList1 = new ArrayList<>();
            ArrayList<MicroLectureContentDto> conceptualQuestionList = new ArrayList<>();
            for (MicroLectureContentDto microLectureContent : microLectureInfo.getMicroLectureContentDtoList()) {
                // Types are compared through getType() ignoring case. Content that is neither a
                // video nor a numerical or conceptual question is kept out of both lists but still
                // counts toward the lecture count above.
                if (microLectureContent.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.VIDEO.getType())) {
                    videoList1.add(microLectureContent);
                } else if (microLectureContent.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.NUMERICAL_QUESTION.getType()) || microLectureContent.getLectureContentType().getType().equalsIgnoreCase(LectureContentType.CONCEPTUAL_QUESTION.getType())) {
                    // A question copies its own title into header_title before it is listed, so
                    // the inner list can show it as a header.
                    microLectureContent.setHeader_title(microLectureContent.getTitle());
                    conceptualQuestionList.add(microLectureContent);
                }
            }
            model.setLecturesDtos(videoList1);
            model.setQuestionsDtos(conceptualQuestionList);
            model.setNoOfQuestions(conceptualQuestionList.size() + "");
            model.setProgress_value(microLectureInfo.getProgress() + "");
            model.setLocked(microLectureInfo.isLocked());
            model.setIsNotWatched(microLectureInfo.getIsNotWatched());
            model.setLockMessage(microLectureInfo.getLockMessage());
            list1.add(model);
            Log.i("LECTURE_LIST_SIZE", "SIZE :: " + list1.size());
            // A single lecture without a summary hides the group's summary icon. It is made
            // visible again before the loop on every bind.
            if (microLectureInfo.getSummary() == null || microLectureInfo.getSummary().isEmpty()) {
                holderEight.summaryIcon.setVisibility(View.GONE);
            }
        }
        // The inner adapter receives a copy of list1, so clearing the scratch list when the next
        // group binds does not empty this group's list. onContentClick also reads items, so it
        // sees the group that was bound most recently.
        TopicDetailAdapter2 topicDetailAdapter2 = new TopicDetailAdapter2(new ArrayList<TopicModel>(list1), holderEight.itemView.getContext(), this, this);
        // A new layout manager and a new inner adapter are created every time this row is bound,
        // replacing those of the reused holder.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(holderEight.itemView.getContext(), LinearLayoutManager.VERTICAL, false);
        holderEight.lectureList.setLayoutManager(mLayoutManager);
        holderEight.lectureList.setAdapter(topicDetailAdapter2);
        // The summary icon sends the holder to CardClickListener with action 4. The icon is
        // visible only when every lecture in the group has a non-empty summary.
        holderEight.summaryIcon.setOnClickListener(new CardClickListener(holderEight, 4));
        return;
    }

    /**
     * Binds one line of text for case 18, where items holds Strings and host is a
     * GlobalSearchActivity used for inflation. A tap reports the position through
     * ItemClickListener with action 4.
     */
    private final void bindLineItem(RecyclerView.ViewHolder holder, int position) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
        String line = (String) ((ArrayList) items).get(position);
        // A trailing "\r\n" or "\n" is dropped. Example: "abc\r\n" becomes "abc".
        if (line.endsWith("\n")) {
            titleViewHolder.titleText.setText(line.substring(0, line.length() - (line.endsWith("\r\n") ? 2 : 1)));
        } else {
            titleViewHolder.titleText.setText(line);
        }

        titleViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, 4));
        return;
    }

    /**
     * Binds one chapter row of the reorderable syllabus for case 19. The checkbox is set to
     * isSelected() on every bind, so a reused row never keeps the previous chapter's check. A tap
     * hands the chapter and the holder to ClickDispatcher with action 3, and onItemMoved keeps
     * items in the order the user drags to.
     */
    private final void bindSyllabusOrder(RecyclerView.ViewHolder holder, int position) {
        SyllabusViewHolder syllabusViewHolder = (SyllabusViewHolder) holder;
        UserSyllabusOrder chapter = (UserSyllabusOrder) ((ArrayList) items).get(position);
        if (chapter.isSelected()) syllabusViewHolder.selectBox.setChecked(true);
        else syllabusViewHolder.selectBox.setChecked(false);
        syllabusViewHolder.chapterNameText.setText(chapter.getChapterName());
        syllabusViewHolder.selectBox.setOnClickListener(new ClickDispatcher(this, chapter, syllabusViewHolder, 3));
        return;
    }

    /**
     * Binds one line of text for case 20. A tap on the row reports the position through
     * ItemClickListener6 with action 12.
     */
    private final void bindTextItem(RecyclerView.ViewHolder holder, int position) {
        TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
        String line = (String) ((ArrayList) items).get(position);
        if (line.endsWith("\n")) {
            textItemViewHolder.itemText.setText(line.substring(0, line.length() - 2));
        } else {
            textItemViewHolder.itemText.setText(line);
        }
        textItemViewHolder.itemView.setOnClickListener(new ItemClickListener6(this, position, 12));
        return;
    }

    /**
     * Binds a selectable subject-group card for case 21, styled like cases 0, 3 and 14. A selected
     * card gets the filled background, the contrasting title colour, no outline stroke and a
     * playing Lottie animation. An unselected card gets a stroke width of 2, the plain background
     * on both cards and a hidden animation. host must be a FragmentActivity for the colour
     * lookups.
     */
    private final void bindSubjectGroup(RecyclerView.ViewHolder holder, int position) {
        AnimatedCardViewHolder2 subjectGroupViewHolder = (AnimatedCardViewHolder2) holder;
        SubjectGroupModel subjectGroup = (SubjectGroupModel) ((ArrayList) items).get(position);
        subjectGroupViewHolder.titleText.setText(subjectGroup.getName());
        if (subjectGroup.isSelected()) {
            subjectGroupViewHolder.categoryCard.setCardBackgroundColor(((FragmentActivity) host).getColor(2131101145));
            subjectGroupViewHolder.titleText.setTextColor(((FragmentActivity) host).getColor(2131101196));
            subjectGroupViewHolder.outlinedCard.setStrokeWidth(0);
            subjectGroupViewHolder.selectAnimation.setVisibility(View.VISIBLE);
            subjectGroupViewHolder.selectAnimation.playAnimation();
        } else {
            subjectGroupViewHolder.categoryCard.setCardBackgroundColor(((FragmentActivity) host).getColor(2131101196));
            subjectGroupViewHolder.titleText.setTextColor(((FragmentActivity) host).getColor(2131100658));
            subjectGroupViewHolder.outlinedCard.setCardBackgroundColor(((FragmentActivity) host).getColor(2131101196));
            subjectGroupViewHolder.outlinedCard.setStrokeWidth(2);
            subjectGroupViewHolder.selectAnimation.setVisibility(View.GONE);
        }
        // ItemClickListener3 receives the group, its position and action 9; the list update after
        // a selection is left to that listener.
        subjectGroupViewHolder.categoryCard.setOnClickListener(new ItemClickListener3(this, subjectGroup, position, 9));
        return;
    }

    /**
     * Binds one subject row for choosing a chat subject for case 22, with host a
     * ChatScreenChooseSubjectForChat. The row background is a drawable tinted with the subject's
     * colour. mutate() gives this row its own drawable state, so the tint does not change other
     * views that use the same resource.
     */
    private final void bindSubjectChoice(RecyclerView.ViewHolder holder, int position) {
        LinearItemHolder linearItemHolder = (LinearItemHolder) holder;
        SubjectModel subjectModel = (SubjectModel) ((ArrayList) items).get(position);
        String color = subjectModel.getColor();
        if (color != null && !color.isEmpty()) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, such
            // as "#12". The exception is logged and the row keeps its current background. A null
            // or empty colour skips this block and also leaves the background unchanged.
            try {
                int parsedColor = Color.parseColor(color);
                Drawable originalDrawable = ContextCompat.getDrawable((ChatScreenChooseSubjectForChat) host, 2131231020);
                if (originalDrawable != null) {
                    Drawable mutableDrawable = originalDrawable.mutate();
                    mutableDrawable.setTint(parsedColor);
                    linearItemHolder.rowLayout.setBackground(mutableDrawable);
                }
            } catch (IllegalArgumentException e) {
                Log.e("Adapter", "Invalid color string: " + color, e);
            }
        }
        linearItemHolder.nameText.setText(subjectModel.getSubjectName());

        linearItemHolder.rowLayout.setOnClickListener(new ActionClickListener(10, this, subjectModel));
        return;
    }

    /**
     * Binds one benefit in the subscription congratulations list for case 23. The first row hides
     * the top and bottom layouts with INVISIBLE, so they still take space. The last row shows the
     * right arrow instead of the left one and hides the divider and hideLayout. With a single
     * benefit, row 0 gets both treatments.
     */
    private final void bindBenefit(RecyclerView.ViewHolder holder, int position) {
        ExpandableHolder expandableHolder = (ExpandableHolder) holder;
        if (position == 0) {
            expandableHolder.bottomLayout.setVisibility(View.INVISIBLE);
            expandableHolder.topLayout.setVisibility(View.INVISIBLE);
        } else {
            expandableHolder.bottomLayout.setVisibility(View.VISIBLE);
            expandableHolder.topLayout.setVisibility(View.VISIBLE);
        }
        expandableHolder.titleText.setText(((ArrayList<SubscriptionBenefitsModel>) items).get(position).getTitle());
        String description = ((ArrayList<SubscriptionBenefitsModel>) items).get(position).getDescription();
        expandableHolder.descriptionText.setText(description);
        // size() - 1 identifies the last row: in a list of 4 benefits, position 3 is the last.
        if (position == ((ArrayList) items).size() - 1) {
            expandableHolder.leftArrow.setVisibility(View.GONE);
            expandableHolder.rightArrow.setVisibility(View.VISIBLE);
            expandableHolder.dividerLayout.setVisibility(View.INVISIBLE);
            expandableHolder.hideLayout.setVisibility(View.GONE);
        } else {
            expandableHolder.leftArrow.setVisibility(View.VISIBLE);
            expandableHolder.rightArrow.setVisibility(View.GONE);
            expandableHolder.dividerLayout.setVisibility(View.VISIBLE);
            expandableHolder.hideLayout.setVisibility(View.VISIBLE);
        }
        expandableHolder.itemView.setOnClickListener(new ItemClickListener6(this, position, 14));
        return;
    }

    /**
     * Binds one subscription-type tab for case 24. It sets the title, uses one text and divider
     * colour pair for the selected tab and another for the rest, chooses a width from the number
     * of types, and sizes the title text to fit.
     */
    private final void bindSubscriptionType(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder3 headerViewHolder = (HeaderViewHolder3) holder;
        ArrayList<SubscriptionType> subscriptionTypeList = (ArrayList<SubscriptionType>) items;
        SubscriptionType subscriptionType = subscriptionTypeList.get(position);

        headerViewHolder.titleText.setText(subscriptionType.getTitle());

        if (subscriptionType.is_selected()) {
            headerViewHolder.titleText.setTextColor(ContextCompat.getColor((Context) host, 2131101145));
            headerViewHolder.divider.setBackgroundColor(ContextCompat.getColor((Context) host, 2131101145));
        } else {
            headerViewHolder.titleText.setTextColor(ContextCompat.getColor((Context) host, 2131101154));
            headerViewHolder.divider.setBackgroundColor(ContextCompat.getColor((Context) host, 2131101153));
        }

        // With exactly two types the first takes a quarter of the screen width and the second three quarters
        ViewGroup.LayoutParams layoutParams = headerViewHolder.itemView.getLayoutParams();
        // Only RecyclerView.LayoutParams are changed. With any other params class, width and
        // gravity keep whatever the reused view had.
        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
            DisplayMetrics metrics = ((Context) host).getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            // The 10dp margin is converted to pixels: at density 3.0 it is 30px. With two types on
            // a 1080px screen, row 0 gets 1080 / 4 - 30 = 240px and row 1 gets 1080 * 3 / 4 - 30 =
            // 780px.
            int margin = (int) (10 * metrics.density);
            if (subscriptionTypeList.size() == 2) {
                if (position == 0) {
                    params.width = (screenWidth / 4) - margin;
                } else {
                    params.width = ((screenWidth * 3) / 4) - margin;
                }
                headerViewHolder.itemView.setLayoutParams(params);
                headerViewHolder.titleText.setGravity(android.view.Gravity.CENTER);
            } else {
                // Any other count: WRAP_CONTENT and start-aligned text.
                params.width = RecyclerView.LayoutParams.WRAP_CONTENT;
                headerViewHolder.itemView.setLayoutParams(params);
                headerViewHolder.titleText.setGravity(android.view.Gravity.START);
            }
        }

        // The title scales uniformly between 9sp and 18sp in 1sp steps, so longer titles shrink to
        // fit the width chosen above.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(headerViewHolder.titleText, 9, 18, 1, TypedValue.COMPLEX_UNIT_SP);

        // ItemClickListener3 receives the type, its position and action 11.
        headerViewHolder.itemView.setOnClickListener(new ItemClickListener3(this, subscriptionType, position, 11));
    }

    /**
     * Binds one subject card for the to-do subject picker for case 25. The card background follows
     * isSelected(), a tap goes to ItemClickListener3 with the position before the item and action
     * 14, and the icon is picked from the ordinal of the subject enum.
     */
    private final void bindToDoSubject(RecyclerView.ViewHolder holder, int position) {
        MaterialCardViewHolder materialCardViewHolder = (MaterialCardViewHolder) holder;
        ToDoSubjectSelectionModel item = (ToDoSubjectSelectionModel) ((ArrayList) items).get(position);
        materialCardViewHolder.titleText.setText(item.getSubjectName());
        if (item.isSelected()) {
            materialCardViewHolder.outlinedCard.setCardBackgroundColor(((FragmentActivity) host).getColor(2131101145));
        } else {
            materialCardViewHolder.outlinedCard.setCardBackgroundColor(((FragmentActivity) host).getColor(2131101196));
        }
        materialCardViewHolder.cardContainer.setOnClickListener((new ItemClickListener3(this, position, item, 14)));

        // The subject code is turned into SubjectEnum, and its ordinal selects the drawable:
        // ordinals 0 to 5 each have one, and any other ordinal uses the same drawable as ordinal
        // 0. Each drawable is read with ContextCompat and then passed to Glide.
        SubjectEnum subjectEnum = SubjectEnum.fromString(item.getSubjectCode());
        switch (subjectEnum.ordinal()) {
            case 0:
                Glide.with((Context) host).load(ContextCompat.getDrawable((Context) host, 2131231664)).into(materialCardViewHolder.iconView);
                break;
            case 1:
                Glide.with((Context) host).load(ContextCompat.getDrawable((Context) host, 2131232003)).into(materialCardViewHolder.iconView);
                break;
            case 2:
                Glide.with((Context) host).load(ContextCompat.getDrawable((Context) host, 2131230970)).into(materialCardViewHolder.iconView);
                break;
            case 3:
                Glide.with((Context) host).load(ContextCompat.getDrawable((Context) host, 2131231044)).into(materialCardViewHolder.iconView);
                break;
            case 5:
                Glide.with((Context) host).load(ContextCompat.getDrawable((Context) host, 2131231338)).into(materialCardViewHolder.iconView);
                break;
            case 4:
                Glide.with((Context) host).load(ContextCompat.getDrawable((Context) host, 2131231200)).into(materialCardViewHolder.iconView);
                break;
            default:
                Glide.with((Context) host).load(ContextCompat.getDrawable((Context) host, 2131231664)).into(materialCardViewHolder.iconView);
                break;
        }
        return;
    }

    /**
     * Binds one downloadable sample paper for case 26. The state views are first reset to the
     * download state. Three checks then run in order, each overriding the one before: in progress,
     * downloaded, locked. So a locked paper shows only the lock icon even when it is mid-download
     * or already complete.
     */
    private final void bindSamplePaper(RecyclerView.ViewHolder holder, int position) {
        ProgressCardHolder progressCardHolder = (ProgressCardHolder) holder;
        SamplePaperModel samplePaperModel = (SamplePaperModel) ((ArrayList) items).get(position);
        progressCardHolder.titleText.setText(samplePaperModel.getTitle());
        progressCardHolder.downloadLayout.setVisibility(View.VISIBLE);
        progressCardHolder.progressLayout.setVisibility(View.GONE);
        progressCardHolder.lockIcon.setVisibility(View.GONE);
        progressCardHolder.checkIcon.setVisibility(View.GONE);

        // A paper counts as in progress when its progress is above 0 or its status is QUEUE,
        // PENDING or DOWNLOADING. A queued paper at 0 therefore shows the progress layout with
        // "0%".
        if (samplePaperModel.getProgress() > 0 || (StringUtils.isNotEmpty(samplePaperModel.getStatus()) && (samplePaperModel.getStatus().equals("QUEUE") || samplePaperModel.getStatus().equals("PENDING") || samplePaperModel.getStatus().equals("DOWNLOADING")))) {
            progressCardHolder.lockIcon.setVisibility(View.GONE);
            progressCardHolder.checkIcon.setVisibility(View.GONE);
            progressCardHolder.downloadLayout.setVisibility(View.GONE);
            progressCardHolder.progressLayout.setVisibility(View.VISIBLE);
            progressCardHolder.progressText.setText(samplePaperModel.getProgress() + "%");
            progressCardHolder.progressBar.setProgress(samplePaperModel.getProgress());
        }
        if (samplePaperModel.isDownloadComplete()) {
            progressCardHolder.lockIcon.setVisibility(View.GONE);
            progressCardHolder.checkIcon.setVisibility(View.VISIBLE);
            progressCardHolder.downloadLayout.setVisibility(View.GONE);
            progressCardHolder.progressLayout.setVisibility(View.GONE);
        }

        if (samplePaperModel.isLocked()) {
            // Locked and unlocked titles use two colour resources read through the context field,
            // which must be a Context for this screen.
            progressCardHolder.titleText.setTextColor(ContextCompat.getColor((Context) context, 2131099850));
            progressCardHolder.lockIcon.setVisibility(View.VISIBLE);
            progressCardHolder.checkIcon.setVisibility(View.GONE);
            progressCardHolder.downloadLayout.setVisibility(View.GONE);
            progressCardHolder.progressLayout.setVisibility(View.GONE);
        } else {
            progressCardHolder.titleText.setTextColor(ContextCompat.getColor((Context) context, 2131099693));
        }
        // There are five click targets. The row and the lock icon go to SamplePaperClickListener
        // with codes 0 and 2, and the download button to its constructor that takes the position.
        // The progress area and the check icon go to SamplePaperActionListener with codes 0 and 1.
        // Each state view is either VISIBLE or GONE, so only the one now shown can be tapped.
        progressCardHolder.itemView.setOnClickListener(new SamplePaperClickListener(this, samplePaperModel, 0));
        progressCardHolder.downloadLayout.setOnClickListener(new SamplePaperClickListener(this, position, samplePaperModel));
        progressCardHolder.progressLayout.setOnClickListener(new SamplePaperActionListener(this, position, samplePaperModel, 0));
        progressCardHolder.checkIcon.setOnClickListener(new SamplePaperActionListener(this, position, samplePaperModel, 1));
        progressCardHolder.lockIcon.setOnClickListener(new SamplePaperClickListener(this, samplePaperModel, 2));
        return;
    }

    /**
     * Binds one feature tile for case 27. The icon media type, IMAGE when null, chooses between a
     * progress ring with a percentage for DYNAMIC_MEDIA and a Glide image, decoded as an animation
     * for GIF. The icon card and tag card take their backgrounds from colour strings, each with a
     * grey fallback when the string cannot be parsed.
     */
    private final void bindFeatureSection(RecyclerView.ViewHolder holder, int position) {
        FeatureViewHolder featureViewHolder = (FeatureViewHolder) holder;
        FeatureSectionModel model = (FeatureSectionModel) ((ArrayList) items).get(position);
        featureViewHolder.iconImage.setVisibility(View.GONE);
        featureViewHolder.progressIndicator.setVisibility(View.GONE);
        featureViewHolder.progressText.setVisibility(View.GONE);
        featureViewHolder.titleText.setText(model.getTitle());
        String mediaType = model.getIconMediaType() != null ? model.getIconMediaType() : "IMAGE";
        if ("DYNAMIC_MEDIA".equalsIgnoreCase(mediaType)) {
            featureViewHolder.iconImage.setVisibility(View.GONE);
            featureViewHolder.progressIndicator.setVisibility(View.VISIBLE);
            featureViewHolder.progressText.setVisibility(View.VISIBLE);
            // A null progress is shown as 0%. The ring is reset to 0 and then animated to the
            // value through ViewUtils2, but only on API 24 and above; the percentage text is set
            // on every version.
            long progress = (model.getProgress() != null) ? model.getProgress() : 0L;
            featureViewHolder.progressIndicator.setProgress(0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ViewUtils2.setCircularProgressAnimated(featureViewHolder.progressIndicator, (int) progress);
            }


            featureViewHolder.progressText.setText(progress + "%");
        } else {
            featureViewHolder.iconImage.setVisibility(View.VISIBLE);
            featureViewHolder.progressIndicator.setVisibility(View.GONE);
            featureViewHolder.progressText.setVisibility(View.GONE);
            boolean isGif = "GIF".equalsIgnoreCase(mediaType);
            if (isGif) {
                // GIF icons are drawn 30% larger. The non-GIF branch resets this scale.
                featureViewHolder.iconImage.setScaleX(1.3f);
                featureViewHolder.iconImage.setScaleY(1.3f);

                // asGif() makes Glide decode the source as an animated image. The placeholder
                // drawable is shown while the load is in progress.
                Glide.with((Context) host).asGif().load(model.getIcon()).placeholder(2131232062).into(featureViewHolder.iconImage);
            } else {
                featureViewHolder.iconImage.setScaleX(1.0f);
                featureViewHolder.iconImage.setScaleY(1.0f);
                Glide.with((Context) host).load(model.getIcon()).placeholder(2131232062).into(featureViewHolder.iconImage);
            }
        }

        String iconColor = model.getIconBackgroundColor();

        // An unparsable icon colour falls back to light grey. A null or empty colour skips the
        // call, so the reused card keeps its previous background.
        if (StringUtils.isNotEmpty(iconColor)) {
            try {
                featureViewHolder.iconCard.setCardBackgroundColor(Color.parseColor(iconColor));
            } catch (IllegalArgumentException e) {
                featureViewHolder.iconCard.setCardBackgroundColor(Color.LTGRAY);
            }
        }
        // The tag card shows only for a non-empty tag. Its colour follows the same rule as the
        // icon card, with plain grey as the fallback.
        if (StringUtils.isNotEmpty(model.getTag())) {
            featureViewHolder.tagCard.setVisibility(View.VISIBLE);
            featureViewHolder.tagText.setText(model.getTag());

            String tagColor = model.getTagBackgroundColor();
            if (StringUtils.isNotEmpty(tagColor)) {
                try {
                    featureViewHolder.tagCard.setCardBackgroundColor(Color.parseColor(tagColor));
                } catch (IllegalArgumentException e) {
                    featureViewHolder.tagCard.setCardBackgroundColor(Color.GRAY);
                }
            }
        } else {
            featureViewHolder.tagCard.setVisibility(View.GONE);
        }
        // ActionClickListener with code 16 carries the model; other cases of this adapter use the
        // same class with other codes.
        ActionClickListener listener = new ActionClickListener(16, this, model);
        featureViewHolder.sectionLayout.setOnClickListener(listener);
        return;
    }

    /**
     * Binds one reply under a comment for case 28, where host holds the parent CommentModel. The
     * parent's comment text is set first and then replaced by the reply's message, shown whole or
     * cut at 70 characters with a read-more link. The adapter field of the holder is used for
     * this, and onCreateViewHolder passes this adapter when it builds the holder. Any exception is
     * printed and the row keeps whatever text was set so far. A holder of another class is left
     * untouched.
     */
    private final void bindNestedComment(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        CommentNestedReply comment;
        if (recyclerViewHolder instanceof NestedCommentViewHolder) {
            NestedCommentViewHolder nestedCommentViewHolder = (NestedCommentViewHolder) recyclerViewHolder;
            comment = (CommentNestedReply) ((ArrayList) this.items).get(position);
            MultiTypeAdapter3 multiTypeAdapter3 = nestedCommentViewHolder.adapter;
            TextView bodyTextView = nestedCommentViewHolder.bodyText;
            try {
                bodyTextView.setText(((CommentModel) multiTypeAdapter3.host).getComment());
                multiTypeAdapter3.setExpandableText(bodyTextView, comment.getMessageText(), comment.isExpanded());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return;
        }
    }


    /**
     * Opens QuestionActivity when a question inside a nested topic list is tapped. The question is
     * the index-th entry of the question list of the first TopicModel in items, which
     * bindTopicGroup last refilled. A null question returns before anything is started, and the
     * activity is started only when at least one option was copied.
     */
    @Override
    public void onContentClick(int index, String headerString) {
        Log.i("PERSONINDEX", "fas " + index);
        Log.i("PERSONINDEX", "fas " + headerString);
        MyApplication.saveData(1, "Personalised Type");
        ArrayList<String> list1 = new ArrayList<>();
        ArrayList topics = (ArrayList) items;
        if (topics.size() > 0) {
            ((TopicModel) topics.get(0)).getTitle().equals(headerString);
        }
        Log.d("PERSONINDEX", index + "");

        // getQuestionsDtos() holds only the numerical and conceptual questions split out in
        // bindTopicGroup, so index must fall inside that list. items must not be empty, or get(0)
        // throws.
        MicroLectureContentDto model = ((TopicModel) topics.get(0)).getQuestionsDtos().get(index);
        Intent intent = new Intent((Context) context, QuestionActivity.class);
        // The position extra is 1-based text: index 0 is sent as "1".
        String source = String.valueOf(index + 1);
        if (model.getQuestion() == null) return;
        intent.putExtra(((Context) context).getResources().getString(2132018816), model);
        intent.putExtra("Position", source);
        intent.putExtra("Title", headerString);
        intent.putExtra("Chapter", "Personalised");
        intent.putExtra("Id", headerString);
        intent.putExtra("Question", model.getQuestion().trim());

        if (model.getAnswerEx() == null) {
            intent.putExtra("Explanation", "");
        } else {
            intent.putExtra("Explanation", model.getAnswerEx().trim());
        }
        // Every option is trimmed before it is added. getOptions() is read with no null check, so
        // it must return a list.
        for (int i = 0; i < model.getOptions().size(); i++) {
            list1.add(model.getOptions().get(i).trim());
        }
        intent.putStringArrayListExtra("Options", list1);

        if (model.getContentUrl() != null) {
            intent.putExtra("ImageQuestion", model.getContentUrl());
        } else {
            intent.putExtra("ImageQuestion", "");
        }

        if (model.getAnswer() != null) {
            intent.putExtra("Answer", model.getAnswer().trim());
        }
        String answerSolImage = model.getAnswerSolImage();
        if (answerSolImage != null) {
            intent.putExtra("AnswerImage", answerSolImage);
        } else {
            intent.putExtra("AnswerImage", "");
        }

        intent.putExtra("Subject", headerString);
        // Intent extras hold one value per key, so this put replaces the earlier "Personalised"
        // value of Chapter with "Personalised Type"; Subject likewise carries headerString.
        intent.putExtra("Chapter", "Personalised Type");
        if (model.getQuestion() != null && list1.size() != 0)
            ((Context) context).startActivity(intent);
    }

    /**
     * On the syllabus screen (19), finishing a drag does nothing. Every other screen falls through
     * to the interface's default onMoveCompleted.
     */
    @Override
    public void onMoveCompleted() {
        switch (this.viewType) {
            case 19:
                return;
        }
        ItemMoveListener.super.onMoveCompleted();
    }


    /**
     * Moves one row while it is dragged. The item at fromPosition is removed and inserted again at
     * toPosition, and notifyItemMoved makes RecyclerView animate the move instead of rebinding the
     * list. For [A, B, C, D], moving 0 to 2 gives [B, C, A, D]. Removal is by equals, so if an
     * equal element sits earlier in the list, that element is the one removed.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        List<UserSyllabusOrder> list = (ArrayList) this.items;
        UserSyllabusOrder order = list.get(fromPosition);
        list.remove(order);
        list.add(toPosition, order);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Opens VideoPlayerActivity for a tapped lecture video, passing the lecture, its chapter id,
     * the position, its id and the resume position. shouldNotResume is true only when the saved
     * resume position equals the default start time: resume 0 with default 0 gives true, and
     * resume 120 with default 0 gives false. AppUtils.markAsUnwatched is called with the id before
     * the activity starts.
     */
    @Override
    public void onContentClick(MicroLectureContentDto microLectureContent, int position) {
        Intent intent = new Intent((Context) this.context, VideoPlayerActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("chapterId", microLectureContent.getChapterId());
        intent.putExtra(((Context) context).getResources().getString(2132018816), microLectureContent);
        if (microLectureContent.getResumePosition()
                != microLectureContent.getDefaultStartTime()) {
            intent.putExtra("shouldNotResume", false);
        } else {
            intent.putExtra("shouldNotResume", true);
        }
        intent.putExtra("position", position);
        if (microLectureContent.getResumePosition()
                != microLectureContent.getDefaultStartTime()) {
            intent.putExtra("shouldNotResume", false);
        } else {
            intent.putExtra("shouldNotResume", true);
        }
        intent.putExtra("resumePosition", microLectureContent.getResumePosition());
        intent.putExtra(((Context) context).getString(2132019104), microLectureContent.getId());
        AppUtils.markAsUnwatched(microLectureContent.getId());
        ((Context) context).startActivity(intent);
    }

    /**
     * Reports the row count for each screen, and each case must read the same container its bind
     * case reads. Cases 7 and 17 count host rather than items. Case 2 reports Integer.MAX_VALUE
     * for a non-empty carousel, and the default case covers every screen number not listed. A null
     * container throws here.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return ((ArrayList<NameIdModel>) this.items).size();
            case 1:
                return ((ArrayList<SubscriptionPlans>) this.items).size();
            case 2:
                // A non-empty carousel is reported as Integer.MAX_VALUE rows, and bind maps each
                // position back with modulo. With 3 images, position 7 shows image 7 % 3 = 1, so
                // scrolling wraps around endlessly. An empty list reports 0, which keeps bind from
                // dividing by zero.
                return !((ArrayList<CarouselDto>) this.items).isEmpty() ? Integer.MAX_VALUE : 0;
            case 3:
                return ((ArrayList<NameIdModel>) this.items).size();
            case 4:
                return ((ArrayList<ClassesLiveModel>) this.items).size();
            case 5:
                return ((ArrayList<WebChatRecord>) this.items).size();
            case 6:
                return ((ArrayList<SearchResult>) this.items).size();
            case 7:
                return ((List<TestSeriesQuestionDto>) this.host).size();
            case 8:
                return ((ArrayList<HalfYearlyItem>) this.items).size();
            case 9:
                return ((ArrayList<HalfYearlyItem>) this.items).size();
            case 10:
                return ((ArrayList<CropImageDto>) this.items).size();
            case 11:
                return ((ArrayList<MLResponse>) this.items).size();
            case 12:
                return ((ArrayList<MicroLectureContentDto>) this.items).size();
            case 13:
                return ((ArrayList<MatchTheseLeftOption>) this.items).size();
            case 14:
                return ((ArrayList<NameIdModel>) this.items).size();
            case 15:
                return ((ArrayList<TransactionModel>) this.items).size();
            case 16:
                return ((ArrayList<OptionModel>) this.items).size();
            case 17:
                return ((Map<String, ArrayList<MicroLectureInfoDto>>) this.host).size();
            case 18:
                return ((ArrayList<String>) this.items).size();
            case 19:
                return ((ArrayList<UserSyllabusOrder>) this.items).size();
            case 20:
                return ((ArrayList<String>) this.items).size();
            case 21:
                return ((ArrayList<SubjectGroupModel>) this.items).size();
            case 22:
                return ((ArrayList<SubjectModel>) this.items).size();
            case 23:
                return ((ArrayList<SubscriptionBenefitsModel>) this.items).size();
            case 24:
                return ((ArrayList<SubscriptionType>) this.items).size();
            case 25:
                return ((ArrayList<ToDoSubjectSelectionModel>) this.items).size();
            case 26:
                return ((ArrayList<SamplePaperModel>) this.items).size();
            case 27:
                return ((ArrayList<FeatureSectionModel>) this.items).size();
            case 28:
                return ((ArrayList<CommentNestedReply>) this.items).size();
            default:
                return ((List<FeedbackOption>) this.items).size();
        }
    }

    /**
     * Only screen 8 returns varied row types, taken from each HalfYearlyItem's content type, and
     * onCreateViewHolder's case 8 checks the same numbers. Screen 28 returns 1 for every row. All
     * other screens use the default 0, which their creation code ignores.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.viewType) {
            case 8: {
                HalfYearlyContentType type = ((ArrayList<HalfYearlyItem>) this.items).get(position).getContentType();
                // The mapping is VIDEO to 0, PRACTICE to 2, ASAT to 3, LIVE_CLASSES to 4 and
                // MICROLECTURE_VIDEO to 5. Any other type, null included, maps to 1. Types 2 and 3
                // share the summary layout in onCreateViewHolder.
                return type == HalfYearlyContentType.VIDEO ? 0 : type == HalfYearlyContentType.PRACTICE ? 2 : (type == HalfYearlyContentType.ASAT ? 3 : (type == HalfYearlyContentType.LIVE_CLASSES ? 4 : (type == HalfYearlyContentType.MICROLECTURE_VIDEO ? 5 : 1)));
            }
            case 28: {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Dispatches on the screen number. Each holder cast must match the holder built by
     * onCreateViewHolder for the same case, or a ClassCastException is thrown. Screens 15 to 28
     * delegate to the bind methods above, and the default case binds feedback options.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (this.viewType) {
            case 0: {
                // Board selection card, styled like cases 3, 14 and 21. Its icon is the resource
                // that BoardEnum.fromLocalizedName gives for the item's board code, loaded through
                // Glide. A tap goes to ItemClickListener3 with action 0.
                AnimatedCardViewHolder3 holderTwo = (AnimatedCardViewHolder3) holder;
                NameIdModel item = (NameIdModel) ((ArrayList) this.items).get(position);
                holderTwo.titleText.setText(item.getName());
                if (item.isSelected()) {
                    holderTwo.categoryCard.setCardBackgroundColor(((FragmentActivity) this.host).getColor(2131101145));
                    holderTwo.titleText.setTextColor(((FragmentActivity) this.host).getColor(2131101196));
                    holderTwo.outlinedCard.setStrokeWidth(0);
                    holderTwo.selectAnimation.setVisibility(View.VISIBLE);
                    holderTwo.selectAnimation.playAnimation();
                } else {
                    holderTwo.categoryCard.setCardBackgroundColor(((FragmentActivity) this.host).getColor(2131101196));
                    holderTwo.titleText.setTextColor(((FragmentActivity) this.host).getColor(2131100658));
                    holderTwo.outlinedCard.setCardBackgroundColor(((FragmentActivity) this.host).getColor(2131101196));
                    holderTwo.outlinedCard.setStrokeWidth(2);
                    holderTwo.selectAnimation.setVisibility(View.GONE);
                }

                holderTwo.categoryCard.setOnClickListener(new ItemClickListener3(this, item, position, 0));
                BoardEnum boardEnum = BoardEnum.fromLocalizedName(item.getBoardCode());
                Glide
                        .with((Context) this.host)
                        .load(ContextCompat.getDrawable((Context) this.host, boardEnum.getIconResId()))
                        .into(holderTwo.iconView);
                break;
            }
            case 1: {
                ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
                SubscriptionPlans item = (SubscriptionPlans) ((ArrayList) items).get(position);
                // All three prices use one format string from CampaignSubscriptionActivity. The
                // cost price is struck through by OR-ing STRIKE_THRU_TEXT_FLAG into the current
                // paint flags, which keeps any flags already set.
                listItemViewHolder.planPriceText.setText(String.format(((CampaignSubscriptionActivity) host).getString(2132018945), item.getFinalPrice()));
                listItemViewHolder.startingPriceText.setText(String.format(((CampaignSubscriptionActivity) host).getString(2132018945), item.getCostPrice()));
                listItemViewHolder.startingPriceText.setPaintFlags(listItemViewHolder.startingPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The per-month price gets a trailing "/" after formatting, so a unit label in the
                // layout can follow it.
                listItemViewHolder.monthlyPriceText.setText(String.format(((CampaignSubscriptionActivity) host).getString(2132018945), item.getPerMonthPrice()) + "/");
                // Validity is the duration, a space, then the unit's name formatted for that
                // number, so the unit can choose a singular or plural form for the count.
                listItemViewHolder.validityText.setText(item.getDuration() + " " + item.getDurationUnit().getFormattedName(item.getDuration()));
                // The selected plan puts a drawable on the price layout and a flat colour on the
                // benefit layout; unselected plans swap the two.
                if (item.isSelected()) {
                    listItemViewHolder.priceLayout.setBackground(((CampaignSubscriptionActivity) host).getDrawable(2131232065));
                    listItemViewHolder.benefitLayout.setBackgroundColor(((CampaignSubscriptionActivity) host).getResources().getColor(2131101196));
                } else {
                    listItemViewHolder.priceLayout.setBackgroundColor(((CampaignSubscriptionActivity) host).getResources().getColor(2131101196));
                    listItemViewHolder.benefitLayout.setBackground(((CampaignSubscriptionActivity) host).getDrawable(2131232066));
                }

                // This ActionClickListener constructor takes the adapter, the position and the
                // plan, unlike the form with the code first used in other cases.
                listItemViewHolder.itemView.setOnClickListener((new ActionClickListener(this, position, item)));
                break;
            }
            case 2: {
                // Carousel page for case 2. Negative 5dp side margins are applied to the card on
                // every bind, pulling it outward on both sides.
                CardViewHolder cardViewHolder = (CardViewHolder) holder;
                View container = cardViewHolder.cardView;
                Context context = (Context) this.host;
                int leftMargin = AppUtils.dpToPx(context, -5.0F);
                int rightMargin = AppUtils.dpToPx(context, -5.0F);
                if (container.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                    marginParams.setMargins(leftMargin, 0, rightMargin, 0);
                    container.setLayoutParams(marginParams);
                }
                ArrayList<CarouselDto> list = (ArrayList<CarouselDto>) items;

                // Actual image position
                int actualPosition = position % list.size();
                CarouselDto carouselDto = list.get(actualPosition);
                Glide.with(((Context) cardViewHolder.adapter.host)).load(carouselDto.getUrl()).into(cardViewHolder.iconView);
                // Unlike the other cases, this listener receives the holder rather than the
                // adapter, together with the carousel item and code 2.
                cardViewHolder.itemView.setOnClickListener((new ActionClickListener(2, cardViewHolder, carouselDto)));
                break;
            }
            case 3: {
                // Same selectable card as case 0 but without an icon. A tap goes to
                // ItemClickListener3 with action 1.
                LottieCardViewHolder lottieCardViewHolder = (LottieCardViewHolder) holder;
                NameIdModel item = (NameIdModel) ((ArrayList) items).get(position);
                lottieCardViewHolder.titleText.setText(item.getName());
                if (item.isSelected()) {
                    lottieCardViewHolder.categoryCard.setCardBackgroundColor(((FragmentActivity) host).getColor(2131101145));
                    lottieCardViewHolder.titleText.setTextColor(((FragmentActivity) host).getColor(2131101196));
                    lottieCardViewHolder.outlinedCard.setStrokeWidth(0);
                    lottieCardViewHolder.selectAnimation.setVisibility(View.VISIBLE);
                    lottieCardViewHolder.selectAnimation.playAnimation();
                } else {
                    lottieCardViewHolder.categoryCard.setCardBackgroundColor(((FragmentActivity) host).getColor(2131101196));
                    lottieCardViewHolder.titleText.setTextColor(((FragmentActivity) host).getColor(2131100658));
                    lottieCardViewHolder.outlinedCard.setCardBackgroundColor(((FragmentActivity) host).getColor(2131101196));
                    lottieCardViewHolder.outlinedCard.setStrokeWidth(2);
                    lottieCardViewHolder.selectAnimation.setVisibility(View.GONE);
                }
                lottieCardViewHolder.categoryCard.setOnClickListener((View.OnClickListener) (new ItemClickListener3(this, item, position, 1)));
                break;
            }
            case 4: {
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                com.facebook.shimmer.Shimmer.ColorHighlightBuilder shapeBuilder = new com.facebook.shimmer.Shimmer.ColorHighlightBuilder();
                shapeBuilder.setBaseColor(Color.parseColor("#F3F3F3"));
                com.facebook.shimmer.Shimmer.ColorHighlightBuilder effectBuilder = shapeBuilder.setBaseAlpha(1.0F);
                int highlightColor = Color.parseColor("#E7E7E7");
                effectBuilder.setHighlightColor(highlightColor);
                com.facebook.shimmer.Shimmer shapeModel = effectBuilder.setHighlightAlpha(1.0F).setDropoff(50.0F).build();
                new com.facebook.shimmer.ShimmerDrawable().setShimmer(shapeModel);
                // The progress bar, the percentage label, the subtitle, the title and the image
                // all come from the ClassesLiveModel at this position. Progress 40 shows the label
                // resource followed by " 40%".
                contentViewHolder.progressBar.setVisibility(View.VISIBLE);
                ArrayList<ClassesLiveModel> data = (ArrayList<ClassesLiveModel>) items;
                contentViewHolder.progressBar.setProgress(data.get(position).getProgress());
                Context context = (Context) host;
                String progressText = context.getResources().getString(2132018812) + " " + data.get(position).getProgress() + "%";
                contentViewHolder.progressText.setText(progressText);
                String videoSubtitle = data.get(position).getVideoSubtitle();
                contentViewHolder.subtitleText.setText(videoSubtitle);
                // A null image URL skips the Glide call.
                if (data.get(position).getImageUrl() != null) {
                    Glide.with(context).load(data.get(position).getImageUrl()).into(contentViewHolder.iconView);
                }
                String videoTitle = data.get(position).getVideoTitle();
                contentViewHolder.titleText.setText(videoTitle);
                // A tap reports the position through ItemClickListener with action 0.
                contentViewHolder.itemView.setOnClickListener((new ItemClickListener(this, position, 0)));
                break;
            }
            case 5: {
                // Doubt history row for case 5. Image doubts show the image card and other doubts
                // the text view. The solution status then styles the card: SOLVED_UNSEEN gets a
                // stroke, a tinted background, no elevation, a badge and a label. IN_PROGRESS gets
                // the plain card with a second badge and label. Any other or null status gets the
                // plain card, a hidden badge and a blank label.
                ChatRecordViewHolder chatRecordViewHolder = (ChatRecordViewHolder) holder;
                WebChatRecord chatRecord = (WebChatRecord) ((ArrayList) items).get(position);
                if ("IMAGE".equals(chatRecord.getDoubtChatQuestionType())) {
                    chatRecordViewHolder.imageCard.setVisibility(View.VISIBLE);
                    chatRecordViewHolder.chatText.setVisibility(View.GONE);
                } else {
                    chatRecordViewHolder.imageCard.setVisibility(View.GONE);
                    chatRecordViewHolder.chatText.setVisibility(View.VISIBLE);
                }
                if (chatRecord.getDoubtSolutionStatus() != null && DoubtSolutionStatus.SOLVED_UNSEEN.name().equals(chatRecord.getDoubtSolutionStatus())) {
                    chatRecordViewHolder.unreadBlotch.setVisibility(View.VISIBLE);
                    Drawable background = ((DoubtHistoryActivity) host).getResources().getDrawable(2131230992);
                    chatRecordViewHolder.unreadBlotch.setBackground(background);
                    chatRecordViewHolder.chatCard.setStrokeWidth(2);
                    chatRecordViewHolder.chatCard.setStrokeColor(((DoubtHistoryActivity) host).getResources().getColor(2131099817));
                    chatRecordViewHolder.chatCard.setCardBackgroundColor(((DoubtHistoryActivity) host).getResources().getColor(2131099813));
                    chatRecordViewHolder.chatCard.setCardElevation(0);
                    String statusText = ((DoubtHistoryActivity) host).getString(2132017470);
                    chatRecordViewHolder.statusText.setText(statusText);
                    // For image doubts the image and status cards get stroke colours and the image
                    // loads through Glide; text doubts show the title instead. The plain-card
                    // branch below repeats this split.
                    if ("IMAGE".equals(chatRecord.getDoubtChatQuestionType())) {
                        int strokeColor = ((DoubtHistoryActivity) host).getResources().getColor(2131099817);
                        chatRecordViewHolder.imageCard.setStrokeColor(strokeColor);
                        int secondaryStrokeColor = ((DoubtHistoryActivity) host).getResources().getColor(2131099816);
                        chatRecordViewHolder.statusCard.setStrokeColor(secondaryStrokeColor);
                        chatRecordViewHolder.statusCard.setStrokeWidth(1);
                        Glide.with((DoubtHistoryActivity) host)
                                .load(chatRecord.getDoubtImageUrl())
                                .into(chatRecordViewHolder.doubtImage);
                    } else {
                        chatRecordViewHolder.chatText.setText(chatRecord.getTitle());
                    }
                } else {
                    chatRecordViewHolder.chatCard.setStrokeWidth(0);
                    int cardBg = ((DoubtHistoryActivity) host).getResources().getColor(2131101196);
                    chatRecordViewHolder.chatCard.setCardBackgroundColor(cardBg);
                    chatRecordViewHolder.chatCard.setCardElevation(4);
                    boolean isImage = "IMAGE".equals(chatRecord.getDoubtChatQuestionType());
                    if (isImage) {
                        int strokeColor = ((DoubtHistoryActivity) host).getResources().getColor(2131099819);
                        chatRecordViewHolder.imageCard.setStrokeColor(strokeColor);
                        chatRecordViewHolder.statusCard.setStrokeWidth(0);
                        Glide.with((DoubtHistoryActivity) host)
                                .load(chatRecord.getDoubtImageUrl())
                                .into(chatRecordViewHolder.doubtImage);
                    } else {
                        chatRecordViewHolder.chatText.setText(chatRecord.getTitle());
                    }

                    if (chatRecord.getDoubtSolutionStatus() != null && DoubtSolutionStatus.IN_PROGRESS.name().equals(chatRecord.getDoubtSolutionStatus())) {
                        chatRecordViewHolder.unreadBlotch.setVisibility(View.VISIBLE);
                        Drawable orangeBg = ((DoubtHistoryActivity) host).getResources().getDrawable(2131230991);
                        chatRecordViewHolder.unreadBlotch.setBackground(orangeBg);
                        chatRecordViewHolder.statusText.setText(((DoubtHistoryActivity) host).getString(2132017332));
                    } else {
                        chatRecordViewHolder.unreadBlotch.setVisibility(View.INVISIBLE);
                        chatRecordViewHolder.statusText.setText(" ");
                    }
                }
                // The subject line shows getSelectedSubjectId() directly.
                chatRecordViewHolder.subjectText.setText(chatRecord.getSelectedSubjectId());
                try {
                    // Parse the date's toString() form and show it as dd/MM/yyyy
                    String originalDateStr = chatRecord.getUpdatedAt().toString();
                    // The pattern reads the form Date.toString() produces, and Locale.ENGLISH lets
                    // the day and month names parse on devices set to any language. The output
                    // pattern uses the default locale.
                    SimpleDateFormat originalFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.ENGLISH);
                    Date parsedDate = originalFormat.parse(originalDateStr);

                    SimpleDateFormat desiredFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String formattedDate = desiredFormat.format(parsedDate);

                    chatRecordViewHolder.dateText.setText(formattedDate);
                } catch (ParseException e) {
                }
                // A tap sends the chat record to ActionClickListener with code 3.
                chatRecordViewHolder.itemView.setOnClickListener(new ActionClickListener(3, this, chatRecord));
                break;
            }
            case 6: {
                // Search result row for case 6. The thumbnail, title, subtitle and description are
                // filled from the result, and isStrmr() switches between a shimmer placeholder and
                // the real content. A tap sends the result to ActionClickListener with code 5.
                ShimmerViewHolder shimmerViewHolder = (ShimmerViewHolder) holder;
                SearchResult searchResult = (SearchResult) ((ArrayList) items).get(position);
                Log.d("searchResult", searchResult.toString());
                // A null thumbnail URL skips the Glide call.
                if (searchResult.getTurl() != null) {
                    Glide.with((Context) host).load(searchResult.getTurl()).into(shimmerViewHolder.thumbnailImage);
                }
                // Each text view is made visible only when its field is non-empty, and hidden
                // when the field is empty.
                if (StringUtils.isNotEmpty(searchResult.getT())) {
                    shimmerViewHolder.titleText.setVisibility(View.VISIBLE);
                    shimmerViewHolder.titleText.setText(searchResult.getT());
                } else {
                    shimmerViewHolder.titleText.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(searchResult.getSt())) {
                    shimmerViewHolder.subtitleText.setVisibility(View.VISIBLE);
                    shimmerViewHolder.subtitleText.setText(searchResult.getSt());
                } else {
                    shimmerViewHolder.subtitleText.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(searchResult.getDes())) {
                    shimmerViewHolder.descriptionText.setVisibility(View.VISIBLE);
                    shimmerViewHolder.descriptionText.setText(searchResult.getDes());
                } else {
                    shimmerViewHolder.descriptionText.setVisibility(View.GONE);
                }

                shimmerViewHolder.itemView.setOnClickListener(new ActionClickListener(5, this, searchResult));
                Log.d("shimmerView", searchResult.toString());
                // While isStrmr() is true the shimmer is shown, started only if it is not already
                // visible so repeated binds do not restart it, and the content is hidden.
                // Otherwise the shimmer is stopped and the content shown.
                if (searchResult.isStrmr()) {
                    shimmerViewHolder.shimmerContainer.setVisibility(View.VISIBLE);
                    if (!shimmerViewHolder.shimmerContainer.isShimmerVisible()) {
                        shimmerViewHolder.shimmerContainer.showShimmer(false);
                        shimmerViewHolder.shimmerContainer.startShimmer();
                    }
                    shimmerViewHolder.contentLayout.setVisibility(View.GONE);
                } else {
                    shimmerViewHolder.shimmerContainer.setVisibility(View.GONE);
                    shimmerViewHolder.shimmerContainer.stopShimmer();
                    shimmerViewHolder.contentLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 7: {
                // Question palette cell for a test, case 7. host is the question list and context
                // a Boolean mode flag. When the flag is true, the colour depends only on whether a
                // user answer exists. When false, the answer state chooses among four colours.
                // Unboxing a null context throws NullPointerException.
                HeaderViewHolder4 headerViewHolder4 = (HeaderViewHolder4) holder;
                TextView titleView = headerViewHolder4.labelView;
                List<TestSeriesQuestionDto> highlightedSearchData = (List<TestSeriesQuestionDto>) host;
                titleView.setText(highlightedSearchData.get(position).getTitle());
                if ((Boolean) context) {
                    if (highlightedSearchData.get(position).getUserAnswer() != null) {
                        headerViewHolder4.container.setBackgroundColor(Color.parseColor("#B1EEF5"));
                    } else {
                        headerViewHolder4.container.setBackgroundColor(Color.parseColor("#D9DADC"));
                    }
                } else {
                    // Switching on a null answer state throws NullPointerException. Any state not
                    // listed gets the same colour as an unanswered question in the other mode.
                    switch (highlightedSearchData.get(position).getAnswerState()) {
                        case ANSWERED:
                            headerViewHolder4.container.setBackgroundColor(Color.parseColor("#B1EEF5"));
                            break;
                        case ANSWERED_MARK_FOR_REVIEW:
                            headerViewHolder4.container.setBackgroundColor(Color.parseColor("#FEDAB8"));
                            break;
                        case UNANSWERED_MARK_FOR_REVIEW:
                            headerViewHolder4.container.setBackgroundColor(Color.parseColor("#FFBCB8"));
                            break;
                        default:
                            headerViewHolder4.container.setBackgroundColor(Color.parseColor("#D9DADC"));
                            break;
                    }
                }
                // A tap on the cell reports the position through ItemClickListener6 with action 4.
                headerViewHolder4.container.setOnClickListener(new ItemClickListener6(this, position, 4));
                break;
            }
            case 8: {
                // Half-yearly plan row for case 8. The holder class, chosen in onCreateViewHolder
                // from getItemViewType, decides which branch binds it. Each branch shows the
                // item's position over the list size: position 3 in a 12-item list shows "3/12".
                HalfYearlyItem item = (HalfYearlyItem) ((ArrayList) this.items).get(position);
                if (holder instanceof ProgressIndicatorViewHolder) {
                    ProgressIndicatorViewHolder progressHolder = (ProgressIndicatorViewHolder) holder;
                    Glide.with((FragmentActivity) this.host).load(item.getThumbnailUrl()).into(progressHolder.thumbnailImage);
                    progressHolder.titleText.setText(item.getMicroLectureTitle());
                    String positionText = item.getPosition() + "/" + ((ArrayList) this.items).size();
                    progressHolder.numberText.setText(positionText);
                    String durationText = item.getDuration() + " " + ((FragmentActivity) this.host).getResources().getString(2132018608);
                    progressHolder.durationText.setText(durationText);
                    int completeVisibility = item.isShowTaskCompleteIcon() ? View.VISIBLE : View.GONE;
                    progressHolder.completeIcon.setVisibility(completeVisibility);

                    // The view count is a string parsed as an int. A non-numeric value throws
                    // NumberFormatException, and a null or zero count hides the view-count layout.
                    if (item.getMicroLectureViewCount() != null && Integer.parseInt(item.getMicroLectureViewCount()) > 0) {
                        progressHolder.viewCountLayout.setVisibility(View.VISIBLE);
                        String viewCountText = item.getMicroLectureViewCount() + " " + ((FragmentActivity) this.host).getResources().getString(2132019172);
                        progressHolder.viewCountText.setText(viewCountText);
                    } else {
                        progressHolder.viewCountLayout.setVisibility(View.GONE);
                    }

                    // The long progress is narrowed to int only if it fits; a value outside the
                    // int range throws ArithmeticException instead of wrapping. Progress of 0 or
                    // less skips this block, so the indicator keeps its current state.
                    if (item.getVideoProgress() > 0) {
                        progressHolder.progressIndicator.setVisibility(View.VISIBLE);
                        long videoProgress = item.getVideoProgress();
                        int progressValue = (int) videoProgress;
                        if (videoProgress != (long) progressValue) {
                            throw new ArithmeticException();
                        }

                        progressHolder.progressIndicator.setProgress(progressValue);
                    }

                    progressHolder.itemView.setOnClickListener(new HalfYearlyClickListener(this, item, 0));
                } else if (holder instanceof ItemViewHolder4) {
                    ItemViewHolder4 itemHolder = (ItemViewHolder4) holder;
                    itemHolder.subjectText.setText(item.getSubject());
                    itemHolder.titleText.setText(item.getTitle());
                    itemHolder.subtitleText.setText(item.getSubTitle());
                    String positionText = item.getPosition() + "/" + ((ArrayList) this.items).size();
                    itemHolder.numberText.setText(positionText);
                    int completeVisibility = item.isShowTaskCompleteIcon() ? View.VISIBLE : View.GONE;
                    itemHolder.completeIcon.setVisibility(completeVisibility);
                    // COMPLETED tasks hide the action layout and show the completed label, and
                    // other statuses do the reverse. TEST_SERIES items use their own completed and
                    // action strings, and every other content type shares a second pair.
                    if (item.getRoutineTaskStatus() == HalfYearlyTaskStatus.COMPLETED) {
                        itemHolder.actionLayout.setVisibility(View.GONE);
                        itemHolder.taskCompletedText.setVisibility(View.VISIBLE);
                        if (item.getContentType() == HalfYearlyContentType.TEST_SERIES) {
                            itemHolder.taskCompletedText.setText(((FragmentActivity) this.host).getString(2132017229));
                        } else {
                            itemHolder.taskCompletedText.setText(((FragmentActivity) this.host).getString(2132017592));
                        }
                    } else {
                        itemHolder.actionLayout.setVisibility(View.VISIBLE);
                        itemHolder.taskCompletedText.setVisibility(View.GONE);
                        if (item.getContentType() == HalfYearlyContentType.TEST_SERIES) {
                            itemHolder.actionText.setText(((FragmentActivity) this.host).getString(2132017494));
                        } else {
                            itemHolder.actionText.setText(((FragmentActivity) this.host).getString(2132017450));
                        }
                    }

                    itemHolder.itemView.setOnClickListener((new HalfYearlyClickListener(this, item, 1)));
                } else if (holder instanceof SummaryViewHolder2) {
                    SummaryViewHolder2 summaryHolder = (SummaryViewHolder2) holder;
                    summaryHolder.titleText.setText(item.getMicroLectureTitle());
                    summaryHolder.chapterNameText.setText(item.getChapterName());
                    String positionText = item.getPosition() + "/" + ((ArrayList) this.items).size();
                    summaryHolder.numberText.setText(positionText);
                    String questionCountText = item.getNumberOfQuestions() + " " + ((FragmentActivity) this.host).getString(2132018932);
                    summaryHolder.questionCountText.setText(questionCountText);
                    if (item.getRoutineTaskStatus() == HalfYearlyTaskStatus.COMPLETED) {
                        summaryHolder.actionLayout.setVisibility(View.GONE);
                        summaryHolder.taskCompletedView.setVisibility(View.VISIBLE);
                    } else {
                        summaryHolder.actionLayout.setVisibility(View.VISIBLE);
                        summaryHolder.taskCompletedView.setVisibility(View.GONE);
                    }


                    Glide.with((FragmentActivity) this.host).load(item.getSubjectIconUrl()).into(summaryHolder.subjectIcon);
                    summaryHolder.itemView.setOnClickListener(new HalfYearlyClickListener(this, item, 2));
                } else if (holder instanceof LottieProgressViewHolder) {
                    LottieProgressViewHolder lottieHolder = (LottieProgressViewHolder) holder;
                    // This branch alone checks for a null item, and it writes "0" when the
                    // position is null.
                    if (item != null) {
                        // Set position and count
                        String positionText = new StringBuilder()
                                .append(item.getPosition() != null ? item.getPosition() : "0")
                                .append("/")
                                .append(((ArrayList<?>) this.items).size())
                                .toString();
                        lottieHolder.numberText.setText(positionText);

                        String duration = StringUtils.isNotEmpty(item.getLiveClassDuration())
                                ? item.getLiveClassDuration()
                                : "";
                        lottieHolder.durationText.setText(duration);

                        String date = StringUtils.isNotEmpty(item.getLiveClassDate())
                                ? item.getLiveClassDate()
                                : "";
                        lottieHolder.dateText.setText(date);

                        lottieHolder.alternateBadge.setVisibility(View.GONE);
                        lottieHolder.statusBadge.setVisibility(View.GONE);

                        lottieHolder.durationText.setVisibility(
                                StringUtils.isNotEmpty(item.getLiveClassDuration())
                                        ? View.VISIBLE
                                        : View.GONE);

                        // Handle completion and status flags
                        int chapterStatus = StringHelper.parseChapterStatus(item.getChapterStatus());
                        int isCompleted = BooleanUtils.isTrue(item.getIsCompleted())
                                ? View.VISIBLE
                                : View.GONE;
                        lottieHolder.completeIcon.setVisibility(isCompleted);

                        // The info layout shows when either the date or the duration is non-empty.
                        // The divider shows only when the date and duration views are both
                        // visible, and the duration icon copies the duration view's visibility.
                        // The date view's visibility is not set here, so it comes from the layout.
                        int infoVisibility = (StringUtils.isNotEmpty(item.getLiveClassDate()) ||
                                StringUtils.isNotEmpty(item.getLiveClassDuration()))
                                ? View.VISIBLE
                                : View.GONE;
                        lottieHolder.infoLayout.setVisibility(infoVisibility);

                        // Load thumbnail image
                        String imageUrl = StringUtils.isNotEmpty(item.getThumbnailUrl())
                                ? item.getThumbnailUrl()
                                : item.getChapterThumbnailUrl();

                        ((RequestBuilder) Glide.with((FragmentActivity) host)
                                .load(imageUrl)
                                .placeholder(2131231774))
                                .into(lottieHolder.thumbnailImage);

                        // Set divider line visiblity based on text visibility
                        int dividerVisibility = (lottieHolder.dateText.getVisibility() == View.VISIBLE &&
                                lottieHolder.durationText.getVisibility() == View.VISIBLE)
                                ? View.VISIBLE
                                : View.GONE;
                        lottieHolder.divider.setVisibility(dividerVisibility);
                        lottieHolder.durationIcon.setVisibility(lottieHolder.durationText.getVisibility());

                        if (BitUtils.matches(5, chapterStatus)) {
                            lottieHolder.statusBadge.setVisibility(View.VISIBLE);
                            lottieHolder.alternateBadge.setVisibility(View.GONE);
                        } else if (BitUtils.matches(2, chapterStatus)) {
                            lottieHolder.statusBadge.setVisibility(View.GONE);
                            lottieHolder.alternateBadge.setVisibility(View.VISIBLE);
                        }
                        // Unlike the other branches, the click goes to ItemClickListener3 with the
                        // parsed chapter status and action 4.
                        lottieHolder.itemView.setOnClickListener(new ItemClickListener3(this, item, chapterStatus, 4));

                    }
                } else if (holder instanceof ProgressItemViewHolder) {
                    ProgressItemViewHolder itemHolder = (ProgressItemViewHolder) holder;
                    Glide.with((FragmentActivity) this.host).load(item.getThumbnailUrl()).into(itemHolder.thumbnailImage);
                    String location = item.getPosition() + "/" + ((ArrayList) this.items).size();
                    itemHolder.numberText.setText(location);
                    // The progress view shows only for a progress that is neither null nor 0.
                    if (item.getProgress() != null && item.getProgress() != 0) {
                        itemHolder.progressView.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.progressView.setVisibility(View.GONE);
                        Log.d("f", "Progress bar hidden");
                    }

                    if (item.isNewContent()) {
                        itemHolder.newBadge.setVisibility(View.VISIBLE);
                        Log.d("f", "New badge visible");
                    } else {
                        itemHolder.newBadge.setVisibility(View.GONE);
                        Log.d("f", "New badge hidden");
                    }

                    String duration = item.getDuration() + " " + ((FragmentActivity) this.host).getString(2132018608);
                    itemHolder.durationText.setText(duration);
                    int isCompleted = BooleanUtils.isTrue(item.getIsCompleted()) ? View.VISIBLE : View.GONE;
                    itemHolder.completeIcon.setVisibility(isCompleted);
                    // The view-count row appears when the count string is non-empty. Its text is
                    // getViewCountText() when that is non-empty, and otherwise the count followed
                    // by a label resource.
                    if (StringUtils.isNotEmpty(item.getMicroLectureViewCountStr())) {
                        itemHolder.viewCountLayout.setVisibility(View.VISIBLE);
                        location = item.getMicroLectureViewCountStr() + " " + ((FragmentActivity) this.host).getString(2132019172);
                        String viewCount1 = StringUtils.isNotEmpty(item.getViewCountText()) ? item.getViewCountText() : location;
                        itemHolder.viewCountText.setText(viewCount1);
                    } else {
                        itemHolder.viewCountLayout.setVisibility(View.GONE);
                        Log.d("f", "ViewCount hidden");
                    }

                    itemHolder.itemView.setOnClickListener((new HalfYearlyClickListener(this, item, 3)));
                }
                break;
            }
            case 9: {
                // Half-yearly menu tile for case 9. The title is set only when non-empty. The icon
                // is set only when getContentType() is non-null, and then getIconType() selects
                // the drawable. Some subjects have Hindi variants, chosen when the stored language
                // is "hi" or "hi-rIN", and a null or unlisted icon type uses the shared fallback
                // drawable.
                TextImageViewHolder textImageViewHolder = (TextImageViewHolder) holder;
                ArrayList<HalfYearlyItem> list11 = (ArrayList<HalfYearlyItem>) items;
                HalfYearlyItem model = (list11).get(position);
                Log.d("IssueInHalfYearl", "onBindViewHolder: " + model);
                if (StringUtils.isNotEmpty(model.getTitle())) {
                    textImageViewHolder.titleText.setVisibility(View.VISIBLE);
                    textImageViewHolder.titleText.setText(model.getTitle());
                }
                if (((ArrayList<HalfYearlyItem>) items).get(position).getContentType() != null) {
                    HalfYearlyIconType iconType = model.getIconType();
                    int resId = 0;
                    DorvalioLanguageEnum languageEnum = DorvalioLanguageEnum.ENGLISH;
                    String language = MyApplication.getString2("My_Lang");
                    if ("hi".equals(language) || "hi-rIN".equals(language)) {
                        languageEnum = DorvalioLanguageEnum.HINDI;
                    }
                    if (iconType != null) {
                        switch (iconType) {
                            case TIME_TABLE:
                                resId = 2131231046;
                                break;
                            case NOTES:
                                resId = 2131231840;
                                break;
                            case TEST_SERIES:
                                resId = 2131232001;
                                break;
                            case PHYSICS_SUBJECT:
                                resId = languageEnum == DorvalioLanguageEnum.HINDI ? 2131231887 : 2131231639;
                                break;
                            case CHEMISTRY_SUBJECT:
                                resId = languageEnum == DorvalioLanguageEnum.HINDI ? 2131231061 : 2131231637;
                                break;
                            case MATHEMATICS_SUBJECT:
                                resId = languageEnum == DorvalioLanguageEnum.HINDI ? 2131231679 : 2131231638;
                                break;
                            case BIOLOGY_SUBJECT:
                                resId = languageEnum == DorvalioLanguageEnum.HINDI ? 2131231006 : 2131231636;
                                break;
                            case HISTORY_SUBJECT:
                                resId = 2131231342;
                                break;
                            case GEOGRAPHY_SUBJECT:
                                resId = 2131231318;
                                break;
                            case HINDI_SUBJECT:
                                resId = 2131231333;
                                break;
                            case BUSINESS_STUDIES_SUBJECT:
                                resId = languageEnum == DorvalioLanguageEnum.HINDI ? 2131231039 : 2131231038;
                                break;
                            case ACCOUNTANCY_SUBJECT:
                                resId = languageEnum == DorvalioLanguageEnum.HINDI ? 2131230938 : 2131230937;
                                break;
                            case ECONOMICS_SUBJECT:
                                resId = languageEnum == DorvalioLanguageEnum.HINDI ? 2131231194 : 2131231193;
                                break;
                            case POLITICAL_SCIENCE_SUBJECT:
                                resId = 2131231901;
                                break;
                            case SOCIOLOGY_SUBJECT:
                                resId = 2131231901;
                                break;
                            case ENGLISH_SUBJECT:
                                resId = 2131231198;
                                break;
                            case CHEMISTRY_NOTES:
                                resId = 2131231907;
                                break;
                            case PHYSICS_NOTES:
                                resId = 2131231888;
                                break;
                            case BIOLOGY_NOTES:
                                resId = 2131231007;
                                break;
                            case MATHEMATICS_NOTES:
                                resId = 2131231682;
                                break;

                            case ASK_DOUBT:
                                resId = 2131231598;
                                break;
                            default:
                                resId = 2131231907;
                                break;
                        }
                        textImageViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable((HalfYearlyActivity) host, resId));
                    } else {
                        textImageViewHolder.iconView.setImageDrawable(ContextCompat.getDrawable((HalfYearlyActivity) host, 2131231907));
                    }
                }

                // A tap sends the item to ActionClickListener with code 6.
                textImageViewHolder.itemView.setOnClickListener(new ActionClickListener(6, this, model));
                break;
            }
            case 10: {
                // Crop image thumbnail for case 10. The selected image gets a background drawable
                // on its selection layout and the others get none. A tap sends the image, its
                // position and action 5 to ItemClickListener3.
                ImageLayoutViewHolder imageLayoutViewHolder = (ImageLayoutViewHolder) holder;
                CropImageDto cropImageDto = (CropImageDto) ((ArrayList) items).get(position);
                if (cropImageDto.isSelected()) {
                    imageLayoutViewHolder.selectionLayout.setBackground(ContextCompat.getDrawable((ImageCropperActivity) host, 2131231024));
                } else {
                    imageLayoutViewHolder.selectionLayout.setBackground(null);
                }
                imageLayoutViewHolder.selectionLayout.setOnClickListener(new ItemClickListener3(this, cropImageDto, position, 5));
                Glide.with((ImageCropperActivity) host).load(cropImageDto.getUrl()).into(imageLayoutViewHolder.cropImage);
                break;
            }
            case 11: {
                // Clip row for case 11. getLength() is read as milliseconds: 125000 gives 125
                // seconds, which is 2 minutes 5 seconds and shows "02:05 min". A length under one
                // minute but at least one second shows "~1 min", and a length under one second
                // shows "00:00 min".
                TitleImageViewHolder titleImageViewHolder = (TitleImageViewHolder) holder;
                MLResponse response = (MLResponse) ((ArrayList) items).get(position);
                titleImageViewHolder.contentText.setText(response.getTextToDisplay());
                long lengthInSeconds = response.getLength() / 1000;
                long totalMinutes = lengthInSeconds / 60;
                long remainingSeconds = lengthInSeconds % 60;
                String formattedTime;
                if (totalMinutes == 0 && remainingSeconds > 0) {
                    formattedTime = "~1 min";
                } else {
                    formattedTime = String.format(Locale.ENGLISH, "%02d:%02d min", totalMinutes, remainingSeconds);
                }

                titleImageViewHolder.durationText.setText(formattedTime);
                // Only the image view is clickable; it sends the response to ActionClickListener
                // with code 8.
                titleImageViewHolder.actionImage
                        .setOnClickListener(new ActionClickListener(8, this, response));
                break;
            }
            case 12: {
                // Micro-lecture thumbnail with a progress bar for case 12. A null thumbnail skips
                // the Glide call, and a tap on the thumbnail sends the lecture, its position and
                // action 6 to ItemClickListener3.
                MicroLectureViewHolder microLectureViewHolder = (MicroLectureViewHolder) holder;
                MicroLectureContentDto microLectureContentDto = (MicroLectureContentDto) ((ArrayList) items).get(position);
                if (microLectureContentDto.getMicrolectureThumbnail() != null) {
                    Glide.with((Context) host).load(microLectureContentDto.getMicrolectureThumbnail()).into(microLectureViewHolder.thumbnailImage);
                }

                microLectureViewHolder.thumbnailImage.setOnClickListener(new ItemClickListener3(this, microLectureContentDto, position, 6));
                microLectureViewHolder.progressBar.setProgress(microLectureContentDto.getProgress());
                break;
            }
            case 13: {
                // Left column of a match-the-following question for case 13. The text is the
                // option number, ". " and the value, so option 2 with value "Cell" reads "2.
                // Cell". The matched and unmatched backgrounds are applied only when
                // BoardQuestionActivity.isAnswerLocked or
                // TestSeriesQuestionFragment.matchColumnMode is set.
                MatchOptionViewHolder matchOptionViewHolder = (MatchOptionViewHolder) holder;
                ArrayList<MatchTheseLeftOption> list1 = (ArrayList<MatchTheseLeftOption>) items;
                String value = (list1).get(position).getValue();
                String leftString = list1.get(position).getOption_number() + ". " + value;
                matchOptionViewHolder.optionText.setText(leftString);

                // context holds a row height in pixels, passed to setHeight. The constructor that
                // fixes the screen to 13 leaves it null, so no height is forced there.
                Integer listSize = (Integer) context;
                if (listSize != null) {
                    matchOptionViewHolder.optionText.setHeight(listSize);
                }

                if (BoardQuestionActivity.isAnswerLocked || TestSeriesQuestionFragment.matchColumnMode) {

                    if (list1.get(position).isCorrectlyMatched()) {
                        // Outline shadow colours exist only from API 28, so older devices get the
                        // background drawable without them.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            matchOptionViewHolder.outerCard.setOutlineAmbientShadowColor(((Context) host).getResources().getColor(2131100490));
                            matchOptionViewHolder.outerCard.setOutlineSpotShadowColor(((Context) host).getResources().getColor(2131100490));
                        }
                        matchOptionViewHolder.optionLayout.setBackground(ContextCompat.getDrawable((Context) host, 2131231667));
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            matchOptionViewHolder.outerCard.setOutlineAmbientShadowColor(((Context) host).getResources().getColor(2131100491));
                            matchOptionViewHolder.outerCard.setOutlineSpotShadowColor(((Context) host).getResources().getColor(2131100491));
                        }
                        matchOptionViewHolder.optionLayout.setBackground(ContextCompat.getDrawable((Context) host, 2131231668));
                    }
                }

                break;
            }
            case 14: {
                // Same card as case 3, but colours come through ContextCompat so host only needs
                // to be a Context, and the Lottie animation is also cancelled when unselected. A
                // tap dispatches with action 2.
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                NameIdModel item = (NameIdModel) ((ArrayList) items).get(position);
                itemViewHolder.titleText.setText(item.getName());
                if (item.isSelected()) {
                    itemViewHolder.categoryCard.setCardBackgroundColor(ContextCompat.getColor((Context) host, 2131101145));
                    itemViewHolder.titleText.setTextColor(ContextCompat.getColor((Context) host, 2131101196));
                    itemViewHolder.selectAnimation.setVisibility(View.VISIBLE);
                    itemViewHolder.outlinedCard.setStrokeWidth(0);
                    itemViewHolder.selectAnimation.playAnimation();
                } else {
                    itemViewHolder.categoryCard.setCardBackgroundColor(ContextCompat.getColor((Context) host, 2131101196));
                    itemViewHolder.titleText.setTextColor(ContextCompat.getColor((Context) host, 2131100658));
                    itemViewHolder.outlinedCard.setStrokeWidth(2);
                    itemViewHolder.selectAnimation.setVisibility(View.GONE);
                    itemViewHolder.selectAnimation.cancelAnimation();
                }

                itemViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, itemViewHolder, item, 2));
                break;
            }
            case 15: {
                this.bindTransactionItem(holder, position);
                break;
            }
            case 16: {
                this.bindOptionItem(holder, position);
                break;
            }
            case 17: {
                this.bindTopicGroup(holder, position);
                break;
            }
            case 18: {
                this.bindLineItem(holder, position);
                break;
            }
            case 19: {
                this.bindSyllabusOrder(holder, position);
                break;
            }
            case 20: {
                this.bindTextItem(holder, position);
                break;
            }
            case 21: {
                this.bindSubjectGroup(holder, position);
                break;
            }
            case 22: {
                this.bindSubjectChoice(holder, position);
                break;
            }
            case 23: {
                this.bindBenefit(holder, position);
                break;
            }
            case 24: {
                this.bindSubscriptionType(holder, position);
                break;
            }
            case 25: {
                this.bindToDoSubject(holder, position);
                break;
            }
            case 26: {
                this.bindSamplePaper(holder, position);
                break;
            }
            case 27: {
                this.bindFeatureSection(holder, position);
                break;
            }
            case 28: {
                this.bindNestedComment(holder, position);
                break;
            }
            default: {
                // Every screen number not listed binds a feedback option. The icon uses the same
                // drawable as placeholder and as error image, so a failed load still shows an
                // icon. A tap on the option layout goes to ClickDispatcher with code 11.
                FeedbackOptionViewHolder feedbackHolder = (FeedbackOptionViewHolder) holder;
                FeedbackOption option = (FeedbackOption) ((List) this.items).get(position);
                ((RequestBuilder) ((RequestBuilder) Glide.with((Context) this.host).load(option.getIcon()).error(2131231588)).placeholder(2131231588)).into(feedbackHolder.iconImage);
                feedbackHolder.messageText.setText(option.getMessage());
                feedbackHolder.optionLayout.setOnClickListener(new ClickDispatcher(this, option, feedbackHolder, 11));
            }
        }

    }

    /**
     * Builds the holder for the screen number. Each case inflates its layout with attachToRoot
     * false, since RecyclerView attaches the view itself, and caches its child views on the holder
     * so bind avoids repeated findViewById calls. Only case 8 reads the viewType parameter; the
     * other cases ignore it.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.viewType) {
            case 0: {
                View view = ViewInflater.inflate(parent, 2131558532, parent, false);
                AnimatedCardViewHolder3 animatedCardViewHolder3 = new AnimatedCardViewHolder3(view);
                animatedCardViewHolder3.iconView = (ImageView) view.findViewById(R.id.icon);
                animatedCardViewHolder3.titleText = (TextView) view.findViewById(R.id.title);
                animatedCardViewHolder3.outlinedCard = (MaterialCardView) view.findViewById(R.id.outlined_card);
                animatedCardViewHolder3.selectAnimation = (LottieAnimationView) view.findViewById(R.id.toro_view);
                animatedCardViewHolder3.categoryCard = (CardView) view.findViewById(R.id.category_card);
                return animatedCardViewHolder3;
            }
            case 1: {
                // This case inflates through the host activity's LayoutInflater, so host must be a
                // CampaignSubscriptionActivity when the first holder is created.
                View view = LayoutInflater.from((CampaignSubscriptionActivity) this.host).inflate(2131558541, parent, false);
                ListItemViewHolder listItemViewHolder = new ListItemViewHolder(view);
                listItemViewHolder.priceLayout = (LinearLayout) view.findViewById(R.id.price_layout);
                listItemViewHolder.benefitLayout = (LinearLayout) view.findViewById(R.id.benifit_layout);
                listItemViewHolder.planPriceText = (TextView) view.findViewById(R.id.plan_price);
                listItemViewHolder.startingPriceText = (TextView) view.findViewById(R.id.starting_price);
                listItemViewHolder.monthlyPriceText = (TextView) view.findViewById(R.id.monthly_price);
                listItemViewHolder.validityText = (TextView) view.findViewById(R.id.valid_till);
                return listItemViewHolder;
            }
            case 2: {
                View view = ViewInflater.inflate(parent, 2131558833, parent, false);
                return new CardViewHolder(this, view);
            }
            case 3: {
                View view = ViewInflater.inflate(parent, 2131558554, parent, false);
                LottieCardViewHolder lottieCardViewHolder = new LottieCardViewHolder(view);
                lottieCardViewHolder.titleText = (TextView) view.findViewById(R.id.title);
                lottieCardViewHolder.outlinedCard = (MaterialCardView) view.findViewById(R.id.outlined_card);
                lottieCardViewHolder.selectAnimation = (LottieAnimationView) view.findViewById(R.id.toro_view);
                lottieCardViewHolder.categoryCard = (CardView) view.findViewById(R.id.category_card);
                return lottieCardViewHolder;
            }
            case 4: {
                View view = ViewInflater.inflate(parent, 2131558555, parent, false);
                ContentViewHolder contentViewHolder = new ContentViewHolder(view);
                contentViewHolder.iconView = (ImageView) view.findViewById(R.id.icon_image);
                contentViewHolder.titleText = (TextView) view.findViewById(R.id.title_tv);
                contentViewHolder.subtitleText = (TextView) view.findViewById(R.id.video_title);
                contentViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress_horizontal);
                contentViewHolder.progressText = (TextView) view.findViewById(R.id.tv_Active_new);
                return contentViewHolder;
            }
            case 5: {
                View view = LayoutInflater.from((DoubtHistoryActivity) this.host).inflate(2131558659, parent, false);
                ChatRecordViewHolder chatRecordViewHolder = new ChatRecordViewHolder(view);
                chatRecordViewHolder.chatCard = (MaterialCardView) view.findViewById(R.id.chat_card);
                chatRecordViewHolder.unreadBlotch = (RelativeLayout) view.findViewById(R.id.unread_blotch);
                chatRecordViewHolder.statusText = (TextView) view.findViewById(R.id.status_txt);
                chatRecordViewHolder.chatText = (TextView) view.findViewById(R.id.chat_text);
                chatRecordViewHolder.statusCard = (MaterialCardView) view.findViewById(R.id.status_card_layout);
                chatRecordViewHolder.subjectText = (TextView) view.findViewById(R.id.subject_txt);
                chatRecordViewHolder.dateText = (TextView) view.findViewById(R.id.date_txt);
                chatRecordViewHolder.imageCard = (MaterialCardView) view.findViewById(R.id.image_card);
                chatRecordViewHolder.doubtImage = (ImageView) view.findViewById(R.id.image_view);
                return chatRecordViewHolder;
            }
            case 6: {
                View view = LayoutInflater.from((Context) this.host).inflate(2131558864, parent, false);
                ShimmerViewHolder shimmerViewHolder = new ShimmerViewHolder(view);
                shimmerViewHolder.thumbnailImage = (ImageView) view.findViewById(R.id.list_thumbnail);
                shimmerViewHolder.titleText = (TextView) view.findViewById(R.id.search_title);
                shimmerViewHolder.subtitleText = (TextView) view.findViewById(R.id.sub_title);
                shimmerViewHolder.descriptionText = (TextView) view.findViewById(R.id.des);
                shimmerViewHolder.shimmerContainer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_container);
                shimmerViewHolder.contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);

                return shimmerViewHolder;
            }
            case 7: {
                View view = ViewInflater.inflate(parent, 2131558808, parent, false);
                return new HeaderViewHolder4(view);
            }
            case 8: {
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                RecyclerView.ViewHolder viewHolder;
                // Case 8 follows getItemViewType: 0 builds the progress row, 2 and 3 the summary
                // row, 4 a LottieProgressViewHolder, 5 a ProgressItemViewHolder, and 1 or any
                // other number an ItemViewHolder4.
                if (viewType == 0) {
                    View view = layoutInflater.inflate(2131558810, parent, false);
                    ProgressIndicatorViewHolder progressHolder = new ProgressIndicatorViewHolder(view);
                    viewHolder = progressHolder;
                    progressHolder.thumbnailImage = (ImageView) view.findViewById(R.id.micro_lecture_thumbnail);
                    progressHolder.durationText = (TextView) view.findViewById(R.id.time_text_tv);
                    progressHolder.numberText = (TextView) view.findViewById(R.id.number_tv);
                    progressHolder.titleText = (TextView) view.findViewById(R.id.content_text_tv);
                    progressHolder.progressIndicator = (LinearProgressIndicator) view.findViewById(R.id.progress_bar);
                    progressHolder.completeIcon = (ImageView) view.findViewById(R.id.imageView);
                    progressHolder.viewCountLayout = (LinearLayout) view.findViewById(R.id.ll_view_count);
                    progressHolder.viewCountText = (TextView) view.findViewById(R.id.tv_view_count);
                } else if (viewType != 2 && viewType != 3) {
                    if (viewType == 4) {
                        View view = layoutInflater.inflate(2131559117, parent, false);
                        viewHolder = new LottieProgressViewHolder(view);
                    } else if (viewType == 5) {
                        View view = layoutInflater.inflate(2131559118, parent, false);
                        viewHolder = new ProgressItemViewHolder(view);
                    } else {
                        View view = layoutInflater.inflate(2131558814, parent, false);
                        ItemViewHolder4 itemViewHolder4 = new ItemViewHolder4(view);
                        viewHolder = itemViewHolder4;
                        itemViewHolder4.numberText = (TextView) view.findViewById(R.id.number_tv);
                        itemViewHolder4.completeIcon = (ImageView) view.findViewById(R.id.imageView);
                        ImageView iconImage = (ImageView) view.findViewById(R.id.icon_image);
                        itemViewHolder4.subjectText = (TextView) view.findViewById(R.id.subject_tv);
                        itemViewHolder4.subtitleText = (TextView) view.findViewById(R.id.sub_title_tv);
                        itemViewHolder4.titleText = (TextView) view.findViewById(R.id.title_tv);
                        itemViewHolder4.actionText = (TextView) view.findViewById(R.id.action_tv);
                        itemViewHolder4.taskCompletedText = (TextView) view.findViewById(R.id.tv_task_completed);
                        itemViewHolder4.actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
                    }
                } else {
                    View view = layoutInflater.inflate(2131558812, parent, false);
                    SummaryViewHolder2 summaryViewHolder2 = new SummaryViewHolder2(view);
                    viewHolder = summaryViewHolder2;
                    summaryViewHolder2.numberText = (TextView) view.findViewById(R.id.number_tv);
                    summaryViewHolder2.chapterNameText = (TextView) view.findViewById(R.id.chapter_name);
                    summaryViewHolder2.titleText = (TextView) view.findViewById(R.id.content_text_tv);
                    summaryViewHolder2.questionCountText = (TextView) view.findViewById(R.id.question_count_tv);
                    summaryViewHolder2.taskCompletedView = (TextView) view.findViewById(R.id.tv_task_completed);
                    TextView actionText = (TextView) view.findViewById(R.id.action_tv);
                    summaryViewHolder2.subjectIcon = (ImageView) view.findViewById(R.id.icon_image);
                    ImageView completeIcon = (ImageView) view.findViewById(R.id.imageView);
                    LinearLayout questionInfoLayout = (LinearLayout) view.findViewById(R.id.question_info_layout);
                    summaryViewHolder2.actionLayout = (LinearLayout) view.findViewById(R.id.action_layout);
                }
                return viewHolder;
            }
            case 9: {
                LayoutInflater layoutInflater = LayoutInflater.from((HalfYearlyActivity) this.host);
                View view = layoutInflater.inflate(2131558813, parent, false);
                TextImageViewHolder textImageViewHolder = new TextImageViewHolder(view);
                textImageViewHolder.titleText = (TextView) view.findViewById(R.id.txt);
                textImageViewHolder.iconView = (ImageView) view.findViewById(R.id.img);
                return textImageViewHolder;
            }
            case 10: {
                View view = ViewInflater.inflate(parent, 2131559005, parent, false);
                ImageLayoutViewHolder imageLayoutViewHolder = new ImageLayoutViewHolder(view);
                imageLayoutViewHolder.selectionLayout = (RelativeLayout) view.findViewById(R.id.relative_layout);
                imageLayoutViewHolder.cropImage = (ImageView) view.findViewById(R.id.crop_image);
                ImageView circleView = (ImageView) view.findViewById(R.id.circle_v);
                return imageLayoutViewHolder;
            }
            case 11: {
                View view = LayoutInflater.from((VideoPlayerActivity) this.host).inflate(2131559134, parent, false);
                TitleImageViewHolder titleImageViewHolder = new TitleImageViewHolder(view);
                titleImageViewHolder.contentText = (TextView) view.findViewById(R.id.content_text_tv);
                titleImageViewHolder.durationText = (TextView) view.findViewById(R.id.time_text_tv);
                titleImageViewHolder.actionImage = (ImageView) view.findViewById(R.id.micro_lecture_thumbnail);
                return titleImageViewHolder;
            }
            case 12: {
                View view = ViewInflater.inflate(parent, 2131558866, parent, false);
                MicroLectureViewHolder microLectureViewHolder = new MicroLectureViewHolder(view);
                microLectureViewHolder.thumbnailImage = (ImageView) view.findViewById(R.id.thumbnail_image);
                microLectureViewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress_horizontal);
                return microLectureViewHolder;
            }
            case 13: {
                View view = LayoutInflater.from((Context) this.host).inflate(2131558879, parent, false);
                MatchOptionViewHolder matchOptionViewHolder = new MatchOptionViewHolder(view);
                matchOptionViewHolder.outerCard = (CardView) view.findViewById(R.id.outer_shcard_view);
                matchOptionViewHolder.optionText = (TextView) view.findViewById(R.id.text_item);
                matchOptionViewHolder.optionLayout = (LinearLayout) view.findViewById(R.id.linear_main);
                return matchOptionViewHolder;
            }
            case 14: {
                View view = LayoutInflater.from((Context) this.host).inflate(2131558554, parent, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(view);
                itemViewHolder.titleText = (TextView) view.findViewById(R.id.title);
                itemViewHolder.categoryCard = (CardView) view.findViewById(R.id.category_card);
                itemViewHolder.selectAnimation = (LottieAnimationView) view.findViewById(R.id.toro_view);
                itemViewHolder.outlinedCard = (MaterialCardView) view.findViewById(R.id.outlined_card);
                return itemViewHolder;
            }
            case 15: {
                View view = ViewInflater.inflate(parent, 2131558968, parent, false);
                PanelViewHolder panelViewHolder = new PanelViewHolder(view);
                panelViewHolder.planLevelText = (TextView) view.findViewById(R.id.planTxt);
                panelViewHolder.planTitleText = (TextView) view.findViewById(R.id.planValieTill);
                panelViewHolder.planPriceText = (TextView) view.findViewById(R.id.planPrice);
                panelViewHolder.subscribedOnText = (TextView) view.findViewById(R.id.subscribed_on);
                panelViewHolder.invoiceLayout = (LinearLayout) view.findViewById(R.id.invoice_layout_id);
                panelViewHolder.panel = (LinearLayout) view.findViewById(R.id.panel);
                panelViewHolder.panelDown = (LinearLayout) view.findViewById(R.id.panel_down);
                panelViewHolder.paymentFailedLayout = (ConstraintLayout) view.findViewById(R.id.payment_failed_layout);
                panelViewHolder.failedImage = (ImageView) view.findViewById(R.id.failed_image);
                panelViewHolder.statusCard = (CardView) view.findViewById(R.id.linear_status);
                panelViewHolder.subscribeDateCard = (CardView) view.findViewById(R.id.subscribe_date_card);
                panelViewHolder.arrowsLayout = (LinearLayout) view.findViewById(R.id.arrows);
                panelViewHolder.paymentStatusText = (TextView) view.findViewById(R.id.txtpayment_failed);
                panelViewHolder.statusIcon = (ImageView) view.findViewById(R.id.failed_status);
                panelViewHolder.retryText = (TextView) view.findViewById(R.id.txtretrypayment);
                panelViewHolder.retryIcon = (ImageView) view.findViewById(R.id.retry_payment);
                panelViewHolder.retryPaymentLayout = (LinearLayout) view.findViewById(R.id.retry_payment_layout);
                panelViewHolder.failedStatusText = (TextView) view.findViewById(R.id.gst_tv);
                return panelViewHolder;
            }
            case 16: {
                View view = ViewInflater.inflate(parent, 2131558998, parent, false);
                ClickableViewHolder clickableViewHolder = new ClickableViewHolder(view);
                clickableViewHolder.labelText = (TextView) view.findViewById(R.id.option_label);
                clickableViewHolder.optionText = (TextView) view.findViewById(R.id.option_text);
                View optionCard = (CardView) view.findViewById(R.id.option_card);
                clickableViewHolder.optionImage = (ImageView) view.findViewById(R.id.option_image);
                clickableViewHolder.correctIcon = (ImageView) view.findViewById(R.id.correct_icon);
                clickableViewHolder.wrongIcon = (ImageView) view.findViewById(R.id.wrong_icon);
                clickableViewHolder.borderStart = (LinearLayout) view.findViewById(R.id.border_start);
                clickableViewHolder.borderTop = (LinearLayout) view.findViewById(R.id.border_top);
                clickableViewHolder.borderEnd = (LinearLayout) view.findViewById(R.id.border_end);
                clickableViewHolder.borderBottom = (LinearLayout) view.findViewById(R.id.border_bottom);
                // host must implement PositionCallback. The holder itself is the card's click
                // listener, so option taps go through the holder rather than a listener set during
                // bind.
                clickableViewHolder.adapterListener = (PositionCallback) this.host;
                optionCard.setOnClickListener(clickableViewHolder);
                return clickableViewHolder;
            }
            case 17: {
                // Stores the parent's Context, which onContentClick and the read-more helpers cast
                // and use. Because it is set each time a holder is created, it exists only once
                // the first group row has been created.
                this.context = parent.getContext();
                View view = ViewInflater.inflate(parent, 2131558520, parent, false);
                NestedListViewHolder3 nestedListViewHolder3 = new NestedListViewHolder3(view);
                nestedListViewHolder3.lectureList = (RecyclerView) view.findViewById(R.id.midRelativeLayout);
                nestedListViewHolder3.summaryIcon = (ImageView) view.findViewById(R.id.img_refresh);
                nestedListViewHolder3.titleText = (TextView) view.findViewById(R.id.group_title);
                return nestedListViewHolder3;
            }
            case 18: {
                View view = LayoutInflater.from((GlobalSearchActivity) this.host).inflate(2131558805, parent, false);
                TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                titleViewHolder.titleText = (TextView) view.findViewById(R.id.tv_title);
                return titleViewHolder;
            }
            case 19: {
                View view = ViewInflater.inflate(parent, 2131558665, parent, false);
                return new SyllabusViewHolder(this, view);
            }
            case 20: {
                View view = LayoutInflater.from((Context) this.host).inflate(2131559042, parent, false);
                TextItemViewHolder textItemViewHolder = new TextItemViewHolder(view);
                textItemViewHolder.itemText = (TextView) view.findViewById(R.id.text_panel);
                return textItemViewHolder;
            }
            case 21: {
                View view = ViewInflater.inflate(parent, 2131558554, parent, false);
                AnimatedCardViewHolder2 animatedCardViewHolder2 = new AnimatedCardViewHolder2(view);
                animatedCardViewHolder2.titleText = (TextView) view.findViewById(R.id.title);
                animatedCardViewHolder2.outlinedCard = (MaterialCardView) view.findViewById(R.id.outlined_card);
                animatedCardViewHolder2.selectAnimation = (LottieAnimationView) view.findViewById(R.id.toro_view);
                animatedCardViewHolder2.categoryCard = (CardView) view.findViewById(R.id.category_card);
                return animatedCardViewHolder2;
            }
            case 22: {
                View view = ViewInflater.inflate(parent, 2131558661, parent, false);
                LinearItemHolder linearItemHolder = new LinearItemHolder(view);
                linearItemHolder.rowLayout = (LinearLayout) view.findViewById(R.id.main_row);
                linearItemHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
                return linearItemHolder;
            }
            case 23: {
                View view = LayoutInflater.from((SubscriptionCongatulationsActivity) this.host).inflate(2131559082, parent, false);
                ExpandableHolder expandableHolder = new ExpandableHolder(view);
                expandableHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
                expandableHolder.topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
                expandableHolder.leftArrow = (ImageView) view.findViewById(R.id.left_arrow);
                expandableHolder.rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
                ImageView extraIcon = (ImageView) view.findViewById(R.id.nothing);
                expandableHolder.titleText = (TextView) view.findViewById(R.id.title_tv);
                expandableHolder.hideLayout = (LinearLayout) view.findViewById(R.id.hide);
                expandableHolder.descriptionText = (TextView) view.findViewById(R.id.des);
                expandableHolder.dividerLayout = (LinearLayout) view.findViewById(R.id.view_divide);
                return expandableHolder;
            }
            case 24: {
                View view = LayoutInflater.from((Context) this.host).inflate(2131559091, parent, false);
                HeaderViewHolder3 headerViewHolder = new HeaderViewHolder3(view);
                headerViewHolder.titleText = (TextView) view.findViewById(R.id.subscription_txt);
                headerViewHolder.divider = view.findViewById(R.id.view_divide);
                return headerViewHolder;
            }
            case 25: {
                View view = ViewInflater.inflate(parent, 2131559114, parent, false);
                MaterialCardViewHolder materialCardViewHolder = new MaterialCardViewHolder(view);
                materialCardViewHolder.iconView = (ImageView) view.findViewById(R.id.icon);
                materialCardViewHolder.titleText = (TextView) view.findViewById(R.id.title);
                materialCardViewHolder.outlinedCard = (MaterialCardView) view.findViewById(R.id.outlined_card);
                LinearLayout categoryLayout = (LinearLayout) view.findViewById(R.id.category_card);
                materialCardViewHolder.cardContainer = (CardView) view.findViewById(R.id.card_container);
                return materialCardViewHolder;
            }
            case 26: {
                View view = ViewInflater.inflate(parent, 2131558974, parent, false);
                ProgressCardHolder progressCardHolder = new ProgressCardHolder(view);
                progressCardHolder.titleText = (TextView) view.findViewById(R.id.doc_title);
                progressCardHolder.progressText = (TextView) view.findViewById(R.id.progress_txt);
                progressCardHolder.progressBar = (ProgressBar) view.findViewById(R.id.doc_progress_bar);
                progressCardHolder.downloadLayout = (RelativeLayout) view.findViewById(R.id.dwnload_btn_layout);
                progressCardHolder.progressLayout = (RelativeLayout) view.findViewById(R.id.progress_bar_layout);
                progressCardHolder.lockIcon = (ImageView) view.findViewById(R.id.lock);
                progressCardHolder.checkIcon = (ImageView) view.findViewById(R.id.check);
                LinearLayout docLayout = (LinearLayout) view.findViewById(R.id.layout);
                return progressCardHolder;
            }
            case 27: {
                View view = LayoutInflater.from((Context) this.host).inflate(2131558839, parent, false);
                FeatureViewHolder featureViewHolder = new FeatureViewHolder(view);
                featureViewHolder.sectionLayout = (ConstraintLayout) view.findViewById(R.id.feature_section_layout);
                featureViewHolder.tagCard = (CardView) view.findViewById(R.id.tag_card);
                CardView iconOuterCard = (CardView) view.findViewById(R.id.icon_outer_card);
                featureViewHolder.iconImage = (ImageView) view.findViewById(R.id.iconImageView);
                featureViewHolder.titleText = (TextView) view.findViewById(R.id.featureTitle);
                featureViewHolder.tagText = (TextView) view.findViewById(R.id.tagText);
                featureViewHolder.progressIndicator = (CircularProgressIndicator) view.findViewById(R.id.progressIndicator);
                featureViewHolder.progressText = (TextView) view.findViewById(R.id.progressText);
                featureViewHolder.iconCard = (CardView) view.findViewById(R.id.icon_card);
                return featureViewHolder;
            }
            case 28: {
                View view = ViewInflater.inflate(parent, 2131558845, parent, false);
                return new NestedCommentViewHolder(this, view);
            }
            default: {
                View view = ViewInflater.inflate(parent, 2131558840, parent, false);
                return new FeedbackOptionViewHolder(view);
            }
        }
    }

    /**
     * Shows messageText as it is when it has 70 characters or fewer. Longer text is cut to its
     * first 70 characters plus "... " and followed by a coloured read-more link that runs
     * ExpandTextTask with the full text and isExpanded. For a 100-character message the link
     * starts at index 74. The span offsets assume appendAndExtractString joins the two strings in
     * order. messageText must not be null, and context must be a Context.
     */
    public void setExpandableText(TextView body, String messageText, boolean isExpanded) {
        if (messageText.length() <= 70) {
            body.setText(messageText);
            return;
        }
        String truncated = messageText.substring(0, 70) + "... ";
        Context context1 = (Context) this.context;
        String readMore = context1.getString(2132018985);
        SpannableString spannable = new SpannableString(StringHelper.appendAndExtractString(truncated, readMore));
        int linkColor = ContextCompat.getColor(context1, 2131099684);
        LinkSpan span = new LinkSpan(new ExpandTextTask(2, this, body, messageText, isExpanded), 0);
        int start = truncated.length();
        spannable.setSpan(span, start, readMore.length() + truncated.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
        spannable.setSpan(colorSpan, start, readMore.length() + truncated.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        body.setText(spannable);
        // LinkMovementMethod lets a tap on the span reach its click handler instead of being
        // treated as a plain text touch.
        body.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Splits two "##"-separated strings and pairs them by index as extra name and value: values
     * "12##abc" with names "chapterId##topic" add chapterId=12 and topic=abc. A name equal to
     * microLectureId, ignoring case, also adds microlectureId with the same value. The loop runs
     * over the values, so more values than names throws IndexOutOfBoundsException, and extra names
     * are ignored. If either string is null, nothing is added.
     */
    public void putPairedExtras(Intent it, String pairedExtras, String mPairedExtraNamesKeys) {
        if (pairedExtras != null && mPairedExtraNamesKeys != null) {
            // split drops trailing empty pieces, so "a##" gives a single value and the empty
            // second value is never paired.
            List<String> values = Arrays.asList(pairedExtras.split("##"));
            List<String> names2 = Arrays.asList(mPairedExtraNamesKeys.split("##"));
            for (int i = 0; i < values.size(); i++) {
                it.putExtra(names2.get(i), values.get(i));
                if (names2.get(i).equalsIgnoreCase("microLectureId")) {
                    it.putExtra("microlectureId", values.get(i));
                }
            }
        }
    }

    /**
     * Switches a reply between its two forms. When isExpanded is true it goes back to the cut text
     * with a read-more link. Otherwise it shows the whole message followed by a read-less link, a
     * space plus a string resource, that runs DelayedCheckRunnable with code 22. For a
     * 100-character message the link starts at index 100 and runs to the end of the appended text.
     */
    public void setReadMoreText(TextView tvReadMoreText, String message, boolean isExpanded) {
        if (isExpanded) {
            setExpandableText(tvReadMoreText, message, false);
        } else {
            Context context1 = (Context) this.context;
            String readLess = " " + context1.getString(2132018984);
            SpannableString spannable = new SpannableString(StringHelper.appendAndExtractString(message, readLess));
            int linkColor = ContextCompat.getColor(context1, 2131099684);
            LinkSpan span = new LinkSpan(new DelayedCheckRunnable(this, tvReadMoreText, message, 22), 0);
            int start = message.length();
            spannable.setSpan(span, start, readLess.length() + message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(linkColor);
            spannable.setSpan(colorSpan, start, readLess.length() + message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReadMoreText.setText(spannable);
            tvReadMoreText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Stores the Context as host and translate as the context field, so screens that cast host to
     * an Activity or Context and read an extra from context can be built this way.
     */
    public MultiTypeAdapter3(Context context, List items, Object translate, int viewType) {
        super();
        this.viewType = viewType;
        this.items = items;
        this.host = context;
        this.context = translate;
    }

    /**
     * The general form: host and listener are stored unchanged, and the caller must supply the
     * types the chosen screen's casts expect.
     */
    public MultiTypeAdapter3(List items, Object host, Object listener, int viewType) {
        super();
        this.viewType = viewType;
        this.items = items;
        this.host = host;
        this.context = listener;
    }

    /**
     * Fixes the screen to 13, the match options. context stays null, so bind sets no fixed row
     * height.
     */
    public MultiTypeAdapter3(Context context, ArrayList subjects) {
        super();
        this.viewType = 13;
        this.items = subjects;
        this.host = context;
    }

    /**
     * Fixes the screen to 27, the feature tiles. The listener is cast to ContextAwareFragment when
     * stored, so any other FeatureSectionListener throws ClassCastException in this constructor.
     */
    public MultiTypeAdapter3(Context context, ArrayList featureSectionModelList, FeatureSectionListener listener) {
        super();
        this.viewType = 27;
        this.host = context;
        this.items = featureSectionModelList;
        this.context = (ContextAwareFragment) listener;
    }
}
