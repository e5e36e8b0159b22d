/*
 * Handles the network and permission results for the doubt chat screen, with one listener instance
 * per request kind chosen by responseType. Each branch of onResponse casts the raw result to the
 * shape that request returns (JSONObject, JSONArray or NetworkResponse), parses it with Gson and
 * writes the outcome back into DoubtChatScreen fields and views. Errors for every kind only log
 * and hide the loading layout. onActivityResult takes the multi-permission result and opens the
 * camera or voice input for each permission granted.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatConstants;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.DoubtSolutionStatus;
import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

import app.adapter.MixedItemAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import androidx.activity.result.ActivityResultCallback;
import voice.VoiceInputHelper;

public final class DoubtChatResponseListener implements Response.Listener, Response.ErrorListener, ActivityResultCallback {
    /**
     * Picks the onResponse branch: 0 chat history, 1 bot replies, 2 limitation check, 3 image text
     * extraction, 4 a JSON array of replies, 5 option replies, and any other value a plain
     * acknowledgement.
     */
    public final int responseType;
    public final DoubtChatScreen chatScreen;

    public DoubtChatResponseListener(DoubtChatScreen chatScreen, int responseType) {
        this.responseType = responseType;
        this.chatScreen = chatScreen;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every request kind shares this path, so a failure only hides the loading layout and
        // leaves the rest of the screen as it was.
        DoubtChatScreen chatScreen = this.chatScreen;
        Log.i("MULTIPARTRES", "RESPONSE : " + error);
        chatScreen.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object result) {
        switch (this.responseType) {
            case 0: {
                JSONObject response = (JSONObject) result;
                DoubtChatScreen chatScreen = this.chatScreen;
                Log.i("BOTRESPONSE", "PREVDOUBTS :: " + response.toString());
                Type listType = new TypeToken<DoubtChatHistoryData>() {
                }.getType();
                DoubtChatHistoryData doubtChatHistoryData = chatScreen.gson.fromJson(response.toString(), listType);
                // A new layout manager and adapter are built from the parsed history on each
                // response of this kind, replacing whatever the list showed before.
                chatScreen.recyclerView.setLayoutManager(new LinearLayoutManager(chatScreen.recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
                Context context = chatScreen.getApplicationContext();
                MixedItemAdapter adapter=new MixedItemAdapter(context, doubtChatHistoryData, true);
                chatScreen.recyclerView.setAdapter(adapter);
                // An empty history swaps the prompt text and hides the history card; five or more
                // entries bring the card forward, show it and make it clickable. With one to four
                // entries the card's visibility is left unchanged.
                if (doubtChatHistoryData.getList().isEmpty()) {
                    ((TextView) chatScreen.findViewById(R.id.secondText)).setText(chatScreen.getString(R.string.third_chat_string));
                    chatScreen.findViewById(R.id.chatHistoryCard).setVisibility(View.GONE);
                } else if (doubtChatHistoryData.getList().size() >= 5) {
                    View viewById = chatScreen.findViewById(R.id.chatHistoryCard);
                    viewById.bringToFront();
                    viewById.setVisibility(View.VISIBLE);
                    viewById.setOnClickListener(new DoubtChatClickListener(chatScreen, 10));
                }
                return;
            }
            case 1: {
                JSONObject response = (JSONObject) result;
                DoubtChatScreen chatScreen = this.chatScreen;
                Type listType = new TypeToken<Map<String, List<DoubtBotResponse>>>() {
                }.getType();
                // The replies are read from the "data" key of the parsed map, so the response is
                // expected to carry that key.
                List<DoubtBotResponse> data = ((Map<String, List<DoubtBotResponse>>) chatScreen.gson.fromJson(response.toString(), listType)).get("data");
                Log.i("CHATRESPONSE", "RESPONSE :: " + data.toString());
                chatScreen.firstDoubtFlag = false;
                Log.i("CHATRESPONSE", "RESPONSE :: " + response.toString());
                int count = 0;
                // Each reply overwrites shared screen state (session id when present, last option
                // reply, giveOption, awaitingResponse), so after the loop the screen holds the
                // values of the last reply that set them.
                for (DoubtBotResponse botResponseBody : data) {
                    if (botResponseBody.getChatSesssionId() != null) {
                        chatScreen.chatSessionId = botResponseBody.getChatSesssionId();
                    }
                    if (botResponseBody.getResponseType() == DoubtChatConstants.DoubtResponseType.TEXT_OPTION) {
                        chatScreen.lastOptionResponse = botResponseBody;
                    }
                    botResponseBody.isNeedFeedback();
                    if (botResponseBody.isStepWiseSolution()) {
                        chatScreen.pendingSync = true;
                    }
                    chatScreen.giveOption = botResponseBody.isGiveOption();
                    // A single reply always gets the bot avatar; in a longer list only the last
                    // reply is forced on, and earlier ones keep their own flag. Example: with 3
                    // replies, count reaches 2 on the last one, so it is marked.
                    if ((data.size() > 1 && count == data.size() - 1 && !botResponseBody.isShowBotAvatar()) || data.size() == 1) {
                        botResponseBody.setShowBotAvatar(true);
                    }
                    // Replies with empty text still update the state above but add no view.
                    if (StringUtils.isNotEmpty(botResponseBody.getBotResponse())) {
                        chatScreen.addBotResponseView(botResponseBody, true);
                    }
                    count = count + 1;
                    chatScreen.awaitingResponse = botResponseBody.isWaitingForResponse();
                }
                // Only the last reply's markSeen flag decides whether the doubt becomes
                // SOLVED_SEEN and is pushed through updateDoubtStatus.
                if (!data.isEmpty() && data.get(data.size() - 1).isMarkSeen()) {
                    chatScreen.doubtStatus = DoubtSolutionStatus.SOLVED_SEEN.name();
                    chatScreen.updateDoubtStatus();
                }
                chatScreen.loadingLayout.setVisibility(View.GONE);
                chatScreen.shimmerLayout.setVisibility(View.GONE);
                return;
            }
            case 2: {
                JSONObject response = (JSONObject) result;
                DoubtChatScreen chatScreen = this.chatScreen;
                Type practiceListType = new TypeToken<DoubtChatLimitationCheckDto>() {
                }.getType();
                chatScreen.limitationStatus = chatScreen.gson.fromJson(response.toString(), practiceListType);
                // The subscription flag is stored as pendingDoubt; when true the input row is
                // hidden and its height set to zero so it takes no space, otherwise the layout is
                // left untouched.
                chatScreen.pendingDoubt = chatScreen.limitationStatus.isSubscriptionStatus();
                if (chatScreen.pendingDoubt) {
                    chatScreen.inputLayout.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatScreen.inputLayout.getLayoutParams();
                    params.height = 0;
                    chatScreen.inputLayout.setLayoutParams(params);
                    return;
                }
                return;
            }
            case 3: {
                NetworkResponse response = (NetworkResponse) result;
                DoubtChatScreen chatScreen = this.chatScreen;
                try {
                    Type userType = new TypeToken<ImageTextExtractionResponse>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The raw body is decoded as UTF-8, and its message is passed as both the
                    // doubt text and the last argument of an IMAGE_HTML request, keeping the
                    // current firstDoubtFlag.
                    ImageTextExtractionResponse responseText = gson.fromJson(new String(response.data, "UTF-8"), userType);
                    Log.d("ImageRequest", "RESPONSE URL : " + responseText.getMessage());
                    chatScreen.sendDoubtRequest(chatScreen.firstDoubtFlag, responseText.getMessage(), DoubtChatConstants.DoubtRequestType.IMAGE_HTML, responseText.getMessage());
                } catch (Exception e) {
                    // Decoding or parsing failures are logged here and no doubt request is sent.
                    Log.e("Error in subscription", e.getMessage(), e);
                }
                return;
            }
            case 4: {
                JSONArray response = (JSONArray) result;
                DoubtChatScreen chatScreen = this.chatScreen;
                Type botListType = new TypeToken<List<DoubtBotResponse>>() {
                }.getType();
                List<DoubtBotResponse> botResponseList = (List<DoubtBotResponse>) chatScreen.gson.fromJson(response.toString(), botListType);
                Log.i("VIDEO_RESPONSE", "RES ::" + botResponseList);
                // Each reply from the array is added with false as the second argument of
                // addBotResponseView.
                for (DoubtBotResponse responseBody : botResponseList) {
                    chatScreen.addBotResponseView(responseBody, false);
                }
                chatScreen.loadingLayout.setVisibility(View.GONE);
                return;
            }
            case 5: {
                JSONObject response = (JSONObject) result;
                DoubtChatScreen chatScreen = this.chatScreen;
                Type optionListType = new TypeToken<Map<String, List<DoubtBotResponse>>>() {
                }.getType();
                List<DoubtBotResponse> optionResponses = ((Map<String, List<DoubtBotResponse>>) chatScreen.gson.fromJson(response.toString(), optionListType)).get("data");
                for (DoubtBotResponse body : optionResponses) {
                    // Text-option replies switch giveOption on and are added with true; every
                    // other reply type is added with false.
                    if (body.getResponseType() == DoubtChatConstants.DoubtResponseType.TEXT_OPTION) {
                        chatScreen.giveOption = true;
                        chatScreen.addBotResponseView(body, true);
                    } else {
                        chatScreen.addBotResponseView(body, false);
                    }
                }
                chatScreen.loadingLayout.setVisibility(View.GONE);
                return;
            }
            default: {
                JSONObject response = (JSONObject) result;
                DoubtChatScreen chatScreen = this.chatScreen;
                // Only marks resultUpdated and logs the body; nothing is rendered.
                chatScreen.resultUpdated = true;
                Log.i("RESPONSE", response.toString());
                return;
            }
        }
    }

    @Override
    public void onActivityResult(Object input) {
        // The input maps permission names to grant results. Both checks run for every entry, so a
        // result granting camera and audio together opens the camera and also starts voice input.
        Map<String, Boolean> results = (Map<String, Boolean>) input;
        DoubtChatScreen doubtChatScreen = this.chatScreen;
        for (Map.Entry<String, Boolean> entry : results.entrySet()) {
            String key = entry.getKey();
            boolean isGranted = entry.getValue().booleanValue();
            if (key.equals("android.permission.CAMERA") && isGranted) {
                doubtChatScreen.launchCamera();
            }
            if (key.equals("android.permission.RECORD_AUDIO") && isGranted) {
                // A new VoiceInputHelper is made for each audio grant, pointed at messageInput,
                // and initialised before it is started.
                VoiceInputHelper voiceInputHelper = new VoiceInputHelper(doubtChatScreen);
                android.widget.EditText targetEditText = doubtChatScreen.messageInput;
                voiceInputHelper.setTargetView(targetEditText);
                voiceInputHelper.initialize();
                voiceInputHelper.start();
            }
        }
    }
}
