/*
 * Runs one of three actions on the chat-history screen, chosen by action: 1 closes the activity, 0
 * opens ChatScreenChooseSubjectForChat, and any other value shows the search input in place of the
 * title.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.view.View;

public final class DoubtChatHistoryClickListener implements View.OnClickListener {

   public final DoubtChatHistoryActivity chatActivity;
   public final int action;

        public DoubtChatHistoryClickListener(DoubtChatHistoryActivity chatActivity, int action) {
            this.action = action;
            this.chatActivity = chatActivity;
        }

        @Override
        public void onClick(View v) {

            DoubtChatHistoryActivity ar = this.chatActivity;

            switch (action){
                case 1:
                    ar.finish();
                    break;
                case 0:
                    Intent intent = new Intent(ar, ChatScreenChooseSubjectForChat.class);
                    // setFlags replaces all of the intent's flags with FLAG_ACTIVITY_CLEAR_TOP. If
                    // the chooser is already in the task, the activities above it are finished
                    // rather than left on the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ar.startActivity(intent);
                    break;
                default:
                    // Each view is null-checked, so this branch skips any view that has not been
                    // bound.
                    if (ar.searchInput != null) {
                        ar.searchInput.setVisibility(View.VISIBLE);
                    }
                    if (ar.titleText != null) {
                        ar.titleText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
}
