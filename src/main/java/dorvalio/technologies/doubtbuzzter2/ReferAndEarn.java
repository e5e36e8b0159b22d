/*
 * Shows the referral screen: the user's refer code, points, a rules text and a terms dialog whose
 * text comes from remote config. onCreate fills the views and builds the terms dialog, then wires
 * clicks to ReferAndEarnClickListener and ClickActionListener, each keyed by a small integer.
 * onResume asks the Play app update manager for update info every time and hands the result to
 * ReferralSuccessListener. Back navigation stores GoToProfileFragment as true before running the
 * normal back handling.
 */
package dorvalio.technologies.doubtbuzzter2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import dorvalio.technologies.doubtbuzzter2.activity.BasePopUpActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import org.apache.commons.lang3.StringUtils;

public class ReferAndEarn extends BasePopUpActivity {

   public TextView codeView, inviteView, rulesView, pointsView;
   public Dialog termsDialog;
   public CardView rewardCard;
   public LinearLayout shareLayout;
   public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
   /**
    * Starts empty, is then set from the Refer extra, and is overridden by a stored referCode when
    * one exists.
    */
   public String referCode = "";
   public AppUpdateManager referralHelper;
   public static int defaultCode = 0;  // class-init sentinel read by its listeners

   @Override public final void onBackPressed() {
        MyApplication.saveData(Boolean.TRUE, "GoToProfileFragment");
        super.onBackPressed();

    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        referCode = getIntent().getStringExtra("Refer");
        // A stored code takes priority over the intent extra.
        if(MyApplication.getString2("referCode") != null){
            referCode = MyApplication.getString2("referCode");
        }
        setContentView(R.layout.activity_refer_and_earn);
        codeView = findViewById(R.id.codeC);
        shareLayout = findViewById(R.id.sharelayout);
        TextView pointC = findViewById(R.id.points);
        pointC.setText(getResources().getString(R.string.as_a_referral_bonus));
        inviteView = findViewById(R.id.invite);
        pointsView = findViewById(R.id.yourpointsC);
        rewardCard = findViewById(R.id.reward_card);

        // Needs a signed-in Firebase user; if getCurrentUser returns null, this line throws.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

        referralHelper = AppUpdateManagerFactory.create(this);


        // The terms dialog is built once here. Its gallery and rotate cards are hidden below,
        // leaving the title, the terms text and the cancel card.
        termsDialog = new Dialog(this);
        termsDialog.setContentView(R.layout.dialog_select_profile_shanpshot);
        termsDialog.getWindow().setBackgroundDrawable(getDrawable(R.drawable.dialog_shap));
        termsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CardView galleryC = termsDialog.findViewById(R.id.gallery);
        CardView rotateScreenC = termsDialog.findViewById(R.id.RotateScreen);
        TextView terms = termsDialog.findViewById(R.id.title);
        CardView cancelTC = termsDialog.findViewById(R.id.cancel);
        rulesView = findViewById(R.id.rules);
        TextView termsAndCondi = termsDialog.findViewById(R.id.terms);
        String lang = MyApplication.getString2("My_Lang");
        // English uses the base keys, so lang becomes empty; another code such as hi makes the
        // lookup try terms_and_conditionhi first.
        if("en".equalsIgnoreCase(lang)){
            lang = "";
        }
       // Terms text uses the localized key, falling back to the base key when it is empty.
       String termsTc = FirebaseRemoteConfig.getInstance().getString("terms_and_condition"+lang);
       // If the localized key is empty, the base key is used.
       if(StringUtils.isEmpty(termsTc)){
           termsTc = FirebaseRemoteConfig.getInstance().getString("terms_and_condition");
       }
       // Remote config stores line breaks as a backslash followed by n; these are turned into real
       // newlines.
       termsAndCondi.setText( termsTc.replace("\\n", "\n") );

        String rulesTc = FirebaseRemoteConfig.getInstance().getString("rules" + lang);
        if(StringUtils.isEmpty(rulesTc)){
            rulesTc = FirebaseRemoteConfig.getInstance().getString("rules");
        }

       // The rules text is set only when some value exists; otherwise the layout's own text stays.
       if(StringUtils.isNotEmpty(rulesTc)){
           rulesView.setText( rulesTc.replace("\\n", "\n"));
       }
        galleryC.setVisibility(View.GONE);
        rotateScreenC.setVisibility(View.GONE);
        terms.setText(getString(R.string.terms_conditions_apply));

        // Listener ids: cancel 0, rotate 1, gallery 2 and reward card 3 go to
        // ReferAndEarnClickListener; share 0 and invite 1 go to ClickActionListener.
        cancelTC.setOnClickListener(new ReferAndEarnClickListener(this, 0));
        shareLayout.setOnClickListener(new ClickActionListener(0, this));
        inviteView.setOnClickListener(new ClickActionListener(1, this));
        rotateScreenC.setOnClickListener(new ReferAndEarnClickListener(this, 1));
        galleryC.setOnClickListener(new ReferAndEarnClickListener(this, 2));
        // The stored integer points value is shown as text.
        pointsView.setText("" + MyApplication.getIntData("yourPoints"));
        codeView.setText(referCode);

        rewardCard.setOnClickListener(new ReferAndEarnClickListener(this, 3));


    }

    @Override
    public final void onResume() {
        super.onResume();

        // Queried on every resume, so update info is checked again whenever the user returns to
        // this screen.
        referralHelper.getAppUpdateInfo()
                .addOnSuccessListener(new ReferralSuccessListener(this));
    }

}
