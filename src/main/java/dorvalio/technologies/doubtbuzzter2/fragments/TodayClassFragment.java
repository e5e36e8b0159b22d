/*
 * Shows a horizontal list of today's classes along with its title, description, timer and see-all
 * link. Once the view is created, the views are bound and any cached list for the current course,
 * language and board setting is drawn. Fresh data is then requested, and the response is handed to
 * a TodayTaskCallback. Rendering pushes completed demo lectures to the end and installs a
 * MultiTypeAdapter that reports taps back through onClassCompleted and onClassClicked. Those
 * methods open the subscription or lecture screens, show dialogs, and record demo progress locally
 * and on the server. Dialogs, the pending scroll runnable and the list request are released in
 * onStop and onDestroyView.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.adapter.MultiTypeAdapter;
import app.adapter.TodayClassCallback;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import app.todo.ScrollListener;
import ui.ViewUtils2;
import util.BitUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.CampaignSubscriptionActivity;
import dorvalio.technologies.doubtbuzzter2.activity.MicrolectureListActivity;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseDispatcher2;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.helper.WrapContentLinearLayoutManager;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionLockPopupDto;
import dorvalio.technologies.doubtbuzzter2.model.TodayClassDto;
import dorvalio.technologies.doubtbuzzter2.model.chapter.live.ChapterPopUpDto;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.ActivityNavigationConfig;
import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassGuideVideoDto;
import dorvalio.technologies.doubtbuzzter2.model.todo.TodayClassListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class TodayClassFragment extends Fragment implements TodayClassCallback {
    List<TodayClassDto> todayClasses= new ArrayList<>();
    public RelativeLayout todayClassesContainer;
    public RecyclerView todayClassRecycler;
    public HorizontalScrollView timerScroll;
    public TextView layoutTitle;
    public TextView layoutDescription;
    public LinearLayout descriptionContainer, seeAllContainer;
    public ImageView guideImage;
    public TextView seeAllText;
    /**
     * Used as the mode for the guide-image click listener and for the scroll runnable posted in
     * onViewCreated.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Bound to the main looper, so the posted ScrollRunnable runs on the UI thread after
     * onViewCreated returns.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public ScrollRunnable pendingRunnable;
    public String screenName;
    public CardView  seeAllCardOne, seeAllCardTwo;
    public TodayClassGuideVideoDto guideVideo;
    public ContextAwareFragment host;
    public TextView heroTitleOne, heroTitleTwo, heroTitleThree;
    public CardView heroCardOne, heroCardTwo, heroCardThree;
    /**
     * Held so that showing a new upcoming popup can first dismiss the previous one.
     */
    public Dialog upcomingDialog;
    public Dialog lockDialog;
    /**
     * Keeps the latest list request so onDestroyView can cancel it before its response reaches
     * destroyed views.
     */
    public JsonObjectRequest todayClassRequest;
    /**
     * Created as a field initializer because registerForActivityResult must be called before the
     * fragment is created. Results from the subscription screen go to TodayTaskCallback with mode
     * 1.
     */
    public final ActivityResultLauncher<Intent> demoResultLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new TodayTaskCallback(this, 1));

    /**
     * The callback must be a ContextAwareFragment, or the cast throws. renderTodayClasses later
     * casts it to Listener as well.
     */
    public TodayClassFragment(Listener callback, String screenName) {
        this.host = (ContextAwareFragment) callback;
        this.screenName = screenName;
    }

    /**
     * Used when the framework recreates the fragment. In that case host and screenName stay null,
     * so fetches send screen "r1" and renders skip the host notification.
     */
    public TodayClassFragment(){

    }

    @Override
    public final void onStart() {
        super.onStart();
        // Points the application-wide currentFragment at this fragment while it is started; onStop
        // clears it.
        MyApplication.currentFragment = this;
    }


    @Override
    public final void onStop() {
        super.onStop();
        MyApplication.currentFragment = null;
        // Any popup still open is dismissed when the fragment leaves the screen.
        dismissUpcomingDialog();
        dismissLockDialog();
    }

    /**
     * Moves demo lectures the user has already completed to the end of the list
     * and renumbers the positions.
     */
    public static void sortDemoLecturesLast(List<TodayClassDto> todayClass) {

        List<TodayClassDto> completedDemoItems = new ArrayList<>();
        // An explicit iterator is used so that completed items can be removed during the loop
        // without a ConcurrentModificationException.
        Iterator<TodayClassDto> iterator = todayClass.iterator();

        while (iterator.hasNext()) {
            TodayClassDto item = iterator.next();

            if (item.isDemoLecture()) {
                Log.d("r1", "Completed Task : " + "demo lecture " );
                // Same key that onClassCompleted writes, for example userId "u1" and lecture "m9"
                // give "u1_m9".
                String key = MyApplication.getString2("userId") + "_" + item.getMicroLectureId();
                boolean isCompleted = MyApplication.getPreservedBoolean(key);
                // Every demo item gets its flag set, including false for items not yet completed.
                item.setIsCompleted(isCompleted);

                if (isCompleted) {
                    completedDemoItems.add(item);
                    iterator.remove(); // remove original reference

                }
            }
        }

        // Positions are rewritten only when something moved. For example, A (completed demo), B
        // and C become B, C, A with positions 1, 2 and 3. With no completed demos the server's
        // positions are left unchanged. The list is changed in place, so it must be modifiable.
        if (!completedDemoItems.isEmpty()) {
            // add completed demo items at last
            todayClass.addAll(completedDemoItems);
            // renumber all items sequentially
            int demoPosition =1;
            for (TodayClassDto dto : todayClass) {
                    dto.setPosition(demoPosition);
                    demoPosition++;
            }
        }
    }

    /**
     * With course "c1", language "en" and board off, the key is "TODAY_CLASS_c1_en_false".
     * Changing any one of these selects a separate cache entry.
     */
    public static String getTodayClassCacheKey() {
        return "TODAY_CLASS_"
                + MyApplication.getString2("selectedCourseId") + "_" +
                MyApplication.getString2("My_Lang") + "_" + MyApplication.getBoolean("boardSwitch");
    }

    /**
     * Renders the cached today-class list, if any, and then refreshes it from the network.
     */
    public final void loadTodayClasses() {
        TodayClassListModel todayClassListModel= MyApplication.getTodayClassCache(getTodayClassCacheKey());
        if (todayClassListModel == null){
            Log.d("r1", "No cached TodayClass data");
        }
        else {
            Log.d("r1", "Rendering TodayClass data from cache");
            renderTodayClasses(todayClassListModel);
        };
       // The network fetch runs even after a cache hit, so the cached render is a placeholder
       // until the response arrives.
       fetchTodayClasses();
    }

    /**
     * Cancels pending requests tagged "r1" and requests today's classes from the server.
     */
    public final void fetchTodayClasses() {
        // The demo progress POST in onClassCompleted uses its own tag, so this leaves it queued.
        BridgeHost.getInstance(requireContext())
                .getRequestQueue().cancelAll("r1");
        Log.d("r1", "getTodayClassData: API call started");
        boolean boardMode = MyApplication.getBoolean("boardSwitch");

        // These entries become query parameters of the GET URL through buildUrlWithParams; the
        // request carries no body.
        Map<String, Object> request = new HashMap<>();
        request.put("board",boardMode);
        request.put("showAsat",MyApplication.getBoolean("showAsat"));
        request.put("callingAfter15July",true);
        request.put("todo90DaysPlan",true);
        request.put("forLiveClass",true);
        request.put("forDemoLectures",true);

        String screenValue = screenName;
        // A null or empty screenName is sent as "r1".
        if (!StringUtils.isNotEmpty(screenValue)) {
            screenValue = "r1";
        }
        request.put("screen", screenValue);

        Log.d("r1", "Today-Task Request: " + request.toString());
        todayClassRequest = new JsonObjectRequest(
                Request.Method.GET,
                AppUtils.buildUrlWithParams("/secure/toDoList/today-classes/v2",request),
                null,
                new TodayTaskCallback(this,0),
                new HomeErrorListener(getContext(),10)
        );
        // With the "r1" tag, the next fetch's cancelAll drops this request if it is still pending,
        // so only the newest list request is in flight.
        todayClassRequest.setTag("r1");
        BridgeHost.getInstance(getContext()).addToRequestQueue(todayClassRequest);
    }

    /**
     * Acts on the guideVideo kept from the last render and does nothing if none was given. A class
     * name takes precedence over a deep link. For ExoPlayerActivity with an "identifier"
     * parameter, that identifier is also posted through onError. Any exception is printed and
     * swallowed.
     */
    public final void openGuideVideo() {
        try {
            if (guideVideo != null) {
                if (StringUtils.isNotEmpty(guideVideo.getClassName())) {
                    Context context = requireContext();
                    MyApplication.openActivityByName(guideVideo.getClassName(), guideVideo.getActivityParams(),context);
                    if(guideVideo.getClassName().equals("dorvalio.technologies.doubtbuzzter2.activity.ExoPlayerActivity")&& (guideVideo.getActivityParams()!=null)&& guideVideo.getActivityParams().containsKey("identifier"))
                        onError((String) guideVideo.getActivityParams().get("identifier"));
                }
                else if (StringUtils.isNotEmpty(guideVideo.getDeepLink())) {
                    MyApplication.openUrl(requireContext(),guideVideo.getDeepLink());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the today-class section, or hides it when there is nothing to show.
     */
    public final void renderTodayClasses(TodayClassListModel todayClassListModel) {
        // A null model, a null list and an empty list all hide the whole section.
        if (todayClassListModel == null || todayClassListModel.getTodayClassDto() == null || todayClassListModel.getTodayClassDto().isEmpty()) {
            Log.d("r1", "No today class data to render");
            todayClassesContainer.setVisibility(View.GONE);
        }
        else {
            List<TodayClassDto> TodayClassDtos = todayClassListModel.getTodayClassDto();
            todayClassesContainer.setVisibility(View.VISIBLE);
            // The title, description and see-all views are shown here when the data has them
            // and hidden otherwise, so a later render without them clears earlier content.
            if (StringUtils.isNotEmpty(todayClassListModel.getLayoutTitle())) {
                layoutTitle.setText(todayClassListModel.getLayoutTitle());
                layoutTitle.setVisibility(View.VISIBLE);
            } else {
                layoutTitle.setVisibility(View.GONE);
            }

            // The data's showTimer flag overrides the visibility set from Remote Config in
            // onViewCreated.
            timerScroll.setVisibility(todayClassListModel.isShowTimer() ? View.VISIBLE : View.GONE);

            if (StringUtils.isNotEmpty(todayClassListModel.getLayoutDescription())) {
                descriptionContainer.setVisibility(View.VISIBLE);
                // A description in JSON form goes through helper.AppUtils.buildStyledText. Otherwise it is
                // treated as HTML, using the legacy HTML parser below API 24.
                if(AppUtils.isJsonString(todayClassListModel.getLayoutDescription())){
                    layoutDescription.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(),todayClassListModel.getLayoutDescription()));
                }
                else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
                    layoutDescription.setText(ViewUtils2.toSpannedHtmlCompact(todayClassListModel.getLayoutDescription()));
                }
                else {
                    layoutDescription.setText(android.text.Html.fromHtml(todayClassListModel.getLayoutDescription()));
                }
            } else {
                descriptionContainer.setVisibility(View.GONE);
            }

            // See-all is shown only when its config and class name are both present. The feature
            // name may be styled JSON or plain text.
            if(todayClassListModel.getSeeAllConfig()!=null && todayClassListModel.getSeeAllConfig().getClassName() != null){
                Log.d("r1", "SEE All : " + todayClassListModel.getSeeAllConfig());
                ActivityNavigationConfig activityNavigationConfig = todayClassListModel.getSeeAllConfig();
                String fundedText = activityNavigationConfig.getFeatureName();
                if(AppUtils.isJsonString(fundedText)){
                    seeAllText.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.buildStyledText(requireContext(),fundedText));
                }
                else
                    seeAllText.setText(fundedText);
                // Mode 5 on ActionClickListener marks this as the see-all action for the given
                // navigation config.
                seeAllContainer.setOnClickListener(new ActionClickListener(this,activityNavigationConfig,5));
                seeAllContainer.setVisibility(View.VISIBLE);
            } else {
                seeAllContainer.setVisibility(View.GONE);
            }

            // Replaced on every render, so a response without a guide video leaves openGuideVideo
            // with nothing to open.
            guideVideo = todayClassListModel.getGuideVideo();

            // Sorting before building the adapter means the adapter receives the reordered,
            // renumbered list.
            sortDemoLecturesLast(TodayClassDtos);

            MultiTypeAdapter adapter = new MultiTypeAdapter(
                    getContext(),
                    todayClassListModel.getFragmentType(),
                    TodayClassDtos,
                    this
            );
            // A new adapter is created on each render, so the cached render and the network render
            // each replace the list.
            todayClassRecycler.setAdapter(adapter);
            // The host is told about the render only while the fragment is attached and when it
            // was passed to the two-argument constructor. The host must also implement Listener.
            if (isAdded() && host!=null)
                ((Listener) host).onAction();

        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("r1", "onViewCreated: Method started");
        heroCardOne = view.findViewById(R.id.HeroCardOne);
        heroCardTwo = view.findViewById(R.id.HeroCardTwo);
        heroCardThree = view.findViewById(R.id.HeroCardThree);
        layoutTitle = view.findViewById(R.id.LayoutTitle);
        timerScroll = view.findViewById(R.id.TimerScroll);
        seeAllCardTwo = view.findViewById(R.id.SeeAllCardTwo);
        seeAllCardOne = view.findViewById(R.id.SeeAllCardOne);

        // Sets the initial timer visibility from the "hide_countDown" Remote Config flag. A later
        // render replaces it with the data's showTimer value.
        if (FirebaseRemoteConfig.getInstance().getBoolean("hide_countDown")) {
            timerScroll.setVisibility(View.GONE);
        } else {
            timerScroll.setVisibility(View.VISIBLE);
        }


        heroTitleOne = view.findViewById(R.id.HeroTitleOne);
        heroTitleTwo = view.findViewById(R.id.HeroTitleTwo);
        heroTitleThree = view.findViewById(R.id.HeroTitleThree);

        todayClassesContainer = view.findViewById(R.id.TodayClassesContainer);
        descriptionContainer = view.findViewById(R.id.DescriptionContainer);
        layoutDescription = view.findViewById(R.id.LayoutDescription);
        guideImage = view.findViewById(R.id.GuideImage);
        seeAllContainer = view.findViewById(R.id.SeeAllContainer);
        seeAllText = view.findViewById(R.id.SeeAllText);

        Log.d("r1", "onViewCreated: todayClassesLayout initialized");
        todayClassRecycler = view.findViewById(R.id.TodayClassRecycler);
        // horizontal list
        todayClassRecycler.setLayoutManager(new WrapContentLinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL));

        // These start hidden and are shown only by a render whose data has them.
        descriptionContainer.setVisibility(View.GONE);
        seeAllContainer.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.GONE);

        // The mode values 0 to 3 tell the shared CarouselClickListener which view was tapped.
        guideImage.setOnClickListener(new CarouselClickListener(this,DEFAULT_MODE));
        layoutDescription.setOnClickListener(new CarouselClickListener(this, 1));
        todayClassRecycler.addOnScrollListener(new ScrollListener(this,7));
        seeAllCardOne.setOnClickListener(new CarouselClickListener(this, 2));
        seeAllCardTwo.setOnClickListener(new CarouselClickListener(this, 3));
        // Runs only after every view is bound, because the cached render writes to them straight
        // away.
        loadTodayClasses();
        // Kept in a field so onDestroyView can remove it if it has not run yet.
        pendingRunnable = new ScrollRunnable(this,DEFAULT_MODE);
        uiHandler.post(pendingRunnable);
    }


    /**
     * Locked classes open the subscription screen; otherwise the lecture list is opened.
     * Demo lectures are also marked as completed locally and reported to the server.
     */
    @Override
    public final void onClassCompleted(TodayClassDto data) {

        // Locked classes always go to the subscription screen, demo or not, so locked demos are
        // never marked complete here.
        if(data.isLocked()){
            SubscriptionLockPopupDto lockPopupDto= data.getSubscriptionLockPopupDto();
            Intent intent = new Intent(requireContext(), CampaignSubscriptionActivity.class);
            // The lock popup extra is added only when the class carries one.
            if(lockPopupDto!=null){
                intent.putExtra("subscription_lock_data", lockPopupDto);
            }
            // Launched through demoResultLauncher so the result comes back to TodayTaskCallback
            // with mode 1.
            demoResultLauncher.launch(intent);


        } else {
            Intent intent = new Intent(requireContext().getApplicationContext(), MicrolectureListActivity.class);
            intent.putExtra("chapterId", data.getChapterId());
            intent.putExtra("chapterName", data.getChapterName());
            intent.putExtra("hideTapTarget",true);
            intent.putExtra("microLectureId",data.getMicroLectureId());
            intent.putExtra("openVideo",true);

            Map<String, String> params = new HashMap<>();
            params.put("parametersDetail", String.valueOf(intent));
            params.put("cardType", "lecture");
            params.put("demo_lecture",String.valueOf(data.isDemoLecture()));

            MyApplication.logFirebaseEventWithParams("todays_task_card_clicked", params);

            requireContext().startActivity(intent);

            // Demo handling runs after the lecture screen is started.
            if (data.isDemoLecture()) {

                // The lecture is marked complete as soon as it is opened, using the key that
                // sortDemoLecturesLast reads. The next render therefore moves it to the end of the
                // list.
                String key = MyApplication.getString2("userId") + "_" + data.getMicroLectureId();
                MyApplication.savePreservedValue(true, key);

                try {
                    String chapterCode = data.getChapterCode();
                    String chapterId = data.getChapterId();
                    Map<String, Object> request = new HashMap<>();
                    // Only chapterId is sent, as a query parameter on the POST URL.
                    request.put("chapterId",chapterId);

                    Log.d("r1", "Progress API Request: " + request.toString());

                    // The response goes to TodayTaskCallback with mode 2 and errors to
                    // ResponseDispatcher2 with mode 18.
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                            AppUtils.buildUrlWithParams("/secure/user-personalised-learning-path/chapter/demo/progress", request),
                            null,
                            new TodayTaskCallback(this,2),
                            new ResponseDispatcher2(18));
                    jsonObjectRequest.setTag("demoProgress");
                    BridgeHost.getInstance(requireContext())
                            .addToRequestQueue(jsonObjectRequest);

                }catch (Exception e){
                    // A failure while building or queueing the request is only printed, and the
                    // Firebase event below is still logged.
                    e.printStackTrace();
                }

                Map<String,Object> demoMap = new HashMap<>();
                demoMap.put("chapter_code",data.getChapterCode());
                demoMap.put("chapter_id",data.getChapterId());
                MyApplication.logFirebaseEventWithParams("demo_lecture_clicked",demoMap);

            }

        }
    }

    @Override
    public final void onRetry() {
        // POSTs with no body. Success goes to ResponseDispatcher2 with mode 19 and failures to
        // HomeErrorListener with mode 11.
        JsonObjectRequest videoCompletionRequest = new JsonObjectRequest(
                Request.Method.POST,
                "/secure/user/mark-viewed-recorded-live-lecture",
                null,
                new ResponseDispatcher2(19),
                new HomeErrorListener(requireContext(),11));
        videoCompletionRequest.setTag("updateVideoSelection");
        BridgeHost.getInstance(requireContext()).addToRequestQueue(videoCompletionRequest);
    }

    @Override
    public final void onError(String identifier) {
        try {
            // Sends a JSON body such as {"identifier":"x"}. openGuideVideo calls this for
            // ExoPlayer guide videos.
            JSONObject requestBody = new JSONObject();
            requestBody.put("identifier", identifier);

            JsonObjectRequest videoCompletionRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "/secure/user/video-completion",
                    requestBody,
                    new ResponseDispatcher2(20),
                    new HomeErrorListener(requireContext(),12));
            // With the "videoCompletion" tag, the "r1" cancelAll in fetchTodayClasses leaves this
            // request queued.
            videoCompletionRequest.setTag("videoCompletion");
            BridgeHost.getInstance(requireContext()).addToRequestQueue(videoCompletionRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void dismissUpcomingDialog() {
        // The reference is cleared only when the dialog was still showing, so a dialog closed by
        // the user stays referenced until the next call.
        if (upcomingDialog != null && upcomingDialog.isShowing()) {
            upcomingDialog.dismiss();
            upcomingDialog = null;
        }
    }

    public final void dismissLockDialog() {
        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
            lockDialog = null;
        }
    }

    @Override
    public final void onClassClicked(int type, TodayClassDto item) {
        try {

            // Type is checked against 1 first, and 2 is tried only when that check fails, so a
            // type matching both shows just the upcoming popup.
            if(BitUtils.matches(type,1)){
                if( (item.getChapterLiveDto() != null)&&(item.getChapterLiveDto().getUpcomingStatusPopUp() != null)) {
                    ChapterPopUpDto upcomingDto = item.getChapterLiveDto().getUpcomingStatusPopUp();
                    if (upcomingDto != null) {
                        try {
                            // The previous popup is closed first so only one upcoming dialog is
                            // open at a time.
                            dismissUpcomingDialog();
                            upcomingDialog = AppUtils.showMessageDialog(requireContext(),
                                    upcomingDto.getTitle(),
                                    upcomingDto.getSubTitle(),
                                    upcomingDto.getBtnName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (BitUtils.matches(type,2)) {
                if(item.isLocked()) {
                    SubscriptionLockPopupDto lockPopupDto = item.getSubscriptionLockPopupDto();
                    try {
                        Log.d("r1", "----> Dialog Lock: ");
                        // A missing popup DTO is replaced by a default one, so locked classes
                        // still get a dialog.
                        if (lockPopupDto == null)
                            lockPopupDto = new SubscriptionLockPopupDto();
                        dismissLockDialog();
                        lockDialog = AppUtils.showSubscriptionLockDialog(requireContext(), lockPopupDto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUrlSelected(String subUrl) {
        // Shows the given text in a snackbar. requireView throws if the fragment has no view.
        AppUtils.showInfoSnackbar(requireView(),subUrl);
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.today_class_fragment,container,false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (uiHandler != null) {
            // Drops the ScrollRunnable if it has not run yet, so it cannot touch views after they
            // are destroyed.
            uiHandler.removeCallbacks(pendingRunnable);
        }

        if (todayClassRequest != null) {
            // Cancelling stops Volley from delivering the response, which would otherwise render
            // into released views.
            todayClassRequest.cancel();
        }

        // Dialogs are dismissed here as well as in onStop, which covers a view destroyed without a
        // prior stop.
        dismissUpcomingDialog();
        dismissLockDialog();
    }

}
