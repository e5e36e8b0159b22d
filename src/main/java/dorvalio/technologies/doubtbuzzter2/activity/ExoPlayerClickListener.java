/*
 * Clicks in ExoPlayerActivity land here: kind 0 closes the player, and any other kind opens a chat
 * screen.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

public final class ExoPlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final ExoPlayerActivity activity;
    public ExoPlayerClickListener(ExoPlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: { activity.finish(); break; }
            default: {
                // A doubtId extra on the launching intent selects ChatSupportActivity, which gets
                // the activity's doubt id and text and the type new_chat. Without that extra,
                // DoubtChatScreen opens and receives the chat_session_id extra under the name
                // chatSessionId.
                if (activity.getIntent().hasExtra("doubtId")) {
                    Intent intent = new Intent(activity, ChatSupportActivity.class);
                    intent.putExtra("doubtId", activity.doubtId);
                    intent.putExtra("doubt", activity.doubtText);
                    intent.putExtra("type", "new_chat");
                    activity.startActivity(intent);
                } else {
                    Intent chatScreenIntent = new Intent(activity, DoubtChatScreen.class);
                    chatScreenIntent.putExtra("chatSessionId", activity.getIntent().getStringExtra("chat_session_id"));
                    activity.startActivity(chatScreenIntent);
                }
                break;
            }
        }
    }
}
