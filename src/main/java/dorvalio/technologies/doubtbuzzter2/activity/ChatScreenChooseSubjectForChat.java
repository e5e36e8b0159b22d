/*
 * Lets the user pick a subject for a doubt chat, listing the subscribed subjects held by the
 * application-wide HomeScreenViewModel2. onCreate sets up the disclaimer, the subject list and its
 * adapter, and sends a GET for the user's doubt list. It also shows the how-to video at most twice
 * per language. loadSubscribedSubjects observes either the board or the non-board subject
 * LiveData, as the stored boardSwitch flag decides. updateSubjectList copies a delivered list into
 * the shared subjects list that the adapter reads, and onResume repeats the observation each time
 * the screen returns.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.android.volley.Request;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import androidx.appcompat.app.ActionBarDrawerToggle;

import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.customView.HowToVideoView;
import dorvalio.technologies.doubtbuzzter2.viewModel.HomeScreenViewModel2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class ChatScreenChooseSubjectForChat extends BasePopUpActivity {
    public final ArrayList pendingSubjects = new ArrayList<>();
    public ImageView backIcon;
    public RelativeLayout subscriptionBanner;
    public TextView userName;
    /**
     * The same list object is handed to the adapter as its items, so changes here show after
     * notifyDataSetChanged.
     */
    public ArrayList subjects;
    public RecyclerView subjectRecycler,recyclerView;
    public MultiTypeAdapter3 subjectAdapter;
    public DrawerLayout drawerLayout;
    public CardView howToCard;
    public View howToAnchor;
    public HowToVideoView howToVideoView;
    public boolean allowBack;
    public Spanned statusMessage = null;
    /**
     * Taken from MyApplication rather than created per screen, so every screen reads the same
     * subject data.
     */
    public HomeScreenViewModel2 viewModel;
    public Dialog trialDialog;
    public final Gson gson = new Gson();
    public final String TAG = ChatScreenChooseSubjectForChat.class.getSimpleName();
    public static final int DEFAULT_VALUE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_screen_choose_subject);
        viewModel = ((MyApplication) getApplication()).primaryViewModel;
        allowBack = getIntent().getBooleanExtra("allowBack", false);

        LinearLayout disclaimerLayout = findViewById(R.id.disclaimerLayout);
        TextView disclaimerTextView = findViewById(R.id.disclaimerTextView);
        if (FirebaseRemoteConfig.getInstance().getBoolean("show_instant_guru_new_disclaimer")) {
            disclaimerLayout.setVisibility(View.VISIBLE);
            // The remote-config key is the disclaimer resource string followed by the stored
            // language, so each language has its own text. The whole text is underlined from 0 to
            // its length, which also works for an empty string.
            String raw = FirebaseRemoteConfig.getInstance().getString(getString(R.string.instant_guru_disclaimer_message) + MyApplication.getString2("My_Lang"));
            SpannableString content = new SpannableString(raw);
            content.setSpan(new UnderlineSpan(), 0, raw.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            disclaimerTextView.setText(content);
        }
        howToCard = findViewById(R.id.howToCard);
        // Either remote flag hides the how-to card.
        if(FirebaseRemoteConfig.getInstance().getBoolean("hide_how_to_card_doubt")||FirebaseRemoteConfig.getInstance().getBoolean("hideHowToVideos")){
            howToCard.setVisibility(View.GONE);
        }
        howToAnchor = findViewById(R.id.howToAnchor);
        backIcon = findViewById(R.id.backBtnIV);
        LinearLayout chatStatusLayout = findViewById(R.id.chatStatusLL);
        drawerLayout = findViewById(R.id.main);
        subscriptionBanner = findViewById(R.id.subscription_banner);
        recyclerView = findViewById(R.id.recyclerViewContacts);
        userName = findViewById(R.id.name);
        subjects = new ArrayList<>();
        subjectRecycler = findViewById(R.id.simulation_section_rv);
        subjectRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        subjectAdapter = new MultiTypeAdapter3(22);
        subjectAdapter.items = subjects;
        subjectAdapter.context = this;
        subjectAdapter.host = this;
        subjectRecycler.setAdapter(subjectAdapter);

        // Only userId carries a value; subjectId and query are sent empty and sortOrder false. The
        // response goes to ApiResponseHandler with code 2, errors go to ErrorResponseHandler with
        // code 9, and the tag lets onDestroy cancel the request.
        HashMap<String, Object> userDoubtsParams = new HashMap<>();
        userDoubtsParams.put("userId", MyApplication.getString2("userId"));
        userDoubtsParams.put("subjectId", "");
        userDoubtsParams.put("sortOrder", false);
        userDoubtsParams.put("query", "");

        String userDoubtsListUrl = AppUtils.buildUrlWithParams("/secure/doubt/list/v2", userDoubtsParams);
        JsonObjectRequest listOfUserSubjectRequest = new JsonObjectRequest(Request.Method.GET,
                userDoubtsListUrl, null, new ApiResponseHandler(this, 2), new ErrorResponseHandler(this, 9));

        listOfUserSubjectRequest.setTag(TAG);
        BridgeHost.getInstance(this).addToRequestQueue(listOfUserSubjectRequest);

        // Load all subscribed subjects
        loadSubscribedSubjects();

        //drawer layout
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, 0, 0);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        userName.setText(MyApplication.getString2("name"));

        backIcon.setOnClickListener(new ChatSubjectClickListener(ChatScreenChooseSubjectForChat.this,0));
        disclaimerLayout.setOnClickListener(new ChatSubjectClickListener(ChatScreenChooseSubjectForChat.this,1));
        if (getIntent().getBooleanExtra("subscriptionActive", false)) {
            // INVISIBLE still takes up space, so the height is also set to 0 to collapse the
            // banner while a subscription is active.
            subscriptionBanner.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subscriptionBanner.getLayoutParams();
            params.height = 0; // Make height zero to collapse
            subscriptionBanner.setLayoutParams(params);
        }
        findViewById(R.id.newGuruLL).setOnClickListener(new ChatSubjectClickListener(ChatScreenChooseSubjectForChat.this,2));

        findViewById(R.id.expertCallLL).setOnClickListener(new ChatSubjectClickListener(ChatScreenChooseSubjectForChat.this,3));

        howToCard.setOnClickListener(new ChatSubjectClickListener(ChatScreenChooseSubjectForChat.this,4));


        // The counter key is per language. Counts 0 and 1 show the video, and the count rises by
        // one only when the video is actually shown, so it appears at most twice per language. A
        // negative stored value is treated as 0.
        int count = MyApplication.getIntData("DOUBT_CHAT_COUNT"+ MyApplication.getString2("My_Lang"));
        Log.d("debugcount","getHowToVideoType: "+count+" type: "+"DOUBT_CHAT");

        if(count<0) count = 0;
        // Chat how-to
        if (count <= 1) {
            howToVideoView = HowToVideoView.getInstance(this);
            // The shared instance is attached again when it has no root view or is attached to
            // another anchor.
            if(howToVideoView.rootView==null || howToVideoView.rootView != howToAnchor){
                howToVideoView.attach(this, howToAnchor);
            }
            if (howToVideoView.rootView.getVisibility() != View.VISIBLE) {
                howToVideoView.showVideo(27, false);
                howToVideoView.setButtonText(getString(R.string.start_learning));
                String counterKey = "DOUBT_CHAT_COUNT"+ MyApplication.getString2("My_Lang");
                MyApplication.saveData(count + 1,counterKey);
            }
        }
    }

    /**
     * A null list is ignored and the current subjects stay. Otherwise the contents are replaced in
     * place rather than swapping the list object, because the adapter holds that same object.
     */
    public static void updateSubjectList(ChatScreenChooseSubjectForChat activity, List subjectInfoList) {
        Log.d(activity.TAG, "updateSubject: " + subjectInfoList);
        if (subjectInfoList != null) {
            activity.subjects.clear();
            activity.subjects.addAll(subjectInfoList);
            activity.subjectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the subjects, then removes this owner's observers from both LiveData sources before
     * observing the one chosen by boardSwitch. Repeated calls therefore never leave two observers,
     * and switching boards drops the old source.
     */
    public void loadSubscribedSubjects() {
        boolean isBoard = MyApplication.getBoolean("boardSwitch");
        Log.d(TAG, "getSubscribedSubjects: " + isBoard);
        subjects.clear();
        if (isBoard) {
            viewModel.nonBoardSubscribedSubjects.removeObservers(this);
            viewModel.boardSubscribedSubjects.removeObservers(this);
            viewModel.boardSubscribedSubjects.observe(this, new ConnectionStateObserver(ChatScreenChooseSubjectForChat.this,5));
        } else {
            viewModel.boardSubscribedSubjects.removeObservers(this);
            viewModel.nonBoardSubscribedSubjects.removeObservers(this);
            viewModel.nonBoardSubscribedSubjects.observe(this, new ConnectionStateObserver(ChatScreenChooseSubjectForChat.this,5));
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press. An expanded how-to video is collapsed, but the
        // back press still goes through.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (howToVideoView != null && howToVideoView.rootView != null
                && howToVideoView.rootView.getVisibility() == View.VISIBLE && howToVideoView.isExpanded) {
            howToVideoView.toggleExpanded();
        }
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused here and resumed in onResume only after a video view has been
        // attached.
        if (howToVideoView != null && howToVideoView.rootView != null) howToVideoView.pausePlayer();
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (howToVideoView != null && howToVideoView.rootView != null) howToVideoView.resumePlayer();
        // Observes again on each return, so a changed boardSwitch takes effect.
        loadSubscribedSubjects();
    }

    @Override
    protected void onDestroy() {
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(TAG);
        // Any exception from observer removal is swallowed so the dialog cleanup and
        // super.onDestroy still run.
        try {
            viewModel.boardSubscribedSubjects.removeObservers(this);
            viewModel.nonBoardSubscribedSubjects.removeObservers(this);
        } catch (Exception e) { }

        if (trialDialog != null && trialDialog.isShowing()) {trialDialog.dismiss();trialDialog = null;}
        super.onDestroy();
    }
}
