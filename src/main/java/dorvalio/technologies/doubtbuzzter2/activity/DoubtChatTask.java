/*
 * Runs on a handler as one of two jobs for a DoubtChatScreen, picked by mode. Mode 0 is a polling
 * step: it reloads the chat when a stored refresh flag is set, then schedules the screen's poll
 * runnable again. Any other mode reopens a chat, taking its id from stored notification data when
 * the screen has no session yet.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

public final class DoubtChatTask implements Runnable {
    public final DoubtChatScreen screen;
    public final int mode;

    public DoubtChatTask(DoubtChatScreen ctx, int mode) {
        this.mode = mode;
        this.screen = ctx;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The flag is cleared after the reload, so one stored request causes one reload.
                // Removing queued poll callbacks first keeps the repost below from leaving two
                // polls pending.
                if (MyApplication.getBoolean("refreshDoubtChatScreen")) {
                    screen.resumeChat(screen.chatSessionId);
                    MyApplication.removeDataValue("refreshDoubtChatScreen");
                    screen.pollHandler.removeCallbacks(screen.pollRunnable);
                }
                // Runs whether or not the flag was set, so polling continues every 500 ms for as
                // long as each run reaches this line.
                screen.pollHandler.postDelayed(screen.pollRunnable, 500L);
                break;
            default:
                if (screen.chatSessionId == null) {
                    // The stored doubt id is read here, before the notification keys are deleted
                    // below.
                    screen.resumeChat(MyApplication.getString2("doubtNotificationDoubtId"));
                    // Clears the four notification values so the same notification data is not
                    // used again; a failure is only logged.
                    try {
                        MyApplication.removeDataValue("isDoubtSolutionReady");
                        MyApplication
                                .removeDataValue("doubtNotificationTitle");
                        MyApplication
                                .removeDataValue("doubtNotificationVideoLink");
                        MyApplication
                                .removeDataValue("doubtNotificationDoubtId");
                    } catch (Exception e) {
                        Log.i("SHAREDPREFERENCE", "CANNOT DELETE ITEM");
                    }
                } else {
                    screen.resumeChat(screen.chatSessionId);
                }
                break;
        }
    }
}
