/*
 * Handles taps on game-level rows for GameLevelAdapter; the host must be a StreakHomePage. Kind 0,
 * the whole row, opens level 0 only on the first row and only once unlockedFlag is 1. Any other
 * kind opens level 1 when tapped on the first row.
 */
package app.adapter;

import android.view.View;

import dorvalio.technologies.doubtbuzzter2.activity.StreakHomePage;

public final class StreakClickListener implements View.OnClickListener {
    public final int kind;
    public final GameLevelAdapter owner;
    public final int position;

    public StreakClickListener(GameLevelAdapter owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        GameLevelAdapter owner = this.owner;
        switch(this.kind) {
        case 0:
            // The last row is excluded first, so in a one-level list a row tap never opens level
            // 0.
            if(this.position != owner.levels.size() - 1) {
                if(this.position == 0 && owner.unlockedFlag == 1L) {
                    ((StreakHomePage)owner.host).openLevel(0);
                }
            }

            return;
        default:
            if(this.position == 0) {
                ((StreakHomePage)owner.host).openLevel(1);
            }

        }

    }
}
