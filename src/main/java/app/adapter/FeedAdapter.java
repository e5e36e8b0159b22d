package app.adapter;

import adapter.RecentSearchListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.comment.CommentViewHolder;
import app.dispatch.CardClickListener;
import app.model.StringHelper;
import app.offline.MediaClickListener;
import app.offline.MediaViewHolder;
import app.query.NestedReplyCallback;
import util.ViewInflater;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.ActionRunnable;
import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;
import dorvalio.technologies.doubtbuzzter2.activity.DoubtHistoryActivity;
import dorvalio.technologies.doubtbuzzter2.activity.HalfYearlyActivity;
import dorvalio.technologies.doubtbuzzter2.activity.microlecture.ViewStateCallback;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.fragments.offline.OfflineDownloadsFragment;
import dorvalio.technologies.doubtbuzzter2.model.ChapterSummaryDetail;
import dorvalio.technologies.doubtbuzzter2.model.DoubtFilters;
import dorvalio.technologies.doubtbuzzter2.model.DoubtModel;
import dorvalio.technologies.doubtbuzzter2.model.DownloadStatus;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlyItem;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlySection;
import dorvalio.technologies.doubtbuzzter2.model.HalfYearlySectionEnum;
import dorvalio.technologies.doubtbuzzter2.model.MediaEntity;
import dorvalio.technologies.doubtbuzzter2.model.SearchResult;
import dorvalio.technologies.doubtbuzzter2.model.SearchResultResponse;
import dorvalio.technologies.doubtbuzzter2.model.SectionModel;
import dorvalio.technologies.doubtbuzzter2.model.TestSeriesSetDto;
import dorvalio.technologies.doubtbuzzter2.model.UserSyllabusOrder;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentModel;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.CommentNestedReply;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.card.MaterialCardView;

import java.util.TimeZone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Shared adapter whose behaviour depends on {@link #mode}: 0 doubts, 1 doubt filters, 2 search results,
 * 3 half-yearly sections, 4 chapter summary, 5 test series, 6 syllabus order, 7 comments, otherwise offline media.
 */
public final class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    /**
     * Chosen once by the constructor and never changed, so every switch in the adapter takes the
     * same branch for the adapter's whole life.
     */
    public final int mode;
    /**
     * Usually the Context used for resources, Glide and inflation. In mode 3 it is the
     * HalfYearlyActivity handed to the vertical section adapters, and in mode 1 onCreateViewHolder
     * overwrites it with a fresh list each time.
     */
    public Object owner;
    /**
     * The rows shown. Each mode casts the elements to its own model type, and every mode except 5
     * casts the list to ArrayList.
     */
    public List items;
    /**
     * In the offline mode and mode 5 it holds the full unfiltered list that filter reads from.
     * Mode 0 stores the DoubtClickListener here, mode 1 reads its DoubtHistoryActivity from it,
     * modes 3 and 4 read their activities from it, and mode 7 reads it as a list of colour
     * strings.
     */
    public Object source;
    /**
     * Mode-specific: the doubt list name compared with "SolvedDoubt" in mode 0, the test type in
     * mode 5, the selected label in mode 6, the current user id in mode 7, and a listener object
     * in modes 1, 2 and 3.
     */
    public Object callback;
    /**
     * Mode-specific: the date formatter in mode 0, the nested adapter last created in mode 1, the
     * recent-search listener in mode 2, the countdown activity in mode 3, the unselected label in
     * mode 6, and the no-result layout in the offline mode.
     */
    public Object extra;

    /**
     * Sets only the mode. The caller must fill the fields that mode's branches cast and read
     * before the RecyclerView asks for a count or a bind, or the first cast or size call fails.
     */
    public FeedAdapter(int i) {
        this.mode = i;
    }

    /**
     * Dims and disables a row of actions while it is busy and restores it afterwards. Enabled
     * gives full alpha and a themed background read through the adapter's owner Context; disabled
     * gives 0.4 alpha and a fixed light grey. Any exception, such as owner not being a Context, is
     * logged and the layout is left as it was.
     */
    public static void applyEnabledState(FeedAdapter adapter, LinearLayout layout, boolean enabled) {
        // Dereferences the adapter before the try, so a null adapter throws NullPointerException
        // to the caller instead of being swallowed by the catch below.
        adapter.getClass();
        try {
            if (enabled) {
                layout.setAlpha(1.0F);
                layout.setBackgroundColor(ContextCompat.getColor((Context) adapter.owner, 2131101196));
                layout.setEnabled(true);
            } else {
                layout.setAlpha(0.4F);
                layout.setBackgroundColor(Color.parseColor("#EBEBEB"));
                layout.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("N", "Error: " + e.getMessage());
        }
    }

    /**
     * Called while a mode 6 row is dragged, and it moves the item in the backing list to match the
     * view. For example, with [A, B, C] and a move from 0 to 2, A is removed to give [B, C] and
     * then inserted at index 2 to give [B, C, A].
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        ArrayList list = (ArrayList) this.items;
        UserSyllabusOrder order = (UserSyllabusOrder) list.get(fromPosition);
        // Removes by object, not by index, so the size drops by one before the insert and
        // toPosition is read against the shortened list.
        list.remove(order);
        list.add(toPosition, order);
        // Uses notifyItemMoved rather than a full refresh, so the drag animation keeps its place.
        // Indices and top and bottom connector lines in other rows are only refreshed when those
        // rows are bound again.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Offline-mode search. It rebuilds items from the full list in source, keeping entities whose
     * chapter title or micro-lecture title contains the query, matched case-insensitively. It then
     * shows or hides the no-result layout held in extra and refreshes every row.
     */
    public void filter(String query) {
        ArrayList sourceList = (ArrayList) this.source;
        boolean sourceEmpty;
        try {
            // A null, empty or all-whitespace query is not a search, so it falls to the else
            // branch and restores the full list.
            if (query != null && !query.trim().isEmpty()) {
                ArrayList list = new ArrayList<>();
                // The query is trimmed and lower-cased once, and each title is lower-cased before
                // contains. For example, " Alg " becomes "alg" and matches a chapter titled
                // "Algebra Basics".
                String lowerQuery = query.trim().toLowerCase();
                for (MediaEntity entity : (ArrayList<MediaEntity>) sourceList) {
                    // Null entities are skipped, and StringUtils.isNotEmpty guards each title
                    // before toLowerCase. An entity matches if either title contains the query.
                    if (entity != null && (StringUtils.isNotEmpty(entity.getChapterTitle())
                            && entity.getChapterTitle().toLowerCase().contains(lowerQuery)
                            || StringUtils.isNotEmpty(entity.getMicroLectureTitle())
                            && entity.getMicroLectureTitle().toLowerCase().contains(lowerQuery))) {
                        list.add(entity);
                    }
                }
                // Assigns a new list, so source is never modified and later searches always start
                // from the complete set.
                items = list;
            } else {
                // Copies source instead of aliasing it, so items and source stay separate lists
                // even after the filter is cleared.
                items = new ArrayList<>(sourceList);
            }
            // Recorded inside the try so that an exception anywhere above returns before any view
            // is touched or the list is refreshed.
            sourceEmpty = sourceList.isEmpty();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The no-result layout passed as extra to the offline constructor.
        View noResultLayout = (LinearLayout) this.extra;
        try {
            // The message shows only when there was data to search but nothing matched. An empty
            // download list keeps it hidden even though items is empty.
            if (!sourceEmpty && ((ArrayList) items).isEmpty()) {
                noResultLayout.setVisibility(View.VISIBLE);
                Log.d("N", "filter: No results found. Showing noResultFoundLayout.");
            } else {
                noResultLayout.setVisibility(View.GONE);
                Log.d("N", "filter: Results found. Hiding noResultFoundLayout.");
            }
            // Every row is rebound, because the filtered list can differ from the previous one at
            // any position.
            notifyDataSetChanged();
            Log.d("N", "filter: Filtered list size: " + ((ArrayList) items).size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the comment whose id equals the model's id and refreshes only that row. The scan
     * runs front to back and stops at the first match; if no id matches, the list is left
     * untouched and nothing is notified.
     */
    public void updateComment(CommentModel model) {
        int i = 0;
        ArrayList list;
        while (true) {
            list = (ArrayList) this.items;
            if (i >= list.size()) {
                return;
            }
            // Ids are compared with equals, so two comment objects with equal id values count as
            // the same comment even when they are different instances.
            if (((CommentModel) list.get(i)).getId().equals(model.getId())) {
                break;
            }
            i++;
        }
        list.set(i, model);
        notifyItemChanged(i);
    }

    /**
     * Every branch returns the size of items; the switch only changes how items is cast.
     */
    @Override
    public final int getItemCount() {
        switch (mode) {
            case 0:
                return ((ArrayList) items).size();
            case 1:
                return ((ArrayList) items).size();
            case 2:
                return ((ArrayList) items).size();
            case 3:
                return ((ArrayList) items).size();
            case 4:
                return ((ArrayList) items).size();
            case 5:
                // Mode 5's constructor accepts any List, so its branch calls size on the List
                // itself instead of casting to ArrayList.
                return items.size();
            case 6:
                return ((ArrayList) items).size();
            case 7:
                return ((ArrayList) items).size();
            default:
                return ((ArrayList) items).size();
        }
    }

    /**
     * Modes 2 and 3 return the position itself as the view type. A recycled holder is then only
     * rebound to a row at the same position, so per-position state such as a hidden divider or a
     * collapsed section stays with that position.
     */
    @Override
    public int getItemViewType(int i) {
        switch (mode) {
            case 2:
            case 3:
                break;
            case 7:
                // Mode 7 gives every row type 1, so all comment rows share one recycle pool.
                i = 1;
                break;
            // All other modes use RecyclerView's default type, which is 0 for every row.
            default:
                return super.getItemViewType(i);
        }
        return i;
    }

    /**
     * Fills one row according to mode. Each branch reads the item at position i from items and
     * casts the holder to the class that onCreateViewHolder built for the same mode, so a holder
     * from another mode would fail the cast.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Passed as the resource id in mode 6 when a chapter is not selected, so no check icon
        // resource is set.
        int noIcon = 0;
        switch (this.mode) {
            case 0:
                {
                    DoubtViewHolder holder = (DoubtViewHolder) viewHolder;
                    DoubtModel model = (DoubtModel) ((ArrayList) this.items).get(i);
                    // Pseudo doubts hide subject, format and chapter together; real doubts show
                    // all three and prefix the preferred format with "Required Format : ".
                    if (!model.isPseudoDoubt()) {
                        holder.subjectText.setVisibility(View.VISIBLE);
                        holder.formatText.setVisibility(View.VISIBLE);
                        holder.chapterText.setVisibility(View.VISIBLE);
                        holder.subjectText.setText(model.getSubject());
                        String format = "Required Format : " + model.getPreferredFormat();
                        holder.formatText.setText(format);
                    } else {
                        holder.subjectText.setVisibility(View.GONE);
                        holder.formatText.setVisibility(View.GONE);
                        holder.chapterText.setVisibility(View.GONE);
                    }
                    // The description label and text are made visible only when the description is
                    // non-empty.
                    if (model.getDescription().length() != 0) {
                        holder.descriptionLabel.setVisibility(View.VISIBLE);
                        TextView descriptionText = holder.descriptionText;
                        descriptionText.setVisibility(View.VISIBLE);
                        descriptionText.setText(model.getDescription());
                    }
                    if (model.isUnwatched()) {
                        holder.unwatchedIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.unwatchedIcon.setVisibility(View.GONE);
                    }
                    holder.descriptionText.setText(model.getDescription());
                    holder.chapterText.setText(model.getChapter());
                    Context context = (Context) this.owner;
                    String askedOn = StringHelper.appendAndExtractString(context.getString(2132017757),
                            ((FastDateFormat) this.extra).format(model.getAskedOn()));
                    holder.askedOnText.setText(askedOn);
                    // "TEXT" doubts show the text with its first character upper-cased by
                    // StringUtils.capitalize and hide the image. Any other type hides the text and
                    // loads imageUrl into the image through Glide.
                    boolean isText = model.getDoubtType().equals("TEXT");
                    TextView doubtText = holder.doubtText;
                    if (isText) {
                        doubtText.setVisibility(View.VISIBLE);
                        holder.doubtImage.setVisibility(View.GONE);
                        doubtText.setText(StringUtils.capitalize(model.getText()));
                    } else {
                        doubtText.setVisibility(View.GONE);
                        ImageView doubtImage = holder.doubtImage;
                        doubtImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(model.getImageUrl()).into(doubtImage);
                    }
                    // callback starts as "CurrentDoubt" in the constructor. Only when a caller
                    // sets it to "SolvedDoubt" does the list behave as the solved list.
                    boolean solvedList = ((String) this.callback).equals("SolvedDoubt");
                    View actionCard = holder.actionCard;
                    View solvedLabel = holder.solvedLabel;
                    ImageView chatHistoryIcon = holder.chatHistoryIcon;
                    TextView statusText = holder.statusText;
                    // On the solved list the status text and solved label are hidden, the action
                    // card is shown, and the chat-history icon appears only for doubts whose chat
                    // history exists.
                    if (solvedList) {
                        statusText.setText("Solved");
                        statusText.setVisibility(View.GONE);
                        solvedLabel.setVisibility(View.GONE);
                        actionCard.setVisibility(View.VISIBLE);
                        if (model.isChatHistoryExists()) {
                            chatHistoryIcon.setVisibility(View.VISIBLE);
                        } else {
                            chatHistoryIcon.setVisibility(View.GONE);
                        }
                    } else if (model.getSolved()) {
                        solvedLabel.setVisibility(View.VISIBLE);
                        statusText.setVisibility(View.GONE);
                        chatHistoryIcon.setVisibility(View.GONE);
                    } else {
                        solvedLabel.setVisibility(View.GONE);
                        statusText.setVisibility(View.VISIBLE);
                    }
                    // Listeners are created on each bind with the current position, so a recycled
                    // holder reports the row it now shows and not the one it was created for.
                    actionCard.setOnClickListener(new CardClickListener(this, i));
                    chatHistoryIcon.setOnClickListener(new ItemClickListener6(this, i, 2));
                    return;
                }
            case 1:
                {
                    // Each filter group row has its own nested list and adapter made in
                    // onCreateViewHolder, and binding only swaps that adapter's contents.
                    NestedListViewHolder holder = (NestedListViewHolder) viewHolder;
                    TextView titleText = holder.heading;
                    ArrayList list = (ArrayList) this.items;
                    titleText.setText(((DoubtFilters) list.get(i)).getTitle());
                    // Records the row position on the nested list, so code holding the nested
                    // RecyclerView can find which filter group it belongs to.
                    Integer tag = i;
                    RecyclerView listRecycler = holder.list;
                    listRecycler.setTag(tag);
                    ((ArrayList) ((MultiTypeAdapter2) listRecycler.getAdapter()).items).clear();
                    ((ArrayList) ((MultiTypeAdapter2) listRecycler.getAdapter()).items).addAll(((DoubtFilters) list.get(i)).getList());
                    // The nested list's contents are cleared and refilled with this group's
                    // entries above, so a full refresh of that adapter is needed.
                    listRecycler.getAdapter().notifyDataSetChanged();
                    return;
                }
            case 2:
                {
                    SectionViewHolder3 holder = (SectionViewHolder3) viewHolder;
                    ArrayList list = (ArrayList) this.items;
                    SearchResultResponse response = (SearchResultResponse) list.get(i);
                    // The divider above a section is hidden for the first section. Because the
                    // view type equals the position in this mode, this holder does not move to
                    // another position.
                    if (i == 0) {
                        holder.dividerLayout.setVisibility(View.GONE);
                    }
                    if (StringUtils.isNotEmpty(response.getTitle())) {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        holder.titleText.setText(response.getTitle());
                    }
                    // Sections with no data are hidden unless their type is "DOUBT"
                    // (case-insensitive). DOUBT sections are kept even when empty.
                    if (response.getData().size() == 0 && !response.getType().equalsIgnoreCase("DOUBT")) {
                        holder.titleText.setText(((SearchResultResponse) list.get(i)).getTitle());
                    }
                    // Hiding alone would leave an empty gap, so the row also gets zero-by-zero
                    // layout params and takes no space in the list.
                    if (((SearchResultResponse) list.get(i)).getData().size() == 0
                            && !((SearchResultResponse) list.get(i)).getType().equalsIgnoreCase("DOUBT")) {
                        holder.itemView.setVisibility(View.GONE);
                        holder.headerLayout.setVisibility(View.GONE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    } else {
                        // The group decides the nested layout: "video" results scroll horizontally
                        // through MultiTypeAdapter3 mode 6 with the recent-search listener from
                        // extra, and "text" results stack vertically through SearchResultAdapter.
                        // Any other group leaves the nested list as it was.
                        boolean isVideo = response.getGroup().equals("video");
                        Context context = (Context) this.owner;
                        if (isVideo) {
                            ArrayList<SearchResult> data = response.getData();
                            MultiTypeAdapter3 adapter = new MultiTypeAdapter3(6);
                            adapter.host = context;
                            adapter.items = data;
                            adapter.context = (RecentSearchListener) this.extra;
                            ViewInflater.setLinearLayoutManager(holder.resultsRecycler, LinearLayoutManager.HORIZONTAL);
                            holder.resultsRecycler.setAdapter(adapter);
                        } else if (response.getGroup().equals("text")) {
                            // "View all" appears only for text sections that have a title and
                            // whose screen is "result" (case-insensitive).
                            if (response.getTitle() != null && !response.getTitle().isEmpty()
                                    && response.getScreen().equalsIgnoreCase("result")) {
                                holder.viewAllLayout.setVisibility(View.VISIBLE);
                            }
                            ArrayList<SearchResult> data = ((SearchResultResponse) list.get(i)).getData();
                            String type = ((SearchResultResponse) list.get(i)).getType();
                            SearchResultAdapter searchResultAdapter = new SearchResultAdapter();
                            searchResultAdapter.keys = new ArrayList<>();
                            searchResultAdapter.values = new ArrayList<>();
                            searchResultAdapter.context = context;
                            searchResultAdapter.results = data;
                            searchResultAdapter.listener = (SearchResultListener) this.callback;
                            // The section type, not the user's query, is what SearchResultAdapter
                            // receives as searchText.
                            searchResultAdapter.searchText = type;
                            ViewInflater.setLinearLayoutManager(holder.resultsRecycler, LinearLayoutManager.VERTICAL);
                            holder.resultsRecycler.setAdapter(searchResultAdapter);
                        }
                    }
                    // The "view all" listener is set for every search section, whether or not the
                    // layout was made visible above.
                    holder.viewAllLayout.setOnClickListener(new ItemClickListener(this, i, 1));
                    return;
                }
            case 3:
                {
                    NestedListViewHolder2 holder = (NestedListViewHolder2) viewHolder;
                    HalfYearlySection section = (HalfYearlySection) ((ArrayList) this.items).get(i);
                    // A section with null or empty items collapses to zero size with its divider
                    // hidden (else branch). Otherwise its size is restored to match-parent width
                    // and wrap-content height, because a recycled holder may have been collapsed.
                    if (section.getSectionItems() != null && !section.getSectionItems().isEmpty()) {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        HalfYearlySectionEnum sectionType = section.getSectionType();
                        HalfYearlySectionEnum horizontal = HalfYearlySectionEnum.HORIZONTAL;
                        HalfYearlyActivity activity = (HalfYearlyActivity) this.source;
                        // Horizontal sections get a 6 dp gap under the title, and their item list
                        // extends 8 dp past each side with 15 dp of space below, so cards can run
                        // edge to edge.
                        if (sectionType == horizontal) {
                            int titleBottomMargin = AppUtils.dpToPx(activity, 6.0F);
                            View titleView = holder.titleText;
                            if (titleView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, titleBottomMargin);
                                titleView.setLayoutParams(layoutParams);
                            }
                            int leftMargin = AppUtils.dpToPx(activity, -8.0F);
                            int rightMargin = AppUtils.dpToPx(activity, -8.0F);
                            int bottomMargin = AppUtils.dpToPx(activity, 15.0F);
                            View listView = holder.itemsRecycler;
                            if (listView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                                layoutParams.setMargins(leftMargin, 0, rightMargin, bottomMargin);
                                listView.setLayoutParams(layoutParams);
                            }
                        }
                        View dividerLayout = holder.dividerLayout;
                        // Every section after the first shows the divider above it.
                        if (i == 0) {
                            dividerLayout.setVisibility(View.GONE);
                        } else {
                            dividerLayout.setVisibility(View.VISIBLE);
                        }
                        boolean hasTitle = StringUtils.isNotEmpty(section.getTitle());
                        TextView titleText = holder.titleText;
                        if (hasTitle) {
                            titleText.setVisibility(View.VISIBLE);
                            titleText.setText(section.getTitle());
                        } else {
                            titleText.setVisibility(View.GONE);
                        }
                        HalfYearlySectionEnum currentType = section.getSectionType();
                        RecyclerView itemsRecycler = holder.itemsRecycler;
                        // Horizontal sections also start the countdown footer on the activity in
                        // extra, unless the Firebase Remote Config flag "hide_countDown" is true.
                        // Each such bind assigns a new Handler to that activity and posts an
                        // ActionRunnable to it.
                        if (currentType == horizontal) {
                            HalfYearlyActivity countdownActivity = (HalfYearlyActivity) this.extra;
                            if (countdownActivity != null && !FirebaseRemoteConfig.getInstance().getBoolean("hide_countDown")) {
                                countdownActivity.footerLayout.setVisibility(View.VISIBLE);
                                (countdownActivity.handler = new Handler()).post(new ActionRunnable(countdownActivity, 4));
                            }
                            ArrayList<HalfYearlyItem> sectionItems = section.getSectionItems();
                            HalfYearlyActivity listener = (HalfYearlyActivity) this.callback;
                            // Horizontal items go to MultiTypeAdapter3 mode 8, with source as
                            // context and callback as listener, laid out horizontally.
                            MultiTypeAdapter3 adapter = new MultiTypeAdapter3(sectionItems, activity, listener, 8);
                            itemsRecycler.setLayoutManager(new LinearLayoutManager(itemsRecycler.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            itemsRecycler.setAdapter(adapter);
                        } else {
                            // Other section types use MultiTypeAdapter3 mode 9 vertically, with
                            // source as context and owner as host.
                            ArrayList<HalfYearlyItem> sectionItems = section.getSectionItems();
                            MultiTypeAdapter3 adapter = new MultiTypeAdapter3(9);
                            adapter.context = activity;
                            adapter.items = sectionItems;
                            adapter.host = (HalfYearlyActivity) this.owner;
                            itemsRecycler.setLayoutManager(new LinearLayoutManager(itemsRecycler.getContext(), LinearLayoutManager.VERTICAL, false));
                            itemsRecycler.setAdapter(adapter);
                        }
                    } else {
                        holder.itemView.setVisibility(View.GONE);
                        holder.dividerLayout.setVisibility(View.GONE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    }
                    return;
                }
            case 4:
                {
                    NestedListHolder holder = (NestedListHolder) viewHolder;
                    ArrayList list = (ArrayList) this.items;
                    // Chapter summaries with empty data lists collapse to zero size. Non-empty
                    // ones restore full width and wrap-content height before binding, because a
                    // recycled holder may have been collapsed.
                    if (!((ChapterSummaryDetail) list.get(i)).getDataList().isEmpty()) {
                        holder.itemView.setVisibility(View.VISIBLE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                        String title = ((ChapterSummaryDetail) list.get(i)).getTitle();
                        holder.titleText.setText(title);
                        BasePopUpActivity activity = (BasePopUpActivity) this.source;
                        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                        RecyclerView sectionRecycler = holder.sectionRecycler;
                        sectionRecycler.setLayoutManager(manager);
                        // Nested scrolling is turned off so the inner vertical list scrolls with
                        // the outer list instead of on its own.
                        sectionRecycler.setNestedScrollingEnabled(false);
                        ArrayList<SectionModel> dataList = ((ChapterSummaryDetail) list.get(i)).getDataList();
                        PlaybackSpeedAdapter sectionAdapter = new PlaybackSpeedAdapter();
                        sectionAdapter.activity = activity;
                        sectionAdapter.sections = dataList;
                        sectionRecycler.setAdapter(sectionAdapter);
                        // A "Weakness" summary (case-insensitive) gets a tinted background on its
                        // section list. Other types clear the background, so a recycled row does
                        // not keep the tint.
                        if (((ChapterSummaryDetail) list.get(i)).getType().equalsIgnoreCase("Weakness")) {
                            sectionRecycler.setBackgroundColor(activity.getResources().getColor(2131100669));
                        } else {
                            sectionRecycler.setBackground(null);
                        }
                        // A header tap is passed to ItemClickListener6 with type 8 and this row's
                        // position.
                        ItemClickListener6 listener = new ItemClickListener6(this, i, 8);
                        holder.headerLayout.setOnClickListener(listener);
                    } else {
                        holder.itemView.setVisibility(View.GONE);
                        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    }
                    return;
                }
            case 5:
                {
                    // Test series cards. The card's outline is highlighted when its series id
                    // matches the id saved in MyApplication for this test type, for the class,
                    // course and language, or for the first series type's subject. The body then
                    // shows one of three states: evaluation in progress, locked, or unlocked.
                    ChapterViewHolder holder = (ChapterViewHolder) viewHolder;
                    TestSeriesSetDto dto = (TestSeriesSetDto) this.items.get(i);
                    Context context = (Context) this.owner;
                    // The first saved-id key is built by filling a localized format string with
                    // test type, class id, course id and language. The second key adds the subject
                    // read from the first entry of getTestSeriesTypes, so that list must be
                    // non-empty.
                    String keyFormat = context.getString(2132018416);
                    String classId = MyApplication.getString2("classId");
                    String courseId = MyApplication.getString2("courseId");
                    String language = MyApplication.getString2("My_Lang");
                    String testType = (String) this.callback;
                    String currentSeriesId = MyApplication.getString2(String.format(keyFormat, testType, classId, courseId, language));
                    String subjectSeriesId = MyApplication.getString2(String.format(context.getString(2132018417), testType,
                            dto.getTestSeriesTypes().get(0).getSubject(),
                            MyApplication.getString2("classId"), MyApplication.getString2("courseId"), MyApplication.getString2("My_Lang")));
                    holder.nameText.setText(dto.getTestSeriesName());
                    boolean evaluationInProgress = dto.isEvaluationInProgress();
                    View evaluationText = holder.evaluationText;
                    ImageView iconImage = holder.iconImage;
                    View resultLayout = holder.resultLayout;
                    View detailsLayout = holder.detailsLayout;
                    View statusLayout = holder.statusLayout;
                    MaterialCardView card = holder.card;
                    View startLayout = holder.startLayout;
                    View analysisLayout = holder.analysisLayout;
                    LottieAnimationView evaluationAnimation = holder.evaluationAnimation;
                    TextView statusText = holder.statusText;
                    ImageView statusIcon = holder.statusIcon;
                    // While evaluation is in progress, a looping Lottie animation replaces the
                    // icon, status text takes the highlight colour, and the details, results,
                    // analysis and start controls are hidden.
                    if (evaluationInProgress) {
                        iconImage.setVisibility(View.GONE);
                        evaluationAnimation.setVisibility(View.VISIBLE);
                        evaluationAnimation.loop(true);
                        evaluationAnimation.playAnimation();
                        statusText.setText(context.getString(2132017846));
                        statusText.setTextColor(context.getResources().getColor(2131101145));
                        statusLayout.setVisibility(View.GONE);
                        statusIcon.setVisibility(View.GONE);
                        detailsLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);
                        evaluationText.setVisibility(View.VISIBLE);
                        analysisLayout.setVisibility(View.INVISIBLE);
                        startLayout.setVisibility(View.INVISIBLE);
                        // A match on either saved id gets the highlight stroke colour; any other
                        // card gets the default stroke. StringUtils.isNotEmpty keeps an empty
                        // saved id from counting as a match.
                        if (StringUtils.isNotEmpty(currentSeriesId) && currentSeriesId.equals(dto.getTestSeriesId())
                                || StringUtils.isNotEmpty(subjectSeriesId) && subjectSeriesId.equals(dto.getTestSeriesId())) {
                            card.setStrokeColor(context.getResources().getColor(2131101145));
                        } else {
                            card.setStrokeColor(context.getResources().getColor(2131100668));
                        }
                    } else {
                        iconImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(dto.getIconUrl()).into(iconImage);
                        evaluationAnimation.setVisibility(View.GONE);
                        // The animation is cancelled once evaluation ends, so a recycled card does
                        // not keep animating behind the icon.
                        evaluationAnimation.cancelAnimation();
                        evaluationText.setVisibility(View.GONE);
                        boolean lock = dto.isLock();
                        View bottomLayout = holder.bottomLayout;
                        TextView questionsText = holder.questionsText;
                        TextView scoreText = holder.scoreText;
                        TextView durationText = holder.durationText;
                        // Locked series show duration, score and question count with the locked
                        // status style, and hide start and analysis. Locked cards keep the stroke
                        // they last had, because this branch does not set it.
                        if (lock) {
                            card.setStrokeColor(context.getResources().getColor(2131099876));
                            startLayout.setVisibility(View.INVISIBLE);
                            detailsLayout.setVisibility(View.VISIBLE);
                            resultLayout.setVisibility(View.GONE);
                            long totalTimeToAttempt = dto.getTotalTimeToAttempt();
                            TreeMap suffixes = AppUtils.UNIT_SUFFIXES;
                            // totalTimeToAttempt is in milliseconds and integer division by 60000
                            // gives whole minutes. For example, 1,800,000 ms gives 30 followed by
                            // the localized minutes suffix, and 90,000 ms gives 1.
                            durationText.setText(String.valueOf(totalTimeToAttempt / 60000L) + context.getString(2132018609));
                            scoreText.setText(dto.getTotalScore() + context.getString(2132017363));
                            questionsText.setText(dto.getTotalQuestions() + context.getString(2132017440));
                            statusText.setText(context.getString(2132018474));
                            statusText.setTextColor(context.getResources().getColor(2131099880));
                            statusLayout.setBackgroundColor(context.getResources().getColor(2131099880));
                            Glide.with(context).load(context.getResources().getDrawable(2131231933)).into(statusIcon);
                            statusIcon.setScaleX(1.0F);
                            statusIcon.setScaleY(1.0F);
                            bottomLayout.setBackgroundColor(context.getResources().getColor(2131100669));
                            analysisLayout.setVisibility(View.INVISIBLE);
                        } else {
                            if (StringUtils.isNotEmpty(currentSeriesId) && currentSeriesId.equals(dto.getTestSeriesId())
                                    || StringUtils.isNotEmpty(subjectSeriesId) && subjectSeriesId.equals(dto.getTestSeriesId())) {
                                card.setStrokeColor(context.getResources().getColor(2131101145));
                            } else {
                                card.setStrokeColor(context.getResources().getColor(2131100668));
                            }
                            bottomLayout.setBackgroundColor(context.getResources().getColor(2131099695));
                            // An attempted series shows the result and analysis layouts and the
                            // user's score out of the total, with the attempted status style.
                            if (dto.isAttempted()) {
                                startLayout.setVisibility(View.INVISIBLE);
                                detailsLayout.setVisibility(View.GONE);
                                resultLayout.setVisibility(View.VISIBLE);
                                analysisLayout.setVisibility(View.VISIBLE);
                                // The user's score goes through AppUtils.toNumberIfWhole before
                                // being joined to the total with "/".
                                String userScore = AppUtils.toNumberIfWhole(dto.getPrecisionUserScore())
                                        + "/" + dto.getTotalScore();
                                holder.userScoreText.setText(userScore);
                                statusText.setText(context.getString(2132018988));
                                statusText.setTextColor(context.getResources().getColor(2131100657));
                                statusLayout.setBackgroundColor(context.getResources().getColor(2131100657));
                                Glide.with(context).load(context.getResources().getDrawable(2131231930)).into(statusIcon);
                                statusIcon.setScaleX(0.9F);
                                statusIcon.setScaleY(0.9F);
                            } else {
                                startLayout.setVisibility(View.VISIBLE);
                                detailsLayout.setVisibility(View.VISIBLE);
                                resultLayout.setVisibility(View.GONE);
                                analysisLayout.setVisibility(View.INVISIBLE);
                                long totalTimeToAttempt = dto.getTotalTimeToAttempt();
                                TreeMap suffixes = AppUtils.UNIT_SUFFIXES;
                                durationText.setText(String.valueOf(totalTimeToAttempt / 60000L) + context.getString(2132018609));
                                scoreText.setText(dto.getTotalScore() + context.getString(2132017363));
                                questionsText.setText(dto.getTotalQuestions() + context.getString(2132017440));
                                statusText.setText(context.getString(2132019151));
                                statusText.setTextColor(context.getResources().getColor(2131101145));
                                statusLayout.setBackgroundColor(context.getResources().getColor(2131101145));
                                Glide.with(context).load(context.getResources().getDrawable(2131231010)).into(statusIcon);
                                statusIcon.setScaleX(1.5F);
                                statusIcon.setScaleY(1.5F);
                            }
                            // Premium series that are unlocked and not yet attempted hide the
                            // start control after the not-attempted branch has shown it.
                            if (dto.isPremium() && !dto.isLock() && !dto.isAttempted()) {
                                startLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Row clicks and analysis clicks both receive this DTO, so handlers act on the
                    // series shown and not on a stale position lookup.
                    holder.itemView.setOnClickListener(new ItemClickListener3(this, dto, i, 12));
                    analysisLayout.setOnClickListener(new ActionClickListener(12, this, dto));
                    return;
                }
            case 6:
                {
                    GestureViewHolder holder = (GestureViewHolder) viewHolder;
                    ArrayList list = (ArrayList) this.items;
                    UserSyllabusOrder order = (UserSyllabusOrder) list.get(i);
                    // The vertical connector lines are hidden above the first chapter and below
                    // the last one, so the numbered timeline starts and ends cleanly.
                    if (i == 0) {
                        holder.topLine.setVisibility(View.INVISIBLE);
                    } else {
                        holder.topLine.setVisibility(View.VISIBLE);
                    }
                    if (i == list.size() - 1) {
                        holder.bottomLine.setVisibility(View.INVISIBLE);
                        holder.bottomDivider.setVisibility(View.INVISIBLE);
                    } else {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                        holder.bottomDivider.setVisibility(View.VISIBLE);
                    }
                    holder.titleView.setText(order.getChapterName());
                    // Positions are shown from 1. Numbers below 10 go through
                    // ViewInflater.prefixNumber with "0", and 10 and above are shown as plain
                    // numbers.
                    int number = 1 + i;
                    String index = number >= 10 ? String.valueOf(number) : ViewInflater.prefixNumber(number, "0");
                    holder.indexText.setText(index);
                    // The highlight stroke needs the chapter to be both selected and enabled;
                    // anything else gets the plain stroke colour.
                    int strokeColorRes = order.isSelected() && order.isEnabled() ? 2131101145 : 2131099852;
                    Context context = (Context) this.owner;
                    int color = context.getColor(strokeColorRes);
                    MaterialCardView card = holder.cardView;
                    card.setStrokeColor(color);
                    // Selected and enabled uses the highlight fill, selected but disabled uses the
                    // muted fill, and unselected uses the default fill.
                    card.setCardBackgroundColor(context.getColor(order.isSelected() ? order.isEnabled() ? 2131101145 : 2131099852
                            : 2131101196));
                    int checkIconRes = order.isSelected() ? 2131231143 : noIcon;
                    holder.checkIcon.setImageResource(checkIconRes);
                    // Disabled chapters keep their existing status text. Enabled ones show
                    // callback when selected and extra when not.
                    if (order.isEnabled()) {
                        String statusLabel = (String) (order.isSelected() ? this.callback : this.extra);
                        holder.statusView.setText(statusLabel);
                    }
                    ItemClickListener3 listener = new ItemClickListener3(this, order, i, 13);
                    holder.itemLayout.setOnClickListener(listener);
                    return;
                }
            case 7:
                // The instanceof check means a holder of another class is skipped without a cast
                // failure, and the row is left unbound.
                if (viewHolder instanceof CommentViewHolder) {
                    CommentViewHolder holder = (CommentViewHolder) viewHolder;
                    CommentModel model = (CommentModel) ((ArrayList) this.items).get(i);
                    ImageView avatarImage = holder.avatarImage;
                    View optionsView = holder.optionsView;
                    RecyclerView repliesRecycler = holder.repliesRecycler;
                    FeedAdapter adapter = holder.adapter;
                    try {
                        // The handle is "@" plus the user name with all whitespace removed, for
                        // example "ab cd" becomes "@abcd". When the name is empty, the short name
                        // is used instead.
                        holder.userNameText.setText(String.format(Locale.US, "%s",
                                new StringBuilder("@")
                                .append(StringUtils.isEmpty(model.getUserName()) ? model.getUserShortName()
                                : model.getUserName().replaceAll("\\s+", "")).toString()));
                        repliesRecycler.setVisibility(View.GONE);
                        boolean hasTimeAgo = StringUtils.isNotEmpty(model.getTimeAgo());
                        View timeContainer = holder.timeContainer;
                        TextView timeAgoText = holder.timeAgoText;
                        if (hasTimeAgo) {
                            timeAgoText.setText(model.getTimeAgo());
                            timeContainer.setVisibility(View.VISIBLE);
                        } else {
                            timeAgoText.setText("");
                            timeContainer.setVisibility(View.GONE);
                        }
                        holder.commentText.setText(model.getComment());
                        holder.initialsText.setText(model.getUserShortName());
                        optionsView.setVisibility(View.GONE);
                        // Colours and Context come from the adapter the holder carries, not from
                        // this adapter's fields.
                        List colors = (List) adapter.source;
                        Context context = (Context) adapter.owner;
                        int parseColor;
                        // When colour strings are supplied, one is picked at random on every bind,
                        // so the same comment can change avatar colour when rebound. With none, a
                        // fixed resource colour is used.
                        if (colors != null && !colors.isEmpty()) {
                            parseColor = Color.parseColor((String) colors.get(new Random().nextInt(colors.size())));
                        } else {
                            parseColor = ContextCompat.getColor(context, 2131099684);
                        }
                        holder.avatarCard.setCardBackgroundColor(parseColor);
                        // The options control starts hidden and is shown only when the comment's
                        // user id equals the current user id held in callback.
                        if (((String) adapter.callback).equals(model.getUserId())) {
                            optionsView.setVisibility(View.VISIBLE);
                        }
                        optionsView.setOnClickListener(new ActionClickListener(29, holder, model));
                        // The previous Glide request on the avatar is cleared before any load, so
                        // a recycled row does not show another user's picture. Comments without a
                        // picture keep the cleared image.
                        Glide.with(context).clear(avatarImage);
                        if (!StringUtils.isEmpty(model.getUserPic())) {
                            Glide.with(context).load(model.getUserPic())
                                    .placeholder(2131232062)
                                    .listener(new ViewStateCallback(holder, 2))
                                    .into(avatarImage);
                        }
                        // The action row is dimmed and disabled while the comment is loading.
                        applyEnabledState(adapter, holder.actionLayout, !model.isLoading());
                        List<CommentNestedReply> nestedReply = model.getNestedReply();
                        // Replies get their own vertical MultiTypeAdapter mode 7. It carries the
                        // parent comment as extra, and a NestedReplyCallback holds the same avatar
                        // colour chosen above. The replies list stays hidden when there are none.
                        if (nestedReply != null && !nestedReply.isEmpty()) {
                            repliesRecycler.setLayoutManager(new LinearLayoutManager(repliesRecycler.getContext(), LinearLayoutManager.VERTICAL, false));
                            NestedReplyCallback replyCallback = new NestedReplyCallback(holder, model, parseColor);
                            MultiTypeAdapter replyAdapter = new MultiTypeAdapter(7);
                            replyAdapter.items = new ArrayList<>();
                            replyAdapter.context = context;
                            replyAdapter.extra = model;
                            replyAdapter.items = (ArrayList) nestedReply;
                            replyAdapter.host = replyCallback;
                            repliesRecycler.setAdapter(replyAdapter);
                            repliesRecycler.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                {
                    // Offline media rows.
                    MediaViewHolder holder = (MediaViewHolder) viewHolder;
                    MediaEntity entity = (MediaEntity) ((ArrayList) this.items).get(i);
                    StringHelper.appendAndLogInt(i, "onBindViewHolder: Binding data for item at position", "N");
                    holder.chapterTitleText.setText(entity.getChapterTitle());
                    holder.lectureTitleText.setText(entity.getMicroLectureTitle());
                    // Duration is parsed as whole seconds, so a non-numeric value throws
                    // NumberFormatException and aborts the bind.
                    int duration = Integer.parseInt(entity.getDuration());
                    int minutes = duration / 60;
                    int seconds = duration % 60;
                    Context context = (Context) this.owner;
                    // The label format depends on the split. For example, 125 s is 2 min 5 s and
                    // uses the two-value string, 120 s uses the minutes-only string, and 45 s uses
                    // the seconds-only string.
                    String durationLabel = minutes > 0
                            ? seconds > 0 ? context.getString(2132019404, Integer.valueOf(minutes), Integer.valueOf(seconds))
                            : context.getString(2132019403, Integer.valueOf(minutes))
                            : context.getString(2132019405, Integer.valueOf(seconds));
                    holder.durationText.setText(durationLabel);
                    String sizeLabel = String.format(context.getString(2132019406), entity.getSize());
                    holder.sizeText.setText(sizeLabel);
                    MediaClickListener actionListener = new MediaClickListener(this, entity, i, 0);
                    ImageView actionButton = holder.actionButton;
                    actionButton.setOnClickListener(actionListener);
                    // Download status is compared by enum name. Resumed, paused and queued
                    // downloads share the progress display; failed and all other statuses show the
                    // action button.
                    String status = entity.getStatus();
                    boolean thumbnailLoaded = entity.isThumbnailLoaded();
                    ImageView thumbnailImage = holder.thumbnailImage;
                    // The thumbnail URL is loaded only when the entity reports its thumbnail as
                    // loaded; otherwise a bundled drawable is shown.
                    if (thumbnailLoaded) {
                        Glide.with(context).load(entity.getThumbnailUrl()).into(thumbnailImage);
                    } else {
                        Glide.with(context).load(2131231774).into(thumbnailImage);
                    }
                    boolean resumed = DownloadStatus.DOWNLOAD_RESUMED.name().equals(status);
                    View progressLayout = holder.progressLayout;
                    if (!resumed && !DownloadStatus.DOWNLOAD_PAUSED.name().equals(status)
                            && !DownloadStatus.DOWNLOAD_QUEUED.name().equals(status)) {
                        // A failed download hides progress, shows the action button and gets the
                        // tinted row background. Lock styling is not reapplied here.
                        if (DownloadStatus.DOWNLOAD_FAILED.name().equals(status)) {
                            progressLayout.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            holder.itemView.setBackgroundColor(context.getResources().getColor(2131099859));
                        } else {
                            boolean locked = entity.isLocked();
                            TextView chapterTitleText = holder.chapterTitleText;
                            ImageView lockIcon = holder.lockIcon;
                            // Settled downloads show the lock icon and muted title colour when
                            // locked, and the normal title colour and default background
                            // otherwise.
                            if (locked) {
                                lockIcon.setVisibility(View.VISIBLE);
                                chapterTitleText.setTextColor(context.getResources().getColor(2131100661));
                            } else {
                                lockIcon.setVisibility(View.GONE);
                                chapterTitleText.setTextColor(context.getResources().getColor(2131099693));
                            }
                            progressLayout.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            holder.itemView.setBackgroundColor(context.getResources().getColor(2131101196));
                        }
                    } else {
                        // An active download shows its progress bar and a percentage label such as
                        // "45%", hides the action button and tints the row.
                        progressLayout.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress(entity.getProgress());
                        String progress = entity.getProgress() + "%";
                        holder.progressText.setText(progress);
                        actionButton.setVisibility(View.GONE);
                        holder.itemView.setBackgroundColor(context.getResources().getColor(2131099859));
                    }
                    Log.d("N", "Chapter Name: " + entity.getChapterTitle());
                    Log.d("N", "Micro Lecture Name: " + entity.getMicroLectureTitle());
                    Log.d("N", "Video Length: " + entity.getDuration());
                    Log.d("N", "Video Size: " + entity.getSize());
                    // setOnClickListener replaces the earlier listener on the button, so taps
                    // reach the MediaClickListener with type 1.
                    actionButton.setOnClickListener(new MediaClickListener(this, entity, i, 1));
                    // The row listener receives the status read at bind time, so a status change
                    // takes effect only after the row is rebound.
                    holder.itemView.setOnClickListener(new ItemClickListener4(this, status, entity, i, 4));
                    return;
                }
        }
    }

    /**
     * Inflates the layout for the current mode and caches its child views in that mode's holder
     * class. onBindViewHolder later casts to the same class.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0:
                {
                    // The holder is set as the root's click listener, so a tap anywhere on the
                    // doubt card reaches it.
                    View root = ViewInflater.inflate(parent, 2131558595, parent, false);
                    DoubtViewHolder holder = new DoubtViewHolder(root);
                    holder.doubtText = (TextView) root.findViewById(2131362792);
                    holder.descriptionText = (TextView) root.findViewById(2131362716);
                    holder.chapterText = (TextView) root.findViewById(2131362320);
                    holder.actionCard = (CardView) root.findViewById(2131364467);
                    holder.descriptionLabel = (TextView) root.findViewById(2131361818);
                    holder.subjectText = (TextView) root.findViewById(2131361914);
                    holder.unwatchedIcon = (ImageView) root.findViewById(2131362119);
                    holder.formatText = (TextView) root.findViewById(2131363041);
                    holder.doubtImage = (ImageView) root.findViewById(2131362789);
                    holder.solvedLabel = (TextView) root.findViewById(2131362790);
                    holder.askedOnText = (TextView) root.findViewById(2131362690);
                    holder.statusText = (TextView) root.findViewById(2131362791);
                    holder.chatHistoryIcon = (ImageView) root.findViewById(2131362345);
                    root.setOnClickListener(holder);
                    return holder;
                }
            case 1:
                {
                    // Each call replaces owner with a new list and extra with a new adapter over
                    // that list. A bind fills the list of its own row's adapter.
                    ArrayList list = (ArrayList) (this.owner = new ArrayList<>());
                    MultiTypeAdapter2 adapter = new MultiTypeAdapter2(0);
                    DoubtHistoryActivity activity = (DoubtHistoryActivity) this.source;
                    adapter.context = activity;
                    adapter.items = list;
                    adapter.data = (DoubtHistoryActivity) callback;
                    extra = adapter;
                    View v = LayoutInflater.from(activity).inflate(2131558687, parent, false);
                    RecyclerView nestedRecyclerView = new NestedListViewHolder(v).list;
                    ViewInflater.setLinearLayoutManager(nestedRecyclerView, LinearLayoutManager.VERTICAL);
                    nestedRecyclerView.setAdapter((MultiTypeAdapter2) extra);
                    return new NestedListViewHolder(v);
                }
            case 2:
                {
                    // Inflated with owner as the Context, which the search constructor path must
                    // have set.
                    View sectionLayout = LayoutInflater.from((Context) this.owner).inflate(2131558806, parent, false);
                    SectionViewHolder3 sectionViewHolder = new SectionViewHolder3(sectionLayout);
                    sectionViewHolder.resultsRecycler = (RecyclerView) sectionLayout.findViewById(2131364337);
                    sectionViewHolder.titleText = (TextView) sectionLayout.findViewById(2131364770);
                    sectionViewHolder.viewAllLayout = (LinearLayout) sectionLayout.findViewById(2131364360);
                    sectionViewHolder.headerLayout = (LinearLayout) sectionLayout.findViewById(2131364775);
                    sectionViewHolder.dividerLayout = (LinearLayout) sectionLayout.findViewById(2131362772);
                    return sectionViewHolder;
                }
            case 3:
                {
                    // Half-yearly sections inflate with the activity in source rather than the
                    // parent's Context.
                    View sectionLayout2 = LayoutInflater.from((HalfYearlyActivity) this.source).inflate(2131558811, parent, false);
                    NestedListViewHolder2 sectionViewHolder2 = new NestedListViewHolder2(sectionLayout2);
                    sectionViewHolder2.itemsRecycler = (RecyclerView) sectionLayout2.findViewById(2131364337);
                    sectionViewHolder2.titleText = (TextView) sectionLayout2.findViewById(2131364770);
                    sectionViewHolder2.dividerLayout = (LinearLayout) sectionLayout2.findViewById(2131362772);
                    return sectionViewHolder2;
                }
            case 4:
                {
                    // Chapter summary sections inflate with the popup activity in source.
                    View sectionLayout3 = LayoutInflater.from((BasePopUpActivity) this.source)
                            .inflate(2131558917, parent, false);
                    NestedListHolder nestedListHolder3 = new NestedListHolder(sectionLayout3);
                    nestedListHolder3.titleText = (TextView) sectionLayout3.findViewById(2131364620);
                    TextView label = (TextView) sectionLayout3.findViewById(2131364360);
                    nestedListHolder3.sectionRecycler = (RecyclerView) sectionLayout3.findViewById(2131364619);
                    nestedListHolder3.headerLayout = (LinearLayout) sectionLayout3.findViewById(2131364359);
                    return nestedListHolder3;
                }
            case 5:
                {
                    // Test series cards inflate with owner and attach many sub-views that the
                    // three card states show and hide.
                    View sectionLayout4 = LayoutInflater.from((Context) this.owner).inflate(2131559104, parent, false);
                    ChapterViewHolder chapterViewHolder = new ChapterViewHolder(sectionLayout4);
                    chapterViewHolder.startLayout = (ConstraintLayout) sectionLayout4.findViewById(2131363058);
                    chapterViewHolder.nameText = (TextView) sectionLayout4.findViewById(2131364770);
                    chapterViewHolder.detailsLayout = (LinearLayout) sectionLayout4.findViewById(2131364675);
                    chapterViewHolder.durationText = (TextView) sectionLayout4.findViewById(2131364681);
                    chapterViewHolder.scoreText = (TextView) sectionLayout4.findViewById(2131364677);
                    chapterViewHolder.questionsText = (TextView) sectionLayout4.findViewById(2131363788);
                    chapterViewHolder.resultLayout = (LinearLayout) sectionLayout4.findViewById(2131365109);
                    chapterViewHolder.userScoreText = (TextView) sectionLayout4.findViewById(2131364309);
                    chapterViewHolder.bottomLayout = (LinearLayout) sectionLayout4.findViewById(2131362173);
                    chapterViewHolder.statusLayout = (LinearLayout) sectionLayout4.findViewById(2131362088);
                    chapterViewHolder.statusText = (TextView) sectionLayout4.findViewById(2131362089);
                    chapterViewHolder.statusIcon = (ImageView) sectionLayout4.findViewById(2131362087);
                    chapterViewHolder.evaluationText = (TextView) sectionLayout4.findViewById(2131363235);
                    chapterViewHolder.card = (MaterialCardView) sectionLayout4.findViewById(2131363875);
                    chapterViewHolder.analysisLayout = (LinearLayout) sectionLayout4.findViewById(2131365166);
                    chapterViewHolder.iconImage = (ImageView) sectionLayout4.findViewById(2131363156);
                    chapterViewHolder.evaluationAnimation = (LottieAnimationView) sectionLayout4.findViewById(2131362366);
                    return chapterViewHolder;
                }
            case 6:
                {
                    // The syllabus holder receives this adapter, which onItemMoved's drag support
                    // relies on.
                    View sectionLayout5 = ViewInflater.inflate(parent, 2131559108, parent, false);
                    return new GestureViewHolder(this, sectionLayout5);
                }
            case 7:
                {
                    // The comment holder receives this adapter, and binding reads its colours,
                    // context and current user id.
                    View commentLayout = ViewInflater.inflate(parent, 2131558842, parent, false);
                    return new CommentViewHolder(this, commentLayout);
                }
            default:
                {
                    Log.d("N", "onCreateViewHolder: Inflating view for item at position " + viewType);
                    // Offline media rows inflate with the parent's own Context. viewType is always
                    // 0 here, because this mode uses the default view type.
                    View view = LayoutInflater.from(parent.getContext()).inflate(2131558964, parent, false);
                    MediaViewHolder mediaViewHolder = new MediaViewHolder(view);
                    mediaViewHolder.chapterTitleText = (TextView) view.findViewById(2131362327);
                    mediaViewHolder.lectureTitleText = (TextView) view.findViewById(2131363625);
                    mediaViewHolder.durationText = (TextView) view.findViewById(2131362842);
                    mediaViewHolder.sizeText = (TextView) view.findViewById(2131364445);
                    mediaViewHolder.actionButton = (ImageView) view.findViewById(2131363844);
                    mediaViewHolder.thumbnailImage = (ImageView) view.findViewById(2131364759);
                    mediaViewHolder.lockIcon = (ImageView) view.findViewById(2131364760);
                    mediaViewHolder.progressLayout = (ConstraintLayout) view.findViewById(2131362819);
                    mediaViewHolder.progressBar = (ProgressBar) view.findViewById(2131362818);
                    mediaViewHolder.progressText = (TextView) view.findViewById(2131362820);
                    Log.d("N", "ViewHolder: Views initialized.");
                    return mediaViewHolder;
                }
        }
    }

    /**
     * Chapter summary mode (4). source must be the BasePopUpActivity used for inflation and nested
     * lists, and the listener is cast to that activity class and kept in owner.
     */
    public FeedAdapter(BasePopUpActivity source, ArrayList items, FilterListener listener, String callback) {
        this.mode = 4;
        extra = "";
        this.source = source;
        this.items = items;
        owner = (BasePopUpActivity) listener;
        this.callback = callback;
    }

    /**
     * Half-yearly mode (3). The four activity arguments fill source, owner, callback and extra,
     * and each is cast back in the bind code.
     */
    public FeedAdapter(HalfYearlyActivity source, ArrayList items, HalfYearlyActivity owner, HalfYearlyActivity callback, HalfYearlyActivity extra) {
        this.mode = 3;
        this.source = source;
        this.items = items;
        this.owner = owner;
        this.callback = callback;
        this.extra = extra;
    }

    /**
     * Doubt list mode (0). It starts as the current-doubt list, and a caller switches to the
     * solved layout by setting callback to "SolvedDoubt".
     */
    public FeedAdapter(ArrayList items, DoubtClickListener source, Context owner) {
        this.mode = 0;
        extra = FastDateFormat.getInstance("dd-MM-yyyy", TimeZone.getTimeZone("IST"));
        this.items = items;
        this.source = source;
        this.owner = owner;
        callback = "CurrentDoubt";
    }

    /**
     * Offline downloads mode (8, which reaches the default branches). source and items start as
     * the same list, and filter later replaces items with a separate list, leaving source as the
     * full set. Calling size on items means a null list fails immediately.
     */
    public FeedAdapter(Context owner, ArrayList items, OfflineDownloadsFragment callback, LinearLayout extra) {
        this.mode = 8;
        this.owner = owner;
        this.items = items;
        source = items;
        this.callback = callback;
        this.extra = extra;
        Log.d("N", "Adapter initialized with item list size: " + items.size());
    }

    /**
     * Test series mode (5). It accepts any List, so getItemCount and binding read it through the
     * List interface, and callback holds the test type used in the saved-id keys.
     */
    public FeedAdapter(Context owner, List items, TestSeriesListener extra, String callback) {
        this.mode = 5;
        new ListFilter(this, 4);
        this.owner = owner;
        this.items = items;
        source = items;
        this.extra = extra;
        this.callback = callback;
    }
}
