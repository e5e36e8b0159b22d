/*
 * Lets the user pick an app language. onCreate wires the recycler adapter to the shared
 * languageItems list, builds a non-cancelable confirmation dialog, and queues a feature
 * configuration request for VERNACULAR tagged with TAG. A tapped item reaches onLanguageSelected,
 * which calls selectLanguage to show the dialog unless that language is already stored. onDestroy
 * cancels any queued request carrying TAG.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VernacularItemListener;
import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.VernacularItem;
import dorvalio.technologies.doubtbuzzter2.viewModel.NewUserVerificationViewModel;

import adapter.DoubtCategoryAdapter;



import com.android.volley.Request;

import java.util.HashMap;

public class VernacularActivity extends BasePopUpActivity implements VernacularItemListener {

    public static final int DEFAULT_VALUE;
    /**
     * Request tag, so that onDestroy cancels only this screen's queued requests.
     */
    public final String TAG;
    public Dialog dialog;
    /**
     * Taken from the isFromSignIn intent extra; when set, back also launches the home screen.
     */
    public boolean fromSignIn;
    public ListView listView;
    /**
     * The same list instance becomes the adapter's items, so filling this list feeds the recycler.
     */
    public final java.util.ArrayList languageItems;
    public DoubtCategoryAdapter languageAdapter;
    public String phoneNumber;
    /**
     * Holds the language stored before the dialog opened, not the newly tapped one.
     */
    public String selectedLanguage;
    public RecyclerView recyclerView;
    public NewUserVerificationViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Static helper that forwards the phone number, the uuid extra as userId, and the email only
     * when non-null and non-empty, and asks the authentication screen to open its welcome
     * fragment.
     */
    public static void openUserAuthentication(VernacularActivity vernacularActivity) {
        vernacularActivity.getClass();
        android.content.Intent intent = new android.content.Intent(vernacularActivity, (Class<?>) UserAuthenticationActivity.class);
        intent.putExtra("number", vernacularActivity.phoneNumber);
        intent.putExtra("userId", vernacularActivity.getIntent().getStringExtra("uuid"));
        if (vernacularActivity.getIntent().getStringExtra("email") != null && !vernacularActivity.getIntent().getStringExtra("email").isEmpty()) {
            intent.putExtra("email", vernacularActivity.getIntent().getStringExtra("email"));
        }
        intent.putExtra("isOpenWelcomeFragment", true);
        vernacularActivity.startActivity(intent);
    }

    /**
     * Does nothing when the tapped language equals the stored My_Lang value; for example, stored
     * "en" and tapped "en" returns without showing the dialog.
     */
    public final void selectLanguage(String language) {
        String string2 = dorvalio.technologies.doubtbuzzter2.MyApplication.getString2("My_Lang");
        if (string2 != null && string2.equals(language)) {
            return;
        }
        this.selectedLanguage = string2;
        final int i = 1;
        CardView cardView = (CardView) this.dialog.findViewById(R.id.card_close);
        CardView cardView2 = (CardView) this.dialog.findViewById(R.id.card_continue);
        android.widget.TextView textView = (android.widget.TextView) this.dialog.findViewById(R.id.tv_subtitle);
        android.widget.TextView textView2 = (android.widget.TextView) this.dialog.findViewById(R.id.tv_title);
        ImageView imageView = (ImageView) this.dialog.findViewById(R.id.iv_close);
        textView2.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.getLocalizedAlertText("LANGUAGE", "title"));
        textView.setText(dorvalio.technologies.doubtbuzzter2.helper.AppUtils.getLocalizedAlertText("LANGUAGE", "subtitle"));
        this.dialog.show();
        // One listener in mode 1 serves both the close card and the close icon, while the continue
        // card gets a ClickHandler in mode 9 that carries the chosen language.
        VernacularClickListener vernacularClickListener = new VernacularClickListener(this, i);
        cardView.setOnClickListener(vernacularClickListener);
        imageView.setOnClickListener(vernacularClickListener);
        cardView2.setOnClickListener(new ClickHandler(this, language, 9));
    }

    @Override
    public final void onBackPressed() {
        // The profile flag takes precedence over the sign-in case; in every branch
        // super.onBackPressed still runs afterwards.
        if (getIntent().getBooleanExtra("GoToProfileFragment", false)) {
            dorvalio.technologies.doubtbuzzter2.MyApplication.saveData(true, "GoToProfileFragment");
        } else if (this.fromSignIn) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int delegateState = androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode();
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_vernacular);
        ((android.widget.TextView) findViewById(R.id.tvActivityTitle)).setText(getResources().getString(R.string.select_your_language));
        ((LinearLayout) findViewById(R.id.cl_fr_language)).setOnClickListener(new VernacularClickListener(this, 0));
        ImageView imageView = (ImageView) findViewById(R.id.iv_arrow_button);
        this.listView = (ListView) findViewById(R.id.language_list);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_language);
        // Listener in mode 2 serves as the adapter's callback; selection is disabled and this
        // activity receives item taps through onLanguageSelected.
        VernacularResponseListener adapterCallback = new VernacularResponseListener(this, 2);
        DoubtCategoryAdapter doubtCategoryAdapter = new DoubtCategoryAdapter();
        doubtCategoryAdapter.selectionEnabled = false;
        doubtCategoryAdapter.items = this.languageItems;
        doubtCategoryAdapter.listener = this;
        doubtCategoryAdapter.callback = adapterCallback;
        this.languageAdapter = doubtCategoryAdapter;
        this.recyclerView.setAdapter(doubtCategoryAdapter);
        this.viewModel = ((dorvalio.technologies.doubtbuzzter2.MyApplication) getApplication()).newUserVerificationViewModel;
        Dialog dialog = new Dialog(this);
        this.dialog = dialog;
        dialog.setContentView(R.layout.alert_category_verification);
        this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // -2 is WRAP_CONTENT, so the dialog window sizes itself to its layout.
        this.dialog.getWindow().setLayout(-2, -2);
        // With cancel disabled, the dialog closes only through its own buttons.
        this.dialog.setCancelable(false);
        if (getIntent() != null) {
            this.fromSignIn = getIntent().getBooleanExtra("isFromSignIn", false);
        }
        if (getIntent() != null) {
            getIntent().getBooleanExtra("NewUser", false);
        }
        this.listView.setOnItemClickListener(new VernacularItemClickListener(this));
        // Any exception while building or queuing the request is ignored, and the screen stays
        // without the configuration response.
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("featureKey", "VERNACULAR");
            String url = AppUtils.buildUrlWithParams("/secure/feature/configuration", hashMap);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new VernacularResponseListener(this, 0), new VernacularErrorListener(this, this, 0));
            request.setTag(this.TAG);
            BridgeHost.getInstance(this).addToRequestQueue(request);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        // Cancelling by TAG drops this screen's pending requests so their callbacks do not reach a
        // destroyed activity.
        BridgeHost.getInstance(this).getRequestQueue().cancelAll(this.TAG);
        super.onDestroy();
    }

    @Override
    public final void onLanguageSelected(VernacularItem vernacularItem) {
        // The item's id is used as the language code compared against My_Lang.
        selectLanguage(vernacularItem.getId());
    }

    /**
     * The list must exist before onCreate hands it to the adapter.
     */
    public VernacularActivity() {
        this.languageItems = new java.util.ArrayList();
        this.TAG = "VernacularActivity";
    }
}
