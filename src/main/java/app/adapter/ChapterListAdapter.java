/*
 * Binds a list of chapter models to RecyclerView rows and exposes a Filter. onCreateViewHolder
 * inflates one row layout and caches its child views in a ListItemViewHolder2. onBindViewHolder
 * first resets every view it later changes. It then styles the row from the chapter's live status
 * for typed, non-recorded chapters, or from its completion state for recorded chapters and those
 * with a null type. A position saved in app storage, under a key built from the course ids and the
 * board flag, picks which unlocked title gets the highlight colour. Each bind attaches fresh
 * listener objects for the row and its secondary layout.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CustomChapterListActivity;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.ChapterNameModel;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerDrawable;
import util.ViewInflater;
import util.BitUtils;
import app.model.StringHelper;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public final class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Holds the caller's list object itself, not a copy, so later additions or removals by the
     * caller show up in getItemCount and onBindViewHolder.
     */
    public final ArrayList chapters;
    public final PositionTextCallback listener;
    /**
     * A separate ArrayList filled from body at construction, so later changes to body do not reach
     * it.
     */
    public final ArrayList<ChapterNameModel> filteredChapters;
    public final Context context;
    public final String courseId;
    /**
     * Set only by the first constructor; the CustomChapterListActivity constructor leaves it null.
     */
    public LinearLayout headerLayout;
    /**
     * One filter instance is created per adapter, and getFilter returns this same object on every
     * call.
     */
    public final ListFilter filter = new ListFilter(this, 0);

    public ChapterListAdapter(Context context, ArrayList<ChapterNameModel> body, PositionTextCallback listener, String courseId, LinearLayout headerLayout) {
        this.chapters = body;
        this.listener = listener;
        this.filteredChapters = new ArrayList<>(body);
        this.context = context;
        this.courseId = courseId;
        this.headerLayout = headerLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The child views are looked up once here and stored on the holder, so binding a recycled
        // row does not search the layout again for them.
        View v = ViewInflater.inflate(parent, R.layout.layout_row_chapter_name, parent, false);

        ListItemViewHolder2 vh = new ListItemViewHolder2(v);
        vh.leadIcon = v.findViewById(R.id.image_view);
        vh.titleView = v.findViewById(R.id.title);
        vh.footerLayout = v.findViewById(R.id.layout_footer);
        vh.cardView = v.findViewById(R.id.card_view);
        vh.countText = v.findViewById(R.id.lectures_count);
        vh.subtitleView = v.findViewById(R.id.subtitle);
        vh.primaryLayout = v.findViewById(R.id.layout_primary);
        vh.trailIcon = v.findViewById(R.id.image_view_trail);
        vh.secondaryLayout = v.findViewById(R.id.layout_secondary);
        vh.imageView = v.findViewById(R.id.image_button);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place this adapter creates
        // holders, and it always returns a ListItemViewHolder2.
        ListItemViewHolder2 vh = (ListItemViewHolder2) holder;
        // Recycled holders keep the previous row's alpha and visibilities, so everything the
        // branches below may change is put back to a known state first.
        vh.leadIcon.setAlpha(1.0f);
        vh.cardView.setVisibility(View.GONE);
        vh.imageView.setVisibility(View.GONE);
        vh.trailIcon.setVisibility(View.GONE);
        vh.countText.setVisibility(View.GONE);

        // Restores the tag background because the recorded-chapter branch can replace it with the
        // lecture-header drawable.
        vh.subtitleView.setBackground(this.context.getResources().getDrawable(R.drawable.bg_tag));

        // Unlike the holder fields, these three containers are looked up again on every bind.
        View firstContainer = vh.itemView.findViewById(R.id.v_first_container);
        View secondContainer = vh.itemView.findViewById(R.id.v_second_container);
        View thirdContainer = vh.itemView.findViewById(R.id.v_third_container);

        firstContainer.setVisibility(View.GONE);
        secondContainer.setVisibility(View.GONE);
        thirdContainer.setVisibility(View.GONE);

        // The first row never shows the primary layout; every later position shows it.
        vh.primaryLayout.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // The list is a raw ArrayList, so each element is cast to ChapterNameModel when it is
        // read.
        ChapterNameModel currentChapter = (ChapterNameModel) chapters.get(position);

        Shimmer.ColorHighlightBuilder shapeBuilder = new Shimmer.ColorHighlightBuilder();
        shapeBuilder.setBaseColor(Color.parseColor("#F3F3F3"));
        Shimmer.ColorHighlightBuilder alphaBuilder = shapeBuilder.setBaseAlpha(1.0f);
        int borderColor = Color.parseColor("#E7E7E7");
        alphaBuilder.setHighlightColor(borderColor);
        Shimmer shapeModel = alphaBuilder.setHighlightAlpha(1.0f).setDropoff(50f).build();
        ShimmerDrawable progressDrawable = new ShimmerDrawable();
        progressDrawable.setShimmer(shapeModel);

        boolean showNewTag = currentChapter.isNewLecture();

        if (showNewTag) {
            vh.cardView.setVisibility(View.VISIBLE);
        } else {
            vh.cardView.setVisibility(View.GONE);
        }
        String imageUrl = currentChapter.getImageUrl();
        // Glide loads the image asynchronously into the lead icon, tied to the adapter's context.
        com.bumptech.glide.Glide.with(context).load(imageUrl).into(vh.leadIcon);
        // Rows are numbered from one, so position 0 with chapter "Algebra" shows "1. Algebra".
        vh.titleView.setText((position+1) + ". " + currentChapter.getChapter());

        // The key is plain concatenation with no separators; for example courseId "c1", a stored
        // courseId "c2" and a board flag of true give "last_watched_videoc1c2true".
        String activeLectureKey = "last_watched_video" + courseId + MyApplication.getString2("courseId")+ currentChapter.isBoard();
        // The stored int is compared with the row position, so only the row at that position gets
        // the eminence colour when it is unlocked.
        int lastWatched = MyApplication.getIntData(activeLectureKey);
        LinearLayout secondaryLayout = vh.secondaryLayout;

        // A null chapter type skips this block and is styled by the recorded-chapter branch below.
        if (currentChapter.getChapterType() != null && !currentChapter.getChapterType().equalsIgnoreCase("RECORDED_CHAPTER")) {
            // A locked chapter shows the trail icon and the disabled title colour, and its three
            // status containers and count stay hidden.
            if (currentChapter.isLocked()) {
                vh.trailIcon.setVisibility(View.VISIBLE);
                vh.titleView.setTextColor(context.getColor(R.color.disabled));
                firstContainer.setVisibility(View.GONE);
                secondContainer.setVisibility(View.GONE);
                thirdContainer.setVisibility(View.GONE);
                vh.countText.setVisibility(View.GONE);
            } else {
                vh.trailIcon.setVisibility(View.GONE);
                boolean isLastActive = lastWatched == position;
                vh.titleView.setTextColor(context.getColor(isLastActive ? R.color.eminence : R.color.delve2));
            }

            // The subtitle is shown only when the chapter name is non-empty.
            if (StringUtils.isNotEmpty(currentChapter.getName())) {
                vh.subtitleView.setText(currentChapter.getName());
                vh.subtitleView.setVisibility(View.VISIBLE);
            } else {
                vh.subtitleView.setVisibility(View.GONE);
            }
            secondaryLayout.setVisibility(View.VISIBLE);
            vh.imageView.setVisibility(View.VISIBLE);
            vh.footerLayout.setAlpha(1.0f);

            // The live-status styling runs only for an unlocked LIVE_CHAPTER that has both a
            // non-empty status and a live DTO; any other chapter keeps countText hidden.
            if (!currentChapter.isLocked() && currentChapter.getChapterType() != null && currentChapter.getChapterType().equals("LIVE_CHAPTER") && StringUtils.isNotEmpty(currentChapter.getChapterStatus()) && currentChapter.getChapterLiveDto() != null) {
                // The message may be null or empty; each case that uses it checks it with
                // isNotEmpty first.
                String statusMessage = currentChapter.getChapterLiveDto().getStatusMessage();
                // the live status decides which container and status text are shown
                switch (BitUtils.toIndex(StringHelper.parseChapterStatus(currentChapter.getChapterStatus()))) {
                    // In every case that shows countText, a JSON status message is rendered
                    // through helper.AppUtils.buildStyledText and anything else is shown as plain text. An empty
                    // message leaves countText hidden by the reset above.
                    case 0:
                        // Shows the first container, hides the secondary layout and dims the row:
                        // icon alpha 0.4 and the faded title colour.
                        firstContainer.setVisibility(View.VISIBLE);
                        secondaryLayout.setVisibility(View.GONE);
                        vh.leadIcon.setAlpha(0.4f);
                        vh.titleView.setTextColor(context.getColor(R.color.delve_50));
                        if (StringUtils.isNotEmpty(statusMessage)) {
                            vh.countText.setVisibility(View.VISIBLE);
                            if(AppUtils.isJsonString(statusMessage))
                                vh.countText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, statusMessage));
                            else {
                                vh.countText.setText(statusMessage);
                            }
                        }
                        break;

                    case 1:
                        // Shows the second container and hides both the secondary layout and the
                        // subtitle.
                        secondaryLayout.setVisibility(View.GONE);
                        secondContainer.setVisibility(View.VISIBLE);
                        vh.subtitleView.setVisibility(View.GONE);
                        if (StringUtils.isNotEmpty(statusMessage)) {
                            vh.countText.setVisibility(View.VISIBLE);
                            if(AppUtils.isJsonString(statusMessage))
                                vh.countText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, statusMessage));
                            else {
                                vh.countText.setText(statusMessage);
                            }
                        }
                        break;

                    case 2:
                        // Dims the row like case 0 but shows no container; the secondary layout
                        // comes back only when there is no status message.
                        secondaryLayout.setVisibility(View.GONE);
                        vh.imageView.setVisibility(View.VISIBLE);
                        vh.leadIcon.setAlpha(0.4f);
                        vh.titleView.setTextColor(context.getColor(R.color.delve_50));

                        if (StringUtils.isNotEmpty(statusMessage)) {
                            vh.countText.setVisibility(View.VISIBLE);
                            if(AppUtils.isJsonString(statusMessage))
                                vh.countText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, statusMessage));
                            else {
                                vh.countText.setText(statusMessage);
                            }
                        } else {
                            secondaryLayout.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 3:
                        // Keeps the row at full strength, with the secondary layout and image
                        // shown and countText hidden.
                        secondaryLayout.setVisibility(View.VISIBLE);
                        vh.imageView.setVisibility(View.VISIBLE);
                        vh.leadIcon.setAlpha(1.0f);
                        vh.countText.setVisibility(View.GONE);
                        break;

                    case 4:
                        // Shows the third container in place of the secondary layout.
                        secondaryLayout.setVisibility(View.GONE);
                        thirdContainer.setVisibility(View.VISIBLE);
                        if (StringUtils.isNotEmpty(statusMessage)) {
                            vh.countText.setVisibility(View.VISIBLE);
                            if(AppUtils.isJsonString(statusMessage))
                                vh.countText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(context, statusMessage));
                            else {
                                vh.countText.setText(statusMessage);
                            }
                        }
                        break;


                    default:
                        // An index outside 0 to 4 only keeps the secondary layout visible.
                        secondaryLayout.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                vh.countText.setVisibility(View.GONE);
            }
        } else {
            // An incomplete chapter shows a resume label on the header background and hides the
            // secondary layout and image. A completed one shows its name on the tag background.
            vh.subtitleView.setVisibility(View.VISIBLE);
            if (!currentChapter.isCompleted()) {
                secondaryLayout.setVisibility(View.GONE);
                vh.imageView.setVisibility(View.GONE);
                vh.subtitleView.setText(context.getString(R.string.resume));
                vh.subtitleView.setBackground(context.getDrawable(R.drawable.background_lecture_header));
            } else {
                secondaryLayout.setVisibility(View.VISIBLE);
                vh.imageView.setVisibility(View.VISIBLE);
                vh.subtitleView.setText(currentChapter.getName());
                vh.subtitleView.setBackground(context.getDrawable(R.drawable.bg_tag));
            }

            // The lock and highlight rules match the non-recorded branch; a locked row never gets
            // the highlight colour.
            if (currentChapter.isLocked()) {
                vh.trailIcon.setVisibility(View.VISIBLE);
                vh.titleView.setTextColor(context.getColor(R.color.disabled));
            } else {
                vh.trailIcon.setVisibility(View.GONE);
                boolean isLastActive = lastWatched == position;
                vh.titleView.setTextColor(context.getColor(isLastActive ? R.color.eminence : R.color.delve2));
            }
        }

        // A new listener is attached on every bind, replacing the one left from whatever chapter
        // this holder showed before. It is given the chapter, the storage key and the position.
        vh.itemView.setOnClickListener(new ItemClickListener4(this, currentChapter, activeLectureKey, position, 0));
        secondaryLayout.setOnClickListener(new ClickDispatcher(this, currentChapter, vh, 0));
    }

    @Override
    public int getItemCount() {
        // The count comes from chapters, the same list onBindViewHolder reads from.
        return chapters.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    /**
     * Uses the activity as both context and listener, and leaves headerLayout unset.
     */
    public ChapterListAdapter(CustomChapterListActivity activity, ArrayList<ChapterNameModel> body, CustomChapterListActivity listener, String mCourseId) {
        this.chapters = body;
        this.listener = listener;
        this.filteredChapters = new ArrayList<>(body);
        this.context = activity;
        this.courseId = mCourseId;
    }
}
