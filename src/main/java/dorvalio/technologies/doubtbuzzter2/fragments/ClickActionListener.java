package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;
import android.view.View;

import app.bridge.JsonObjectRequest;
import app.bridge.BridgeHost;
import dorvalio.technologies.doubtbuzzter2.ErrorCallback;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import util.DateUtils;

import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * One click listener for several AsatFragment controls. Action 0 toggles the rules card, 1 the
 * syllabus card, and 2 requests a call-back. Any other value shows an info snackbar.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int action;
    public final AsatFragment fragment;

    public ClickActionListener(AsatFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AsatFragment f = fragment;
        switch (action) {
            case 0:
                // The stored state becomes toggleExpand's result, so the event is logged only on
                // expanding.
                f.rulesExpanded = AsatFragment.toggleExpand(f, f.topCard, f.rulesArrow, f.rulesExpanded);
                if (f.rulesExpanded) {
                    MyApplication.logFirebaseEvent("asat_rules_regulations_click");
                }
                return;
            case 1:
                f.syllabusExpanded = AsatFragment.toggleExpand(f, f.syllabusCard, f.syllabusArrow, f.syllabusExpanded);
                if (f.syllabusExpanded) {
                    MyApplication.logFirebaseEvent("asat_syllabus_click");
                }
                return;
            case 2:
                AsatFragment f2 = f;
                String lastCallTimeStr = MyApplication.getString2("asat_last_call_back_time");
                // While a last call-back time is stored and elapsedSince returns at most
                // syllabusTextSize, only a snackbar is shown and no request is sent.
                if (lastCallTimeStr != null && DateUtils.elapsedSince(lastCallTimeStr) <= f2.syllabusTextSize) {
                    if (DateUtils.isWithinRange(f2.callLabel, f2.toppersLabel)) {
                        AppUtils.showInfoSnackbarDuration(3000, f2.headerLayout, f2.getString(2132017640));
                    } else {
                        AppUtils.showInfoSnackbarDuration(3000, f2.headerLayout, f2.getString(2132017642));
                    }
                    return;
                }
                try {
                    // The card is disabled and the progress bar shown before the request is
                    // queued. The catch block undoes both if building or queuing throws.
                    f2.whatsappCard.setClickable(false);
                    f2.whatsappCard.setFocusable(false);
                    f2.whatsappCard.setEnabled(false);
                    f2.loadingBar.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    HashMap<String, String> header = new HashMap<>();
                    JSONObject params = new JSONObject();
                    params.put("phoneNumber", MyApplication.getString2("number"));
                    params.put("userComment", "");
                    params.put("userId", MyApplication.getString2("userId"));
                    params.put("raisedFrom", "ASAT");
                    Log.d("d", "Request Body: " + params.toString());
                    JsonObjectRequest jsonRequest = new JsonObjectRequest(1, AppUtils.buildUrlWithParams("/call/me", header),
                            params, new ResponseCallback(f2, gson, 0),
                            new ErrorCallback(f2, f2.requireContext(), 26));
                    jsonRequest.setTag("d");
                    BridgeHost.getInstance(f2.requireContext()).addToRequestQueue(jsonRequest);
                    MyApplication.logFirebaseEvent("asat_guidance_click");
                    return;
                } catch (Exception e) {
                    f2.whatsappCard.setClickable(true);
                    f2.whatsappCard.setFocusable(true);
                    f2.whatsappCard.setEnabled(true);
                    f2.loadingBar.setVisibility(View.GONE);
                    return;
                }
            default:
                try {
                    StringBuilder sb = new StringBuilder();
                    // The discount text is used only on the result screen, with a percentDiscount
                    // above 0 and a status other than PENDING. Any exception here is printed and
                    // no snackbar is shown.
                    if (f.isResultScreen
                            && f.processInfo.getUserAsatInfo() != null
                            && f.processInfo.getUserAsatInfo().getResultInfo() != null
                            && f.processInfo.getUserAsatInfo().getResultInfo().getPercentDiscount() > 0.0f
                            && !f.processInfo.getUserAsatInfo().getResultInfo().getInfoStatus().equals("PENDING")) {
                        // For example, a discount of 15.0 fills {0} in syllabusTitle with "15.0%".
                        sb.append(MessageFormat.format(f.syllabusTitle, f.processInfo.getUserAsatInfo().getResultInfo().getPercentDiscount() + "%"));
                    } else {
                        ArrayList<String> list = AsatFragment.buildDateList((int) f.rulesTextSize, f.whatsappLabel);
                        StringBuilder sb2 = new StringBuilder();
                        Iterator<String> it = list.iterator();
                        // Joins the lines with newlines and no trailing separator, so ["a","b"]
                        // becomes "a\nb". An empty list fills {0} with "".
                        if (it.hasNext()) {
                            sb2.append((CharSequence) it.next());
                            while (it.hasNext()) {
                                sb2.append((CharSequence) "\n").append((CharSequence) it.next());
                            }
                        }
                        sb.append(MessageFormat.format(f.rulesTitle, sb2.toString()));
                    }
                    f.shareOnWhatsApp(sb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
