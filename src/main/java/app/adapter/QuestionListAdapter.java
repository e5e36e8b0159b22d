/*
 * Binds a list of Questions into rows shown by a MicrolectureListActivity, styling each row from
 * its own status and its neighbours' statuses. onCreateViewHolder inflates the row and records the
 * parent's integer tag as sectionId. onBindViewHolder sets the title with its numbers in a
 * resource font and colours the card and two containers by PARTIAL_COMPLETED or COMPLETED status.
 * It then picks text style and icon from the lock and highlight flags. setIcon maps a
 * LectureContentType ordinal to a pair of drawables, and highlighted rows also call back into the
 * lecture activity while being bound.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MiscHelpers;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.PracticeStatus;
import dorvalio.technologies.doubtbuzzter2.model.Questions;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.content.res.ResourcesCompat;
import spans.TypefaceSpanFactory;

public final class QuestionListAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    /**
     * Used for resources, fonts and the inflater; binding and view creation dereference it, so it
     * must be set before the adapter is attached.
     */
    public MicrolectureListActivity activity;
    /**
     * Raw list of Questions read directly by getItemCount and binding; it must be non-null, and
     * changes need an adapter notify to show.
     */
    public List questions;
    /**
     * Receives setUpPreviewQuestion calls for highlighted rows; it is separate from activity, so
     * both fields have to be assigned.
     */
    public MicrolectureListActivity lectureActivity;
    /**
     * When true, setIcon always uses the highlighted drawable of each pair.
     */
    public boolean sectionMode;
    /**
     * Overwritten from the parent's tag on every onCreateViewHolder and passed to
     * setUpPreviewQuestion.
     */
    public int sectionId;
    /**
     * Makes the last row's click area INVISIBLE, which keeps its layout space.
     */
    public boolean lastItemHidden;
    /**
     * firstItemHighlighted and lastItemHighlighted stand in for the missing neighbour at the list
     * ends when colouring partial or completed rows; firstItemCompleted colours the first row's
     * icon container whatever its status.
     */
    public boolean firstItemHighlighted;
    public boolean lastItemHighlighted;
    public boolean firstItemCompleted;

    /**
     * Chooses the status icon from the content type's ordinal; each case holds a drawable pair and
     * takes the first when highlight or sectionMode is true. Ordinals 2, 3 and 12 share a pair, 5
     * falls through its empty block into 14, and 7 falls into 13. Ordinals 0, 1, 4 and above 14
     * leave the icon unchanged.
     */
    public final void setIcon(boolean highlight, LectureContentType type, RoutineViewHolder holder) {
        Log.d("room_db", "setIcon: " + highlight  + "section" + this.sectionMode);
        switch (type.ordinal()) {
            case 2: {
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231086, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231087, holder.statusIcon);
                }
            }
            break;
            case 3: {
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231086, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231087, holder.statusIcon);
                }
            }
            break;
            case 5: {
            }
            case 14: {
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231627, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231628, holder.statusIcon);
                }
            }
            break;
            case 6: {
                // Only ordinals 6, 7, 8, 10 and 13 set a scale (1.3, 1.2, 1.1). Other cases keep
                // the scale already on the recycled view, and the unhighlighted unlocked bind path
                // resets it to 1.0 before calling here.
                holder.statusIcon.setScaleY(1.3f);
                holder.statusIcon.setScaleX(1.3f);
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231961, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231962, holder.statusIcon);
                }
            }
            break;
            case 7: {
            }
            case 13: {
                holder.statusIcon.setScaleY(1.2f);
                holder.statusIcon.setScaleX(1.2f);
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131232054, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131232055, holder.statusIcon);
                }
            }
            break;
            case 8: {
                holder.statusIcon.setScaleY(1.1f);
                holder.statusIcon.setScaleX(1.1f);
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131232014, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131232015, holder.statusIcon);
                }
            }
            break;
            case 9: {
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231784, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231785, holder.statusIcon);
                }
            }
            break;
            case 10: {
                holder.statusIcon.setScaleY(1.1f);
                holder.statusIcon.setScaleX(1.1f);
                if (highlight ||
                        this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231296, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231297, holder.statusIcon);
                }
            }
            break;
            case 11: {
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231862, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231863, holder.statusIcon);
                }
            }
            break;
            case 12: {
                if (highlight || this.sectionMode) {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231086, holder.statusIcon);
                } else {
                    MiscHelpers.setDrawableFromResource(this.activity, 2131231087, holder.statusIcon);
                }
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        return this.questions.size();
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int index) {
        Questions prevQuestion;
        Questions nextQuestion;
        RoutineViewHolder routineVH = (RoutineViewHolder) holder;
        List qList = this.questions;
        Questions q = (Questions) qList.get(index);
        // Neighbours are fetched so colouring can depend on the rows above and below; they are
        // null at the first and last index.
        if (index > 0) {
            prevQuestion = (Questions) qList.get(index - 1);
        } else {
            prevQuestion = null;
        }
        if (index < qList.size() - 1) {
            nextQuestion = (Questions) qList.get(index + 1);
        } else {
            nextQuestion = null;
        }
        String str = q.getTitle();
        SpannableString spannableString = new SpannableString(str);
        Typeface typeface = ResourcesCompat.getFont(this.activity, 2131296277);
        // Marks each fraction or number in the title with the resource typeface. The fraction
        // alternative comes first, so in "Q 3/10 in 12 min" the spans cover "3/10" whole and then
        // "12", not "3" and "10" apart.
        String regex = "\\d+/\\d+|\\d+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Spans are set only on Android P (API 28) and later; older versions show the title
            // without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                spannableString.setSpan(TypefaceSpanFactory.create(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        routineVH.titleText.setText(spannableString);
        // Card tint by status, compared ignoring case with the enum names: PARTIAL_COMPLETED and
        // COMPLETED get different colours and anything else clears the tint. getStatus must be
        // non-null since it is the receiver.
        if (!q.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name())) {
            if (q.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name())) {
                routineVH.card.setBackgroundTintList(ColorStateList.valueOf(this.activity.getResources().getColor(2131100672)));
            } else {
                routineVH.card.setBackgroundTintList(null);
            }
        } else {
            routineVH.card.setBackgroundTintList(ColorStateList.valueOf(this.activity.getResources().getColor(2131100766)));
        }
        // Backgrounds are cleared before being set conditionally, because recycled rows would
        // otherwise keep a previous item's colour.
        routineVH.iconContainer.setBackground(null);
        if (index == 0 && this.firstItemCompleted) {
            routineVH.iconContainer.setBackgroundColor(this.activity.getResources().getColor(2131100672));
        }
        routineVH.clickArea.setBackground(null);
        // The click area is hidden only on the last row when lastItemHidden is set; elsewhere it
        // is shown, and COMPLETED rows also colour it.
        if (!this.lastItemHidden || index != qList.size() - 1) {
            if (!q.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name())) {
                routineVH.clickArea.setVisibility(View.VISIBLE);
            } else {
                routineVH.clickArea.setVisibility(View.VISIBLE);
                routineVH.clickArea.setBackgroundColor(this.activity.getResources().getColor(2131100672));
            }
        } else {
            routineVH.clickArea.setVisibility(View.INVISIBLE);
        }
        // A row that is neither partial nor completed colours its icon container only when the row
        // above is COMPLETED. A partial or completed row colours it when the row above is partial
        // or completed, and its click area when the row below is. For statuses COMPLETED,
        // PARTIAL_COMPLETED, other: row 1 gets its icon container coloured from row 0, and row 2
        // gets nothing because row 1 is only partial.
        if (!q.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name())
                && !q.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name())) {
            if (prevQuestion != null && prevQuestion.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name())) {
                routineVH.iconContainer.setBackgroundColor(this.activity.getResources().getColor(2131100672));
            }
        } else {
            // && binds tighter than ||, so each side of the || is a complete alternative.
            if (index == 0 && this.firstItemHighlighted || prevQuestion != null && (prevQuestion.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name()) || prevQuestion.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name()))) {
                routineVH.iconContainer.setBackgroundColor(this.activity.getResources().getColor(2131100672));
            }
            if (index == qList.size() - 1 && this.lastItemHighlighted || nextQuestion != null && (nextQuestion.getStatus().equalsIgnoreCase(PracticeStatus.PARTIAL_COMPLETED.name()) || nextQuestion.getStatus().equalsIgnoreCase(PracticeStatus.COMPLETED.name()))) {
                routineVH.clickArea.setBackgroundColor(this.activity.getResources().getColor(2131100672));
            }
        }
        Typeface boldTypeface = ResourcesCompat.getFont(this.activity, 2131296277);
        // Each bind installs a fresh ItemClickListener3 built with this adapter, the question, its
        // index and kind 7, replacing the recycled row's listener.
        routineVH.itemView.setOnClickListener(new ItemClickListener3(this, q, index, 7));
        // Locked rows set fixed drawables directly instead of calling setIcon; highlighted rows
        // get a bold 13sp title and unhighlighted ones 12sp.
        if (q.isLock()) {
            if (q.isHighlightText()) {
                String typeStr = q.getType();
                // Called on every bind of a highlighted row, so scrolling it back into view
                // repeats the call.
                this.lectureActivity.setUpPreviewQuestion(this.sectionId, index, typeStr, q.isLock());
                routineVH.timeContainer.setBackgroundColor(this.activity.getResources().getColor(2131101181));
                routineVH.titleText.setTypeface(boldTypeface);
                routineVH.titleText.setTextSize(13.0f);
                routineVH.titleText.setTextColor(this.activity.getResources().getColor(2131099693));
                routineVH.statusIcon.setImageDrawable(this.activity.getResources().getDrawable(2131231645));
            } else {
                routineVH.timeContainer.setBackgroundColor(this.activity.getResources().getColor(2131101196));
                routineVH.titleText.setTextSize(12.0f);
                routineVH.statusIcon.setImageDrawable(this.activity.getResources().getDrawable(2131231648));
                routineVH.titleText.setTextColor(this.activity.getResources().getColor(2131101174));
            }
        } else if (q.isHighlightText()) {
            routineVH.timeContainer.setBackgroundColor(this.activity.getResources().getColor(2131101181));
            routineVH.titleText.setTextColor(this.activity.getResources().getColor(2131099693));
            routineVH.titleText.setTypeface(boldTypeface);
            routineVH.titleText.setTextSize(13.0f);
            // valueOf throws IllegalArgumentException if the type string is not an exact
            // LectureContentType name.
            LectureContentType lType = LectureContentType.valueOf(q.getType());
            this.setIcon(true, lType, routineVH);
            String typeStr = q.getType();
            this.lectureActivity.setUpPreviewQuestion(this.sectionId, index, typeStr, q.isLock());
        } else {
            routineVH.timeContainer.setBackgroundColor(this.activity.getResources().getColor(2131101196));
            routineVH.titleText.setTextSize(12.0f);
            routineVH.titleText.setTypeface(Typeface.DEFAULT);
            routineVH.titleText.setTextColor(this.activity.getResources().getColor(2131101174));
            routineVH.statusIcon.setScaleY(1.0f);
            routineVH.statusIcon.setScaleX(1.0f);
            LectureContentType lType = LectureContentType.valueOf(q.getType());
            this.setIcon(false, lType, routineVH);
        }
    }

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's tag must hold an Integer: a null tag fails on unboxing and any other type
        // fails on the cast. The shared field keeps the value from the most recent creation.
        this.sectionId = (int) parent.getTag();
        // Inflated with attachToRoot false, as RecyclerView attaches rows itself.
        View v = LayoutInflater.from(this.activity).inflate(2131559021, parent, false);
        RoutineViewHolder vh = new RoutineViewHolder(v);
        vh.iconContainer = (LinearLayout) v.findViewById(2131364809);
        vh.clickArea = (LinearLayout) v.findViewById(2131362172);
        vh.card = (CardView) v.findViewById(2131362785);
        vh.titleText = (TextView) v.findViewById(2131363984);
        vh.statusIcon = (ImageView) v.findViewById(2131363985);
        vh.timeContainer = (LinearLayout) v.findViewById(2131363876);
        return vh;
    }
}
