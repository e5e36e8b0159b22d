package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.common.ActionClickListener;
import serializer.Serializer;

/**
 * "Enjoying the app? Rate us" prompt, shown after lectures when the server asks for feedback
 * (common.ResponseHandler 0) and from the profile's rate-app row. "Rate now" opens the Play Store
 * listing (common.ActionClickListener 0 with the FeedbackHandler); "Later" only closes it. The
 * creator sets {@link #context} and the handler ({@link #handler}, or {@link #controller} from the
 * profile) before show().
 */
public class FeedbackDialog {
    /** Times the prompt was shown in this process. */
    public static int STATE;
    public Context context;
    public Object handler;
    public Object controller;

    public FeedbackDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (context == null) return;
        Object action = handler != null ? handler : controller;
        Dialog dialog = new Dialog(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xFFFFFFFF);

        TextView title = new TextView(context);
        title.setText("Enjoying the app?");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18);
        layout.addView(title);

        TextView message = new TextView(context);
        message.setText("Rate us on the Play Store — it helps other students find us.");
        message.setPadding(0, pad / 2, 0, pad / 2);
        layout.addView(message);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView later = new TextView(context);
        later.setText("Later");
        later.setPadding(pad, pad / 2, pad, pad / 2);
        later.setOnClickListener(v -> dialog.dismiss());
        TextView rate = new TextView(context);
        rate.setText("Rate now");
        rate.setTypeface(Typeface.DEFAULT_BOLD);
        rate.setPadding(pad, pad / 2, 0, pad / 2);
        rate.setOnClickListener(new ActionClickListener(0, dialog, new Serializer(action)));
        buttons.addView(later);
        buttons.addView(rate);
        layout.addView(buttons);

        dialog.setContentView(layout);
        dialog.setCancelable(true);
        STATE++;
        MyApplication.logFirebaseEvent("app_feedback_dialog_shown");
        dialog.show();
    }
}
