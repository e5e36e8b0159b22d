package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.RewardsScreenDto;

import java.util.ArrayList;

/**
 * The top performers row of CampaignActivity: one card per RewardsScreenDto performer with the
 * reel's thumbnail, the student's name, rank and prize. Tapping a card hands the performer's
 * video url to the listener. items is filled by the activity (applyTopPerformersSection).
 */
public final class PerformerAdapter extends RecyclerView.Adapter<PerformerAdapter.PerformerViewHolder> {
    public final Context context;
    public final ReelClickListener listener;
    public final ArrayList items;

    public PerformerAdapter(Context context, ReelClickListener listener, ArrayList items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PerformerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_performer, parent, false);
        return new PerformerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PerformerViewHolder holder, int position) {
        RewardsScreenDto.TopPerformersSection.Performer performer =
                (RewardsScreenDto.TopPerformersSection.Performer) items.get(position);
        holder.nameText.setText(performer.getStudentName());
        holder.prizeText.setText(performer.getPrizeName());
        // An unset rank (0) is not shown.
        if (performer.getRank() > 0) {
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankText.setText("#" + performer.getRank());
        } else {
            holder.rankText.setVisibility(View.GONE);
        }
        // The reel thumbnail is preferred; the student's photo stands in when there is none.
        String image = performer.getThumbnailUrl() != null ? performer.getThumbnailUrl() : performer.getStudentImageUrl();
        Glide.with(context).load(image).into(holder.thumbnailImage);
        holder.itemView.setOnClickListener(v -> listener.onReelClick(performer.getVideoUrl()));
    }

    public static final class PerformerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailImage;
        public final TextView nameText;
        public final TextView rankText;
        public final TextView prizeText;

        public PerformerViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.performer_thumbnail);
            nameText = itemView.findViewById(R.id.performer_name);
            rankText = itemView.findViewById(R.id.performer_rank);
            prizeText = itemView.findViewById(R.id.performer_prize);
        }
    }
}
