/*
 * Shows a bottom-anchored, transparent dialog that lists doubt options from Firebase Remote Config
 * for the user's language and follows one request through a numbered state. The constructor does
 * the setup: it builds the option adapter, wires the card taps and key listener, prepares a hidden
 * WebView, sets state 2 with the processing layout showing, and logs an analytics event.
 * handleResponse loads webUrl with a client carrying the response. showError shows a message, puts
 * a snackbar on the calling activity and sets state 4. Both first remove any pending timeout task
 * and do nothing once dismiss has set state 5.
 */
package dorvalio.technologies.doubtbuzzter2.customView;


import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerHandler;
import dorvalio.technologies.doubtbuzzter2.activity.ResponseHandler;
import dorvalio.technologies.doubtbuzzter2.activity.WebViewLongClickListener;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.DoubtOption;
import dorvalio.technologies.doubtbuzzter2.model.NotesDoubtRequestBody;
import dorvalio.technologies.doubtbuzzter2.model.NotesDoubtResponseBody;

import app.bridge.BridgeHost;
import app.adapter.MultiTypeAdapter4;
import app.dispatch.DeferredTask;
import app.model.HelpCategory;

import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DoubtResultDialog extends Dialog {
    /**
     * Source of every value in buildAnalyticsParams; its getters are read again on each call.
     */
    public final NotesDoubtRequestBody requestBody;
    public final ResponseHandler callback;
    /**
     * showError, handleResponse and dismiss remove pendingTask from timeoutHandler only when both
     * are non-null, so either may stay null without harm.
     */
    public Handler timeoutHandler;
    public DeferredTask pendingTask;
    /**
     * Request step: 1 at construction, 2 once the constructor finishes, 4 after showError and 5
     * after dismiss. At 5, showError and handleResponse return at once.
     */
    public int state = 1;
    public long startTime = 0;
    /**
     * May be null; deleteScreenshot then does nothing.
     */
    public final File screenshotFile;
    public final String imageUrl;
    public final String webUrl;
    public final WebView webView;
    public NotesDoubtResponseBody response;
    public final RelativeLayout rootLayout;
    public final LottieAnimationView loadingAnimation;
    public final CardView primaryCard;
    public final CardView secondaryCard;
    public final LinearLayout resultLayout;
    public final LinearLayout progressLayout;
    public final RecyclerView optionsList;
    public final TextSwitcher messageSwitcher;
    public final TextView titleView;
    public static final int DEFAULT_MODE = 0;

    /**
     * Starts empty and is sent as option_selected in the failure and completion events.
     */
    public String selectedOption = "";

    public boolean isFinished = false;


    public DoubtResultDialog(Context context, NotesDoubtRequestBody requestBody, File screenshotFile, String imageUrl, String webUrl, ResponseHandler callback) {

        super(context);
        this.requestBody = requestBody;
        this.screenshotFile = screenshotFile;
        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
        this.callback = callback;

        // No title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Remove background dim and dialog box
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        setCancelable(false); // Disable close button and back press
        setCanceledOnTouchOutside(false); // Disable touch outside
        // Inflated with no parent, so the root's layout_ attributes are not applied; the window
        // attributes set below decide size and position.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_answer_overlay, null);
        setContentView(dialogView);

        rootLayout = dialogView.findViewById(R.id.containerLayout);
        messageSwitcher = dialogView.findViewById(R.id.textSwitcher);
        webView = dialogView.findViewById(R.id.webView);
        loadingAnimation = dialogView.findViewById(R.id.lottieAnimation);
        primaryCard = dialogView.findViewById(R.id.card1);
        secondaryCard = dialogView.findViewById(R.id.card2);
        resultLayout = dialogView.findViewById(R.id.resultLayout);
        progressLayout = dialogView.findViewById(R.id.processingLayout);
        optionsList = dialogView.findViewById(R.id.optionsRecyclerView);
        titleView = dialogView.findViewById(2131364972);

        // Used as the key of the language array in the remote config JSON. If the key is absent
        // from that JSON, getJSONArray throws and the whole option setup below is skipped.
        String selectedLang = MyApplication.getString2("My_Lang");

        // Expected shape is an object of arrays keyed by language. For example,
        // {"en":[{"optionTitle":"Ask"},{"type":"A","text":"B"}]} gives the title Ask and one
        // option when A is a HelpCategory name.
        String helpOptionsShowJson =  FirebaseRemoteConfig.getInstance().getString("doubt_options");
        List<DoubtOption> helpOptionsShow = null;
        String title = null;
        try {
            JSONObject jsonObject = new JSONObject(helpOptionsShowJson);
            JSONArray   selectedLangJSONArray = jsonObject.getJSONArray(selectedLang);

            helpOptionsShow = new ArrayList<>();

            for (int i = 0; i < selectedLangJSONArray.length(); i++) {
                JSONObject helpOptionObject = selectedLangJSONArray.getJSONObject(i);

                // An entry with optionTitle only sets the title, and the last such entry wins.
                // Every other entry needs both type and text. If either is missing, getString
                // throws JSONException, which ends the loop and skips both the title and the
                // adapter.
                if (helpOptionObject.has("optionTitle")) {
                    title = helpOptionObject.getString("optionTitle");
                } else {

                    String helpCategory = helpOptionObject.getString("type");
                    String text = helpOptionObject.getString("text");

                    // The type string is resolved by name through HelpCategory.valueOf; an
                    // entry of an unknown name is left out.
                    try {
                        HelpCategory category = HelpCategory.valueOf(helpCategory);
                        helpOptionsShow.add(new DoubtOption(category, text));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            // If no entry carried optionTitle, title is null and the view shows empty text.
            titleView.setText(title);
            MultiTypeAdapter4 adapter = new MultiTypeAdapter4(1);
            adapter.items = helpOptionsShow;
            adapter.host = this;
            optionsList.setAdapter(adapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Card tap handlers
        primaryCard.setOnClickListener(new ChatClickListener(this, 0));

        secondaryCard.setOnClickListener(new ChatClickListener(this, 1));

        messageSwitcher.setFactory(new TextViewFactory(this));

        // WebView setup
        var settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the page that handleResponse loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Overview mode with a wide viewport scales a page with a wide layout down to the screen
        // width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Compatibility mode lets a secure page load some insecure subresources, following
        // WebView's own rules for which kinds are allowed.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Debugging is on only when the app's flags include FLAG_DEBUGGABLE. This static call
        // applies to every WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Fixed at 100 percent so the system font size setting does not scale page text.
        settings.setTextZoom(100);

        webView.setHapticFeedbackEnabled(false);
        webView.setOnLongClickListener(new WebViewLongClickListener(4));
        // Must stay after setOnLongClickListener, because that call makes the view long-clickable
        // again.
        webView.setLongClickable(false);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setVisibility(View.GONE);

        setCancelable(true); // Enable close button and back press
        setCanceledOnTouchOutside(true); // Enable touch outside

        setOnKeyListener(new DialogKeyListener(this));

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM; // bottom align
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Put the dialog a bit closer to bottom
            params.y = 25; // offset from bottom
            // y is in pixels, so the same 25 gives a smaller visual gap on denser screens.
            window.setAttributes(params);

            // Transparent background so the custom UI is visible
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // From here the processing layout shows, and of the two cards only secondaryCard is
        // visible.
        state = 2;

        resultLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        webView.setVisibility(View.GONE);
        primaryCard.setVisibility(View.GONE);
        secondaryCard.setVisibility(View.VISIBLE);

        // Logged once per construction, whether or not the dialog is ever shown.
        HashMap<String, String> pdfCircleOptionsShown = buildAnalyticsParams();

        MyApplication.logEvent("pdf_circle_options_shown",pdfCircleOptionsShown);


    }

    /**
     * Copies the whole file into memory through a 1024-byte buffer until read returns -1. Both
     * streams close even when an IOException propagates. A 2500-byte file takes reads of 1024,
     * 1024 and 452 bytes.
     */
    public static byte[] readFileBytes(DoubtResultDialog dialog, File file) throws IOException {
        try (FileInputStream fis = new FileInputStream(file);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        }
    }

    /**
     * Removes the screenshot when one was given and still exists. The result of delete is only
     * logged, and exceptions are printed rather than thrown.
     */
    public final void deleteScreenshot() {
        File file = this.screenshotFile;
        if (file != null) {
            try {
                if (file.exists()) {
                    boolean deleted = file.delete();
                    Log.d("FILE_DELETE", "Screenshot file deleted: " + deleted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new map on each call, so callers can add event-specific keys without affecting
     * other events. The page number is stored as text, for example 12 becomes "12".
     */
    public final HashMap<String,String> buildAnalyticsParams(){
        HashMap<String, String> params = new HashMap<>();
        params.put("pdf_url", requestBody.getPdfUrl());
        params.put("subject", requestBody.getSubject());
        params.put("user_id", requestBody.getUserId());
        params.put("class_name", requestBody.getStudentClass());
        params.put("language", requestBody.getLanguage());
        params.put("page_number", String.valueOf(requestBody.getPageNumber()));
        params.put("phone_number", requestBody.getPhoneNumber());
        params.put("exam_type", requestBody.getExamType());
        params.put("chapter_name", requestBody.getChapterName());
        params.put("type_of_notes", requestBody.getTypeOfNotes());

        return params;
    }

    /**
     * The message goes only to the log and the analytics event; the screen shows one of two fixed
     * strings instead.
     */
    public final void showError(String message) {
        if(state == 5) return;
        Log.e("AnswerAPI", message);

        if(timeoutHandler!=null && pendingTask!=null)
            timeoutHandler.removeCallbacks(pendingTask);

        // During working hours the string resource with the numeric id is shown; outside them, the
        // text about the 9:30 to 6:30 window.
        if(!MyApplication.isOutsideWorkingHours())
            messageSwitcher.setText(getContext().getString(2132019139));
        else
            messageSwitcher.setText(getContext().getString(R.string.queries_handled_between_9_30am_to_6_30pm));

        resultLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        messageSwitcher.setVisibility(View.VISIBLE);

        webView.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.GONE);

        setCancelable(true); // Enable close button and back press
        setCanceledOnTouchOutside(true); // Enable touch outside

        var pdfCircleRequestFailed = buildAnalyticsParams();

        pdfCircleRequestFailed.put("error_message",message);
        pdfCircleRequestFailed.put("option_selected", selectedOption);

        MyApplication.logEvent("pdf_circle_request_failed", pdfCircleRequestFailed);

        // Set only after logging, and only state 5 is checked on entry, so a second showError
        // before dismiss runs and logs again.
        state = 4;

        if (callback != null) {
            // callback.target must be a PdfViewerHandler, or this cast throws ClassCastException.
            // The snackbar lasts 3000 ms on that activity's root layout.
            PdfViewerActivity target = ((PdfViewerHandler) callback.target).activity;
            AppUtils.showErrorSnackbarDuration(3000, target.rootLayout, target.getString(2132018913));
        }

        // Runs action index 1 of DelayedActionRunnable on the main looper after the same 3000 ms
        // as the snackbar.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedActionRunnable(this,1), 3000);
    }

    /**
     * Closes first, then sets state 5 so late responses or errors are ignored. It also removes the
     * pending timeout and cancels every queued request tagged "G" on the shared queue.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        state = 5;
        if(timeoutHandler!=null && pendingTask!=null)
            timeoutHandler.removeCallbacks(pendingTask);
        BridgeHost.getInstance(getContext()).getRequestQueue().cancelAll("G");
    }


    /**
     * Any exception while loading, attaching the client or logging becomes showError with a
     * "Parsing error: " prefix. An exception without a message gives "Parsing error: null".
     */
    public final void handleResponse(NotesDoubtResponseBody body) {
        if(state == 5) return;
        try {
            Log.d("TAG", "WebViewUrl: " + webUrl);

            if(timeoutHandler!=null && pendingTask!=null)
                timeoutHandler.removeCallbacks(pendingTask);

            // Show WebView content
            webView.loadUrl(webUrl);
            // The client is given both this dialog and the response body.
            webView.setWebViewClient(new NotesWebViewClient(this, body));

            var pdfCircleRequestCompleted = buildAnalyticsParams();

            pdfCircleRequestCompleted.put("screenshotUrl", body.getScreenshot_url());
            pdfCircleRequestCompleted.put("requestId", body.getRequest_id());
            pdfCircleRequestCompleted.put("processing_time", String.valueOf(body.getProcessing_time_ms()));
            pdfCircleRequestCompleted.put("option_selected", selectedOption);

            MyApplication.logEvent("pdf_circle_request_completed", pdfCircleRequestCompleted);

        } catch (Exception e) {
            showError("Parsing error: " + e.getMessage());
        }
    }
}
