/*
 * Shows the outcome of an ASAT test. onCreateView reads the serialized process info and a
 * result-screen flag from the arguments, binds the views, sets up the step list adapter and then
 * calls populateResult. populateResult refills the shared step list. When result info exists, the
 * test was attempted and the fragment is in result mode, it shows a score panel with marks, total,
 * percentage, a status message and an optional coupon. Otherwise it shows the step list and the
 * no-result layout. Tapping the result card opens the detailed analysis through
 * ResultClickListener mode 0.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AsatStepsAdapter;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.asat.ASATActivity;
import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.DorvalioLanguageEnum;
import dorvalio.technologies.doubtbuzzter2.model.ResultInfo;
import dorvalio.technologies.doubtbuzzter2.model.TestInfo;
import dorvalio.technologies.doubtbuzzter2.model.UserAsatInfo;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATScreenProcessInfo;

import com.bumptech.glide.Glide;



import java.util.ArrayList;
import java.util.Locale;

public class AsatResultFragment extends androidx.fragment.app.Fragment {

    public LinearLayout resultContainer;
    public ASATScreenProcessInfo processInfo;
    public AsatStepsAdapter adapter;
    /**
     * This one list instance is handed to the adapter in onCreateView and is only changed in
     * place, by clear then addAll in populateResult.
     */
    public final ArrayList items = new ArrayList<>();
    public RecyclerView recyclerView;
    public LinearLayout noResultLayout;
    public TextView messageText;
    public ImageView bannerImage;
    public TextView marksText, totalMarksText, percentageText;
    public RelativeLayout couponLayout;
    public CardView cardView;
    public LinearLayout fullResultLayout;
    public ImageView backgroundImage;
    public TextView couponText;
    public TextView titleText;
    public ASATActivity asatActivity;
    /**
     * Set from the "asat_screen_type_result" argument, defaulting to false. The score panel can
     * only appear while it is true.
     */
    public boolean resultScreen = false;
    public UserAsatInfo userAsatInfo;

    /**
     * Drops the fraction when the value is within 0.0001 of its truncated integer. For example
     * 45.0f gives "45", 45.00005f gives "45" and 45.5f gives "45.5". Truncation is toward zero, so
     * -2.0f gives "-2".
     */
    public static String formatFloat(float value) {
        int intVal = (int) value;
        return Math.abs(value - intVal) < 0.0001f ? String.valueOf(intVal) : String.valueOf(value);
    }

    /**
     * Needs the adapter and views bound, which is why onCreateView calls it last. With a null
     * processInfo nothing is bound or refreshed and only a short toast is shown.
     */
    public final void populateResult() {
        if (this.processInfo != null) {
            // Earlier steps are cleared before the steps are added, so calling this again does not
            // duplicate them, and the adapter is told that its data changed.
            this.items.clear();
            this.items.addAll(this.processInfo.getAsatStepsInfo());
            this.adapter.notifyDataSetChanged();
            messageText.setText(AppUtils.buildStyledText(requireContext(), processInfo.getText1()));
            userAsatInfo = processInfo.getUserAsatInfo();
            ResultInfo resultInfo = userAsatInfo.getResultInfo();
            TestInfo testInfo = userAsatInfo.getTestInfo();

            // All four conditions must hold. For example, an attempted test with result info but
            // resultScreen false still falls to the step-list branch.
            if (resultInfo != null && testInfo != null && testInfo.isAttempted() && this.resultScreen) {
                // The coupon template is chosen per language through the stored "My_Lang" value.
                // Its "{0}" placeholder is filled below only for VERIFIED or REJECTED.
                String coupon_text = FirebaseRemoteConfig.getInstance().getString("asat_result_coupon_text_" + MyApplication.getString2("My_Lang"));
                String status = resultInfo.getInfoStatus();
                String message = "";
                // Fallback message. It stays when the status is null or anything other than
                // PENDING, VERIFIED or REJECTED.
                messageText.setText(getString(2132017152));

                // A PENDING status shows text2 and leaves the coupon hidden.
                if (status != null && status.equals("PENDING")) {
                    message = processInfo.getText2();
                    messageText.setText(AppUtils.buildStyledText(requireContext(), message));
                } else if (status != null && (status.equals("VERIFIED") || status.equals("REJECTED"))) {
                    // VERIFIED shows text3 and REJECTED shows text4. Both then fill in the coupon.
                    message = status.equals("VERIFIED") ? processInfo.getText3() : processInfo.getText4();
                    messageText.setText(AppUtils.buildStyledText(requireContext(), message));

                    // The discount is truncated to an int, so 12.7 is shown as "12".
                    coupon_text = coupon_text.replace("{0}", String.valueOf((int) resultInfo.getPercentDiscount()));
                    couponText.setText(AppUtils.buildStyledText(requireContext(), coupon_text));
                    // Uses the same truncation, so a discount of 0.5 becomes 0 and the coupon
                    // layout keeps the GONE state set in onCreateView.
                    if ((int) resultInfo.getPercentDiscount() > 0)
                        couponLayout.setVisibility(View.VISIBLE);
                }

                // The score panel replaces the step list and the no-result layout.
                resultContainer.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                marksText.setText(formatFloat(testInfo.getMarks()));
                totalMarksText.setText(formatFloat(testInfo.getTotalMarks()));
                // A percentage of 80.0 is shown as "80%".
                percentageText.setText(formatFloat(testInfo.getPercentage()) + "%");

            } else {
                // Without a result to show, the step list and the no-result layout are both
                // visible together.
                resultContainer.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        } else Toast.makeText(requireContext(), getString(2132019139), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment's container attaches the returned
        // view itself.
        View view = inflater.inflate(2131558692, container, false);
        // Any exception below is only printed, and the view is still returned, possibly with some
        // fields left unbound.
        try {
            // From Android 13 the argument is read with the typed getSerializable. Older versions
            // read it with the untyped one. Both use the "asat_screen_process_info" key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.processInfo = getArguments().getSerializable("asat_screen_process_info", ASATScreenProcessInfo.class);
            } else
                this.processInfo = (ASATScreenProcessInfo) getArguments().getSerializable("asat_screen_process_info");

            // Read with a default of false, so a missing key means the step-list mode.
            this.resultScreen = getArguments().getBoolean("asat_screen_type_result", false);

            this.bannerImage = view.findViewById(R.id.banner_img);
            marksText = view.findViewById(R.id.marksObtained);
            totalMarksText = view.findViewById(R.id.maxMarks);
            percentageText = view.findViewById(R.id.percentage);

            couponLayout = view.findViewById(R.id.coupon_layout);
            backgroundImage = view.findViewById(R.id.trophy_img);
            couponText = view.findViewById(R.id.couponText);
            titleText = view.findViewById(R.id.scoreCard);
            resultContainer = view.findViewById(R.id.resultLayout);
            cardView = view.findViewById(R.id.fullResultCard);
            fullResultLayout = view.findViewById(R.id.fullResult);
            noResultLayout = view.findViewById(R.id.noResponseDataLayout);
            messageText = view.findViewById(R.id.message);

            recyclerView = view.findViewById(R.id.data_recycler_view);
            // The adapter must exist before populateResult runs, because that method calls
            // notifyDataSetChanged on it.
            this.adapter = new AsatStepsAdapter(requireActivity(), items, asatActivity);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            // A remote config flag set to true hides the full-result section.
            fullResultLayout.setVisibility(FirebaseRemoteConfig.getInstance().getBoolean("hideAsatViewFullResult") ? View.GONE : View.VISIBLE);
            String title = getString(2132018560);
            // The title is lower-cased with the device's default locale.
            titleText.setText(title.toLowerCase(Locale.getDefault()));
            // Adds 8 px of extra line spacing, with a multiplier of 1.
            messageText.setLineSpacing(8, 1);

            // Hidden by default. populateResult shows it only for a positive truncated discount.
            this.couponLayout.setVisibility(View.GONE);
            // Mode 0 of ResultClickListener opens the analysis for this fragment's test.
            cardView.setOnClickListener(new ResultClickListener(this, 0));

            DorvalioLanguageEnum languageEnum = MyApplication.getCurrentLanguage();
            // The HINDI language gets its own banner drawable, and every other language shares the
            // second one.
            int img = languageEnum == DorvalioLanguageEnum.HINDI ? 2131231555 : 2131231554;
            Glide.with(requireContext()).load(img).into(bannerImage);

            try {
                int screenWidth = requireContext().getResources().getDisplayMetrics().widthPixels;
                // Glide's Integer.MIN_VALUE size means the original height. The image is sized to
                // the screen width with fitCenter, and load errors are swallowed so the rest of
                // setup still runs.
                Glide.with(requireContext()).load(2131231553).override(screenWidth, Integer.MIN_VALUE).fitCenter().into(backgroundImage);
            } catch (Exception ignored) {
            }

            // Runs last so that every view and the adapter it touches are already bound.
            this.populateResult();
            Log.d("f", "Result : " + resultScreen);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }
}
