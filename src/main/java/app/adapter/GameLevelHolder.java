/*
 * Caches the six views of one game-level row, which GameLevelAdapter looks up in
 * onCreateViewHolder. Its own onClick is empty; row and icon taps are handled by the
 * StreakClickListener instances the adapter attaches during binding.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class GameLevelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView iconA;
    public TextView levelNameText;
    public TextView toWinText;
    public ImageView iconB;
    public RelativeLayout rootLayout;
    public TextView statusText;

    @Override
    public void onClick(View view) {
    }

    public GameLevelHolder(View view) {
        super(view);
    }
}
