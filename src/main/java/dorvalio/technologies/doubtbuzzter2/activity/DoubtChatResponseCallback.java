/*
 * Turns a network reply for the doubt chat screen into changes on that screen. The raw response is
 * cast to a JSON array or object by kind, parsed with Gson, and the results are written straight
 * into the screen's fields and views. The history branch rebuilds the chat, leaves
 * awaitingResponse and lastOptionResponse for later calls, and may then send the screen's pending
 * doubt text. The status branch edits the shared "unwatchedSet" preference, and the reply branch
 * appends bot messages and clears the loading state.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.ApiResponse;
import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatConstants;
import dorvalio.technologies.doubtbuzzter2.model.DoubtSolutionStatus;
import dorvalio.technologies.doubtbuzzter2.model.WebChatMessageDto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import util.ViewInflater;
import com.android.volley.Response;
import util.CollectionUtils;

/**
 * Response handler for the doubt chat screen, with kind picking the call. 0 replays a saved chat
 * list. 1 removes doubtSessionId from the unwatched set when the reply reports success. Any other
 * value shows a fresh bot reply.
 */
public final class DoubtChatResponseCallback implements Response.Listener {
    /**
     * Picks the branch in onResponse and so the type the response is cast to: 0 expects a
     * JSONArray and every other value a JSONObject, and a mismatch throws ClassCastException.
     */
    public final int kind;

    public final DoubtChatScreen screen;

    /**
     * Used as the key removed from the unwatched set in kind 1, passed to requestVideo in kind 0,
     * and added to dislikedResponseIds in the default branch.
     */
    public final String doubtSessionId;

    @Override
    public final void onResponse(Object response) {
        String sessionId = this.doubtSessionId;
        DoubtChatScreen doubtChatScreen = this.screen;
        switch (this.kind) {
            case 0:
                JSONArray chatArray = (JSONArray) response;
                int i = DoubtChatScreen.DEFAULT_RESULT;
                doubtChatScreen.getClass();
                Log.i("RESUMECHATLIST", "CHATLIST::" + chatArray.toString());
                List<WebChatMessageDto> list = (List) doubtChatScreen.gson.fromJson(chatArray.toString(), new TypeToken<List<WebChatMessageDto>>() {
                }.getType());
                // The loader is hidden even when the screen is already closing, because this runs
                // before the guard below.
                doubtChatScreen.loadingLayout.setVisibility(View.GONE);
                // Views are only added while the activity is alive; otherwise the parsed list is
                // dropped.
                if (!doubtChatScreen.isDestroyed() && !doubtChatScreen.isFinishing()) {
                    int position = 0;
                    for (WebChatMessageDto chat : list) {
                        // A query counts as an image only when the request type is IMAGE or
                        // IMAGE_HTML and the query is non-null, and then it goes in as the second
                        // argument. Anything else, including an image type with a null query,
                        // falls to the text path, where a null or empty query adds nothing.
                        if (chat.getRequestType() != DoubtChatConstants.DoubtRequestType.IMAGE && chat.getRequestType() != DoubtChatConstants.DoubtRequestType.IMAGE_HTML || chat.getUserQuery() == null) {
                            if (chat.getUserQuery() != null && !chat.getUserQuery().isEmpty() && StringUtils.isNotEmpty(chat.getUserQuery())) {
                                String userQuery = chat.getUserQuery();
                                chat.getTime();
                                doubtChatScreen.addUserMessageView(userQuery, null);
                            }
                        } else {
                            String userQuery = chat.getUserQuery();
                            chat.getTime();
                            doubtChatScreen.addUserMessageView(null, userQuery);
                        }
                        if (StringUtils.isNotEmpty(chat.getBotResponse()) || !CollectionUtils.isNullOrEmpty(chat.getOptionResponse())) {
                            // Only the last message keeps its options live. In a three-item list
                            // that is position 2, and that message is also stored in
                            // lastOptionResponse; earlier option sets are drawn with false.
                            if (chat.getOptionResponse() != null && position == list.size() - 1) {
                                doubtChatScreen.lastOptionResponse = DoubtChatScreen.toBotResponse(chat);
                                doubtChatScreen.addBotResponseView(DoubtChatScreen.toBotResponse(chat), true);
                            } else {
                                doubtChatScreen.addBotResponseView(DoubtChatScreen.toBotResponse(chat), false);
                            }
                            doubtChatScreen.pendingIndex = null;
                        }
                        // Incremented after the check above, so during that check position equals
                        // the index of the current message.
                        position++;
                        if (chat.isStepWiseSolution()) {
                            doubtChatScreen.pendingSync = true;
                        }
                        // Overwritten on every message, so after the loop it holds the last
                        // message's flag, which the seen check below relies on.
                        doubtChatScreen.awaitingResponse = chat.isWaitingForResponse();
                    }
                    if (!list.isEmpty()) {
                        WebChatMessageDto lastMessage = ViewInflater.itemFromEnd(1, list);
                        // The doubt is marked SOLVED_SEEN only when that message is not yet seen,
                        // no reply is pending and the message is not a video.
                        if (!lastMessage.isMarkSeen() && !doubtChatScreen.awaitingResponse && lastMessage.getResponseType() != DoubtChatConstants.DoubtResponseType.VIDEO) {
                            doubtChatScreen.doubtStatus = DoubtSolutionStatus.SOLVED_SEEN.name();
                            doubtChatScreen.updateDoubtStatus();
                        }
                    }
                    doubtChatScreen.shimmerLayout.setVisibility(View.GONE);
                    // In pseudo-live mode the pending doubt text is sent after the history is
                    // drawn; newSessionStarted is true only when there was no history.
                    if (StringUtils.isNotEmpty(doubtChatScreen.doubtText) && doubtChatScreen.pseudoLive) {
                        doubtChatScreen.newSessionStarted = list.isEmpty();
                        doubtChatScreen.loadingLayout.setVisibility(View.VISIBLE);
                        // The videoRequest intent extra chooses a video request over a text
                        // request, and both paths break out of the switch.
                        if (!doubtChatScreen.getIntent().getBooleanExtra("videoRequest", false)) {
                            doubtChatScreen.sendDoubtRequest(doubtChatScreen.newSessionStarted, doubtChatScreen.doubtText, DoubtChatConstants.DoubtRequestType.HTML, "");
                            break;
                        } else {
                            doubtChatScreen.requestVideo("", sessionId, doubtChatScreen.doubtText, true);
                            break;
                        }
                    }
                }
                break;
            case 1:
                JSONObject statusObject = (JSONObject) response;
                int resultCode = DoubtChatScreen.DEFAULT_RESULT;
                doubtChatScreen.getClass();
                try {
                    // Any parsing or preference error in this block is swallowed, leaving the set
                    // unchanged.
                    if (((ApiResponse) new Gson().fromJson(statusObject.toString(), new TypeToken<ApiResponse>() {
                    }.getType())).isSuccess()) {
                        Set<String> stringSet = MyApplication.dataPrefs.getStringSet("unwatchedSet", new HashSet());
                        if (!CollectionUtils.isNullOrEmpty(stringSet)) {
                            stringSet.remove(sessionId);
                            MyApplication.saveStringSet("unwatchedSet", stringSet);
                            // Once the last session is removed, the separate unwatched flag is
                            // cleared as well.
                            if (stringSet.isEmpty()) {
                                MyApplication.saveData(Boolean.FALSE, "unwatched");
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            default:
                JSONObject responseObject = (JSONObject) response;
                // The session id is recorded before parsing, so it stays in the set even if
                // parsing fails.
                doubtChatScreen.dislikedResponseIds.add(sessionId);
                // The reply must be an object whose "data" key holds a list of bot responses; if
                // the key is missing, responses is null and the log line below throws.
                List<DoubtBotResponse> responses = (List) ((Map) doubtChatScreen.gson.fromJson(responseObject.toString(), new TypeToken<Map<String, List<DoubtBotResponse>>>() {
                }.getType())).get("data");
                Log.i("CHATRESPONSE", "RES :: " + responses.toString());
                // Each reply is drawn with its options inactive, and a step-wise reply sets
                // pendingSync.
                for (DoubtBotResponse res : responses) {
                    res.getResponseType();
                    DoubtChatConstants.DoubtResponseType textType = DoubtChatConstants.DoubtResponseType.TEXT;
                    if (res.isStepWiseSolution()) {
                        doubtChatScreen.pendingSync = true;
                    }
                    doubtChatScreen.addBotResponseView(res, false);
                }
                // The loader and awaitingResponse are reset only after every reply has been added.
                doubtChatScreen.loadingLayout.setVisibility(View.GONE);
                doubtChatScreen.awaitingResponse = false;
                break;
        }
    }

    public DoubtChatResponseCallback(DoubtChatScreen doubtChatScreen, String sessionId, int i) {
        this.kind = i;
        this.screen = doubtChatScreen;
        this.doubtSessionId = sessionId;
    }
}
