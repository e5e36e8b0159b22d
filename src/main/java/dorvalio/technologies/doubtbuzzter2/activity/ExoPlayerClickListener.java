package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

/**
 * Kind 0 closes the player; every other kind opens a chat screen.
 */
public final class ExoPlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final ExoPlayerActivity activity;
    public ExoPlayerClickListener(ExoPlayerActivity activity, int kind) { this.kind = kind; this.activity = activity; }

    @Override public final void onClick(View v) {
        switch (kind) {
            case 0: { ExoPlayerActivity exoPlayerActivity = activity; exoPlayerActivity.finish(); break; }
            default: {
                ExoPlayerActivity exoPlayerActivity = activity;
                // The doubtId extra decides the target. With it, a new ChatSupportActivity chat
                // opens with the activity's doubt fields. Without it, DoubtChatScreen resumes,
                // with chat_session_id passed on as chatSessionId.
                if (exoPlayerActivity.getIntent().hasExtra("doubtId")) {
                    Intent intent = new Intent(exoPlayerActivity, ChatSupportActivity.class);
                    intent.putExtra("doubtId", exoPlayerActivity.doubtId);
                    intent.putExtra("doubt", exoPlayerActivity.doubtText);
                    intent.putExtra("type", "new_chat");
                    exoPlayerActivity.startActivity(intent);
                } else {
                    Intent chatScreenIntent = new Intent(exoPlayerActivity, DoubtChatScreen.class);
                    chatScreenIntent.putExtra("chatSessionId", exoPlayerActivity.getIntent().getStringExtra("chat_session_id"));
                    exoPlayerActivity.startActivity(chatScreenIntent);
                }
                break;
            }
        }
    }
}
