/*
 * Shows an ASAT screen in one of two modes, chosen by the asat_screen_type_result argument.
 * onCreateView reads the arguments, binds the views, sets which sections are visible for the mode,
 * reads titles, sizes and labels from Firebase Remote Config, renders the rules and syllabus HTML,
 * and fills a horizontal toppers list from JSON. toggleExpand animates a section card open or shut
 * and returns the new state for the caller to keep. This fragment is the toppers adapter's string
 * listener, and a non-empty string reaching onResult opens ReelsActivity. onPause cancels queued
 * network requests tagged "d".
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dorvalio.technologies.doubtbuzzter2.helper.AppUtils;

import app.adapter.OnStringResultListener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.ReelsActivity;
import dorvalio.technologies.doubtbuzzter2.helper.WrapContentLinearLayoutManager;
import dorvalio.technologies.doubtbuzzter2.model.ToppersHomeScreenModel;
import dorvalio.technologies.doubtbuzzter2.model.asat.ASATScreenProcessInfo;

import app.adapter.HomeCardAdapter;
import app.bridge.BridgeHost;
import ui.ViewUtils2;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class AsatFragment extends androidx.fragment.app.Fragment implements OnStringResultListener {
    public static final int DEFAULT_COUNT = 0;
    /**
     * Deserialized from the asat_screen_process_info argument in onCreateView; it stays null until
     * then.
     */
    public ASATScreenProcessInfo processInfo;
    public TextView titleText;
    public TextView rulesText;
    public TextView syllabusText;
    public ImageView rulesArrow;
    public ImageView syllabusArrow;
    /**
     * Raw HTML from the asat_rules and asat_syllabus arguments, empty by default; it is converted
     * to styled text before being set on the two TextViews.
     */
    public String rulesHtml;
    public String syllabusHtml;
    /**
     * Both start false; toggleExpand takes the current value and returns the one to store back.
     */
    public boolean syllabusExpanded = false;
    public boolean rulesExpanded = false;
    public String whatsappLabel;
    public String callLabel;
    public String toppersLabel;
    public LinearLayout contentLayout;
    /**
     * Read from Remote Config as doubles and narrowed to float; if the Remote Config block throws
     * before reaching them, they stay 0.
     */
    public float rulesTextSize;
    public float syllabusTextSize;
    public RelativeLayout rulesLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout syllabusLayout;
    public TextView footerText;
    public MaterialCardView syllabusCard;
    public MaterialCardView syllabusToggleCard;
    public MaterialCardView rulesCard;
    public MaterialCardView topCard;
    public MaterialCardView whatsappCard;
    public MaterialCardView callCard;
    public RecyclerView toppersRecycler;
    /**
     * Filled in place with clear then addAll, so entries do not pile up when the view is created
     * again for the same fragment instance.
     */
    public final ArrayList<ToppersHomeScreenModel> toppers = new ArrayList<>();
    public final Gson gson = new Gson();
    public ShimmerFrameLayout shimmerLayout;
    public HomeCardAdapter toppersAdapter;
    public ProgressBar loadingBar;
    public LinearLayout headerLayout;
    /**
     * JSON array of ToppersHomeScreenModel from the asat_toppers_list argument; an empty string
     * means no toppers.
     */
    public String toppersJson;
    public String rulesTitle;
    public String syllabusTitle;
    /**
     * Selects which sections are visible and which analytics event name a share logs.
     */
    public boolean isResultScreen = false;

    /**
     * Returns the new expanded state, which the caller must store. Collapsing sets the card GONE
     * when its animation ends. Expanding measures the full content height first and grows
     * from 0 to it.
     */
    public static boolean toggleExpand(AsatFragment f, MaterialCardView contentCard, ImageView arrow, boolean expanded) {
        // Collapse path: the height animates from the current measured height to 0, and the card
        // is hidden only in onAnimationEnd, so the shrink is visible before the card leaves the
        // layout.
        if (expanded) {
            boolean collapse;
            ValueAnimator heightAnim = ValueAnimator.ofInt(contentCard.getMeasuredHeight(), 0);
            heightAnim.setDuration(300);
            heightAnim.addUpdateListener(new HeightAnimator(contentCard, 0));
            heightAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentCard.setVisibility(View.GONE);
                }
            });
            heightAnim.start();
            // The arrow turns back from 180 to 0 degrees over the same 300 ms as the height
            // change.
            ObjectAnimator rotateAnim =
                    ObjectAnimator.ofFloat(arrow, "rotation", 180f, 0f);
            rotateAnim.setDuration(300);
            rotateAnim.start();
            collapse = false;
            return collapse;
        } else {
            // The card must be VISIBLE before it is measured; the width spec is exactly the
            // parent's width and the height is unspecified, so text wraps at the real width and
            // targetHeight is the full content height.
            contentCard.setVisibility(View.VISIBLE);
            contentCard.measure(
                    View.MeasureSpec.makeMeasureSpec(((View) contentCard.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED
            );
            int targetHeight = contentCard.getMeasuredHeight();

            // Grows from 0 to targetHeight; for example, a section measuring 480 px opens from 0
            // to 480 px in 300 ms while the arrow turns to 180 degrees.
            ValueAnimator heightAnim = ValueAnimator.ofInt(0, targetHeight);
            heightAnim.setDuration(300);
            heightAnim.addUpdateListener(new HeightAnimator(contentCard, 1));
            heightAnim.start();
            ObjectAnimator rotateAnim =
                    ObjectAnimator.ofFloat(arrow, "rotation", 0f, 180f);
            rotateAnim.setDuration(300);
            rotateAnim.start();

            return true;
        }
    }

    /**
     * Returns days consecutive dates starting today, formatted with format in the default locale;
     * for example, days 3 gives today, tomorrow and the day after. Zero or negative days give an
     * empty list.
     */
    public static ArrayList<String> buildDateList(int days, String format) {
        ArrayList<String> dates = new ArrayList<>();

        if (days <= 0) {
            Log.w("d",  "Invalid count: " + days);
            return dates;
        }

        SimpleDateFormat sdf;
        try {
            // A pattern that SimpleDateFormat rejects falls back to yyyy-MM-dd instead of failing
            // the call.
            sdf = new SimpleDateFormat(format, Locale.getDefault());
        } catch (IllegalArgumentException e) {
            Log.e("DateUtil", "Invalid date format: " + format + ", defaulting to 'yyyy-MM-dd'", e);
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }

        Calendar calendar = Calendar.getInstance();
        // The calendar advances even when a format call throws, so a failed day is skipped rather
        // than retried and the list can hold fewer than days entries.
        for (int i = 0; i < days; i++) {
            try {
                String formattedDate = sdf.format(calendar.getTime());
                dates.add(formattedDate);
            } catch (Exception ex) {
                Log.e("DateUtil", "Date formatting failed on iteration " + i, ex);
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        return dates;
    }

    /**
     * Sends the message as text/plain with the package set to com.whatsapp, so the intent goes
     * only to that app; if it is missing, ActivityNotFoundException shows a toast. Any other
     * exception is dropped.
     */
    public final void shareOnWhatsApp(String whatsappMessage) {
        try {
            Log.d("d", "Message here: " + whatsappMessage);
            // Turns a literal backslash followed by n into a real newline, so text stored with
            // escaped line breaks shows on separate lines.
            whatsappMessage = whatsappMessage.replace("\\n", "\n");
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, whatsappMessage);
            sendIntent.setType("text/plain");
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
            // Logged only after startActivity returns; the event name depends on isResultScreen.
            MyApplication.logEvent(isResultScreen ?
                    "asat_result_whatsapp_share_click" :
                    "asat_main_whatsapp_share_click");
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(getContext(), getResources().getString(R.string.whatsapp_not_found), Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null, because every argument below is read from it without a
        // check.
        View view = inflater.inflate(R.layout.asat_main_fragment, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, the process info is read with the typed getSerializable; below
            // that, it uses the older getSerializable.
            processInfo = getArguments().getSerializable("asat_screen_process_info", ASATScreenProcessInfo.class);
        } else {
            processInfo = (ASATScreenProcessInfo) getArguments().getSerializable("asat_screen_process_info");
        }
        // Missing keys fall back to defaults: false for the mode, and empty strings for rules,
        // syllabus and toppers.
        isResultScreen = getArguments().getBoolean("asat_screen_type_result",false);
        rulesHtml = getArguments().getString("asat_rules","");
        syllabusHtml = getArguments().getString("asat_syllabus","");
        toppersJson = getArguments().getString("asat_toppers_list","");
        headerLayout = view.findViewById(R.id.headerLayout);
        topCard = view.findViewById(R.id.topCard);

        rulesCard = view.findViewById(R.id.rulesCard);
        rulesText = view.findViewById(R.id.rulesText);
        TextView rulesTitleTv = view.findViewById(R.id.rulesToggle);
        rulesArrow = view.findViewById(R.id.rulesArrow);

        syllabusCard = view.findViewById(R.id.syllabusCard);
        syllabusToggleCard = view.findViewById(R.id.syllabusToggleCard);
        TextView syllbusTitleTv = view.findViewById(R.id.syllabusToggle);
        syllabusText = view.findViewById(R.id.syllabusText);
        syllabusArrow = view.findViewById(R.id.syllabusArrow);

        whatsappCard = view.findViewById(R.id.whatsappCard);
        MaterialCardView shareCard = view.findViewById(R.id.shareCard);
        callCard = view.findViewById(R.id.callCard);
        MaterialCardView phoneCard = view.findViewById(R.id.phoneCard);

        rulesLayout = view.findViewById(R.id.rulesLayout);
        syllabusLayout = view.findViewById(R.id.syllabusLayout);
        shareLayout = view.findViewById(R.id.shareLayout);
        contentLayout = view.findViewById(R.id.contentLayout);
        titleText = view.findViewById(R.id.title);
        footerText = view.findViewById(R.id.footerText);
        toppersRecycler = view.findViewById(R.id.toppersRecycler);
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        loadingBar = view.findViewById(R.id.loadingBar);
        loadingBar.setVisibility(View.GONE);
        toppersRecycler.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL));
        // Each clickable card gets a ClickActionListener with its own kind: rules card 0, syllabus
        // toggle 1, WhatsApp card 2, call card 3.
        rulesCard.setOnClickListener(new ClickActionListener(this, 0));
        syllabusToggleCard.setOnClickListener(new ClickActionListener(this, 1));
        whatsappCard.setOnClickListener(new ClickActionListener(this, 2));
        callCard.setOnClickListener(new ClickActionListener(this, 3));

        // Result screen shows the rules and contact cards; the main screen shows the share section and footer instead
        if (isResultScreen) {
            rulesLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            syllabusLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            whatsappCard.setVisibility(View.VISIBLE);
            callCard.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.GONE);
        } else {
            rulesLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            syllabusLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            whatsappCard.setVisibility(View.GONE);
            callCard.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
        }

        // Hide the WhatsApp and call cards when the caller asks for it
        if (getArguments().getBoolean("hide_contact_section",false)) {
            whatsappCard.setVisibility(View.GONE);
            callCard.setVisibility(View.GONE);
        }

        // One try covers all the Remote Config reads and the HTML rendering; a throw at any step
        // skips the rest, which leaves later fields at their defaults and the rules and syllabus
        // text unset.
        try {
            // Language-specific keys join a resource string, an underscore and the My_Lang value,
            // so key K and language L look up K_L.
            rulesTitle = FirebaseRemoteConfig.getInstance().getString(getString(R.string.asat_rules_title)+"_"+ MyApplication.getString2("My_Lang"));
            syllabusTitle = FirebaseRemoteConfig.getInstance().getString(getString(R.string.asat_syllabus_title)+"_"+ MyApplication.getString2("My_Lang"));
            rulesTextSize = (float) FirebaseRemoteConfig.getInstance().getDouble(getString(R.string.asat_rules_text_size));
            syllabusTextSize = (float) FirebaseRemoteConfig.getInstance().getDouble(getString(R.string.asat_syllabus_text_size));
            whatsappLabel = FirebaseRemoteConfig.getInstance().getString(getString(R.string.asat_whatsapp_label));
            callLabel = FirebaseRemoteConfig.getInstance().getString(getString(R.string.asat_call_label));
            toppersLabel = FirebaseRemoteConfig.getInstance().getString(getString(R.string.asat_toppers_label));

            // The HTML goes through ViewUtils2 on API 24 and above, and through Html.fromHtml
            // below that.
            rulesText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ViewUtils2.toSpannedHtmlLegacy(rulesHtml) : Html.fromHtml(rulesHtml));
            syllabusText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ViewUtils2.toSpannedHtmlLegacy(syllabusHtml) : Html.fromHtml(syllabusHtml));
        } catch (Exception ignored) {
        }
        // Read outside the try, so the title is set even when the block above fails; the styled
        // result goes to titleText.
        String footerFormat =
                FirebaseRemoteConfig.getInstance().getString(getString(R.string.entrance_mock_asat_result_footer) + "_" + MyApplication.getString2("My_Lang"));
        titleText.setText(AppUtils.buildStyledText(requireContext(), footerFormat));
        // This fragment is passed as the adapter's OnStringResultListener; the strings it reports
        // reach onResult.
        toppersAdapter = new HomeCardAdapter(getContext(), toppers, this, 1);
        toppersRecycler.setAdapter(toppersAdapter);
        // The shimmer runs until the toppers are known, and both outcomes below stop it.
        shimmerLayout.startShimmer();
        if (getContext() != null) {
            try {
                if (StringUtils.isNotEmpty(toppersJson)) {
                    Type listType = new TypeToken<ArrayList<ToppersHomeScreenModel>>() {}.getType();
                    // Cleared before addAll so that a repeat onCreateView does not add a second
                    // copy of the same toppers.
                    toppers.clear();
                    toppers.addAll((Collection<ToppersHomeScreenModel>) gson.fromJson(toppersJson, listType));
                    // Only a non-empty list reveals the recycler; the adapter is notified because
                    // the list was changed in place.
                    if (!toppers.isEmpty()) {
                        toppersAdapter.notifyDataSetChanged();
                        toppersRecycler.setVisibility(View.VISIBLE);
                        shimmerLayout.hideShimmer();
                        shimmerLayout.stopShimmer();
                    }
                }
            }catch (Exception ee){
                // After a parse failure the list has already been cleared, so it is empty and the
                // check below stops the shimmer.
                Log.d("toppersExtraction", ee.getMessage());
            }
        }
        // Stops the shimmer when there is nothing to show, such as empty JSON, an empty array or a
        // parse failure.
        if (toppers.isEmpty()) {
            shimmerLayout.hideShimmer();
            shimmerLayout.stopShimmer();
        }
        return view;
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Cancels every request tagged "d" on BridgeHost's shared Volley queue when the fragment
        // pauses, so their responses are not delivered to a paused screen.
        BridgeHost.getInstance(requireContext()).getRequestQueue().cancelAll("d");
    }


    @Override
    public final void onResult(String uri) {
        try {
            // Null or empty strings are ignored; any other string is passed to ReelsActivity as
            // video_uri, and two analytics events are logged with the same map.
            if (StringUtils.isNotEmpty(uri)) {
                Intent intent = new Intent(requireActivity(), ReelsActivity.class);
                intent.putExtra("video_uri", uri);
                HashMap<String, Object> map = new HashMap();
                map.put("video_url", uri);
                map.put("open_from","d");
                MyApplication.logEvent("champions_of_dorvalio_clicked", map);
                MyApplication.logEvent("asat_toppers_click", map);
                // Any exception is swallowed, including requireActivity throwing when the fragment
                // is detached.
                startActivity(intent);
            }
        }catch (Exception ignored){
        }
    }
}
