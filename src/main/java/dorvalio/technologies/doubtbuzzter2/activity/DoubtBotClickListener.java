/*
 * Handles a tap on a doubt-bot answer in the chat screen, using the action type fixed at
 * construction. With action type 0 it may first queue a POST that reports the doubt as watched,
 * then marks the screen's doubt status SOLVED_SEEN and opens ExoPlayerActivity on the clip range
 * of the first option. With any other action type it marks the same status and opens
 * FullScreenImageActivity with the content URL of every option.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;
import dorvalio.technologies.doubtbuzzter2.model.DoubtSolutionStatus;
import dorvalio.technologies.doubtbuzzter2.model.OptionResponse;

import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;

public final class DoubtBotClickListener implements View.OnClickListener {
    public final int actionType;
    public final DoubtChatScreen screen;
    public final DoubtBotResponse response;

    public DoubtBotClickListener(DoubtChatScreen screen, DoubtBotResponse response, int actionType) {
        this.actionType=actionType;
        this.screen = screen;
        this.response = response;
    }

   @Override
    public final void onClick(View v) {
        DoubtBotResponse response = this.response;
        DoubtChatScreen screen = this.screen;
        // Only 0 has its own branch, so 1, 2 or any other value takes the image path.
        switch(actionType) {
            case 0:{
                // The watched request is sent only when a doubt id exists, but the status update
                // and the player launch below still run without one.
                if (response.getDoubtId() != null) {
                    String questionId = response.getDoubtId();
                    try {
                        MyApplication application = MyApplication.instance;
                        HashMap<String, Object> requestBody = new HashMap();
                        requestBody.put("id", questionId);
                        requestBody.put("sessionId", screen.chatSessionId);
                        // The id and session id go into the URL query through buildUrlWithParams
                        // and the request body is null; the callback gets the question id and the
                        // code 1.
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUtils.buildUrlWithParams("/secure/home/update/unwatched", requestBody), null, new DoubtChatResponseCallback(screen, questionId, 1), new ErrorResponseHandler(application, 19));
                        // The tag groups this request so the queue can cancel it by that name.
                        request.setTag("DOUBT_CHAT_SCREEN");
                        BridgeHost.getInstance(application).addToRequestQueue(request);
                    } catch (Exception ignored) {
                    }
                }
                // The status is set before the player opens, so the screen shows it as seen even
                // if playback is abandoned.
                screen.doubtStatus = DoubtSolutionStatus.SOLVED_SEEN.name();
                screen.updateDoubtStatus();
                Log.i("VDIEORESPONSE::", "RESPONSE :: " + response.toString());
                // From here on the code reads option 0, so the response must hold at least one
                // option; an empty list throws IndexOutOfBoundsException.
                Log.i("VDIEORESPONSEOPTION::", "RESPONSE :: " + response.getOptionResponse().get(0).getEndPosition());
                Log.i("VDIEORESPONSEOPTION::", "RESPONSE :: " + response.getOptionResponse().get(0).getContentUrl());
                Log.i("VDIEORESPONSEOPTION::", "RESPONSE :: " + response.getOptionResponse().get(0).getStartPosition());

                Intent intent = new Intent(screen.getApplicationContext(), ExoPlayerActivity.class);
                intent.putExtra("video_uri", response.getOptionResponse().get(0).getContentUrl());
                intent.putExtra("video_starting", response.getOptionResponse().get(0).getStartPosition());
                intent.putExtra("video_ending", response.getOptionResponse().get(0).getEndPosition());
                intent.putExtra("doubt", "yes");
                intent.putExtra("response_id", response.getResponseId());
                intent.putExtra("chat_session_id", screen.chatSessionId);
                // Request code 501 routes the player's result back to the chat screen's
                // onActivityResult.
                screen.startActivityForResult(intent, 501);
                break;
            }
            default:{
                screen.doubtStatus = DoubtSolutionStatus.SOLVED_SEEN.name();
                screen.updateDoubtStatus();
                Intent i = new Intent(screen.getApplicationContext(), FullScreenImageActivity.class);
                ArrayList<String> imageUrls = new ArrayList();
                for (OptionResponse optionResponse : response.getOptionResponse()) {
                    imageUrls.add(optionResponse.getContentUrl());
                }
                // With no options no activity starts, yet the status above has already become
                // SOLVED_SEEN.
                if (!imageUrls.isEmpty()) {
                    i.putStringArrayListExtra("imageUrls", imageUrls);
                    screen.startActivity(i);
                }
                break;}
        }
    }
}
