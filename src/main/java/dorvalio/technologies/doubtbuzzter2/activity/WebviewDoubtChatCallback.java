/*
 * Serves the web-view doubt chat screen both as a Volley response listener and as an
 * activity-result callback, with mode choosing the role. As a result callback, mode 2 recreates
 * the screen after a successful subscription result, and any other mode takes a cropped image,
 * checks its size and hands it as Base64 to the page's JavaScript. As a response listener, mode 0
 * groups chat history into categories for the history list. Any other mode applies the chat
 * limitation check, which may open the page's subscription dialog and sets the
 * webViewTouchDisabled flag. State goes into fields of the screen and into app storage through
 * MyApplication.saveData.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import adapter.DoubtCategoryAdapter;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.DoubtCategoryObject;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatHistoryData;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.WebChatRecord;
import com.android.volley.Response;

import androidx.activity.result.ActivityResultCallback;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class WebviewDoubtChatCallback implements Response.Listener, ActivityResultCallback {
    public final int mode;
    public final WebviewDoubtChatScreen screen;

    public WebviewDoubtChatCallback(WebviewDoubtChatScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        WebviewDoubtChatScreen screen = this.screen;
        switch (this.mode) {
            // Recreates the screen only for RESULT_OK with an isSubscribed extra of true. Any
            // other result, or an exception, leaves the screen as it is.
            case 2: {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                try {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            boolean booleanExtra = data.getBooleanExtra("isSubscribed", false);
                            Log.d("WebviewDoubtChatScreen", "--> should Refresh: " + booleanExtra);
                            if (booleanExtra) {
                                Log.d("WebviewDoubtChatScreen", "Subscription updated, refreshing WebView");
                                screen.recreate();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
            default: {
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        Log.d("CROPPINGINDEX :: ", "INDEX ON OK: ");
                        try {
                            // Only the first entry of url_list is used. A missing or empty list
                            // throws, and the outer catch logs it.
                            ArrayList<String> urlList = data.getStringArrayListExtra("url_list");
                            String questionIdString = data.getStringExtra("question");


                            Uri resultUri = Uri.parse(urlList.get(0));

                            File file = new File(resultUri.getPath());
                            long totalSize = file.length();
                            // Whole kilobytes first, then megabytes as a fraction
                            float sizeInMb = totalSize / 1024 / 1024f;

                            // Integer division first truncates to whole kilobytes. 16,000,000
                            // bytes gives 15625 KB, or 15.26 MB, and is refused; exactly
                            // 15,728,640 bytes gives 15.0 and passes, since only values above 15
                            // are refused.
                            if(sizeInMb > 15){
                                Toast.makeText(screen.getApplicationContext(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                            }else {
                                Log.d("IMAGEURI", "FILE URI CROP :: " + resultUri);

                                try {
                                    String imageBase64 = screen.convertImageToBase64(resultUri);
                                    // The Base64 text is also stored in app storage under the key
                                    // abcd.
                                    MyApplication.saveData(imageBase64, "abcd");
                                    // The question is passed as an escaped JavaScript string literal
                                    String js = "javascript:processCroppedImageWithQuestion('" + imageBase64 + "'," + JSONObject.quote(String.valueOf(questionIdString)) + ");";
                                    // A null question id reaches the page as the quoted text null,
                                    // because String.valueOf runs before quoting.
                                    screen.webView.evaluateJavascript(js, null);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(screen, "Error loading image", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {
                            Log.e("resultUri", e.getMessage(), e);
                        }
                        return;
                    }
                }

                // Reached when the result is not RESULT_OK or carries no data; a handled OK result
                // returns earlier.
                Log.d("CropActivity", "Cropping was canceled or failed");
                return;
            }
        }
    }

    @Override // Response.Listener
    public void onResponse(Object obj) {
        WebviewDoubtChatScreen screen = this.screen;
        switch (this.mode) {
            case 0:
                JSONObject historyResponse = (JSONObject) obj;
                Log.i("BOTRESPONSE", "PREVDOUBTS :: " + historyResponse.toString());
                TypeToken<DoubtChatHistoryData> historyToken = new TypeToken<DoubtChatHistoryData>() {
                };
                String historyJson = historyResponse.toString();
                Type historyType = historyToken.getType();
                // Gson parses the history into chatHistory, which the empty check below reads
                // again.
                screen.chatHistory = (DoubtChatHistoryData) screen.gson.fromJson(historyJson, historyType);
                List<WebChatRecord> list = screen.chatHistory.getList();
                HashMap<String, ArrayList<WebChatRecord>> categoryMap = new LinkedHashMap<>();
                // chatItems belongs to the screen; it is cleared and refilled in place before
                // being handed to the new adapter.
                ArrayList categories = screen.chatItems;
                categories.clear();
                for (WebChatRecord webChatRecord : list) {
                    String historyCategory = webChatRecord.getHistoryCategory();
                    // LinkedHashMap keeps categories in first-seen order, and records keep arrival
                    // order within each. Categories A, B, A, C give A=[1st,3rd], B=[2nd], C=[4th],
                    // which the reverse turns into C, B, A.
                    if (!categoryMap.containsKey(historyCategory)) {
                        categoryMap.put(historyCategory, new ArrayList<>());
                    }
                    categoryMap.get(historyCategory).add(webChatRecord);
                }
                for (Map.Entry<String, ArrayList<WebChatRecord>> entry : categoryMap.entrySet()) {
                    categories.add(new DoubtCategoryObject(entry.getKey(), entry.getValue()));
                }
                // Categories start in the order each one first arrives. The reverse flips that
                // order.
                Collections.reverse(categories);
                // Each history response turns off nested scrolling and installs a new vertical
                // LinearLayoutManager and a fresh DoubtCategoryAdapter.
                screen.chatList.setNestedScrollingEnabled(false);
                screen.chatList.setLayoutManager(new LinearLayoutManager(screen.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                DoubtCategoryAdapter doubtCategoryAdapter = new DoubtCategoryAdapter(screen.getApplicationContext(), categories);
                screen.chatList.setAdapter(doubtCategoryAdapter);
                // With no records, the text view with that id gets the doubt_chat string and the
                // card is hidden. Otherwise the card is raised above its siblings, shown and given
                // a DoubtChatClickListener2 in mode 0.
                if (screen.chatHistory.getList().isEmpty()) {
                    TextView textView = (TextView) screen.findViewById(2131364002);
                    textView.setText(screen.getString(R.string.doubt_chat));
                    CardView cardView = (CardView) screen.findViewById(2131362345);
                    cardView.setVisibility(View.GONE);
                } else {
                    CardView historyButton = (CardView) screen.findViewById(2131362345);
                    historyButton.bringToFront();
                    historyButton.setVisibility(View.VISIBLE);
                    historyButton.setOnClickListener(new DoubtChatClickListener2(screen, 0));
                    return;
                }
                return;
            default:
                JSONObject limitResponse = (JSONObject) obj;
                TypeToken<DoubtChatLimitationCheckDto> limitToken = new TypeToken<DoubtChatLimitationCheckDto>() {
                };
                String limitJson = limitResponse.toString();
                Type limitType = limitToken.getType();
                screen.limitationCheck = (DoubtChatLimitationCheckDto) screen.gson.fromJson(limitJson, limitType);
                Log.i("CHAT_SESSION_LIMIT", "DATA ::" + screen.limitationCheck);
                // Subscription status is saved under DOUBT_CHAT_SUBSCRIBED on every limitation
                // response.
                MyApplication.saveData(screen.limitationCheck.isSubscriptionStatus(), "DOUBT_CHAT_SUBSCRIBED");
                if (screen.limitationCheck.isSubscriptionStatus()) {
                    screen.topLayout.setVisibility(View.INVISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) screen.topLayout.getLayoutParams();
                    // INVISIBLE alone keeps the top layout's space, so its height is also set to 0
                    // to collapse it.
                    layoutParams.height = 0;
                    screen.topLayout.setLayoutParams(layoutParams);
                }
                // The dialog decision runs only while the screen is alive; otherwise
                // webViewTouchDisabled keeps its previous value.
                if (screen.getApplicationContext() != null && !screen.isFinishing() && !screen.isDestroyed()) {
                    // Unsubscribed users at or past the limit get the dialog: 3 sessions with a
                    // limit of 3 shows it, while 2 with a limit of 3 clears the flag.
                    if (!screen.limitationCheck.isSubscriptionStatus() && screen.limitationCheck.getChatSessionsCount() >= screen.limitationCheck.getSessionsLimitPerUser()) {
                        Log.d("WebviewDoubtChatScreen", "checkSubscription-calledFrom-checkSubscription: ");
                        screen.webView.evaluateJavascript("javascript:showDoubtSubscriptionDialog();", null);
                        MyApplication.saveData(Boolean.TRUE, "webViewTouchDisabled");
                    } else {
                        MyApplication.saveData(Boolean.FALSE, "webViewTouchDisabled");
                    }
                }
                // Called on every limitation response, whichever branch ran above.
                screen.postProgressUpdate();
                return;
        }
    }
}
