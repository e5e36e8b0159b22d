package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A leaderboard row (rank, name, points, time) or a mock-test leaderboard row with the user's own rank card. The fields are set by the adapter after construction.
 */
public final class LeaderboardViewHolder extends RecyclerView.ViewHolder {
    public TextView rankView;
    public TextView nameView;
    public TextView pointView;
    public TextView timeView;
    public TextView rankText;
    public TextView nameText;
    public TextView pointsText;
    public TextView maxScoreText;
    public TextView selfNameText;
    public TextView selfPointsText;
    public TextView selfRankText;
    public ImageView selfProfileImage;
    public CardView itemCard;
    public CardView selfRankCard;

    public LeaderboardViewHolder(View view) {
        super(view);
    }
}
