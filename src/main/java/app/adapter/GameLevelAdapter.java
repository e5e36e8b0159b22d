/*
 * Lists game levels in a RecyclerView and turns row taps into level openings on the host. Binding
 * position 0 parses the model's unlock time and replaces any running UnlockTimer. It then either
 * starts a new countdown or sets unlockedFlag to 1 at once, and UnlockTimer sets the same flag
 * when it finishes. StreakClickListener reads that flag and the levels list, so the first row
 * opens only after its unlock time. The last row is overwritten with fixed string resources.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.GameLevelModel;

import java.util.ArrayList;

import util.ViewInflater;

public final class GameLevelAdapter extends RecyclerView.Adapter {
    /**
     * Receives level openings; StreakClickListener casts it to StreakHomePage before calling it.
     */
    public StreakHost host;
    /**
     * Becomes 1 when binding finds the first level's unlock time already passed, or when its
     * countdown finishes. StreakClickListener requires 1 before opening level 0.
     */
    public long unlockedFlag;
    public ArrayList levels;
    /**
     * Keeps at most one countdown alive. It is cancelled before a new one is made for the first
     * row, so rebinding that row does not stack timers.
     */
    private UnlockTimer unlockTimer;

    @Override
    public final int getItemCount() {
        return levels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GameLevelHolder levelHolder = (GameLevelHolder)holder;
        ArrayList levels = this.levels;
        GameLevelModel model = (GameLevelModel)levels.get(position);
        if(position == 0) {
            levelHolder.toWinText.setText("TO WIN : " + model.getToWin());
            levelHolder.iconA.setVisibility(View.GONE);
            levelHolder.statusText.setVisibility(View.VISIBLE);
            levelHolder.levelNameText.setText(model.getLevelName());
            long currentTimeMillis = System.currentTimeMillis();
            // The unlock time is a millisecond timestamp stored as a string; a non-numeric value
            // throws NumberFormatException out of binding.
            long unlockTime = Long.parseLong(model.getUnLockTime());
            if(unlockTimer != null) {
                unlockTimer.cancel();
                unlockTimer = null;
            }
            if(currentTimeMillis < unlockTime) {
                // Example: an unlock time 10,000 ms after now starts a 10-second countdown that
                // rewrites the status text every second.
                unlockTimer = new UnlockTimer(this, unlockTime - currentTimeMillis, levelHolder, 0);
                unlockTimer.start();
            } else {
                unlockedFlag = 1L;
            }
        } else {
            levelHolder.iconB.setVisibility(View.GONE);
            String toWin = "TO WIN : " + model.getToWin();
            levelHolder.toWinText.setText(toWin);
            levelHolder.statusText.setVisibility(View.GONE);
            levelHolder.levelNameText.setText(model.getLevelName());
        }

        // Runs after the branch above, so the last row always ends with empty to-win text and
        // resource texts. In a one-level list this also overrides the first row, while its
        // countdown keeps writing the status text.
        if(position == levels.size() - 1) {
            levelHolder.toWinText.setText("");
            levelHolder.statusText.setVisibility(View.VISIBLE);
            levelHolder.statusText.setText(MyApplication.instance.getString(2132018916));
            String lastLevelName = MyApplication.instance.getString(2132018623);
            levelHolder.levelNameText.setText(lastLevelName);
        }

        // Kind 0 covers the whole row and kind 1 covers iconB; both carry the bound position for
        // the click check.
        levelHolder.rootLayout.setOnClickListener(new StreakClickListener(this, position, 0));
        StreakClickListener iconListener = new StreakClickListener(this, position, 1);
        levelHolder.iconB.setOnClickListener(iconListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = ViewInflater.inflate(parent, 2131558803, parent, false);
        GameLevelHolder levelHolder = new GameLevelHolder(view);
        levelHolder.iconA = view.findViewById(2131362209);
        levelHolder.toWinText = view.findViewById(2131363965);
        levelHolder.levelNameText = view.findViewById(2131363416);
        levelHolder.iconB = view.findViewById(2131363122);
        levelHolder.statusText = view.findViewById(2131362211);
        levelHolder.rootLayout = view.findViewById(2131363955);
        return levelHolder;
    }
}
