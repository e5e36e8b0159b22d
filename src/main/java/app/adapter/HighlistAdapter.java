/*
 * Feeds a RecyclerView from one of two item lists, chosen by which constructor runs. The first
 * constructor sets viewType 0 and shows HighlistModel entries as thumbnails loaded with Glide. The
 * second sets viewType 1 and shows UserDailyRoutineDto entries as routine cards. The viewType
 * field, not the view type RecyclerView passes in, drives getItemCount, onCreateViewHolder and
 * onBindViewHolder, so every row in one adapter uses the same holder class. onScrolled keeps a
 * scrolled flag and redraws the first row when the flag turns on.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.StringHelper;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.HighlistModel;
import dorvalio.technologies.doubtbuzzter2.model.UserDailyRoutineDto;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerDrawable;

public final class HighlistAdapter extends RecyclerView.Adapter {
    /**
     * Raw list. viewType 0 expects HighlistModel elements inside an ArrayList, and viewType 1
     * expects UserDailyRoutineDto elements; a mismatch fails with ClassCastException when a row
     * binds.
     */
    public final List items;
    public final Context context;
    /**
     * Typed as Object because the two constructors take different listener types.
     */
    public final Object listener;
    public final int viewType;

    public HighlistAdapter(ArrayList items, OnItemClickListener2 listener, Context context) {
        this.viewType = 0;
        this.scrolled = false;

        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Field initializers run before either constructor body, so the second constructor's
     * compactLayout assignment overrides this default.
     */
    public boolean useCompactLayout = false;
    public boolean scrolled;

    /**
     * Sets scrolled and redraws row 0 only on the change to true at position 0. Any other position
     * clears the flag without a redraw, so repeated calls at the same position do no work.
     */
    public void onScrolled(int position) {
        StringHelper.appendAndLogInt(position, "handleScroll called with position: ", "HighlistAdapter");
        if (position == 0) {
            if (!scrolled) {
                scrolled = true;
                notifyItemChanged(0);
            }
        } else {
            if (scrolled) {
                scrolled = false;
            }
        }
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            default:
                return this.items.size();
            case 0:
                return ((ArrayList) this.items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            default:
                CardViewHolder2 cardHolder = (CardViewHolder2) holder;
                UserDailyRoutineDto dailyRoutine = (UserDailyRoutineDto) this.items.get(position);

                cardHolder.nameView.setText(dailyRoutine.getTitle());
                cardHolder.dateView.setText(dailyRoutine.getSubtitle());
                // Hidden first so a recycled holder does not keep the time row of an earlier item;
                // it is shown again below only when both times are present.
                cardHolder.bottomRow.setVisibility(View.GONE);
                // A null taskCompleted hides the tick card and keeps full opacity. The divider
                // uses the subject hex when it is non-empty, else yellow_2 when completed is true,
                // else dark_blue. Color.parseColor throws IllegalArgumentException on a malformed
                // hex string.
                if (dailyRoutine.getTaskCompleted() == null) {
                    cardHolder.cardView.setVisibility(View.GONE);
                    cardHolder.bottomRow.setAlpha(1.0f);
                    cardHolder.dateView.setAlpha(1.0f);
                    cardHolder.divider.setBackgroundColor(StringUtils.isNotEmpty(dailyRoutine.getSubjectColorHex()) ?
                            Color.parseColor(dailyRoutine.getSubjectColorHex())
                            : (dailyRoutine.getCompleted() != null && dailyRoutine.getCompleted()
                            ? this.context.getColor(R.color.yellow_2)
                            : this.context.getColor(R.color.dark_blue)));
                } else {
                    // true gives the round tick, full opacity and the subject color or yellow_2 on
                    // the divider. false gives the yellow circle, half opacity on the bottom row
                    // and date, and a yellow divider whatever the subject color.
                    cardHolder.cardView.setVisibility(View.VISIBLE);
                    int newResId = dailyRoutine.getTaskCompleted() ? R.drawable.ic_round_tick : R.drawable.ic_yellow_circle;
                    cardHolder.badgeView.setImageResource(newResId);
                    cardHolder.bottomRow.setAlpha(dailyRoutine.getTaskCompleted() ? 1.0f : 0.5f);
                    float alpha = dailyRoutine.getTaskCompleted() ? 1f : 0.5f;
                    cardHolder.dateView.setAlpha(alpha);
                    cardHolder.divider.setBackgroundColor(dailyRoutine.getTaskCompleted() ? (StringUtils.isNotEmpty(dailyRoutine.getSubjectColorHex()) ?
                                    Color.parseColor(dailyRoutine.getSubjectColorHex())
                                    : this.context.getColor(R.color.yellow_2))
                            : this.context.getColor(R.color.yellow));
                }
                // A null completed counts as not completed and gets the continue icon.
                if (dailyRoutine.getCompleted() != null && dailyRoutine.getCompleted()) {
                    cardHolder.imageView.setImageResource(R.drawable.ic_check_mark);
                } else {
                    cardHolder.imageView.setImageResource(R.drawable.ic_continue2);
                }
                if (StringUtils.isNotEmpty(dailyRoutine.getStartTime()) && StringUtils.isNotEmpty(dailyRoutine.getEndTime())) {
                    cardHolder.bottomRow.setVisibility(View.VISIBLE);
                    cardHolder.sizeView.setText(dailyRoutine.getStartTime());
                    cardHolder.statusView.setText(dailyRoutine.getEndTime());
                }

                // A new listener on each bind ties the top row's click to the routine bound now,
                // so a recycled row does not report its previous item.
                ActionClickListener clickListener = new ActionClickListener(13, this, dailyRoutine);
                cardHolder.topRow.setOnClickListener(clickListener);
                break;
            case 0:
                VideoViewHolder holderVideo = (VideoViewHolder) holder;
                HighlistModel item = (HighlistModel) ((ArrayList) this.items).get(position);
                Shimmer.ColorHighlightBuilder builder = new Shimmer.ColorHighlightBuilder();
                builder.setBaseColor(Color.parseColor("#F3F3F3"));
                int color = Color.parseColor("#E7E7E7");
                builder.setHighlightColor(color);

                Shimmer.ColorHighlightBuilder result = builder.setDropoff(50.f);
                Shimmer shape = result.build();
                ShimmerDrawable progressDrawable = new ShimmerDrawable();
                progressDrawable.setShimmer(shape);


                // Both branches hide the player and show a thumbnail loaded with Glide. They
                // differ only in the third ItemClickListener7 argument: 0 for the first row and 1
                // for every other row.
                if (position == 0) {
                    holderVideo.thumbnail.setVisibility(View.VISIBLE);
                    holderVideo.playerView.setVisibility(View.GONE);
                    Glide.with(this.context)
                            .load(item.getImageUrl())
                            .into(holderVideo.thumbnail);
                    holderVideo.itemView.setOnClickListener(new ItemClickListener7(this, holderVideo, 0));
                } else {
                    holderVideo.playerView.setVisibility(View.GONE);
                    holderVideo.thumbnail.setVisibility(View.VISIBLE);
                    Glide.with(this.context)
                            .load(item.getImageUrl())
                            .into(holderVideo.thumbnail);
                    holderVideo.itemView.setOnClickListener(new ItemClickListener7(this, holderVideo, 1));
                }
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the field, so the viewType parameter is ignored.
        switch (this.viewType) {
            case 0: {
                View view = LayoutInflater.from(this.context).inflate(R.layout.video_item, parent, false);
                VideoViewHolder holder = new VideoViewHolder(view);
                holder.thumbnail = view.findViewById(R.id.videoThumbnail);
                holder.playerView = view.findViewById(R.id.playerView);
                return holder;
            }
            default: {
                // useCompactLayout picks the layout, but both layouts go through the same id
                // lookups below; findViewById returns null for any id a layout lacks.
                int layoutResId = this.useCompactLayout ? R.layout.layout_routine_object : R.layout.item_card;
                View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
                CardViewHolder2 holder2 = new CardViewHolder2(view);
                holder2.nameView = view.findViewById(R.id.name);
                holder2.dateView = view.findViewById(R.id.date);
                holder2.imageView = view.findViewById(R.id.icRight);
                holder2.topRow = view.findViewById(R.id.topRow);
                holder2.divider = view.findViewById(R.id.divider);
                holder2.bottomRow = view.findViewById(R.id.bottomRow);
                holder2.sizeView = view.findViewById(R.id.size);
                holder2.statusView = view.findViewById(R.id.status);
                holder2.cardView = view.findViewById(R.id.cardViewTick);
                holder2.badgeView = view.findViewById(R.id.icTick);
                return holder2;
            }
        }
    }

    /**
     * Sets viewType 1 and starts scrolled as true, where the first constructor starts it false.
     */
    public HighlistAdapter(List mockClasses, Context context, boolean compactLayout, ListCallback listener) {
        this.viewType = 1;
        this.items = mockClasses;
        this.context = context;
        this.scrolled = true;
        this.useCompactLayout = compactLayout;
        this.listener = listener;
    }
}
