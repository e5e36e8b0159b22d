/*
 * Drives a RecyclerView whose behavior is set by a mode number fixed at construction. Every
 * adapter override switches on that mode and casts the four untyped fields to whatever that mode
 * stores in them. Mode 4 has the most steps: getItemViewType turns each TodayClassDto type string
 * into a view type, onCreateViewHolder inflates a holder class for that view type, and
 * onBindViewHolder fills the holder after testing its class. Taps go to listener objects that
 * receive this adapter, a position or row object, and a small action code. onItemMoved reorders a
 * list of MatchTheseRightOption, mode 6 collapses rows the attached player cannot serve, and the
 * static setExpandableText shortens long reply texts behind a tappable suffix.
 */
package app.adapter;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.ReplyViewHolder;
import app.comment.LinkSpan;
import androidx.media3.ui.PlayerControlView;
import app.controls.OptionViewHolder;
import app.dispatch.CardClickListener;
import app.model.HomeTab;
import app.model.StringHelper;
import androidx.media3.common.Player;
import app.model.ListItem;
import ui.ViewUtils2;
import util.BitUtils;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.BoardQuestionActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesQuestionFragment;
import dorvalio.technologies.doubtbuzzter2.model.CoachingEnum;
import dorvalio.technologies.doubtbuzzter2.model.LectureContentType;
import dorvalio.technologies.doubtbuzzter2.model.LiveClassStatus;
import dorvalio.technologies.doubtbuzzter2.model.MatchTheseRightOption;
import dorvalio.technologies.doubtbuzzter2.model.NameAndIdDto;
import dorvalio.technologies.doubtbuzzter2.model.NameIdModel;
import dorvalio.technologies.doubtbuzzter2.model.Tabs;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentNestedReply;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * One adapter serves several lists. viewType, fixed at construction, chooses the mode, and the
 * four Object fields hold different things in each mode. Mode 6: items are titles (String[]),
 * context is subtitles (String[]), extra is icons (Drawable[]) and host is the PlayerControlView. Mode
 * 5: items are Uri values and host is a LectureContentType. Mode 4: items are TodayClassDto rows,
 * extra is the HomeTab and host is the callback. Mode 3: items are Tabs and context is the popup
 * activity. Mode 2: items are NameAndIdDto. Mode 1: items are MatchTheseRightOption and host is an
 * optional row height. Mode 0: items are NameIdModel and extra is the selected id. Any other value
 * binds comment replies, with extra as the parent CommentModel.
 */
public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
implements ItemMoveListener
{

    /**
     * Final, so an instance keeps one mode for its whole life. The switches read this field, not
     * the view-type argument RecyclerView passes to onCreateViewHolder. That argument shares this
     * name and is consulted only inside mode 4.
     */
    public final int viewType;
    /**
     * Cast to an array in mode 6 and to a List or ArrayList in the other modes. Storing the wrong
     * container type surfaces as a ClassCastException at the first count or bind.
     */
    public Object items;
    public Object context;
    public Object extra;
    public Object host;

    /**
     * Sets only the mode, so items, context, extra and host start null. They must be assigned
     * before the list is shown, because every mode except 0 dereferences items in getItemCount.
     */
    public MultiTypeAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Puts fullText into textView. Text longer than 70 characters is cut to its first 70, followed
     * by "... " and a string resource that runs expandClick when tapped. The adapter argument is
     * used only for its context field, which must hold a Context. In the reply mode, expandClick
     * writes the whole text back into the same TextView, so one tap replaces the short form with
     * the full one.
     */
    public static void setExpandableText(
            MultiTypeAdapter adapter,
            TextView textView,
            String fullText,
            Runnable expandClick
    ) {

        // Long texts are cut and end with a clickable "read more" part
        if (fullText != null && fullText.length() > 70) {

            // A text of exactly 70 characters is not cut. From 71 characters up the prefix is
            // fixed at 70, so shortText always has length 74: the 70 characters plus the four of
            // "... ".
            String shortText =
                    fullText.substring(0, 70) + "... ";

            // Resolved through the adapter's context, so the suffix comes from that Context's
            // resources.
            String readMoreText =
                    ((Context)(adapter.context)).getString(2132018985);

            // The span offsets below assume the combined text starts with shortText and has
            // readMoreText directly after it. The spans are applied to whatever
            // StringHelper.appendAndExtractString returns.
            SpannableString spannableString =
                    new SpannableString(StringHelper.appendAndExtractString(shortText, readMoreText));

            int color =
                    ContextCompat.getColor(((Context)(adapter.context)), 2131099684);

            // Worked example: with a 9-character suffix, the clickable range runs from 74 to 83,
            // end exclusive, so only the suffix reacts to taps. SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // text inserted at either edge outside the span.
            spannableString.setSpan(
                    new LinkSpan(expandClick, 1),
                    shortText.length(),
                    shortText.length() + readMoreText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // Colors exactly the same range as the click span, so the tappable part stands apart
            // from the truncated text before it.
            spannableString.setSpan(
                    new ForegroundColorSpan(color),
                    shortText.length(),
                    shortText.length() + readMoreText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            textView.setText(spannableString);
            // Without LinkMovementMethod, the TextView does not pass taps to clickable spans, and
            // the LinkSpan would never run expandClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            // Covers null and texts of 70 characters or fewer. No movement method is set here, so
            // the view keeps whichever one it already had.
            textView.setText(fullText);
        }
    }

    private void releaseHost() {
    }

    /**
     * Mode 6 has one row per title in arr. The subtitle array is allocated at the same length so
     * indexes line up, and its null entries make bindHeader hide each subtitle until a caller
     * fills that slot. dr is indexed by the same position in bindHeader, so it must be at least as
     * long as arr.
     */
    public MultiTypeAdapter(PlayerControlView controls, String[] arr, Drawable[] dr) {
        super();

        this.viewType = 6;
        this.host = controls;
        this.items = arr;
        this.context = new String[arr.length];
        this.extra = dr;
    }

    /**
     * Mode 4 reads arr only through List, so any List implementation works. Modes that cast items
     * to ArrayList need that exact type.
     */
    public MultiTypeAdapter(Context context, HomeTab homeTab, List<?> arr, TodayClassCallback callback) {
        super();
        this.viewType = 4;
        items = arr;
        extra = homeTab;
        this.context = context;
        host = callback;
    }

    /**
     * General constructor. The caller supplies the mode number along with what extra and host mean
     * for it: the selected id as extra in mode 0, the LectureContentType as host in mode 5, or the
     * parent CommentModel as extra in the reply mode.
     */
    public MultiTypeAdapter(Context context, ArrayList<?> list, Object obj, Object obj2, int i) {
        super();
        this.viewType = i;
        this.context = context;
        this.items = list;
        this.extra = obj;
        this.host = obj2;
    }

    /**
     * Mode 1 ignores the drop callback because onItemMoved already reorders its list step by step
     * during the drag. Every other mode falls back to the interface's default behavior.
     */
    @Override
    public void onMoveCompleted() {
        switch (this.viewType) {
            case 1:
                break;
            default:
                ItemMoveListener.super.onMoveCompleted();
                break;
        }
    }

    /**
     * In mode 3 the popup activity serves as both context and host, because listener is cast to
     * BasePopUpActivity. Passing an ItemCallback of any other class fails here with a
     * ClassCastException.
     */
    public MultiTypeAdapter(BasePopUpActivity basePopUpActivity, ArrayList<?> arr, ListItem listItem, ItemCallback listener) {
        super();
        this.viewType = 3;
        context = basePopUpActivity;
        items = arr;
        extra = listItem;
        host = (BasePopUpActivity) listener;
    }

    /**
     * Mode 1 without a row height: host stays null, so onBindViewHolder leaves each option at its
     * layout height unless a caller later stores an Integer in host.
     */
    public MultiTypeAdapter(Context context, ArrayList<MatchTheseRightOption> arr) {
        super();
        this.viewType = 1;
        items = arr;
        this.context = context;
    }

    /**
     * Tells bindHeader whether row i stays visible in mode 6; host must be a PlayerControlView.
     * With no player attached, every row is collapsed. Row 0 needs command 13, row 1 needs both 30
     * and 29, and every later row is kept. Example: a player offering 13 but not 29 keeps row 0
     * and rows 2 onward and collapses row 1.
     */
    public boolean isFullWidthItem(int i) {
        PlayerControlView controls = (PlayerControlView) host;
        Player player = controls.getPlayer();
        if (player == null) {
            return false;
        }
        if (i != 0) {
            if (i != 1) {
                return true;
            }
            return player.isCommandAvailable(30) && player.isCommandAvailable(29);
        }
        return player.isCommandAvailable(13);
    }

    /**
     * Reads the size of items in whatever container type the mode stores. The casts differ only in
     * type, and mode 0 alone treats null items as an empty list.
     */
    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 6:
                return ((String[]) this.items).length;
            case 5:
                return ((ArrayList<?>) this.items).size();
            case 4:
                return ((List<?>) this.items).size();
            case 3:
                return ((ArrayList<?>) this.items).size();
            case 2:
                return ((List<?>) this.items).size();
            case 1:
                return ((ArrayList<?>) this.items).size();
            case 0:
                // Null items in mode 0 give zero rows, so a mode 0 adapter can be attached before
                // its list arrives.
                ArrayList<?> arrayList = (ArrayList<?>) this.items;
                if (arrayList != null)
                    return arrayList.size();
                else
                    return 0 ;
            default: return ((ArrayList<?>) items).size();
        }
    }

    /**
     * Mode 6 uses each row's position as its id. Other modes return the RecyclerView default.
     */
    @Override
    public long getItemId(int i) {
        switch (this.viewType) {
            case 6:
                return i;
            default:
                return super.getItemId(i);
        }
    }

    /**
     * Mode 4 maps each row's type string to the view type that onCreateViewHolder reads back. Mode
     * 7 reports 1 for every row. All other modes use the RecyclerView default.
     */
    @Override
    public int getItemViewType(int i) {
        switch (this.viewType) {
            case 4:
                // The comparison uses case-sensitive equals, and each branch fetches the row
                // again. Example: "NOTES" gives 3 and "TEST" gives 4. Neither has its own case in
                // onCreateViewHolder, so both fall through to IconCardViewHolder2, as does any
                // unmatched string, which gives 5. The other views are: 0 progress item, 9
                // live-class card, 1 homework, 2 title card, 10 quiz, 6 topic info, 7 heading, 8
                // progress card.
                if (((List<TodayClassDto>) items).get(i).getType().equals("VIDEO"))
                    return 0;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("PRACTICE_QUESTION"))
                    return 1;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("LIVE_CLASSES"))
                    return 9;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("ASAT"))
                    return 2;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("NOTES"))
                    return 3;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("TEST"))
                    return 4;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("ENGAGEMENT"))
                    return 6;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("DYNAMIC2"))
                    return 7;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("DYNAMIC_VIDEO"))
                    return 8;
                else if (((List<TodayClassDto>) items).get(i).getType().equals("VIDEO_NAVIGATION"))
                    return 10;
                else
                    return 5;

            // Mode 7 has no case of its own in binding or creation, so its rows go through the
            // reply default there.
            case 7:
                return 1;
            default:
                return super.getItemViewType(i);
        }
    }


    /**
     * Dispatches on the mode and casts the holder to the class onCreateViewHolder made for that
     * mode, so the two methods must change together. Where a branch sets a view in both
     * directions, that keeps a reused holder from showing an earlier row's state.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        switch (this.viewType) {

            // Mode 6 rows are bound in bindHeader, which also decides whether each row collapses
            // to nothing.
            case 6:
                bindHeader(viewHolder, position);
                return;

            case 5: {

                ImageViewHolder holder =
                        (ImageViewHolder) viewHolder;

                // host holds the content type that sets how many images this list may hold before
                // the first row's button disappears.
                LectureContentType contentType =
                        (LectureContentType) this.host;

                ArrayList<?> images =
                        (ArrayList<?>) this.items;

                // The first item's button is shown only while the list is below the content type's limit
                if (contentType.equals(LectureContentType.VERY_SHORT_ANSWERS)) {

                    // VERY_SHORT_ANSWERS shows the button on row 0 only while the image list is
                    // empty. Any other row hides it.
                    if (!images.isEmpty() || position != 0)
                        holder.removeButton.setVisibility(View.GONE);

                    if (position == 0 && images.isEmpty())
                        holder.removeButton.setVisibility(View.VISIBLE);

                } else if (contentType.equals(LectureContentType.SHORT_ANSWERS)) {

                    // Worked example for SHORT_ANSWERS with one Uri: row 0 sees size 1 below 2, so
                    // the hide test fails and the show test makes the button visible. Adding a
                    // second Uri makes the size 2, and the next bind hides it.
                    if (images.size() == 2 || position != 0)
                        holder.removeButton.setVisibility(View.GONE);

                    if (position == 0 && images.size() < 2)
                        holder.removeButton.setVisibility(View.VISIBLE);

                } else {

                    // Any other content type uses three as the limit. With two Uris, row 0 still
                    // shows the button; with three, it is hidden.
                    if (images.size() == 3 || position != 0)
                        holder.removeButton.setVisibility(View.GONE);

                    if (position == 0 && images.size() < 3)
                        holder.removeButton.setVisibility(View.VISIBLE);
                }

                // The remove button's listener receives only the adapter and code 5. The edit and
                // more buttons also receive the row position, with codes 5 and 17.
                holder.removeButton.setOnClickListener(
                        new CardClickListener(this, 5)
                );

                holder.editButton.setOnClickListener(
                        new ItemClickListener(this, position, 5)
                );

                holder.moreButton.setOnClickListener(
                        new ItemClickListener6(this, position, 17)
                );

                // Load selected image (list contains Uri)
                Uri image =
                        (Uri) images.get(position);

                // Loaded through the adapter's context, which must be a Context in this mode,
                // rather than through the item view's context.
                Glide.with(((Context) context))
                        .load(image)
                        .into(holder.imageView);

                return;
            }

            // Mode 4 chooses the binding by the holder's class, not by getItemViewType. Each view
            // type must therefore map in onCreateViewHolder to a holder class tested here.
            case 4: {

                // The total shown in every "position/total" label below is this list's size.
                List<?> classes = (List<?>) items;

                TodayClassDto dto = (TodayClassDto) classes.get(position);

                // ======================================================
                // CASE 1 : Progress Bar View Holders
                // ======================================================

                if (viewHolder instanceof ProgressItemViewHolder) {

                    ProgressItemViewHolder holder = (ProgressItemViewHolder) viewHolder;

                    Glide.with((Context) context)
                            .load(dto.getThumbnailUrl())
                            .into(holder.icon);

                    // The label joins the row's own position field with the list size. Example:
                    // position 3 in a list of 10 reads "3/10". It is not the adapter position.
                    String position2 = dto.getPosition() + "/" + classes.size();
                    holder.subtitleText.setText(position2);

                    // A null or zero progress hides the bar. On API 24 and later ViewUtils2
                    // animates the bar to the value, and older devices set it directly. Example:
                    // progress 40 shows the bar moving to 40.
                    if (dto.getProgress() == null || dto.getProgress() == 0) {
                        holder.progressIndicator.setVisibility(View.GONE);
                    } else {
                        holder.progressIndicator.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ViewUtils2.setLinearProgressAnimated(
                                    holder.progressIndicator,
                                    dto.getProgress().intValue()
                            );

                        } else {
                            holder.progressIndicator.setProgress(dto.getProgress().intValue());
                        }
                    }

                    if (dto.isNewContent()) {
                        holder.cardView.setVisibility(View.VISIBLE);
                    } else {
                        holder.cardView.setVisibility(View.GONE);
                    }

                    // The label is the duration followed by a space and a string resource.
                    // Example: a duration of 12 gives "12 " followed by that resource text.
                    String duration = String.format(dto.getDuration() + " " + ((Context) context).getResources().getString(2132018608));
                    holder.titleText.setText(duration);

                    Boolean isLectureCompleted = dto.getIsCompleted();
                    Log.d("TodayClassAdapter", "Non-demo lecture | isCompleted from API: " + isLectureCompleted);
                    // BooleanUtils.isTrue treats null as false, so a row with no completion flag
                    // hides the completed icon.
                    int completedVisibility = BooleanUtils.isTrue(isLectureCompleted) ? View.VISIBLE : View.GONE;
                    holder.imageView.setVisibility(completedVisibility);

                    // The count container shows only when a view count string exists. A non-empty
                    // viewCountText then replaces the built "count + resource" label entirely.
                    if (StringUtils.isNotEmpty(dto.getMicroLectureViewCountStr())) {
                        holder.container.setVisibility(View.VISIBLE);
                        String viewCount = String.format(dto.getMicroLectureViewCountStr() + " " + ((Context) context).getResources().getString(2132019172));
                        holder.countText.setText(viewCount);
                        if (StringUtils.isNotEmpty(dto.getViewCountText()))
                            holder.countText.setText(dto.getViewCountText());
                    } else {
                        holder.container.setVisibility(View.GONE);
                    }

                    // Hands the row object, position and code 6 to the listener, which decides
                    // what opens on tap.
                    holder.itemView.setOnClickListener(
                            new TodayClickListener(this, dto, position, 6)
                    );
                }

                // ======================================================
                // CASE 2 : Quiz Progress View Holder
                // ======================================================
                else if (viewHolder instanceof QuizProgressViewHolder) {

                    // Follows the progress-item binding with the two text views swapped: the
                    // position label goes to titleText and the duration to subtitleText.
                    // Completion drives secondIcon.
                    QuizProgressViewHolder holder =
                            (QuizProgressViewHolder) viewHolder;

                    Glide.with((Context) context)
                            .load(dto.getThumbnailUrl())
                            .into(holder.icon);

                    String position2 = dto.getPosition() + "/" + classes.size();
                    holder.titleText.setText(position2);

                    if (dto.getProgress() == null || dto.getProgress() == 0) {
                        holder.progressIndicator.setVisibility(View.GONE);
                    } else {
                        holder.progressIndicator.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ViewUtils2.setLinearProgressAnimated(
                                    holder.progressIndicator,
                                    dto.getProgress().intValue()
                            );

                        } else {
                            holder.progressIndicator.setProgress(dto.getProgress().intValue());
                        }
                    }

                    if (dto.isNewContent()) {
                        holder.cardView.setVisibility(View.VISIBLE);
                    } else {
                        holder.cardView.setVisibility(View.GONE);
                    }

                    String duration = String.format(dto.getDuration() + " " + ((Context) context).getResources().getString(2132018608));
                    holder.subtitleText.setText(duration);
                    int showCompleted = BooleanUtils.isTrue(dto.getIsCompleted()) ? View.VISIBLE : View.GONE;
                    holder.secondIcon.setVisibility(showCompleted);
                    if (StringUtils.isNotEmpty(dto.getMicroLectureViewCountStr())) {
                        holder.container.setVisibility(View.VISIBLE);
                        String viewCount = String.format(dto.getMicroLectureViewCountStr() + " " + ((Context) context).getResources().getString(2132019172));
                        holder.countText.setText(viewCount);
                        if (StringUtils.isNotEmpty(dto.getViewCountText()))
                            holder.countText.setText(dto.getViewCountText());
                    } else {
                        holder.container.setVisibility(View.GONE);
                    }

                    // Same listener type as the progress item, with code 7.
                    holder.itemView.setOnClickListener(
                            new TodayClickListener(this, dto, position, 7)
                    );
                }

                // ======================================================
                // CASE 3 : Live Class View Holder
                // ======================================================
                else if (viewHolder instanceof LottieProgressViewHolder) {

                    // Bound for "LIVE_CLASSES" rows, which get view type 9.
                    LottieProgressViewHolder holder =
                            (LottieProgressViewHolder) viewHolder;

                    // A null row stops binding before any view is touched, so the holder keeps
                    // what the previous row left in it.
                    if (dto == null) return;

                    // A missing position prints as "0". Example: "0/5" in a five-row list.
                    String position2 =
                            (dto.getPosition() != null ? dto.getPosition() : "0")
                                    + "/"
                                    + classes.size();

                    holder.subtitleText.setText(position2);

                    // titleText receives the live class duration and countText below receives the
                    // live class date. Each falls back to an empty string.
                    String date =
                            StringUtils.isNotEmpty(dto.getLiveClassDuration())
                                    ? dto.getLiveClassDuration()
                                    : "";

                    holder.titleText.setText(date);

                    String topic =
                            StringUtils.isNotEmpty(dto.getLiveClassDate())
                                    ? dto.getLiveClassDate()
                                    : "";

                    holder.countText.setText(topic);

                    // Both status indicators start hidden so a reused holder does not keep the
                    // previous row's status. The chapter-status checks at the end turn on at most
                    // one of them again.
                    holder.animationView.setVisibility(View.GONE);
                    holder.cardView.setVisibility(View.GONE);

                    holder.titleText.setVisibility(
                            StringUtils.isNotEmpty(dto.getLiveClassDuration())
                                    ? View.VISIBLE
                                    : View.GONE
                    );

                    // StringHelper.parseChapterStatus turns the status string into the int that
                    // BitUtils.matches tests below, and the click listener also receives it.
                    int chapterStatus =
                            StringHelper.parseChapterStatus(dto.getChapterStatus());

                    int showCompleted =
                            BooleanUtils.isTrue(dto.getIsCompleted())
                                    ? View.VISIBLE
                                    : View.GONE;

                    holder.statusIcon.setVisibility(showCompleted);

                    // The container stays visible if either the date or the duration has text.
                    boolean showContainer =
                            StringUtils.isNotEmpty(dto.getLiveClassDate()) ||
                                    StringUtils.isNotEmpty(dto.getLiveClassDuration());

                    holder.container.setVisibility(
                            showContainer ? View.VISIBLE : View.GONE
                    );

                    // Falls back to the chapter thumbnail when the row has no thumbnail of its
                    // own. A placeholder shows while the image loads.
                    String thumb =
                            StringUtils.isNotEmpty(dto.getThumbnailUrl())
                                    ? dto.getThumbnailUrl()
                                    : dto.getChapterThumbnailUrl();

                    Glide.with((Context) context)
                            .load(thumb)
                            .placeholder(2131231774)
                            .into(holder.icon);

                    // The divider shows only when both text views are visible. countText's
                    // visibility is not set in this branch, so the view's current state decides.
                    boolean showDivider =
                            holder.countText.getVisibility() == View.VISIBLE &&
                                    holder.titleText.getVisibility() == View.VISIBLE;

                    holder.divider.setVisibility(
                            showDivider ? View.VISIBLE : View.GONE
                    );

                    // The arrow copies titleText's visibility, so it disappears together with an
                    // empty duration.
                    holder.arrowIcon.setVisibility(
                            holder.titleText.getVisibility()
                    );

                    // When BitUtils.matches accepts 5, the card shows and the animation is hidden.
                    // When it accepts 2, the reverse happens. Any other status keeps both hidden
                    // from the reset above.
                    if (BitUtils.matches(5, chapterStatus)) {

                        holder.cardView.setVisibility(View.VISIBLE);
                        holder.animationView.setVisibility(View.GONE);

                    } else if (BitUtils.matches(2, chapterStatus)) {

                        holder.cardView.setVisibility(View.GONE);
                        holder.animationView.setVisibility(View.VISIBLE);
                    }

                    // Besides the row, the click listener receives the parsed chapter status and
                    // code 15.
                    holder.itemView.setOnClickListener(
                            new ItemClickListener3(this, dto, chapterStatus, 15)
                    );
                }

                // ======================================================
                // CASE 4 : Homework View Holder
                // ======================================================
                else if (viewHolder instanceof HomeworkViewHolder) {

                    // Bound for "PRACTICE_QUESTION" rows, which get view type 1.
                    HomeworkViewHolder holder =
                            (HomeworkViewHolder) viewHolder;

                    holder.titleText.setText(dto.getMicroLectureTitle());
                    holder.chapterText.setText(dto.getChapterName());

                    String position2 =
                            dto.getPosition() + "/" + classes.size();

                    holder.positionText.setText(position2);

                    // Example: a row with 12 questions reads "12 Homework Problems".
                    String problems =
                            dto.getNumberOfQuestions() + " Homework Problems";

                    holder.problemCountText.setText(problems);

                    // The label is a string resource, a space, and the progress converted by
                    // intValue with a percent sign, such as "<label> 45%". With no progress it
                    // reads "<label> 0%".
                    if (dto.getProgress() != null) {

                        String progress =
                                ((Context) context).getResources()
                                        .getString(2132018812)
                                        + " "
                                        + dto.getProgress().intValue()
                                        + "%";

                        holder.progressText.setText(progress);

                    } else {

                        String progress =
                                ((Context) context).getResources()
                                        .getString(2132018812)
                                        + " 0%";

                        holder.progressText.setText(progress);
                    }

                    Glide.with((Context) context)
                            .load(dto.getSubjectIconUrl())
                            .into(holder.subjectIcon);

                    if (dto.isNewContent()) {
                        holder.cardView.setVisibility(View.VISIBLE);
                    } else {
                        holder.cardView.setVisibility(View.GONE);
                    }

                    // No progress hides the hint and zeroes the bar. Otherwise the hint shows only
                    // strictly between 0 and 100: 50 shows it, while 0 or 100 hide it. The bar
                    // animates on API 24 and later.
                    if (dto.getProgress() == null) {

                        holder.progressHint.setVisibility(View.GONE);
                        holder.progressBar.setProgress(0);

                    } else {

                        if (dto.getProgress().intValue() == 0 || dto.getProgress().intValue() == 100)
                            holder.progressHint.setVisibility(View.GONE);
                        else
                            holder.progressHint.setVisibility(View.VISIBLE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            ViewUtils2.setProgressAnimated(
                                    holder.progressBar,
                                    dto.getProgress().intValue()
                            );

                        } else {

                            holder.progressBar.setProgress(dto.getProgress().intValue());
                        }
                    }

                    int completed =
                            BooleanUtils.isTrue(dto.getIsCompleted())
                                    ? View.VISIBLE
                                    : View.GONE;

                    holder.completedIcon.setVisibility(completed);

                    // This listener receives only the row and code 8, without a position.
                    holder.itemView.setOnClickListener(
                            new TodayClickListener(this, dto, 8)
                    );
                }

                // ======================================================
                // CASE 5 : ASAT View Holder
                // ======================================================
                else if (viewHolder instanceof TitleViewHolder4) {

                    // Bound for "ASAT" rows (view type 2). The icon uses the same drawable while
                    // loading and on failure.
                    TitleViewHolder4 holder =
                            (TitleViewHolder4) viewHolder;

                    holder.headingText.setText(dto.getHeading());
                    holder.titleText.setText(dto.getTitle());

                    String position2 =
                            dto.getPosition() + "/" + classes.size();

                    holder.positionText.setText(
                            String.format(position2)
                    );

                    holder.subtitleText.setText(dto.getSubTitle());

                    Glide.with((Context) context)
                            .load(dto.getIcon())
                            .error(2131231578)
                            .placeholder(2131231578)
                            .into(holder.iconView);

                    if (dto.isNewContent()) {
                        holder.cardView.setVisibility(View.VISIBLE);
                    } else {
                        holder.cardView.setVisibility(View.GONE);
                    }

                    int completed =
                            BooleanUtils.isTrue(dto.getIsCompleted())
                                    ? View.VISIBLE
                                    : View.GONE;

                    holder.completedIcon.setVisibility(completed);

                    holder.buttonText.setText(dto.getBtnText());

                    holder.itemView.setOnClickListener(
                            new TodayClickListener(this, dto, 9)
                    );
                }

                // ======================================================
                // CASE 6 : Engagement View Holder
                // ======================================================
                else if (viewHolder instanceof TopicInfoViewHolder) {

                    // Bound for "ENGAGEMENT" rows, which get view type 6.
                    TopicInfoViewHolder holder =
                            (TopicInfoViewHolder) viewHolder;

                    // A null row stops here, leaving the reused holder as its previous row left
                    // it.
                    if (dto == null) return;

                    String position2 =
                            (dto.getPosition() != null ? dto.getPosition() : "0")
                                    + "/"
                                    + classes.size();

                    holder.subtitleText.setText(position2);

                    // StringUtils.defaultString turns a null field into "", so missing duration or
                    // date fields show as empty text.
                    String date =
                            StringUtils.defaultString(dto.getLiveClassDuration(), "");

                    holder.titleText.setText(date);

                    String topic =
                            StringUtils.defaultString(dto.getLiveClassDate(), "");

                    holder.valueText.setText(topic);

                    // Resets to the base look before the status switch: both cards and titleText
                    // hidden, the container shown, and no click listener. This keeps a reused
                    // holder from carrying an earlier row's status or tap action. A status outside
                    // the four handled below keeps this look, with no thumbnail loaded and no tap
                    // handling.
                    holder.secondCard.setVisibility(View.GONE);
                    holder.firstCard.setVisibility(View.GONE);
                    holder.titleText.setVisibility(View.GONE);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(null);

                    LiveClassStatus status =
                            dto.getLiveClassStatus();

                    // Calling equals on the constant handles a null status without an exception.
                    // LIVE shows both cards and the title and uses click code 1.
                    if (LiveClassStatus.LIVE.equals(status)) {

                        holder.firstCard.setVisibility(View.VISIBLE);
                        holder.secondCard.setVisibility(View.VISIBLE);
                        holder.titleText.setVisibility(View.VISIBLE);

                        Glide.with((Context) context)
                                .load(dto.getThumbnailUrl())
                                .placeholder(2131231774)
                                .into(holder.icon);

                        holder.itemView.setOnClickListener(
                                new TodayClickListener(this, dto, 1)
                        );

                    } else if (LiveClassStatus.YOUTUBE_LIVE.equals(status)) {

                        // YOUTUBE_LIVE hides the whole container and uses click code 2.
                        holder.container.setVisibility(View.GONE);

                        Glide.with((Context) context)
                                .load(dto.getThumbnailUrl())
                                .placeholder(2131231774)
                                .into(holder.icon);

                        holder.itemView.setOnClickListener(
                                new TodayClickListener(this, dto, 2)
                        );

                    } else if (LiveClassStatus.SCHEDULED.equals(status)) {

                        // SCHEDULED shows both cards and the title and uses click code 0.
                        holder.firstCard.setVisibility(View.VISIBLE);
                        holder.secondCard.setVisibility(View.VISIBLE);

                        Glide.with((Context) context)
                                .load(dto.getThumbnailUrl())
                                .placeholder(2131231774)
                                .into(holder.icon);

                        holder.titleText.setVisibility(View.VISIBLE);

                        holder.itemView.setOnClickListener(
                                new TodayClickListener(this, dto, 0)
                        );

                    } else if (LiveClassStatus.RECORDED.equals(status)) {

                        // RECORDED shows only the title and hands the recorded lecture URL to a
                        // ClickDispatcher with code 4.
                        Glide.with((Context) context)
                                .load(dto.getThumbnailUrl())
                                .placeholder(2131231774)
                                .into(holder.icon);

                        holder.titleText.setVisibility(View.VISIBLE);

                        String url = dto.getRecordedLectureUrl();

                        holder.itemView.setOnClickListener(
                                new ClickDispatcher(this, dto, url, 4)
                        );
                    }
                }

                // ======================================================
                // CASE 7 : Heading View Holder
                // ======================================================
                else if (viewHolder instanceof HeadingViewHolder) {

                    // Bound for "DYNAMIC2" rows, which get view type 7.
                    HeadingViewHolder holder =
                            (HeadingViewHolder) viewHolder;

                    // Any exception stops binding at the failing step and is printed. The row
                    // keeps whatever was set before that step.
                    try {

                        // Each of the three text views is shown only when its field has text.
                        boolean shouldShow =
                                StringUtils.isNotEmpty(dto.getHeading());

                        holder.headingText.setVisibility(
                                shouldShow ? View.VISIBLE : View.GONE
                        );

                        holder.titleText.setVisibility(
                                StringUtils.isNotEmpty(dto.getTitle())
                                        ? View.VISIBLE
                                        : View.GONE
                        );

                        holder.subtitleText.setVisibility(
                                StringUtils.isNotEmpty(dto.getSubTitle())
                                        ? View.VISIBLE
                                        : View.GONE
                        );

                        // A field that AppUtils.isJsonString accepts becomes styled text through
                        // the helper's buildStyledText. Other non-empty text is shown as is, and
                        // an empty field becomes "". The same rule applies to the title and
                        // subtitle.
                        holder.headingText.setText(
                                StringUtils.isNotEmpty(dto.getHeading())
                                        ? AppUtils.isJsonString(dto.getHeading())
                                                ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(((Context) context), dto.getHeading())
                                                : dto.getHeading()
                                        : "");

                        holder.titleText.setText(
                                StringUtils.isNotEmpty(dto.getTitle())
                                        ? AppUtils.isJsonString(dto.getTitle())
                                                ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(((Context) context), dto.getTitle())
                                                : dto.getTitle()
                                        : "");


                        String position2 =
                                dto.getPosition() + "/" + classes.size();

                        holder.positionText.setText(
                                String.format(position2)
                        );

                        holder.subtitleText.setText(
                                StringUtils.isNotEmpty(dto.getSubTitle())
                                        ? AppUtils.isJsonString(dto.getSubTitle())
                                                ? dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(((Context) context), dto.getSubTitle())
                                                : dto.getSubTitle()
                                        : "");

                        Glide.with((Context) context)
                                .load(dto.getIcon())
                                .error(2131231635)
                                .placeholder(2131231635)
                                .into(holder.iconView);

                        holder.cardView.setVisibility(
                                dto.isNewContent() ? View.VISIBLE : View.GONE
                        );

                        // completedIcon and pendingIcon are set as opposites, so exactly one of
                        // them shows. A null flag counts as not completed.
                        holder.completedIcon.setVisibility(
                                BooleanUtils.isTrue(dto.getIsCompleted())
                                        ? View.VISIBLE
                                        : View.GONE
                        );

                        holder.pendingIcon.setVisibility(
                                BooleanUtils.isTrue(dto.getIsCompleted())
                                        ? View.GONE
                                        : View.VISIBLE
                        );

                        holder.buttonText.setText(dto.getBtnText());

                        // Click code 3 with the row only.
                        holder.itemView.setOnClickListener(
                                new TodayClickListener(this, dto, 3)
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // ======================================================
                // Dynamic video and fallback cards
                // ======================================================

                if (viewHolder instanceof ProgressCardViewHolder) {

                    // This second if chain runs after the first. Its holders come from view type 8
                    // ("DYNAMIC_VIDEO") and from the fallback for types 3, 4 and 5.
                    ProgressCardViewHolder holder =
                            (ProgressCardViewHolder) viewHolder;

                    Glide.with((Context) context)
                            .load(dto.getThumbnailUrl())
                            .into(holder.leftIcon);

                    String position2 =
                            dto.getPosition() + "/" + classes.size();

                    holder.titleText.setText(
                            String.format(position2)
                    );

                    // Same progress rule as the progress item: null or zero hides the bar,
                    // anything else shows it, animated from API 24.
                    if (dto.getProgress() == null || dto.getProgress() == 0) {

                        holder.progressBar.setVisibility(View.GONE);

                    } else {

                        holder.progressBar.setVisibility(View.VISIBLE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            ViewUtils2.setLinearProgressAnimated(
                                    holder.progressBar,
                                    dto.getProgress().intValue()
                            );

                        } else {

                            holder.progressBar.setProgress(
                                    dto.getProgress().intValue()
                            );
                        }
                    }

                    holder.cardView.setVisibility(
                            dto.isNewContent()
                                    ? View.VISIBLE
                                    : View.GONE
                    );

                    // Shows the video duration, or an empty string when none is set.
                    String duration =
                            StringUtils.isNotEmpty(dto.getVideoDuration())
                                    ? dto.getVideoDuration()
                                    : "";

                    holder.subtitleText.setText(duration);

                    holder.rightIcon.setVisibility(
                            BooleanUtils.isTrue(dto.getIsCompleted())
                                    ? View.VISIBLE
                                    : View.GONE
                    );

                    // The details layout shows only when viewCountText has text.
                    if (StringUtils.isNotEmpty(dto.getViewCountText())) {

                        holder.detailsLayout.setVisibility(View.VISIBLE);

                        holder.valueText.setText(dto.getViewCountText());

                    } else {

                        holder.detailsLayout.setVisibility(View.GONE);
                    }

                    holder.itemView.setOnClickListener(
                            new TodayClickListener(this, dto, 4)
                    );
                }

                else if (viewHolder instanceof IconCardViewHolder2) {

                    // The fallback card for "NOTES", "TEST" and unrecognized types. The heading,
                    // title and subtitle go to titleText, subtitleText and detailText, and each is
                    // hidden when empty.
                    IconCardViewHolder2 holder =
                            (IconCardViewHolder2) viewHolder;

                    holder.titleText.setVisibility(
                            StringUtils.isNotEmpty(dto.getHeading())
                                    ? View.VISIBLE
                                    : View.GONE
                    );

                    holder.subtitleText.setVisibility(
                            StringUtils.isNotEmpty(dto.getTitle())
                                    ? View.VISIBLE
                                    : View.GONE
                    );

                    holder.detailText.setVisibility(
                            StringUtils.isNotEmpty(dto.getSubTitle())
                                    ? View.VISIBLE
                                    : View.GONE
                    );

                    String heading =
                            StringUtils.isNotEmpty(dto.getHeading())
                                    ? dto.getHeading()
                                    : "";

                    holder.titleText.setText(heading);

                    String title =
                            StringUtils.isNotEmpty(dto.getTitle())
                                    ? dto.getTitle()
                                    : "";

                    holder.subtitleText.setText(title);

                    String position2 =
                            dto.getPosition() + "/" + classes.size();

                    holder.countText.setText(
                            String.format(position2)
                    );

                    String detail =
                            StringUtils.isNotEmpty(dto.getSubTitle())
                                    ? dto.getSubTitle()
                                    : "";

                    holder.detailText.setText(detail);

                    Glide.with((Context) context)
                            .load(dto.getIcon())
                            .error(2131231635)
                            .placeholder(2131231635)
                            .into(holder.primaryIcon);

                    holder.cardView.setVisibility(
                            dto.isNewContent()
                                    ? View.VISIBLE
                                    : View.GONE
                    );

                    // Completion shows secondaryIcon and hides leadingIcon. A false or null flag
                    // does the reverse.
                    holder.secondaryIcon.setVisibility(
                            BooleanUtils.isTrue(dto.getIsCompleted())
                                    ? View.VISIBLE
                                    : View.GONE
                    );

                    holder.leadingIcon.setVisibility(
                            BooleanUtils.isTrue(dto.getIsCompleted())
                                    ? View.GONE
                                    : View.VISIBLE
                    );

                    holder.statusText.setText(dto.getBtnText());

                    holder.itemView.setOnClickListener(
                            new TodayClickListener(this, dto, 5)
                    );
                }

                // Mode 4 rows reach this point after either chain. A holder of a class neither
                // chain tests stays unbound.
                return;
            }
            // Mode 3 binds one tab chip per Tabs entry, with its style chosen by the tab's on
            // flag.
            case 3: {

                CardItemHolder holder =
                        (CardItemHolder) viewHolder;

                ArrayList<Tabs> tabsList =
                        (ArrayList<Tabs>) this.items;

                // If only 1 tab → force ON
                if (tabsList.size() == 1) {
                    // This writes to the Tabs model itself, so the flag stays on after the bind.
                    tabsList.get(position).setOn(true);
                }

                Tabs tabModel =
                        tabsList.get(position);

                BasePopUpActivity activity =
                        (BasePopUpActivity) this.context;

                // ✅ If tab is selected (ON)
                if (tabModel.isOn()) {

                    // A selected chip drops its border and takes a filled background with
                    // contrasting text. An unselected chip gets a stroke width of 2, its own
                    // stroke color, and a plain background.
                    holder.cardView.setStrokeWidth(0);

                    int bgColor =
                            activity.getResources()
                                    .getColor(2131100672);

                    holder.cardView.setCardBackgroundColor(bgColor);

                    int textColor =
                            activity.getResources()
                                    .getColor(2131101196);

                    holder.labelText.setTextColor(textColor);

                }else { // ✅ If tab is NOT selected

                    holder.cardView.setStrokeWidth(2);

                    int strokeColor =
                            activity.getResources()
                                    .getColor(2131100660);

                    holder.cardView.setStrokeColor(strokeColor);

                    int bgColor =
                            activity.getResources()
                                    .getColor(2131101196);

                    holder.cardView.setCardBackgroundColor(bgColor);

                    int textColor =
                            activity.getResources()
                                    .getColor(2131100661);

                    holder.labelText.setTextColor(textColor);
                }

                // ✅ Set tab title
                holder.labelText.setText(
                        tabModel.getTitle()
                );

                // ✅ Handle click
                holder.itemView.setOnClickListener(
                        new ItemClickListener6(this, position, 7)
                );

                return;
            }
            // Mode 2: only the label is clickable, through code 6 and the position, not the whole
            // row.
            case 2: {

                TitleViewHolder3 holder =
                        (TitleViewHolder3) viewHolder;

                // ✅ Title text
                holder.label.setText(
                        ((List<NameAndIdDto>) this.items)
                                .get(position)
                                .getName()
                );

                // ✅ Click listener
                holder.label.setOnClickListener(
                        new ItemClickListener6(this, position, 6)
                );

                // ✅ Show thumbnail if completed
                NameAndIdDto item =
                        ((List<NameAndIdDto>) this.items).get(position);

                // The thumbnail follows completion in both directions, so reused holders show the
                // right state.
                if (item.isCompleted()) {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    holder.thumbnail.setVisibility(View.GONE);
                }

                return;
            }
            case 1: {
                // Joins the option number and value. Example: option number 2 with value "Iron"
                // reads "2. Iron".
                MatchOptionViewHolder matchOptionViewHolder = (MatchOptionViewHolder) viewHolder;
                matchOptionViewHolder.optionText.setText(((MatchTheseRightOption) ((ArrayList) items).get(position)).getOption_number() + ". " + ((MatchTheseRightOption) ((ArrayList) items).get(position)).getValue());
                // host holds an optional Integer height passed to TextView.setHeight, which takes
                // pixels.
                Integer optionHeight = (Integer) host;
                if (optionHeight != null) {
                    matchOptionViewHolder.optionText.setHeight(optionHeight.intValue());
                }
                // Result styling applies only while either static flag is set; otherwise the
                // option keeps its current background. Correct matches get one shadow color and
                // background and return early. All other options fall through to the second pair.
                if (BoardQuestionActivity.isAnswerLocked || TestSeriesQuestionFragment.matchColumnMode) {
                    if (((MatchTheseRightOption) ((ArrayList) items).get(position)).isCorrectlyMatched()) {
                        // Outline shadow colors exist only from API 28, so older devices get just
                        // the background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            matchOptionViewHolder.outerCard.setOutlineAmbientShadowColor(((Context)(context)).getResources().getColor(2131100490));
                            matchOptionViewHolder.outerCard.setOutlineSpotShadowColor(((Context)(context)).getResources().getColor(2131100490));
                        }
                        matchOptionViewHolder.optionLayout.setBackground(ContextCompat.getDrawable(((Context)(context)), 2131231667));
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        matchOptionViewHolder.outerCard.setOutlineAmbientShadowColor(((Context)(context)).getResources().getColor(2131100491));
                        matchOptionViewHolder.outerCard.setOutlineSpotShadowColor(((Context)(context)).getResources().getColor(2131100491));
                    }
                    matchOptionViewHolder.optionLayout.setBackground(ContextCompat.getDrawable(((Context) context), 2131231668));
                }
                return;
            }
            // Mode 0 binds one exam card per NameIdModel, highlighting the one whose id matches
            // extra.
            case 0: {
                AnimatedCardViewHolder holderAnimated =
                        (AnimatedCardViewHolder) viewHolder;

                NameIdModel exam =
                        ((ArrayList<NameIdModel>)
                                this.items).get(position);

                // A null extra selects no card, since equals with null returns false.
                String selectedId =
                        (String) this.extra;

                boolean isSelected =
                        exam.getId().equals(selectedId);

                Log.d(
                        "ExamAdapter",
                        "Binding exam: "
                                + exam.getName()
                                + ", isSelected: "
                                + isSelected
                );

                // Fetch enum mapping using exam id
                CoachingEnum coachingEnum =
                        CoachingEnum.fromLocalizedName(exam.getId());

                // When no CoachingEnum matches the id, the icon and title keep whatever the holder
                // last showed. The selection style below still applies.
                if (coachingEnum != null) {

                    // The context comes from the adapter stored in the holder, which
                    // onCreateViewHolder set to this adapter. The icon resource depends on the
                    // selected state.
                    MultiTypeAdapter owner = holderAnimated.adapter;

                    // Set icon based on selection status
                    int iconDrawable =
                            coachingEnum.getIconResId(isSelected);

                    Glide.with((Context) owner.context)
                            .load(ContextCompat.getDrawable((Context) owner.context, iconDrawable))
                            .into(holderAnimated.icon);

                    // Set exam name
                    holderAnimated.title.setText(coachingEnum.getStringResource());
                }

                // Selection style
                if (isSelected) {

                    // Selected card background
                    holderAnimated.card
                            .setCardBackgroundColor(
                                    holderAnimated.itemView
                                            .getContext()
                                            .getColor(2131101145)
                            );

                    // Selected text color
                    holderAnimated.title
                            .setTextColor(
                                    holderAnimated.itemView
                                            .getContext()
                                            .getColor(2131101196)
                            );

                    // Show animation
                    holderAnimated.animation
                            .setVisibility(View.VISIBLE);

                    // The animation is replayed on every bind of a selected card.
                    holderAnimated.animation
                            .playAnimation();

                    // Remove border
                    holderAnimated.materialCard
                            .setStrokeWidth(0);

                } else {

                    // Normal card background
                    holderAnimated.card
                            .setCardBackgroundColor(
                                    holderAnimated.itemView
                                            .getContext()
                                            .getColor(2131101196)
                            );

                    // Normal text color
                    holderAnimated.title
                            .setTextColor(
                                    holderAnimated.itemView
                                            .getContext()
                                            .getColor(2131100658)
                            );

                    // Hide animation
                    holderAnimated.animation
                            .setVisibility(View.GONE);

                    // Normal border
                    holderAnimated.materialCard
                            .setStrokeWidth(2);
                }

                return;
            }
            default: {
                // Rows whose holder is not a ReplyViewHolder are left untouched.
                if (viewHolder instanceof ReplyViewHolder) {

                    ReplyViewHolder holder =
                            (ReplyViewHolder) viewHolder;

                    CommentNestedReply reply =
                            (CommentNestedReply) ((ArrayList<?>) this.items).get(position);

                    // The parent comment is read from the adapter stored in the holder, which
                    // onCreateViewHolder sets to this adapter.
                    MultiTypeAdapter owner = holder.adapter;

                    // Any exception, such as extra not holding a CommentModel, is printed and
                    // leaves the row partly bound.
                    try {

                        CommentModel comment =
                                (CommentModel) owner.extra;

                        // Parent comment author, without whitespace in the full name
                        String userName =
                                StringUtils.isEmpty(comment.getUserName())
                                        ? comment.getUserShortName()
                                        : comment.getUserName().replaceAll("\\s+", "");

                        // Example: the full name "First Last" becomes "@FirstLast". An empty full
                        // name falls back to the short name unchanged.
                        holder.userNameText.setText(
                                String.format(Locale.US, "@%s", userName)
                        );

                        holder.commentText.setText(comment.getComment());

                        // The reply text goes through setExpandableText, and its tap action writes
                        // the full reply back, so the first tap on the suffix expands the reply in
                        // place.
                        setExpandableText(
                                owner,
                                holder.messageText,
                                reply.getMessageText(),
                                () -> holder.messageText.setText(reply.getMessageText())
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    /**
     * Binds a mode 6 row. Rows that isFullWidthItem rejects get 0 by 0 layout params, so they take
     * no space; the others get full width and wrapped height. A null subtitle or icon entry hides
     * the matching view. A non-null entry is set without changing that view's visibility.
     */
    private final void bindHeader(RecyclerView.ViewHolder holder, int position) {

        OptionViewHolder optionHolder =
                (OptionViewHolder) holder;

        // ✅ For full-width items keep layout normal
        if (isFullWidthItem(position)) {

            // New params are set on each bind because the same holder may have been collapsed for
            // another position.
            optionHolder.itemView.setLayoutParams(
                    new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            );

        } else {

            // ✅ Hide item if not full width
            optionHolder.itemView.setLayoutParams(
                    new RecyclerView.LayoutParams(0, 0)
            );
        }

        // ✅ Set title
        optionHolder.titleText.setText(
                ((String[]) this.items)[position]
        );

        // ✅ Subtitle handling
        if (((String[]) this.context)[position] == null) {

            optionHolder.subtitleText.setVisibility(View.GONE);

        } else {

            optionHolder.subtitleText.setText(
                    ((String[]) this.context)[position]
            );
        }

        // ✅ Icon handling
        if (((Drawable[]) this.extra)[position] == null) {

            optionHolder.iconView.setVisibility(View.GONE);

        } else {

            optionHolder.iconView.setImageDrawable(
                    ((Drawable[]) this.extra)[position]
            );
        }
    }

    /**
     * Moves a mode 1 option during a drag. remove(Object) takes out the first equal element, and
     * the option is then inserted at toPosition. Example: [A, B, C] moved from 0 to 2 becomes [B,
     * C], then [B, C, A]. notifyItemMoved then animates that single move.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        MatchTheseRightOption removed = (MatchTheseRightOption) ((ArrayList) items).get(fromPosition);
        ((ArrayList) items).remove(removed);
        ((ArrayList) items).add(toPosition, removed);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Switches on the mode field. The viewType parameter shadows it, holds the value
     * getItemViewType returned, and chooses the layout only inside mode 4.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (this.viewType) {

            case 6: {

                PlayerControlView controls =
                        (PlayerControlView) host;

                // Inflated with the PlayerControlView's context rather than the parent's.
                View view =
                        LayoutInflater.from(controls.getContext())
                                .inflate(
                                        2131558679,
                                        parent,
                                        false
                                );

                // The holder receives the control view as well as the row view.
                return new OptionViewHolder(
                        controls,
                        view
                );
            }

            case 5: {

                // The four views are looked up once here and stored on the holder, so binding does
                // not search the view tree.
                View view =
                        LayoutInflater.from((Context) context)
                                .inflate(
                                        2131558530,
                                        parent,
                                        false
                                );

                ImageViewHolder holder =
                        new ImageViewHolder(view);

                holder.imageView =
                        view.findViewById(2131362960);

                holder.removeButton =
                        view.findViewById(2131362013);

                holder.editButton =
                        view.findViewById(2131362708);

                holder.moreButton =
                        view.findViewById(2131362521);

                return holder;
            }

            case 4: {

                // Mode 4 inflates with the parent's context, unlike modes 1, 5 and 6.
                LayoutInflater inflater =
                        LayoutInflater.from(parent.getContext());

                // ====================== Progress ======================
                if (viewType == 0) {

                    View view =
                            inflater.inflate(
                                    2131559118,
                                    parent,
                                    false
                            );

                    // View type 0 ("VIDEO"). The holder is built from the view alone, and no child
                    // views are looked up here.
                    ProgressItemViewHolder h =
                            new ProgressItemViewHolder(view);

                    return h;
                }

                // ====================== Lottie ======================
                else if (viewType == 9) {

                    // View type 9 ("LIVE_CLASSES"), also built from the view alone.
                    View view =
                            inflater.inflate(
                                    2131559117,
                                    parent,
                                    false
                            );

                    LottieProgressViewHolder h =
                            new LottieProgressViewHolder(view);

                    return h;
                }

                // ====================== Homework ======================
                else if (viewType == 1) {

                    // View type 1 ("PRACTICE_QUESTION"). These ten lookups fill every field the
                    // homework bind reads.
                    View view =
                            inflater.inflate(
                                    2131559120,
                                    parent,
                                    false
                            );

                    HomeworkViewHolder h =
                            new HomeworkViewHolder(view);

                    h.subjectIcon =
                            view.findViewById(2131364570);

                    h.cardView =
                            view.findViewById(2131363736);

                    h.titleText =
                            view.findViewById(2131363629);

                    h.positionText =
                            view.findViewById(2131364664);

                    h.progressBar =
                            view.findViewById(2131363982);

                    h.completedIcon =
                            view.findViewById(2131362439);

                    h.chapterText =
                            view.findViewById(2131362327);

                    h.problemCountText =
                            view.findViewById(2131363756);

                    h.progressText =
                            view.findViewById(2131364056);

                    h.progressHint =
                            view.findViewById(2131364186);

                    return h;
                }

                // ====================== ASAT ======================
                else if (viewType == 2) {

                    // View type 2 ("ASAT"). Its eight stored fields are the ones the title-card
                    // bind reads.
                    View view =
                            inflater.inflate(
                                    2131559115,
                                    parent,
                                    false
                            );

                    TitleViewHolder4 h =
                            new TitleViewHolder4(view);

                    h.iconView =
                            view.findViewById(2131363358);

                    h.completedIcon =
                            view.findViewById(2131363304);

                    h.cardView =
                            view.findViewById(2131363736);

                    CardView secondCardView =
                            view.findViewById(2131363563);

                    h.headingText =
                            view.findViewById(2131365021);

                    h.titleText =
                            view.findViewById(2131365022);

                    h.subtitleText =
                            view.findViewById(2131365023);

                    h.buttonText =
                            view.findViewById(2131364886);

                    ImageView pendingIcon =
                            view.findViewById(2131363297);

                    h.positionText =
                            view.findViewById(2131365019);

                    return h;
                }

                // ====================== Quiz ======================
                else if (viewType == 10) {

                    // View type 10 ("VIDEO_NAVIGATION"). It fills the quiz holder's fields, whose
                    // text roles the bind swaps relative to the progress item.
                    View view =
                            inflater.inflate(
                                    2131559119,
                                    parent,
                                    false
                            );

                    QuizProgressViewHolder h =
                            new QuizProgressViewHolder(view);

                    h.icon =
                            view.findViewById(2131363628);

                    h.cardView =
                            view.findViewById(2131363736);

                    h.subtitleText =
                            view.findViewById(2131365042);

                    h.titleText =
                            view.findViewById(2131364664);

                    h.progressIndicator =
                            view.findViewById(2131363627);

                    h.secondIcon =
                            view.findViewById(2131362439);

                    h.container =
                            view.findViewById(2131363526);

                    h.countText =
                            view.findViewById(2131365043);

                    return h;
                }

                // ====================== Engagement ======================
                else if (viewType == 6) {

                    // View type 6 ("ENGAGEMENT"). It fills the cards, container, icon and texts
                    // that the status switch in the bind toggles.
                    View view =
                            inflater.inflate(
                                    2131559121,
                                    parent,
                                    false
                            );

                    TopicInfoViewHolder h =
                            new TopicInfoViewHolder(view);

                    h.valueText =
                            view.findViewById(2131364931);

                    CardView newTagCard =
                            view.findViewById(2131363563);

                    h.firstCard =
                            view.findViewById(2131362602);

                    h.secondCard =
                            view.findViewById(2131362601);

                    h.container =
                            view.findViewById(2131363438);

                    h.icon =
                            view.findViewById(2131363628);

                    ImageView extraIcon =
                            view.findViewById(2131363229);

                    if (view.findViewById(2131365187) != null) {
                        ImageView firstChild = (ImageView) ((LinearLayout)
                                view.findViewById(2131365187))
                                .getChildAt(0);
                    }

                    h.titleText =
                            view.findViewById(2131363631);

                    h.subtitleText =
                            view.findViewById(2131364664);

                    LinearLayout childLayout =
                            view.findViewById(2131365187);

                    return h;
                }

                // ====================== Heading ======================
                else if (viewType == 7) {

                    // View type 7 ("DYNAMIC2"), including pendingIcon, which the heading bind sets
                    // opposite to completedIcon.
                    View view =
                            inflater.inflate(
                                    2131559116,
                                    parent,
                                    false
                            );

                    HeadingViewHolder h =
                            new HeadingViewHolder(view);

                    h.iconView =
                            view.findViewById(2131363358);

                    h.completedIcon =
                            view.findViewById(2131363304);

                    h.cardView =
                            view.findViewById(2131363736);

                    CardView secondCardView =
                            view.findViewById(2131363563);

                    h.headingText =
                            view.findViewById(2131365021);

                    h.titleText =
                            view.findViewById(2131365022);

                    h.subtitleText =
                            view.findViewById(2131365023);

                    h.buttonText =
                            view.findViewById(2131364886);

                    h.pendingIcon =
                            view.findViewById(2131363297);

                    h.positionText =
                            view.findViewById(2131365019);

                    return h;
                }

                // ====================== Video ======================
                else if (viewType == 8) {

                    // View type 8 ("DYNAMIC_VIDEO"). It uses the same layout as type 0 but wraps
                    // it in the holder class that the second bind chain handles.
                    View view =
                            inflater.inflate(
                                    2131559118,
                                    parent,
                                    false
                            );

                    ProgressCardViewHolder h =
                            new ProgressCardViewHolder(view);

                    h.leftIcon =
                            view.findViewById(2131363628);

                    h.cardView =
                            view.findViewById(2131363736);

                    h.subtitleText =
                            view.findViewById(2131365042);

                    h.titleText =
                            view.findViewById(2131364664);

                    h.progressBar =
                            view.findViewById(2131363627);

                    h.rightIcon =
                            view.findViewById(2131362439);

                    h.detailsLayout =
                            view.findViewById(2131363526);

                    h.valueText =
                            view.findViewById(2131365043);

                    return h;
                }

                // ====================== Default ======================
                else {

                    // View types 3, 4 and 5. It uses the same layout as type 7 but wraps it in
                    // IconCardViewHolder2, which the second bind chain handles.
                    View view =
                            inflater.inflate(
                                    2131559116,
                                    parent,
                                    false
                            );

                    IconCardViewHolder2 h =
                            new IconCardViewHolder2(view);

                    return h;
                }
            }

            // Mode 3 inflates from the popup activity stored in context.
            case 3: {

                View view =
                        LayoutInflater.from(((BasePopUpActivity) context))
                                .inflate(
                                        2131558919,
                                        parent,
                                        false
                                );

                CardItemHolder cardHolder =
                        new CardItemHolder(view);

                cardHolder.cardView =
                        view.findViewById(2131364632);

                cardHolder.labelText =
                        view.findViewById(2131364637);

                return cardHolder;
            }

            case 2: {
                // Mode 2 inflates through ViewInflater with the parent.
                View view = ViewInflater.inflate(parent, 2131559095, parent, false);

                TitleViewHolder3 titleViewHolder3 = new TitleViewHolder3(view);
                titleViewHolder3.label = view.findViewById(2131362322);
                titleViewHolder3.thumbnail = view.findViewById(2131362438);
                return titleViewHolder3;
            }

            case 1: {
                // The holder receives this adapter together with the option row view.
                View view = LayoutInflater.from((Context) context).inflate(2131558879, parent, false);
                return new MatchOptionViewHolder(this, view);
            }

            case 0: {
                View view =
                        ViewInflater.inflate(
                                parent,
                                2131558667,
                                parent,
                                false
                        );

                // The holder keeps this adapter, and the mode 0 bind reads its context from it.
                return new AnimatedCardViewHolder(this, view);
            }

            default: {
                // Any mode without its own case gets reply rows. The holder stores this adapter,
                // and binding reads the parent comment from it.
                return new ReplyViewHolder(
                        this,
                        ViewInflater.inflate(
                                parent,
                                2131558844,
                                parent,
                                false
                        )
                );
            }
        }
    }

}
