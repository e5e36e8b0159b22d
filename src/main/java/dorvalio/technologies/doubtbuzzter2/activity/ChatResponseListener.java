/*
 * Handles the successful responses of a chat screen's network requests, and the index fixed at
 * construction decides what the payload is and where it goes. Index 0 parses a JSON object into
 * the activity's limitationCheck. Index 1 replays a JSON array of past exchanges into the message
 * list, and index 2 shows a single reply. Any other index only thanks the user with a toast. Every
 * branch writes into the one activity the listener was built with.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.TutorSupport;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONArray;

public final class ChatResponseListener implements Response.Listener {
    public final int index;
    public final ChatSupportActivity activity;

    public ChatResponseListener(ChatSupportActivity chatSupportActivity, int i) {
        this.index = i;
        this.activity = chatSupportActivity;
    }

    @Override
    public final void onResponse(Object obj) {
        ChatSupportActivity chatSupportActivity = this.activity;
        switch (this.index) {
            case 0:
                org.json.JSONObject jSONObject = (org.json.JSONObject) obj;
                int i = ChatSupportActivity.DEFAULT_FLAG;
                TypeToken<DoubtChatLimitationCheckDto> typeToken = new TypeToken<DoubtChatLimitationCheckDto>() {};
                chatSupportActivity.limitationCheck = (DoubtChatLimitationCheckDto) new Gson().fromJson(jSONObject.toString(), typeToken.getType());
                return;
            case 1:
                JSONArray jSONArray = (JSONArray) obj;
                int i2 = ChatSupportActivity.DEFAULT_FLAG;
                Gson gson = new Gson();
                TypeToken<List<TutorSupport>> typeToken2 = new TypeToken<List<TutorSupport>>() {};
                List<TutorSupport> list = (List<TutorSupport>) gson.fromJson(jSONArray.toString(), typeToken2.getType());
                // Each stored record adds to messageCount even when its request and response are
                // both null. Its request is added before its response, so each pair keeps its
                // order in the chat.
                for (TutorSupport tutorSupport : list) {
                    chatSupportActivity.messageCount++;
                    if (tutorSupport.getChatRequest() != null) {
                        // Only the text after the marker is shown: "Solve this with this reference
                        // x^2" splits into "Solve this " and " x^2", and element 1 keeps its
                        // leading space.
                        if (tutorSupport.getChatRequest().contains("with this reference")) {
                            chatSupportActivity.addUserMessage(tutorSupport.getChatRequest().split("with this reference", -1)[1]);
                        } else {
                            chatSupportActivity.addUserMessage(tutorSupport.getChatRequest());
                        }
                    }
                    if (tutorSupport.getChatResponse() != null) {
                        chatSupportActivity.addBotMessage(tutorSupport.getChatResponse(), true);
                    }
                }
                return;
            case 2:
                org.json.JSONObject jSONObject2 = (org.json.JSONObject) obj;
                int i3 = ChatSupportActivity.DEFAULT_FLAG;
                Log.i("CHATREQUEST", jSONObject2.toString());
                try {
                    // If the reply has no "output" key, get throws, the stack trace is printed and
                    // no bot message is added.
                    chatSupportActivity.addBotMessage(jSONObject2.get("output").toString(), true);
                    return;
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                int i4 = ChatSupportActivity.DEFAULT_FLAG;
                Toast.makeText(chatSupportActivity.getApplicationContext(), "Thanks for your feedback.", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
