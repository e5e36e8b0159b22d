/*
 * Handles the offline player's on-screen controls, one instance per button, chosen by mode. Mode 0
 * toggles the settings panel, mode 1 rewinds and any other value skips forward. Both seek modes
 * show a toast instead when the activity's isSeekDisabled flag is set, and they do nothing when
 * there is no player.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final int mode;
    public final OfflinePlayerActivity activity;

    public PlayerControlClickListener(OfflinePlayerActivity offlinePlayerActivity, int i) {
        this.mode = i;
        this.activity = offlinePlayerActivity;
    }

    @Override
    public final void onClick(View view) {
        OfflinePlayerActivity offlinePlayerActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The panel and its background switch together, keyed on the panel's current
                // visibility, so the two stay in step.
                if (offlinePlayerActivity.settingLayout.getVisibility() == View.VISIBLE) {
                    offlinePlayerActivity.settingLayout.setVisibility(View.GONE);
                    offlinePlayerActivity.settingBackground.setVisibility(View.GONE);
                } else {
                    Log.d("OfflinePlayerActivity", "closeSettingLayout: ");
                    offlinePlayerActivity.settingLayout.setVisibility(View.VISIBLE);
                    offlinePlayerActivity.settingBackground.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                if (offlinePlayerActivity.isSeekDisabled) {
                    Toast.makeText(offlinePlayerActivity, offlinePlayerActivity.getString(2132017814), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (offlinePlayerActivity.player != null) {
                        long currentPosition = offlinePlayerActivity.player.getCurrentPosition();
                        // Seeks 10 000 ms back from the current position, so at 25 000 ms the
                        // player is sent to 15 000 ms. No lower bound is applied here.
                        offlinePlayerActivity.player.seekTo(currentPosition - 10000);
                        return;
                    }
                    return;
                }
            default:
                if (offlinePlayerActivity.isSeekDisabled) {
                    Toast.makeText(offlinePlayerActivity, offlinePlayerActivity.getString(2132017815), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    if (offlinePlayerActivity.player != null) {
                        long position = offlinePlayerActivity.player.getCurrentPosition();
                        // Skips 10 000 ms forward, for example from 25 000 ms to 35 000 ms. The
                        // media length is not checked here.
                        offlinePlayerActivity.player.seekTo(position + 10000);
                        return;
                    }
                    return;
                }
        }
    }
}
