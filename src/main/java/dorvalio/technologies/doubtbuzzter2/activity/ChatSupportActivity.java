/*
 * Runs a doubt-support chat screen. It checks the subscription, loads earlier chat rows for a
 * doubt id, and renders bot and user messages as inflated rows added to a vertical container
 * inside a scroll view. onCreate reads the launch intent to choose between history mode and
 * new-chat mode. New-chat mode also shows two greetings and wires the submit button. Network calls
 * go through the shared bridge queue and pass their results to listeners that receive this
 * activity, so the public fields are state shared with those listeners.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.core.content.ContextCompat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.bridge.BridgeHost;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;


import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.UUID;

public class ChatSupportActivity extends BasePopUpActivity {

    public ImageView submitButton;
    public EditText messageInput;
    public LinearLayout chatContainer, loadingView;
    public Gson gson;
    public DoubtChatLimitationCheckDto limitationCheck;
    /**
     * Set only when the intent's "type" extra equals "history". It switches the layout to the
     * history bar and skips the submit listener.
     */
    public boolean isHistory = false;
    public ImageView chatButton, backButton;
    public Dialog newChatDialog;
    public ScrollView chatScroll;
    public RelativeLayout newChatBar, historyBar;
    /**
     * mockQuestion and mockAnswer are read from the intent only when isMockTest is true; otherwise
     * they stay null.
     */
    public String mockQuestion;
    public String mockAnswer;
    public boolean isMockTest = false;
    public int messageCount = 0;
    /**
     * A new random UUID is made for each activity instance, so every opened screen gets its own
     * value.
     */
    public String sessionId;
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        gson = new Gson();
        submitButton = findViewById(R.id.submit_button);
        messageInput = findViewById(R.id.message_input);
        chatContainer = findViewById(R.id.chat_container);
        loadingView = findViewById(R.id.loading_view);
        chatScroll = findViewById(R.id.scroll_view);
        newChatBar = findViewById(R.id.new_chat_bar);
        historyBar = findViewById(R.id.chat_history_bar);
        chatButton = findViewById(R.id.chatqueries);
        backButton = findViewById(R.id.back_button);
        sessionId = UUID.randomUUID().toString();

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        isMockTest = intent.getBooleanExtra("isMockTestDoubt", false);
        if (isMockTest) {
            mockQuestion = intent.getStringExtra("question");
            mockAnswer = intent.getStringExtra("answer");
        }
        // checkSubscription shows the loading view. In new-chat mode the greeting below hides it
        // again at once, because addBotMessage always hides it.
        checkSubscription();
        backButton.setOnClickListener(new ChatSupportClickListener(this, 0));
        // A null or any other "type" value leaves the screen in new-chat mode.
        if (type != null && type.equals("history")) {
            isHistory = true;
        }
        chatButton.setOnClickListener(new ChatSupportClickListener(this, 1));
        if (isHistory) {
            newChatBar.setVisibility(View.GONE);
            historyBar.setVisibility(View.VISIBLE);
            // The scroll view is re-anchored above the history bar so the last rows are not drawn
            // under that bar once it is visible.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatScroll.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.chat_history_bar);
            chatScroll.setLayoutParams(params);
            loadChatHistory(getIntent().getStringExtra("doubtId"));
        } else {
            // String.replace throws if the stored name is null, so the first greeting is wrapped.
            // A failure is logged and only the second greeting appears.
            try {
                addBotMessage(getString(R.string.generative_ai_message).replace("{name}", MyApplication.getString2("name")), false);
            } catch (Exception e) {
                Log.d("onCreate: ", e.getMessage());
            }
            // Only this second greeting row keeps its icon visible.
            addBotMessage(getResources().getString(R.string.generative_ai_message_2), true);
            loadChatHistory(getIntent().getStringExtra("doubtId"));
            // The submit button gets a listener only in this branch; history mode leaves it
            // without one.
            submitButton.setOnClickListener(new ActivityClickListener(this, 2));
        }
    }

    /**
     * Queues a GET to the subscription-check endpoint. The response goes to listener case 0, which
     * receives this activity, and failures go to the error handler with code 12.
     */
    public final void checkSubscription() {
        loadingView.setVisibility(View.VISIBLE);
        String apiUrl = "/secure/bot/doubt/check/subscription";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiUrl, null, new ChatResponseListener(this, 0),
                new ErrorResponseHandler(getApplicationContext(), 12));
        BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Sends the doubt id as a query parameter on a GET for its chat rows. The array response goes
     * to listener case 1 and errors go to the handler with code 10. The id comes straight from the
     * intent extra and may be null.
     */
    public final void loadChatHistory(String doubtId) {
        String apiUrl;
        HashMap<String, String> body = new HashMap<>();
        body.put("doubtId", doubtId);
        apiUrl = AppUtils.buildUrlWithParams("/secure/bot/doubt/chats", body);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, apiUrl, null, new ChatResponseListener(this, 1),
                new ErrorResponseHandler(getApplicationContext(), 10));
        BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(request);
    }

    /**
     * Inflates a received-message row, aligned to the start side with 8-pixel top and bottom
     * margins. Its text is built as a spannable so that parts of it can be bold.
     */
    public final void addBotMessage(String message, boolean showIcon) {
        View messageView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_chat_message_received, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START;
        params.setMargins(0, 8, 0, 8);
        messageView.setLayoutParams(params);

        TextView chatMessage = messageView.findViewById(R.id.message_text);
        chatMessage.setVisibility(View.VISIBLE);
        // Segments after a "<b>" marker that contain "(bold)" are shown in bold.
        String[] text = message.split("<b>");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // start marks where the next bold span begins. It only moves past plain segments, so a
        // bold span runs from the end of the last plain segment. Example: "Hi <b>Topic(bold)<b>
        // end" splits into "Hi ", "Topic(bold)" and " end". start becomes 3, "Topic" is appended
        // and bolded over 3..8, then start moves to 12.
        int start = 0;
        for (int i = 0; i < text.length; i++) {

            if (text[i].contains("(bold)")) {
                // The marker is removed before appending, so end is measured on the visible text
                // only.
                text[i] = text[i].replace("(bold)", "");
                sb.append(text[i]);
                int end = sb.length();

                StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                sb.setSpan(boldStyle, start, end, 0);
            } else {
                sb.append(text[i]);
                start = sb.length();
            }
        }

        chatMessage.setText(sb);
        // INVISIBLE rather than GONE keeps the icon's space, so rows without an icon stay aligned
        // with rows that have one.
        if (!showIcon) {
            messageView.findViewById(R.id.chat_icon).setVisibility(View.INVISIBLE);
        }
        chatContainer.addView(messageView);
        // Every bot message clears the loading indicator, including the greetings added during
        // onCreate.
        loadingView.setVisibility(View.GONE);
        scrollToBottom();
    }

    /**
     * Inflates a sent-message row aligned to the end side. Unlike addBotMessage, it neither hides
     * the loading view nor scrolls.
     */
    public final void addUserMessage(String message) {
        View messageView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_chat_message_sent, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.setMargins(0, 8, 0, 8);
        messageView.setLayoutParams(params);
        ((TextView) messageView.findViewById(R.id.sent_message)).setText(message);
        chatContainer.addView(messageView);
    }

    public final void scrollToBottom() {
        // The 50 ms delay lets the newly added row be laid out first, so fullScroll reaches the
        // real bottom.
        new Handler().postDelayed(() -> chatScroll.fullScroll(ScrollView.FOCUS_DOWN), 50L);
    }

    @Override
    public final void onBackPressed() {
        // Only a launch with "type" equal to "new_chat" turns back into a rating popup; any other
        // value, including "history", leaves normally. A new dialog is built on every such press
        // and replaces the one held in newChatDialog.
        String type = getIntent().getStringExtra("type");
        if (type != null && type.equals("new_chat")) {
            newChatDialog = new Dialog(this);
            newChatDialog.setContentView(R.layout.new_chat_popup);
            newChatDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(ChatSupportActivity.this, R.drawable.corner_border));
            newChatDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView cancelButton = newChatDialog.findViewById(R.id.close_button);
            cancelButton.setOnClickListener(new ChatSupportClickListener(this, 2));
            CardView logOutButton = newChatDialog.findViewById(R.id.btnRate);
            logOutButton.setOnClickListener(new ChatSupportClickListener(this, 3));
            RatingBar userRating = newChatDialog.findViewById(R.id.index_star_rate);
            userRating.setOnRatingBarChangeListener(new ChatRatingListener(this));
            newChatDialog.show();
        } else {
            super.onBackPressed();
        }
    }

}
