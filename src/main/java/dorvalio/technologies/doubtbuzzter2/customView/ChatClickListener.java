/*
 * Handles clicks on the result dialog's buttons, picking the action by index: index 0 opens the
 * full chat screen with the dialog's stored response and request data, while any other index only
 * closes the dialog. Before a click on index 0, the owner's response and requestBody must already
 * be set, since every extra is read from them.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.content.Intent;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.activity.WebviewDoubtChatScreen;

import java.util.HashMap;

public final class ChatClickListener implements View.OnClickListener {
    /**
     * 0 means open the expanded chat view; every other value means dismiss only.
     */
    public final int index;
    public final DoubtResultDialog owner;

    public ChatClickListener(DoubtResultDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                DoubtResultDialog dialog = this.owner;
                Intent intent = new Intent(dialog.getContext(), WebviewDoubtChatScreen.class);
                intent.putExtra("userQuery", dialog.response.getUserQuery());
                intent.putExtra("response", dialog.response.getResponse());
                intent.putExtra("title", dialog.response.getTitle());
                intent.putExtra("subject", dialog.requestBody.getSubject());
                intent.putExtra("extractedText", dialog.response.getOcr_text());
                intent.putExtra("screenshotUrl", dialog.response.getScreenshot_url());
                intent.putExtra("showResponseBubble", true);
                intent.putExtra("origin", "PDF_CIRCLE");
                intent.putExtra("requestId", dialog.response.getRequest_id());
                // The dialog builds the analytics map, which is then extended with
                // request-specific values; processing time is sent as its decimal string, so 1250
                // becomes "1250".
                HashMap<String, String> params = dialog.buildAnalyticsParams();
                params.put("screenshotUrl", dialog.response.getScreenshot_url());
                params.put("requestId", dialog.response.getRequest_id());
                params.put("processing_time", String.valueOf(dialog.response.getProcessing_time_ms()));
                MyApplication.logFirebaseEventWithParams("pdf_circle_expanded_view_clicked", params);
                // The event is logged before the activity starts, so it is recorded even if the
                // dialog is closed right after.
                dialog.getContext().startActivity(intent);
                dialog.dismiss();
                break;
            }

            default: {
                DoubtResultDialog dialog = this.owner;
                dialog.dismiss();
                break;
            }
        }

    }
}
