package dorvalio.technologies.doubtbuzzter2.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.RewardsScreenDto;

/**
 * The leaderboard card of CampaignActivity: one row per top performer (rank, name, score). The activity hands the
 * section to renderLeaderboard, or leaves it in pendingSection while this view does not exist yet.
 */
public class LeaderboardFragment extends Fragment {
    public View rootView;
    public RewardsScreenDto.LeaderboardSection pendingSection;
    public LinearLayout rowsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_leaderboard, container, false);
        rowsLayout = rootView.findViewById(R.id.leaderboard_rows);
        if (pendingSection != null) {
            renderLeaderboard(pendingSection);
            pendingSection = null;
        }
        return rootView;
    }

    public final void renderLeaderboard(RewardsScreenDto.LeaderboardSection section) {
        try {
            rootView.setBackgroundColor(Color.parseColor(section.getCardBackgroundColorCode()));
        } catch (RuntimeException ignored) {
            // no or an unreadable colour code: the card keeps its background
        }
        rowsLayout.removeAllViews();
        if (section.getTopPerformers() == null) {
            return;
        }
        for (RewardsScreenDto.LeaderboardSection.LeaderboardItem item : section.getTopPerformers()) {
            View row = getLayoutInflater().inflate(R.layout.item_leaderboard_row, rowsLayout, false);
            ((TextView) row.findViewById(R.id.leaderboard_rank)).setText(String.valueOf(item.getRank()));
            ((TextView) row.findViewById(R.id.leaderboard_name)).setText(item.getStudentName());
            ((TextView) row.findViewById(R.id.leaderboard_score)).setText(String.valueOf(item.getScore()));
            rowsLayout.addView(row);
        }
    }
}
