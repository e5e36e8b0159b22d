/*
 * Serves as one click listener for several screens, with kind choosing the action. Kinds 0 and 2
 * save a trimmed username through a PUT to the user update endpoint. Kind 1 reports the question
 * on the pager's current page. Any other kind takes a like or dislike vote and opens a full-screen
 * feedback dialog whose texts come from remote config. The fields first, second and third hold
 * different dialogs, views or contexts for each kind and are cast inside each case, so pairing a
 * kind with the wrong argument types throws ClassCastException on click. Every request goes
 * through BridgeHost's queue.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.ErrorResponseHandler;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.UserDto;
import dorvalio.technologies.doubtbuzzter2.model.microlecture.FeedbackModel;

import app.adapter.MultiTypeAdapter3;
import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import feedback.BackHandler;
import app.model.Vote;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class NameSaveClickListener implements View.OnClickListener {
    /**
     * Only the first constructor fixes kind, at 1; the second takes kind from its caller.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity owner;
    /**
     * Holds a Context for kind 0, the RelativeLayout shown while reporting for kind 1, the
     * VideoPlayerActivity used as context for kind 2, and a VideoPlaybackToggle for any other
     * kind.
     */
    public final Object first;
    /**
     * Holds the EditText for kinds 0 to 2, and for other kinds an AtomicReference holding the
     * chosen Vote.
     */
    public final Object second;
    /**
     * Holds the Dialog for kinds 0 to 2, and for other kinds the RelativeLayout that hosts the
     * error snackbar.
     */
    public final KeyEvent.Callback third;

    /**
     * Used for reporting a question. Its arguments are stored in first, second and third in the
     * order given.
     */
    public NameSaveClickListener(MockQuestionFInal owner, RelativeLayout first, EditText second, Dialog third) {
        this.kind = 1;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The parameters arrive in the order second, third, first, which differs from the field order,
     * so callers must keep to this sequence.
     */
    public NameSaveClickListener(androidx.appcompat.app.AppCompatActivity owner, Object second, KeyEvent.Callback third, Object first, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    @Override
    public final void onClick(View view) {
        Object object = this.first;
        KeyEvent.Callback callback = this.third;
        Object object2 = this.second;
        androidx.appcompat.app.AppCompatActivity baseActivity = this.owner;
        // kind selects the screen whose action this listener performs
        switch (this.kind) {
            case 0: {
                MicrolectureListActivity microlectureListActivity = (MicrolectureListActivity) baseActivity;
                Dialog dialog = (Dialog) callback;
                Context context = (Context) object;
                int sENTINEL_ZERO = MicrolectureListActivity.SENTINEL_ZERO;
                String trim = ((EditText) object2).getText().toString().trim();
                // Blank or whitespace-only input does nothing: no request is queued, no message
                // appears and the dialog stays open.
                if (!trim.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        // Starts from the cached user so its other fields go out with the new
                        // name. With no cached user, a fresh UserDto carries only the username.
                        UserDto userDto = MyApplication.getUserDto();
                        if (userDto == null) {
                            userDto = new UserDto();
                        }
                        userDto.setUsername(trim);
                        // The user is serialized by Gson and parsed back into a JSONObject for the
                        // request body. On success, ResponseCallback kind 1 gets the dialog, the
                        // new name and the context; failures go to ErrorResponseHandler code 28.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, "/secure/user/update", new JSONObject(gson.toJson(userDto)), new ResponseCallback(microlectureListActivity, dialog, trim, context, 1), new ErrorResponseHandler(context, 28));
                        BridgeHost.getInstance(context).addToRequestQueue(jsonObjectRequest);
                    }
                    catch (JSONException jSONException) {
                        // A JSON failure is shown as a short toast with the exception message, and
                        // no request is queued.
                        Toast.makeText(context, jSONException.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            case 1: {
                MockQuestionFInal mockQuestionFInal = (MockQuestionFInal) baseActivity;
                EditText editText = (EditText) object2;
                RelativeLayout relativeLayout = (RelativeLayout) object;
                // The layout is made visible before the request is built and is handed to the
                // response listener along with the dialog.
                relativeLayout.setVisibility(View.VISIBLE);
                JSONObject jSONObject = new JSONObject();
                try {
                    // Reports the question at the pager's current position, so the questions list
                    // and the pager pages must stay aligned.
                    jSONObject.put("description", "Question ID :: " + mockQuestionFInal.questions.get(mockQuestionFInal.viewPager.getCurrentItem()).getQuestionId());
                    Object object3 = mockQuestionFInal.selectedKey;
                    // A selected preset issue takes priority; the typed text is sent only when
                    // selectedKey is null.
                    jSONObject.put("issue", object3 == null ? editText.getText() : object3);
                    jSONObject.put("testSeriesCategory", MyApplication.getString2("courseId").toString());
                    jSONObject.put("testSeriesId", mockQuestionFInal.testId);
                }
                catch (JSONException jSONException) {
                    // A JSON error is rethrown unchecked, so the screen fails instead of sending a
                    // partial report.
                    throw new RuntimeException(jSONException);
                }
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "/secure/testSeries/report/question", jSONObject, new ActivityResponseListener(mockQuestionFInal, relativeLayout, (Dialog) callback, 4), new ErrorResponseHandler(mockQuestionFInal.getApplicationContext(), 29));
                BridgeHost.getInstance(mockQuestionFInal.getApplicationContext()).addToRequestQueue(jsonObjectRequest);
                return;
            }
            case 2: {
                Dialog dialog = (Dialog) callback;
                VideoPlayerActivity playerContext = (VideoPlayerActivity) object;
                String string = VideoPlayerActivity.logTag;
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) baseActivity;
                String trim = ((EditText) object2).getText().toString().trim();
                if (!trim.isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        UserDto userDto = MyApplication.getUserDto();
                        if (userDto == null) {
                            userDto = new UserDto();
                        }
                        userDto.setUsername(trim);
                        // Works like kind 0, but success goes to ResponseCallback kind 3 and
                        // failure to ErrorCallback code 19, both tied to the player context.
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.PUT, "/secure/user/update", new JSONObject(gson.toJson(userDto)), new ResponseCallback(videoPlayerActivity, dialog, trim, playerContext, 3), new ErrorCallback((Context) playerContext, (Object) playerContext, 19));
                        BridgeHost.getInstance(playerContext).addToRequestQueue(jsonObjectRequest);
                    }
                    catch (JSONException jSONException) {
                        Toast.makeText(playerContext, jSONException.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                VideoPlayerActivity videoPlayerActivity = (VideoPlayerActivity) baseActivity;
                AtomicReference atomicReference = (AtomicReference) object2;
                // With no vote chosen, a 3-second error snackbar appears and the vote dialog stays
                // open.
                if (atomicReference.get() == Vote.NOTHING) {
                    RelativeLayout relativeLayout = (RelativeLayout) callback;
                    String string = androidx.core.content.ContextCompat.getString(videoPlayerActivity, 2132018844);
                    AppUtils.showErrorSnackbarDuration(3000, relativeLayout, string);
                    return;
                }
                // The vote dialog is closed before the feedback dialog is built, so a failure
                // below leaves neither dialog on screen.
                videoPlayerActivity.voteDialog.dismiss();
                Vote vote = (Vote) atomicReference.get();
                VideoPlaybackToggle videoPlaybackToggle = (VideoPlaybackToggle) object;
                Vote vote2 = Vote.LIKE;
                // Any vote other than LIKE is treated as a dislike in everything that follows.
                boolean bl = vote == vote2;
                String string = VideoPlayerActivity.logTag;
                VideoPlayerActivity videoPlayerActivity2 = videoPlaybackToggle.activity;
                // This one BackHandler is shared by the key listener, the close icon, both buttons
                // and the dismiss listener.
                BackHandler backHandler = new BackHandler(videoPlayerActivity2, bl, videoPlaybackToggle.fullscreen);
                try {
                    Dialog dialog = videoPlayerActivity2.feedbackDialog;
                    // An earlier feedback dialog that is still showing is closed before the field
                    // is replaced, so it does not stay on screen without a reference.
                    if (dialog != null && dialog.isShowing()) {
                        videoPlayerActivity2.feedbackDialog.dismiss();
                    }
                    videoPlayerActivity2.feedbackDialog = new Dialog(videoPlayerActivity2);
                    videoPlayerActivity2.feedbackDialog.setContentView(2131558642);
                    videoPlayerActivity2.feedbackDialog.getWindow().getAttributes().windowAnimations = 2132083025;
                    videoPlayerActivity2.feedbackDialog.getWindow().setBackgroundDrawable(videoPlayerActivity2.getDrawable(2131230964));
                    // -1 is MATCH_PARENT, so the dialog fills the window in both directions.
                    videoPlayerActivity2.feedbackDialog.getWindow().setLayout(-1, -1);
                    videoPlayerActivity2.feedbackDialog.setCancelable(true);
                    videoPlayerActivity2.feedbackDialog.setOnKeyListener(new DialogKeyListener(backHandler, 1));
                    // The config key combines the vote and the language. For example, a like with
                    // My_Lang "en" reads "lecture_feedback_desc_like_en".
                    StringBuilder stringBuilder = new StringBuilder("lecture_feedback_desc_");
                    stringBuilder.append(bl ? "like" : "dislike");
                    stringBuilder.append("_");
                    stringBuilder.append(MyApplication.getString2("My_Lang"));
                    String g = FirebaseRemoteConfig.getInstance().getString(stringBuilder.toString());
                    Log.d("dorvalio.technologies.doubtbuzzter2.activity.R4", "firebaseJsonStr: ".concat(g));
                    RelativeLayout relativeLayout = (RelativeLayout) videoPlayerActivity2.feedbackDialog.findViewById(2131364228);
                    RelativeLayout relativeLayout2 = (RelativeLayout) videoPlayerActivity2.feedbackDialog.findViewById(2131364220);
                    RelativeLayout relativeLayout3 = (RelativeLayout) videoPlayerActivity2.feedbackDialog.findViewById(2131364219);
                    CardView cardView = (CardView) videoPlayerActivity2.feedbackDialog.findViewById(2131362647);
                    CardView cardView2 = (CardView) videoPlayerActivity2.feedbackDialog.findViewById(2131362632);
                    TextView textView = (TextView) videoPlayerActivity2.feedbackDialog.findViewById(2131364984);
                    TextView textView2 = (TextView) videoPlayerActivity2.feedbackDialog.findViewById(2131364994);
                    EditText editText = (EditText) videoPlayerActivity2.feedbackDialog.findViewById(2131362882);
                    RecyclerView recyclerView = (RecyclerView) videoPlayerActivity2.feedbackDialog.findViewById(2131364266);
                    LottieAnimationView lottieAnimationView = (LottieAnimationView) videoPlayerActivity2.feedbackDialog.findViewById(2131363554);
                    LottieAnimationView lottieAnimationView2 = (LottieAnimationView) videoPlayerActivity2.feedbackDialog.findViewById(2131363553);
                    TextView textView3 = (TextView) videoPlayerActivity2.feedbackDialog.findViewById(2131365029);
                    TextView textView4 = (TextView) videoPlayerActivity2.feedbackDialog.findViewById(2131365005);
                    ImageView imageView = (ImageView) videoPlayerActivity2.feedbackDialog.findViewById(2131363301);
                    // Exactly one of the two header layouts is visible, depending on the vote.
                    relativeLayout.setVisibility(bl ? View.VISIBLE : View.GONE);
                    relativeLayout2.setVisibility(bl ? View.GONE : View.VISIBLE);
                    // An empty config value makes Gson return null, and malformed JSON makes it
                    // throw. Either way the exception is caught below and no feedback dialog is
                    // shown.
                    FeedbackModel feedbackModel = new Gson().fromJson(g, FeedbackModel.class);
                    textView3.setText(feedbackModel.getTitle());
                    textView4.setText(feedbackModel.getSubtitle());
                    textView.setText(feedbackModel.getPrimaryBtnText());
                    textView2.setText(feedbackModel.getSecondaryBtnText());
                    // The feedback options are laid out as one horizontal, non-reversed row.
                    recyclerView.setLayoutManager(new LinearLayoutManager(videoPlayerActivity2, LinearLayoutManager.HORIZONTAL, false));
                    MultiTypeAdapter3 multiTypeAdapter3 = new MultiTypeAdapter3(videoPlayerActivity2, feedbackModel.getFeedbackOptions(), null, 29);
                    recyclerView.setAdapter(multiTypeAdapter3);
                    imageView.setOnClickListener(new ClickHandler(videoPlayerActivity2, backHandler, 12));
                    // The secondary card submits the feedback using the parsed model, the typed
                    // text and the given layout.
                    cardView2.setOnClickListener(new FeedbackSubmitListener(videoPlayerActivity2, feedbackModel, editText, relativeLayout3, backHandler));
                    cardView.setOnClickListener(new MultiActionClickListener2(videoPlayerActivity2, backHandler, editText, 4));
                    videoPlayerActivity2.feedbackDialog.setOnDismissListener(new LottieDismissListener(lottieAnimationView, lottieAnimationView2, backHandler, 1));
                    videoPlayerActivity2.feedbackDialog.show();
                }
                catch (Exception exception) {
                    // Any failure while building the dialog is only printed; because the vote
                    // dialog is already gone, the user sees nothing more.
                    exception.printStackTrace();
                }
                return;
            }
        }
    }
}
