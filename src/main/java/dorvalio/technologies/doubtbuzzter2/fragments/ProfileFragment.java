/*
 * Shows the profile screen. onCreateView inflates the layout, binds the header and menu rows, and
 * fills name, class, course, picture and points from values stored through MyApplication. It also
 * gives each row a click listener object carrying a numeric action code. fetchProfile sends a GET
 * to /secure/user/phone through the shared request queue, tagged "ProfileFragment" so that
 * onDestroy can cancel any request still pending. Row visibility comes from feature checks, a
 * comma-separated admin phone list, and a remote-config list of item names passed to
 * hideProfileItem, which needs the row fields already bound. onResume repeats the header fill, so
 * the header matches whatever is stored at each resume.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;


import app.bridge.BridgeHost;
import app.bridge.JsonObjectRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.web_view.FirebaseValueListener;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class ProfileFragment extends Fragment {

    public LinearLayout headerLayout;
    public RelativeLayout supportLayout, myDownloadsLayout, profileHeaderLayout, rootLayout, adminLayout, languageLayout;
    public RelativeLayout subscriptionLayout, asatLayout, rankingLayout, contactUsLayout;
    public RelativeLayout helpLayout;
    public RelativeLayout shortNotesLayout;
    public ProgressDialog progressDialog, loadingDialog;
    public TextView pointsText, freeDoubtText;
    public RelativeLayout planLayout, doubtsLayout, rateAppLayout, notificationLayout, analyticsLayout;
    public String currentSelection = "";
    public ImageView profileImage, unwatchedIndicator, menuIcon;
    public RelativeLayout myCoursesLayout, yourRoutineLayout, pointsLayout, scholarshipLayout;
    public TextView nameText, courseText, classText, asatTitle;
    /**
     * Set to 1 once a stored name has been put in nameText; onCreateView reads it to decide
     * whether to queue a second profile fetch.
     */
    public int nameSet = 0;
    public Dialog lottieDialog;
    public boolean pendingRefresh;
    public FirebaseValueListener contactHandler;
    /**
     * onPause dismisses this dialog if it is showing, so a dialog assigned here is closed whenever
     * the screen pauses.
     */
    public Dialog activeDialog;
    public boolean todoVisible;

    @Override
    public void onPause() {
        super.onPause();
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The queue is reached through the activity, so the cancel is skipped once the fragment
        // has no activity; each request this fragment queues carries the tag cancelled here.
        if (getActivity() != null) {
            BridgeHost.getInstance(getActivity()).getRequestQueue().cancelAll("ProfileFragment");
        }
        super.onDestroy();
    }

    /**
     * Builds the query from stored settings and queues a GET. The response and error objects both
     * receive this fragment and hideProgress, and the response object also gets phoneNumber
     * exactly as passed, which may be null.
     */
    public void fetchProfile(String phoneNumber, boolean hideProgress) {
        Log.d("courseidissue", "getAPIDataByPhoneData: " + MyApplication.getBoolean("boardSwitch"));
        HashMap body = new HashMap<>();
        // A null or empty phoneNumber falls back to the stored "number", so fetchProfile(null,
        // ...) queries with the stored number.
        if (StringUtils.isEmpty(phoneNumber))
            body.put("phoneNumber", MyApplication.getString2("number"));
        else
            body.put("phoneNumber", phoneNumber);
        body.put("key", "YOUR_API_KEY");
        // The board value is the stored boolean itself, not a string, and is turned into a
        // parameter by buildUrlWithParams.
        body.put("board", MyApplication.getBoolean("boardSwitch"));
        body.put("selectedCourseId", MyApplication.getString2("selectedCourseId"));
        Log.d("debuggingprofile", "getAPIDataByPhoneData: " + body.keySet());

        // The map becomes query parameters on the path, which is why the request below is a GET
        // with a null body.
        String url = AppUtils.buildUrlWithParams("/secure/user/phone", body);

        JsonObjectRequest postRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new ProfileResponseListener(this, hideProgress, phoneNumber),
                new ErrorDismissCallback(this, getContext(), hideProgress)
        );
        // Must stay equal to the tag cancelled in onDestroy.
        postRequest.setTag("ProfileFragment");

        BridgeHost.getInstance(getActivity()).addToRequestQueue(postRequest);
    }

    /**
     * Maps an item name to its row and hides it. valueOf needs an exact constant name, so an empty
     * entry, or one with a space such as " LANGUAGE" from "MY_DOWNLOADS, LANGUAGE", throws
     * IllegalArgumentException to the caller.
     */
    public void hideProfileItem(String itemName) {
        switch (ProfileItems.valueOf(itemName)) {
            case SUBSCRIPTION_PLAN:
                planLayout.setVisibility(View.GONE);
                break;
            case MY_SUBSCRIPTION:
                subscriptionLayout.setVisibility(View.GONE);
                break;
            case LANGUAGE:
                languageLayout.setVisibility(View.GONE);
                break;
            case MY_DOWNLOADS:
                myDownloadsLayout.setVisibility(View.GONE);
                break;
            case SCHOLARSHIP_TEST:
                asatLayout.setVisibility(View.GONE);
                break;
            case RATE_THE_APP:
                rateAppLayout.setVisibility(View.GONE);
                break;
            case ANALYTICS:
                analyticsLayout.setVisibility(View.GONE);
                break;
            case NOTIFICATION:
                notificationLayout.setVisibility(View.GONE);
                break;
            case YOUR_ROUTINE:
                yourRoutineLayout.setVisibility(View.GONE);
                break;
            case SHORT_NOTES:
                shortNotesLayout.setVisibility(View.GONE);
                break;
            case RANKING:
                rankingLayout.setVisibility(View.GONE);
                break;
            case MY_DOUBTS:
                doubtsLayout.setVisibility(View.GONE);
                break;
            case CONTACT_US:
                contactUsLayout.setVisibility(View.GONE);
                break;
        }
    }

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Only reached when arguments exist, which is what lets the default of true apply.
            todoVisible = getArguments().getBoolean("todo_visibility", true);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // The profile request is queued before any view is bound; a second fetch later in this
        // method is added only when no stored name was found.
        fetchProfile(null, false);
        yourRoutineLayout = v.findViewById(R.id.editYourRoutineLayout);
        if (dorvalio.technologies.doubtbuzzter2.helper.AppUtils.isFeatureVisible("editYourRoutine", MyApplication.getString2("My_Lang"), MyApplication.getString2("classId"), MyApplication.getString2("selectedCourseId"))) {
            yourRoutineLayout.setVisibility(todoVisible ? View.VISIBLE : View.GONE);
        } else {
            yourRoutineLayout.setVisibility(View.GONE);
        }

        adminLayout = v.findViewById(R.id.admin_layout);
        // The admin row appears only when the stored number exactly equals one entry of the
        // comma-separated config value. For example, config "111,222" with stored "222" shows it,
        // but "111, 222" does not, because split keeps the space in " 222". This code never hides
        // the row, so its default visibility comes from the layout.
        String adminPhone = AppUtils.getLocalizedConfig("admin_phone_number");

        if (StringUtils.isNotEmpty(adminPhone)) {
            String[] adminNumbers = adminPhone.split(",");
            String userAdminPhone = MyApplication.getString2("number");

            for (String adminNumber : adminNumbers) {
                if (StringUtils.isNotEmpty(userAdminPhone) && StringUtils.isNotEmpty(adminNumber) && adminNumber.equals(userAdminPhone)) {
                    adminLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        headerLayout = v.findViewById(R.id.profile_header_linear);
        nameText = v.findViewById(R.id.name_text);
        classText = v.findViewById(R.id.class_text);
        courseText = v.findViewById(R.id.stream_text);
        unwatchedIndicator = v.findViewById(R.id.unwatched_indicator);
        rootLayout = v.findViewById(R.id.parent1);
        menuIcon = v.findViewById(R.id.profile_menu_icon);
        asatLayout = v.findViewById(R.id.asatLayout);
        asatTitle = v.findViewById(R.id.asatTitle);
        shortNotesLayout = v.findViewById(R.id.shortNotesLayout);
        languageLayout = v.findViewById(R.id.languageLayout);
        myDownloadsLayout = v.findViewById(R.id.myDownloadsLayout);
        analyticsLayout = v.findViewById(R.id.analyticsLayout);
        scholarshipLayout = v.findViewById(R.id.scholarshipLayout);
        notificationLayout = v.findViewById(R.id.notificationLayout);
        doubtsLayout = v.findViewById(R.id.doubtsLayout);
        myCoursesLayout = v.findViewById(R.id.myCoursesLayout);
        subscriptionLayout = v.findViewById(R.id.subscriptionLayout);
        pointsText = v.findViewById(R.id.points_text);
        freeDoubtText = v.findViewById(R.id.free_doubt_text);
        helpLayout = v.findViewById(R.id.helpLayout);
        planLayout = v.findViewById(R.id.currentPlanLayout);
        RelativeLayout layout = v.findViewById(2131361799);
        contactUsLayout = v.findViewById(R.id.contactUsLayout);
        rankingLayout = v.findViewById(R.id.rankingLayout);
        supportLayout = v.findViewById(R.id.support);
        profileImage = v.findViewById(R.id.user_image_profile);
        pointsLayout = v.findViewById(R.id.pointsLayout);
        rateAppLayout = v.findViewById(R.id.rateAppLayout);
        profileHeaderLayout = v.findViewById(R.id.profileHeaderLayout);

        // A dialog holding the loader animation, sized full width and wrap-content high. It is
        // built but not shown here; as a public field it is reachable by the listener objects that
        // receive this fragment.
        lottieDialog = new Dialog(getContext());
        lottieDialog.setContentView(R.layout.s_lottie_view);
        lottieDialog.getWindow().setBackgroundDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.dialog_background));
        lottieDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Remote config returns false for an unset key, so the course line stays hidden unless the
        // flag is set.
        boolean isCourseVisible = FirebaseRemoteConfig.getInstance().getBoolean("profile_course_visibility");

        courseText.setVisibility(isCourseVisible ? View.VISIBLE : View.GONE);

        LottieAnimationView animationView = lottieDialog.findViewById(R.id.animation_view);
        animationView.setAnimation(R.raw.s_loader);

        if (MyApplication.getBoolean("unwatched")) {
            unwatchedIndicator.setVisibility(View.VISIBLE);
        } else unwatchedIndicator.setVisibility(View.GONE);

        // The two progress dialogs share a message and differ only in whether a touch outside
        // cancels them: this one cannot be cancelled that way, and the next one can.
        loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setMessage(getString(R.string.please_wait_up_to_5_8_sec));
        loadingDialog.setCanceledOnTouchOutside(false);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getString(R.string.please_wait_up_to_5_8_sec));
        progressDialog.setCanceledOnTouchOutside(true);

        // Each header value is set only when stored, so a missing value leaves the layout's own
        // text.
        if (MyApplication.getString2("class") != null) {
            classText.setText(MyApplication.getString2("class"));
        }
        if (MyApplication.getString2("course") != null) {
            courseText.setText(MyApplication.getString2("course"));
        }
        if (MyApplication.getString2("name") != null) {
            nameSet = 1;
            nameText.setText(MyApplication.getString2("name"));
        }
        if (MyApplication.getString2("ImageUri") != null) {
            Log.i("Image Url ", MyApplication.getString2("ImageUri"));
            Glide.with(getActivity()).load(MyApplication.getString2("ImageUri")).into(profileImage);
        }


        MyApplication.getIntData("yourPoints");
        // Unlike onResume, a negative stored points value is shown as is here.
        pointsText.setText(String.valueOf(MyApplication.getIntData("yourPoints")));

        Animation animZoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        headerLayout.startAnimation(animZoomIn);
        Animation animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_3);
        profileImage.startAnimation(animFadeIn);

        // Each row gets one of two listener types with an action number; the number selects the
        // action inside that listener, so changing a row's number changes what the row does.
        shortNotesLayout.setOnClickListener(new ProfileClickListener(this, 0));
        // When the hosting activity was started with openContactUs, the runnable runs on the main
        // thread after this method has returned and the view is attached.
        if (getActivity().getIntent().getBooleanExtra("openContactUs", false)) {
            v.post(new DelayedDismissRunnable(this, 1));
        }

        profileHeaderLayout.setOnClickListener(new ProfileClickListener(this, 16));

        languageLayout.setOnClickListener(new ProfileClickListener(this, 17));

        analyticsLayout.setOnClickListener(new ProfileClickListener(this, 1));

        menuIcon.setOnClickListener(new ProfileClickListener(this, 2));

        rankingLayout.setOnClickListener(new ProfileClickListener(this, 3));

        notificationLayout.setOnClickListener(new ProfileMenuClickListener(this, 0));

        scholarshipLayout.setOnClickListener(new ProfileClickListener(this, 4));

        myDownloadsLayout.setOnClickListener(new ProfileClickListener(this, 5));

        doubtsLayout.setOnClickListener(new ProfileMenuClickListener(this, 1));

        myCoursesLayout.setOnClickListener(new ProfileMenuClickListener(this, 2));

        pointsLayout.setOnClickListener(new ProfileClickListener(this, 6));

        subscriptionLayout.setOnClickListener(new ProfileMenuClickListener(this, 3));

        planLayout.setOnClickListener(new ProfileMenuClickListener(this, 4));

        helpLayout.setOnClickListener(new ProfileClickListener(this, 10));

        yourRoutineLayout.setOnClickListener(new ProfileClickListener(this, 11));

        adminLayout.setOnClickListener(new ProfileClickListener(this, 12));

        contactUsLayout.setOnClickListener(new ProfileMenuClickListener(this, 5));
        supportLayout.setOnClickListener(new ProfileClickListener(this, 13));

        rateAppLayout.setOnClickListener(new ProfileClickListener(this, 14));
        asatLayout.setOnClickListener(new ProfileClickListener(this, 15));


        // The row follows the stored "showAsat" flag; the title falls back to the string resource
        // when no "asat_title" is stored.
        asatLayout.setVisibility(MyApplication.getBoolean("showAsat") ? View.VISIBLE : View.GONE);
        asatTitle.setText(MyApplication.getString2("asat_title") != null ? MyApplication.getString2("asat_title") : getString(R.string.asat_s));


        // The two stored flags record the last seen network state. Offline, the snackbar is shown
        // only while connectionDisconnected is still false, and then the flags flip, so repeated
        // view creation during the same outage shows it once. Going online again resets the pair.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (nameSet != 1) {
                fetchProfile(null, false);
            }
            if (!MyApplication.getBoolean("connectionConnected")) {
                MyApplication.saveData(true, "connectionConnected");
                MyApplication.saveData(false, "connectionDisconnected");
            }

        } else {
            if (!MyApplication.getBoolean("connectionDisconnected")) {
                AppUtils.showErrorSnackbarLong(rootLayout, getActivity().getString(R.string.no_internet_connection));
                MyApplication.saveData(false, "connectionConnected");
                MyApplication.saveData(true, "connectionDisconnected");
            }
        }
        // The key is built from the stored ids; class "10" and course "5" read
        // "hide_profile_items_10_5". An unset key yields an empty string, whose split gives one
        // empty entry that valueOf rejects, and the catch absorbs it. Any exception ends the loop,
        // so entries after a bad one are not processed.
        if (MyApplication.isRemoteConfigReady()) {
            try {
                String class_id = MyApplication.getString2("classId");
                String course_id = MyApplication.getString2("selectedCourseId");
                String[] hideItems = FirebaseRemoteConfig.getInstance().getString("hide_profile_items_" + class_id + "_" + course_id).split(",");

                for (String item : hideItems) {
                    hideProfileItem(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // This runs after the hide list, so when the feature check passes, the row is made visible
        // again even if the list contained LANGUAGE.
        if (dorvalio.technologies.doubtbuzzter2.helper.AppUtils.isFeatureVisible("language_change", MyApplication.getString2("My_Lang"), MyApplication.getString2("classId"), MyApplication.getString2("selectedCourseId"))) {
            languageLayout.setVisibility(View.VISIBLE);
        } else languageLayout.setVisibility(View.GONE);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header from storage on every resume, and also marks nameSet when a name is
        // present.
        if (MyApplication.getString2("class") != null) {
            classText.setText(MyApplication.getString2("class"));
        }
        if (MyApplication.getString2("course") != null) {
            courseText.setText(MyApplication.getString2("course"));
        }
        if (MyApplication.getString2("name") != null) {
            nameSet = 1;
            nameText.setText(MyApplication.getString2("name"));
        }
        if (MyApplication.getString2("ImageUri") != null) {
            Log.i("Image Url ", MyApplication.getString2("ImageUri"));
            Glide.with(getActivity()).load(MyApplication.getString2("ImageUri")).into(profileImage);
        }
        // Negative stored points are shown as "0".
        if (MyApplication.getIntData("yourPoints") < 0)
            pointsText.setText("0");
        else pointsText.setText(String.valueOf(MyApplication.getIntData("yourPoints")));

        if (MyApplication.getBoolean("unwatched")) {

            unwatchedIndicator.setVisibility(View.VISIBLE);
        } else unwatchedIndicator.setVisibility(View.GONE);
        // The free-doubt count is set only here, so it is filled on resume rather than at view
        // creation.
        freeDoubtText.setText(String.valueOf(MyApplication.getIntData("freeDoubt")));
    }

    /**
     * Constant names must match the strings in the remote-config hide list exactly, because
     * hideProfileItem resolves them with valueOf.
     */
    private enum ProfileItems {
        SUBSCRIPTION_PLAN, LANGUAGE, MY_SUBSCRIPTION, MY_DOWNLOADS, SCHOLARSHIP_TEST,
        RATE_THE_APP, ANALYTICS, NOTIFICATION, YOUR_ROUTINE, SHORT_NOTES, RANKING, MY_DOUBTS, CONTACT_US
    }
}
