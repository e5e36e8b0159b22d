/*
 * Routes clicks on a chat screen by the index fixed at construction. Index 0 opens voice input for
 * the message field, 1 acts like the back key, 2 closes the new-chat dialog, and any other index
 * finishes the activity.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import voice.VoiceInputHelper;

public final class ChatSupportClickListener implements View.OnClickListener {
    public final int index;
    public final ChatSupportActivity activity;

    public ChatSupportClickListener(ChatSupportActivity chatSupportActivity, int i) {
        this.index = i;
        this.activity = chatSupportActivity;
    }

    @Override
    public final void onClick(View view) {
        ChatSupportActivity chatSupportActivity = this.activity;
        switch (this.index) {
            case 0:
                int i = ChatSupportActivity.DEFAULT_FLAG;
                // A fresh helper is made on each click and bound to messageInput before it is
                // started and shown.
                VoiceInputHelper voiceInputHelper = new VoiceInputHelper(chatSupportActivity);
                voiceInputHelper.setInputField(chatSupportActivity.messageInput);
                voiceInputHelper.start();
                voiceInputHelper.show();
                return;
            case 1:
                int i2 = ChatSupportActivity.DEFAULT_FLAG;
                chatSupportActivity.onBackPressed();
                return;
            case 2:
                chatSupportActivity.newChatDialog.dismiss();
                return;
            default:
                int i3 = ChatSupportActivity.DEFAULT_FLAG;
                chatSupportActivity.finish();
                return;
        }
    }
}
