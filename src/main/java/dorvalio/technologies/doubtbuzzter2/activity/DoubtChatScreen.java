/*
 * An Android activity that runs a chat with an answering bot for a student's doubt. On creation it
 * binds the views and fetches the doubt list and a subscription check. It then either opens a new
 * session by posting a first doubt, or resumes an existing session taken from a deep-link query
 * parameter or an intent extra. Typed text, camera or picked images (cropped, size-checked, then
 * uploaded), video requests and thumbs feedback all go out as Volley requests tagged
 * "DOUBT_CHAT_SCREEN". Bot replies become bubbles appended to chatContainer. The chat state, such
 * as chatSessionId, doubtStatus and the one-shot giveOption flag, sits in public fields. The
 * listener and runnable objects built with this instance receive it, and onDestroy tears down
 * every handler post, the timer and all tagged requests.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.theartofdev.edmodo.cropper.CropImage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MixedItemAdapter;
import app.bridge.JsonArrayRequest;
import app.bridge.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import app.bridge.BridgeHost;
import app.network.NetworkMonitor;
import androidx.appcompat.app.ActionBarDrawerToggle;
import app.model.StringHelper;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.WrapContentHeightRecyclerView;
import dorvalio.technologies.doubtbuzzter2.model.DoubtBotResponse;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatConstants;
import dorvalio.technologies.doubtbuzzter2.model.DoubtChatLimitationCheckDto;
import dorvalio.technologies.doubtbuzzter2.model.DoubtSolutionStatus;
import dorvalio.technologies.doubtbuzzter2.model.DoubtUserRequest;
import dorvalio.technologies.doubtbuzzter2.model.OptionResponse;
import dorvalio.technologies.doubtbuzzter2.model.WebChatMessageDto;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Activity whose chat state is kept in public fields, so the helper listener, runnable and request
 * objects that receive this instance can reach it.
 */
public class DoubtChatScreen extends BasePopUpActivity {

    public static final int DEFAULT_RESULT = 0;
    public DrawerLayout drawerLayout;
    public LinearLayout chatContainer;
    public ScrollView chatScrollView;
    public EditText messageInput;
    public ImageView attachImageButton, clearChatButton, infoButton, backButton;
    public RecyclerView recyclerView;
    public LinearLayout loadingLayout;
    /**
     * Raised by sendDoubtRequest before each chat POST is built.
     */
    public boolean awaitingResponse;
    public final Gson gson = new Gson();
    public String chatSessionId;
    /**
     * Crops of at most 15 MB are appended here in the crop branch of onActivityResult, just before
     * uploadDoubtImage runs. Nothing in this class removes entries.
     */
    public final ArrayList<File> selectedImageFiles = new ArrayList<File>();
    public String doubtText;
    public boolean pseudoLive;
    public Handler pollHandler;
    public DoubtChatTask pollRunnable;
    public TextView userNameText;
    public CardView solvedCard;
    public boolean resultUpdated;
    public final boolean isBackToHome = true;

    public boolean hasImageMessage = false;

    public Integer pendingIndex = null;

    /**
     * Starts from the intent's "status" extra. addBotResponseView moves it to IN_PROGRESS for
     * option responses unless it is already SOLVED_SEEN, and updateDoubtStatus sends it to the
     * server.
     */
    public String doubtStatus;
    public DeferredActionRunnable scrollRunnable;

    public Handler scrollHandler;
    public boolean newSessionStarted;
    public String pendingImageUrl;

    /**
     * Receives the doubt text of a request that was sent while giveOption was set.
     */
    public String pendingQuery;
    /**
     * Holds the FileProvider uri of the temp camera file, or the uri returned with request code
     * 118. Either way it is the source handed to the cropper.
     */
    public Uri cameraImageUri;
    /**
     * The most recent TEXT_OPTION response rendered by addBotResponseView.
     */
    public DoubtBotResponse lastOptionResponse;

    public Boolean firstDoubtFlag = true;
    public boolean allowBack;
    public Dialog limitationDialog;
    public boolean pendingSync;
    public boolean pendingDoubt;
    public String pendingResponseId;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyStateLayout;
    public RelativeLayout inputLayout;
    public LinearLayout feedbackLayout;
    public DoubtChatLimitationCheckDto limitationStatus;
    /**
     * One-shot flag: sendDoubtRequest copies it into the next request and then clears it.
     */
    public boolean giveOption;

    public long lastBackPressTime;
    /**
     * Response ids already reported as disliked through the 501 result. Feedback is sent only for
     * an id not yet in this list.
     */
    public final ArrayList<String> dislikedResponseIds = new ArrayList<>();
    public int userMessageCount = 0;
    /**
     * Every HTML WebView created by addBotResponseView, in creation order.
     */
    public final ArrayList<WebView> webViews = new ArrayList<>();
    /**
     * Runs AdminEditRoutineTimerTask every 200 ms from onCreate. onDestroy cancels it.
     */
    private Timer adminEditTimer;


    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED. It asks for several runtime permissions at
     * once and hands the grant map to the listener.
     */
    public final ActivityResultLauncher imagePickerLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions(),
            new DoubtChatResponseListener(this, 8)
    );



    // ─── Activity lifecycle ───────────────────────────────────────────────────────

    @SuppressLint("MissingInflatedId")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubt_chat_screen);

        backButton = findViewById(R.id.iv_back);
        drawerLayout = findViewById(R.id.drawerLayout);
        chatContainer = findViewById(R.id.chatContainer);
        chatScrollView = findViewById(R.id.scrollView);
        messageInput = findViewById(R.id.messageInput);
        // The filters come from the helper-package AppUtils, not the common AppUtils imported
        // above.
        messageInput.setFilters(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.createNameFilters());
        attachImageButton = findViewById(R.id.attachImageButton);
        clearChatButton = findViewById(R.id.clearChatButton);
        infoButton = findViewById(R.id.iv_info);
        loadingLayout = findViewById(R.id.loadingLayout);
        recyclerView = findViewById(R.id.rvSidebar);
        userNameText = findViewById(R.id.tvUserName);
        solvedCard = findViewById(R.id.card_solved_layout);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        emptyStateLayout = findViewById(R.id.emptyStateLayout);
        inputLayout = findViewById(R.id.inputLayout);
        feedbackLayout = findViewById(R.id.ll_feedback);
        // Intent extras are read before any request is built, because sendDoubtRequest and the
        // resume path rely on them. Missing booleans default to false and missing strings to null.
        allowBack = getIntent().getBooleanExtra("allowBack", false);
        doubtStatus = getIntent().getStringExtra("status");
        doubtText = getIntent().getStringExtra("doubt_text");
        pseudoLive = getIntent().getBooleanExtra("pseudoLive", false);
        // Both are created before the first message view is added. scrollToBottom does nothing
        // while either is still null.
        scrollHandler = new Handler(Looper.getMainLooper());
        scrollRunnable = new DeferredActionRunnable(this, 6);
        // The premium button is hidden for pseudo-live and mock-test doubts, but its click
        // listener is still attached below.
        if (pseudoLive) {
            findViewById(R.id.btnBuyPremium).setVisibility(View.GONE);
        }
        if (getIntent().getBooleanExtra("isMockTestDoubt", false)) {
            findViewById(R.id.btnBuyPremium).setVisibility(View.GONE);
        }
        findViewById(R.id.btnBuyPremium).setOnClickListener(new DoubtChatClickListener(this, 11));
        // A drawer toggle with zero description resources. syncState aligns its indicator with the
        // drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(DoubtChatScreen.this, drawerLayout, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        findViewById(R.id.new_chat).setOnClickListener(new DoubtChatClickListener(this, 12));
        findViewById(R.id.actionAttachImage).setOnClickListener(new DoubtChatClickListener(this, 13));
        userNameText.setText(MyApplication.getString2("name"));
        backButton.setOnClickListener(new DoubtChatClickListener(this, 0));
        infoButton.setOnClickListener(new DoubtChatClickListener(this, 1));
        // Mock-test doubts hide the clear-chat button and drop the attach button's margins
        if (getIntent().getBooleanExtra("isMockTestDoubt", false)) {
            clearChatButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) attachImageButton.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            attachImageButton.setLayoutParams(params);
        }
        clearChatButton.setOnClickListener(new DoubtChatClickListener(this, 2));
        attachImageButton.setOnClickListener(new DoubtChatClickListener(this, 3));

        // The doubt list is requested for this user with an empty subject and an empty query, and
        // with sortOrder false.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", MyApplication.getString2("userId"));
        params.put("subjectId", "");
        params.put("sortOrder", false);
        params.put("query", "");

        JsonObjectRequest apiRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/doubt/list/v2", params),
                null,
                new DoubtChatResponseListener(DoubtChatScreen.this, 0),
                new ErrorResponseHandler(DoubtChatScreen.this, 16)
        );
        // This tag is what onDestroy passes to cancelAll, so every request in this screen must
        // carry it.
        apiRequest.setTag("DOUBT_CHAT_SCREEN");
        BridgeHost.getInstance(DoubtChatScreen.this).addToRequestQueue(apiRequest);

        JsonObjectRequest apiRequest2 = new JsonObjectRequest(
                Request.Method.GET,
                "/secure/bot/doubt/check/subscription",
                null,
                new DoubtChatResponseListener(this, 2),
                new ErrorResponseHandler(getApplicationContext(), 17)
        );
        apiRequest2.setTag("DOUBT_CHAT_SCREEN");
        BridgeHost.getInstance(this.getApplicationContext()).addToRequestQueue(apiRequest2);
        // Session id resolution: a deep link's chatSessionId query parameter wins over the intent
        // extra. If neither exists, a new session starts. For example, a deep link with
        // chatSessionId=abc plus an extra of "xyz" resumes "abc".
        Uri uri = getIntent().getData();
        String sessionId = null;
        if (uri != null) {
            sessionId = uri.getQueryParameter("chatSessionId");
        }
        if (getIntent().getStringExtra("chatSessionId") == null && sessionId == null) {
            newSessionStarted = true;
            // The opening request of a new session is an HTML-type first doubt with empty text.
            // chatSessionId is still null here, so sendDoubtRequest adds no user bubble for it.
            sendDoubtRequest(true, null, DoubtChatConstants.DoubtRequestType.HTML, "");
        } else if (sessionId != null) {
            chatSessionId = sessionId;
            resumeChat(chatSessionId);
        } else {
            chatSessionId = getIntent().getStringExtra("chatSessionId");
            resumeChat(chatSessionId);
        }
        adminEditTimer = new Timer();
        // The first run happens at once, then every 200 ms, on java.util.Timer's own background
        // thread rather than the main thread.
        adminEditTimer.scheduleAtFixedRate(new AdminEditRoutineTimerTask(DoubtChatScreen.this, 1), 0L, 200L);
        solvedCard.setOnClickListener(new DoubtChatClickListener(this, 4));
        chatScrollView.setOnScrollChangeListener(new ScrollChangeDispatcher(this, 1));

        // The limit dialog is built once and kept in the field. setCancelable(false) means the
        // back key or an outside tap cannot dismiss it, so only its buttons close it.
        limitationDialog = new Dialog(this);
        limitationDialog.setContentView(R.layout.doubt_limitation_layout);
        limitationDialog.getWindow().getAttributes().windowAnimations =
                R.style.PauseDialogAnimation;
        limitationDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable
                .rounded_solid_white_bg));
        limitationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        limitationDialog.setCancelable(false);
        limitationDialog.findViewById(R.id.action_cancel).setOnClickListener(new DoubtChatClickListener(this, 7));
        ((TextView) limitationDialog.findViewById(R.id.description)).setText(getString(R.string.doubt_end_text));
        ((TextView) limitationDialog.findViewById(R.id.textview_ai_response_video)).setVisibility(View.GONE);
        CardView limitButton = limitationDialog.findViewById(R.id.action_back_to_home1);
        CardView buyButton = limitationDialog.findViewById(R.id.action_buy_premium);
        ((TextView) limitationDialog.findViewById(R.id.action_text1)).setText(getString(R.string.action_back_to_home_button_text));
        ((TextView) limitationDialog.findViewById(R.id.action_text2)).setText(getString(R.string.ded_action_text_2));
        ((LottieAnimationView) limitationDialog.findViewById(R.id.lott_end_doubt)).setVisibility(View.GONE);
        ((ImageView) limitationDialog.findViewById(R.id.img_end_chat)).setVisibility(View.VISIBLE);
        limitButton.setOnClickListener(new DoubtChatClickListener(this, 8));
        buyButton.setOnClickListener(new DoubtChatClickListener(this, 9));
        // pollHandler is bound to the looper of the thread running onCreate. The runnable is
        // invoked synchronously once, right here, rather than posted.
        pollHandler = new Handler();
        pollRunnable = new DoubtChatTask(this, 0);
        pollRunnable.run();
        new NetworkMonitor(DoubtChatScreen.this).observe(DoubtChatScreen.this, new ConnectionStateObserver(this, 10));
    }

    /**
     * Adds a right-aligned user bubble. It shows the text when imgUrl is null; otherwise it hides
     * the text, loads the image with Glide and sets hasImageMessage. userMessageCount rises for
     * both kinds.
     */
    public final void addUserMessageView(String msg, String imgUrl) {
        // Inflate the user message layout
        View userMessage = LayoutInflater.from(getApplicationContext()).inflate(R.layout.user_message_view, null);

        // Set layout params for alignment and margins
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lp.gravity = Gravity.END;
        // setMargins takes raw pixels, so the 260 px left margin is not scaled for screen density.
        lp.setMargins(260, 8, 0, 8);
        userMessage.setLayoutParams(lp);

        // Set text content
        TextView tvUserMsg = userMessage.findViewById(R.id.textMessage);
        if (imgUrl == null) {
            tvUserMsg.setText(msg);
        } else {
            tvUserMsg.setVisibility(View.GONE);
            ImageView imgUser = userMessage.findViewById(R.id.imageMessage);
            imgUser.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(this)
                    .load(imgUrl)
                    .into(imgUser);
            imgUser.setOnClickListener(new DoubtAttachmentClickListener(this, imgUrl, 0));
            hasImageMessage = true;
        }

        // Add to chat container
        chatContainer.addView(userMessage);
        scrollToBottom();

        // Increment user message count
        userMessageCount++;

    }

    /**
     * Builds one bot bubble and fills only the sections that match the response type. TEXT_OPTION
     * passes both the text block and the options block below, so it shows a message and an option
     * list. After appending, only the newest bubble keeps its feedback row.
     */
    public final void addBotResponseView(DoubtBotResponse aiResponse, boolean clickable) {
        View leftMessage = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bot_message_view, null);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.START;
        lp2.setMargins(0, 8, 0, 8);
        leftMessage.setLayoutParams(lp2);
        ImageView botAvatar1 = leftMessage.findViewById(R.id.imageview_ai_avatar);
        // INVISIBLE, unlike GONE, keeps the avatar's space, so bubbles with and without an avatar
        // stay aligned.
        if (aiResponse.isShowBotAvatar()) {
            botAvatar1.setVisibility(View.VISIBLE);
        } else {
            botAvatar1.setVisibility(View.INVISIBLE);
        }
        if (aiResponse.getResponseType() == DoubtChatConstants.DoubtResponseType.HTML) {
            Log.i("HTMLRESPONSES", aiResponse.getBotResponse());
            WebView tvResponseText = leftMessage.findViewById(R.id.bot_message_web);
            tvResponseText.setVisibility(View.VISIBLE);
            tvResponseText.getSettings().setJavaScriptEnabled(true);
            tvResponseText.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            // Every '#' is stripped before loadData, which would otherwise treat a raw '#' as the
            // start of a URL fragment and drop the rest of the content.
            String htmlResponse = aiResponse.getBotResponse().replace("#", "");
            tvResponseText.loadData(htmlResponse, "text/html", "UTF-8");
            // Long HTML is clipped to a 1400 px tall WebView, and a read-more link carries the
            // full text. For example, a 2000-character response gets the fixed height and the
            // link, while a 900-character one keeps its wrapping height.
            if (htmlResponse.length() > 1300) {
                ViewGroup.LayoutParams lpParams = tvResponseText.getLayoutParams();
                lpParams.height = 1400;
                tvResponseText.setLayoutParams(lpParams);
                TextView tvReadMore = leftMessage.findViewById(R.id.textview_read_more);
                tvReadMore.setVisibility(View.VISIBLE);
                tvReadMore.setOnClickListener(new DoubtAttachmentClickListener(this, htmlResponse, 1));
            }
            webViews.add(tvResponseText);
        }
        // TEXT and TEXT_OPTION share the plain-text view. With a null body the view is made
        // visible but stays empty.
        if (aiResponse.getResponseType() == DoubtChatConstants.DoubtResponseType.TEXT || aiResponse.getResponseType() == DoubtChatConstants.DoubtResponseType.TEXT_OPTION) {
            TextView tvResponseText = leftMessage.findViewById(R.id.textview_ai_response);
            tvResponseText.setVisibility(View.VISIBLE);
            if (aiResponse.getBotResponse() != null) {
                tvResponseText.setText(parseBoldText(aiResponse.getBotResponse()));
            }
            tvResponseText.post(new ActionRunnable(tvResponseText, 2));
        }
        if (aiResponse.getResponseType() == DoubtChatConstants.DoubtResponseType.VIDEO) {
            TextView tvResponseText = leftMessage.findViewById(R.id.textview_ai_response_video);
            ImageView imgVideoThumbnail = leftMessage.findViewById(R.id.iv_video_thumbnail);
            imgVideoThumbnail.setVisibility(View.VISIBLE);
            imgVideoThumbnail.setOnClickListener(new DoubtBotClickListener(this, aiResponse, 0));
            CardView cvNewLabel = leftMessage.findViewById(R.id.ccv_new_text);
            // The "new" label appears only when seen is explicitly false. A null seen hides it,
            // the same as true.
            if (aiResponse.getSeen() != null && !aiResponse.getSeen()) {
                cvNewLabel.setVisibility(View.VISIBLE);
            } else {
                cvNewLabel.setVisibility(View.GONE);
            }
            if (StringUtils.isNotEmpty(aiResponse.getBotResponse())) {
                tvResponseText.setVisibility(View.VISIBLE);
                tvResponseText.setText(parseBoldText(aiResponse.getBotResponse()));
            }
        }
        if (aiResponse.getResponseType() == DoubtChatConstants.DoubtResponseType.IMAGE) {
            TextView tvResponseText = leftMessage.findViewById(R.id.textview_ai_response_video);
            ImageView imgVideoThumbnail = leftMessage.findViewById(R.id.iv_video_thumbnail);
            imgVideoThumbnail.setVisibility(View.VISIBLE);
            // The IMAGE type takes its thumbnail from the first option's content url, so it needs
            // at least one option response.
            com.bumptech.glide.Glide.with(this).load(aiResponse.getOptionResponse().get(0).getContentUrl()).into(imgVideoThumbnail);
            imgVideoThumbnail.setOnClickListener(new DoubtBotClickListener(this, aiResponse, 1));
            if (StringUtils.isNotEmpty(aiResponse.getBotResponse())) {
                tvResponseText.setVisibility(View.VISIBLE);
                tvResponseText.setText(parseBoldText(aiResponse.getBotResponse()));
            }
        }
        if (aiResponse.getResponseType() == DoubtChatConstants.DoubtResponseType.TEXT_OPTION) {
            WrapContentHeightRecyclerView recyclerView = leftMessage.findViewById(R.id.rv_options);
            // Any option response reopens the doubt as IN_PROGRESS, except one already marked
            // SOLVED_SEEN.
            if (!DoubtSolutionStatus.SOLVED_SEEN.name().equals(doubtStatus)) {
                doubtStatus = DoubtSolutionStatus.IN_PROGRESS.name();
            }
            recyclerView.setVisibility(View.VISIBLE);
            List<OptionResponse> options = aiResponse.getOptionResponse();
            // The adapter's fields are assigned directly. clickable comes straight from the
            // caller, so replayed history can render options that differ in clickability from live
            // ones.
            MixedItemAdapter adapter = new MixedItemAdapter(0);
            adapter.data = options;
            adapter.context = DoubtChatScreen.this;
            adapter.clickable = clickable;
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
            lastOptionResponse = aiResponse;
        }
        LinearLayout llFeedback = leftMessage.findViewById(R.id.ll_feedback);
        // The icons reflect a stored vote: true shows the solid like icon, false the dislike icon,
        // and null leaves both at their layout defaults.
        if (aiResponse.isNeedFeedback()) {
            llFeedback.setVisibility(View.VISIBLE);
            ImageView imgThumbsUp = leftMessage.findViewById(R.id.iv_thumbs_up);
            if (aiResponse.getThumbsUp() != null && aiResponse.getThumbsUp()) {
                imgThumbsUp.setImageResource(R.drawable.like_solid_black);
            }
            imgThumbsUp.setOnClickListener(new ThumbsFeedbackClickListener(this, aiResponse, imgThumbsUp, 0));
            ImageView imgThumbsDown = leftMessage.findViewById(R.id.iv_thumbs_down);
            if (aiResponse.getThumbsUp() != null && !aiResponse.getThumbsUp()) {
                imgThumbsDown.setImageResource(R.drawable.dislike_black);
            }
            imgThumbsDown.setOnClickListener(new ThumbsFeedbackClickListener(this, aiResponse, imgThumbsDown, 1));
        }

        chatContainer.addView(leftMessage);
        // Only the newest message keeps its feedback row
        for (int i = 0; i < chatContainer.getChildCount(); i++) {
            View child = chatContainer.getChildAt(i);
            if (child != null && child.findViewById(R.id.ll_feedback) != null && i < chatContainer.getChildCount() - 1) {
                child.findViewById(R.id.ll_feedback).setVisibility(View.GONE);
            }
        }
        scrollToBottom();
    }

    /**
     * Posts one chat message to the server and shows the loader. It also echoes typed text as a
     * user bubble when a session already exists and the request is not an image type.
     */
    public final void sendDoubtRequest(boolean isFirstDoubt, String doubtText, DoubtChatConstants.DoubtRequestType requestType, String imageUrl) {
        Log.i("CHATSESSIONID", "SESSIONID :: " + chatSessionId);
        awaitingResponse = true;
        // The loading row is shown only when the shimmer placeholder is not already visible, so
        // the two indicators never show together.
        if (shimmerLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        DoubtUserRequest userRequest = new DoubtUserRequest();
        userRequest.setRequestType(requestType);
        userRequest.setSelectedSubjectName(getIntent().getStringExtra("subject"));
        userRequest.setGiveOption(giveOption);
        userRequest.setDoubtImageUrl(imageUrl);

        if (getIntent().getBooleanExtra("isMockTestDoubt", false)) {
            userRequest.setMockTestDoubt(true);
            userRequest.setQuestion(getIntent().getStringExtra("question"));
            userRequest.setAnswer(getIntent().getStringExtra("answer"));
        }
        Log.i("CHATSESSIONID", "SESSIONID :: " + userRequest.toString());
        // Order matters: setGiveOption above has already captured the flag, so clearing it now
        // affects only the next request. The text of a flagged request is kept in pendingQuery.
        if (giveOption) pendingQuery = doubtText;
        giveOption = false;
        userRequest.setFirstDoubt(isFirstDoubt);
        // Image requests add no bubble here because the crop path already showed the image. Text
        // requests add one only once chatSessionId is known, so a new session's opening request
        // stays silent.
        if (requestType == DoubtChatConstants.DoubtRequestType.IMAGE || requestType == DoubtChatConstants.DoubtRequestType.IMAGE_HTML) {
            userRequest.setChatSessionId(chatSessionId);
            userRequest.setUserQuery(doubtText);
        } else {
            userRequest.setChatSessionId(chatSessionId);
            userRequest.setUserQuery(doubtText);
            if (chatSessionId != null) {
                Date date = new Date();
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                dateFormat.format(date);
                addUserMessageView(doubtText, null);
            }
        }
        // The input is cleared for every request type, including image ones.
        messageInput.setText("");
        Log.d("userRequest", userRequest.toString());
        Log.d("userRequestFirst", String.valueOf(isFirstDoubt));
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("Question_Text", doubtText);
        eventParams.put("Doubt_request_type", requestType.name());
        MyApplication.logFirebaseEventWithParams("Send_prompt", eventParams);
        Request<?> apiRequest = null;
        try {
            // The request object goes through Gson and then into a JSONObject, because the Volley
            // request takes a JSONObject body.
            JSONObject requestData = new JSONObject(gson.toJson(userRequest));
            apiRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "/secure/doubt/chat",
                    requestData,
                    new DoubtChatResponseListener(this, 1),
                    new DoubtChatErrorCallback(this, this)
            );
        } catch (Exception e) {
            Log.e("Error", "JSONException : " + e.getMessage());
        }
        apiRequest.setTag("DOUBT_CHAT_SCREEN");
        // Volley's DefaultRetryPolicy grows the timeout by timeout times the multiplier on each
        // retry. The first attempt waits 300 s, and the single retry waits 600 s.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        BridgeHost.getInstance(getApplicationContext()).getRequestQueue().add(apiRequest);
    }

    /**
     * Shows the loader and queues a multipart upload built from this activity. Both callbacks are
     * DoubtChatResponseListener instances that differ only in their integer argument. The same
     * 5-minute, one-retry policy as the chat POST applies.
     */
    public final void uploadDoubtImage() {
        loadingLayout.setVisibility(View.VISIBLE);
        Request<?> apiRequest = new MultipartUploadRequest(
                this,
                new DoubtChatResponseListener(this, 3),
                new DoubtChatResponseListener(this, 6)
        );
        apiRequest.setTag("DOUBT_CHAT_SCREEN");
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        BridgeHost.getInstance(getApplicationContext()).getRequestQueue().add(apiRequest);
    }

    /**
     * Sends a thumbs vote for one response in the current session as a GET with query parameters.
     * videoFeedback is always false on this path.
     */
    public final void sendFeedback(String responseId, boolean thumbsUp) {
        loadingLayout.setVisibility(View.VISIBLE);
        scrollToBottom();
        HashMap<String, Object> params = new HashMap<>();
        params.put("responseId", responseId);
        params.put("chatSessionId", chatSessionId);
        params.put("thumbsUp", thumbsUp);
        params.put("videoFeedback", false);
        params.put("selectedSubjectName", getIntent().getStringExtra("subject"));

        JsonObjectRequest feedbackRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/doubt/feedback/v2", params),
                null,
                new DoubtChatResponseListener(this, 5),
                new DoubtVideoErrorListener(this, this, 0)
        );
        feedbackRequest.setTag("DOUBT_CHAT_SCREEN");
        BridgeHost.getInstance(this).addToRequestQueue(feedbackRequest);
    }

    /**
     * Each call posts the runnable again after 50 ms. Earlier posts are not removed, so several
     * quick calls run it several times. Before onCreate creates the handler, a call does nothing.
     */
    public final void scrollToBottom() {
        if (scrollHandler != null && scrollRunnable != null) {
            scrollHandler.postDelayed(scrollRunnable, 50L);
        }
    }

    /**
     * Echoes the text as a user bubble, then asks the server for a video answer. An empty or
     * missing subject extra is sent as "Physics". regenerate is sent as createNewSessionRecord.
     */
    public final void requestVideo(String msgId, String sessionId, String text, boolean regenerate) {
        addUserMessageView(text, null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatMessageId", msgId);
        params.put("chatSessionId", sessionId);
        params.put("doubt", text);
        params.put("createNewSessionRecord", regenerate);
        String subject = getIntent().getStringExtra("subject");
        params.put("subject", StringUtils.isEmpty(subject) ? "Physics" : subject);
        loadingLayout.setVisibility(View.VISIBLE);
        Request<?> videoRequest = new JsonArrayRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/doubt/request-video", params),
                null,
                new DoubtChatResponseListener(this, 4),
                new DoubtVideoErrorListener(this, this, 1)
        );
        videoRequest.setTag("DOUBT_CHAT_SCREEN");
        videoRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));
        BridgeHost.getInstance(getApplicationContext()).getRequestQueue().add(videoRequest);
    }

    /**
     * Loads the stored messages of one session. The session id is also handed to both callbacks,
     * so they can tie the reply to the session that was asked for.
     */
    public final void resumeChat(String sessionId) {
        HashMap params = util.ViewInflater.hashMapOf("chatSessionId", sessionId);
        Log.i("RESUMECHATLIST", "USERID ::" + MyApplication.getString2("userId"));
        Log.i("RESUMECHATLIST", "SESSION::" + sessionId);

        JsonArrayRequest resumeRequest = new JsonArrayRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/doubt/resume", params),
                null,
                new DoubtChatResponseCallback(this, sessionId, 0),
                new DoubtChatHtmlCallback(this, this, sessionId)
        );
        resumeRequest.setTag("DOUBT_CHAT_SCREEN");
        BridgeHost.getInstance(this).addToRequestQueue(resumeRequest);
    }

    /**
     * Splits on "<b>" and makes bold each chunk that contains "(bold)", with the marker removed.
     * For example, "Hi <b>there(bold)<b> you" gives the chunks "Hi ", "there(bold)" and " you".
     * The plain chunk sets lastMatchEnd to 3, and "there" is bolded over 3 to 8, giving "Hi there
     * you" with "there" bold.
     */
    public final SpannableStringBuilder parseBoldText(String text) {
        String[] chunks = text.split("<b>");
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        int lastMatchEnd = 0;

        for (int i = 0; i < chunks.length; ++i) {
            // lastMatchEnd moves only after plain chunks. Two bold chunks in a row therefore share
            // one start, and the second span covers both.
            if (chunks[i].contains("(bold)")) {
                spannableBuilder.append(chunks[i].replace("(bold)", ""));
                int boldEnd = spannableBuilder.length();
                spannableBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), lastMatchEnd, boldEnd, 0);
            } else {
                spannableBuilder.append(chunks[i]);
                lastMatchEnd = spannableBuilder.length();
            }
        }
        return spannableBuilder;
    }

    /**
     * The positive button's handler receives the permission name. The negative button closes the
     * dialog with no further action.
     */
    public final void showPermissionDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This app needs you to allow this permission in order to function.Will you allow it");
        builder.setPositiveButton("Yes", new DialogClickHandler(this, permission, 0));
        builder.setNegativeButton("No", new NoOpDialogClickListener());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Creates a temp JPEG in the app's external pictures directory and starts the camera with
     * request code 19. The capture result carries no reference to that file, so its uri is kept in
     * cameraImageUri for the 19 branch of onActivityResult.
     */
    public final void launchCamera() {
        if (getApplicationContext() == null) {
            return;
        }
        File photoDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            File tempImageFile = File.createTempFile("photo", ".jpg", photoDir);
            // This authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            cameraImageUri = FileProvider.getUriForFile(this, "dorvalio.technologies.doubtbuzzter2.provider", tempImageFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(cameraIntent, 19);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 501) {
            if (data == null) {
                return;
            }
            if (data.getBooleanExtra("disliked", false)) {
                // Feedback is sent only for an id not seen before. The id is added every time, so
                // a repeat dislike adds a duplicate entry but sends nothing.
                if (!dislikedResponseIds.contains(data.getStringExtra("response_id"))) {
                    sendFeedback(data.getStringExtra("response_id"), false);
                }
                dislikedResponseIds.add(data.getStringExtra("response_id"));
            }
        }

        // The picked uri replaces cameraImageUri before it is cropped.
        if (requestCode == 118 && resultCode == RESULT_OK && data != null) {
            cameraImageUri = data.getData();
            Log.i("IMAGEURI", "IMAG UIR :: " + cameraImageUri);
            DoubtChatScreen.this.launchCropIntent(cameraImageUri);
        }

        if (requestCode == 19 && resultCode == RESULT_OK) {
            launchCropIntent(cameraImageUri);
        }

        StringHelper.appendAndLogInt(resultCode, "RESULTCODE: ", "CROPPINGINDEX :: ");

        if (requestCode == 203) {
            // The crop result is parsed before resultCode is checked. Only RESULT_OK goes on, and
            // a null result stops there.
            CropImage.ActivityResult cropResult = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Log.d("CROPPINGINDEX :: ", "INDEX ON OK: ");
                try {
                    if (cropResult == null) {
                        Log.d("CROPPINGINDEX :: ", "NULL RESULT: ");
                        return;
                    }

                    Uri resultUri = cropResult.getUri();
                    File croppedFile = new File(resultUri.getPath());

                    // Accept crops of at most 15 MB
                    if ((croppedFile.length() / 1024L / 1024.0F) <= 15.0F) {
                        Log.d("IMAGEURI", "FILE URI CROP :: " + resultUri);
                        selectedImageFiles.add(croppedFile);

                        // The bubble shows the local crop uri at once, before the upload has
                        // finished.
                        addUserMessageView(null, resultUri.toString());

                        uploadDoubtImage();
                    } else {
                        Toast.makeText(getApplicationContext(), "size larger than 15mb", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Log.e("resultUri", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Starts the cropper activity directly with default options packed into a bundle under the
     * cropper's extra keys. Its result comes back with request code 203.
     */
    private void launchCropIntent(Uri imageUri) {
        Intent cropIntent = new Intent(this, CropImageActivity.class);

        CropImageOptions options = new CropImageOptions();

        options.validate();
        options.validate();

        Bundle bundle = new Bundle();
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS",options);

        cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE",bundle);


        startActivityForResult(cropIntent, 203);
    }

    @Override
    public final void onBackPressed() {
        // NEW_TASK together with CLEAR_TASK removes the existing task, so HomeScreen starts as the
        // only activity.
        Intent intent = new Intent(this, HomeScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // When the caller allows back, this screen finishes normally and returns result code 2
        // with an "update" extra holding resultUpdated, instead of opening HomeScreen.
        if (allowBack) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("update", resultUpdated);
            setResult(2, resultIntent);
            super.onBackPressed();
        } else if (isBackToHome) {
            startActivity(intent);
        } else {
            if (lastBackPressTime + 2000L > System.currentTimeMillis()) {
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(),
                        "You haven't seen solved doubt video yet.",
                        Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Sends the current chatSessionId and doubtStatus. It must run after the session id is known,
     * or the server receives a null session.
     */
    public final void updateDoubtStatus() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatSessionId", chatSessionId);
        params.put("status", doubtStatus);

        JsonObjectRequest statusRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/doubt/update/doubt/status", params),
                null,
                new DoubtChatResponseListener(this, 7),
                new ErrorResponseHandler(getApplicationContext(), 18)
        );
        statusRequest.setTag("DOUBT_CHAT_SCREEN");
        BridgeHost.getInstance(getApplicationContext()).addToRequestQueue(statusRequest);
    }

    @Override
    public final void onDestroy() {
        if (scrollHandler != null && scrollRunnable != null) {
            scrollHandler.removeCallbacks(scrollRunnable);
        }
        if (pollHandler != null && pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
        }
        if (adminEditTimer != null) {
            adminEditTimer.cancel();
        }
        BridgeHost.getInstance(this).getRequestQueue().cancelAll("DOUBT_CHAT_SCREEN");
        super.onDestroy();
    }

    /**
     * Copies a stored web-chat message into the bot-response model, so resumed history can be
     * drawn through the same addBotResponseView path as live replies. The DTO's isShowAvatar maps
     * onto showBotAvatar.
     */
    public static DoubtBotResponse toBotResponse(WebChatMessageDto dto) {
        return DoubtBotResponse.builder().responseId(dto.getResponseId()).responseType(dto.getResponseType())
                .botResponse(dto.getBotResponse()).chatQuotaExhausted(dto.isChatQuotaExhausted())
                .needFeedback(dto.isNeedFeedback()).responseId(dto.getResponseId()).time(dto.getTime())
                .optionResponse(dto.getOptionResponse()).seen(dto.getSeen()).doubtId(dto.getDoubtId())
                .showBotAvatar(dto.isShowAvatar()).build();
    }
}
