/*
 * Feeds the parsed notes-doubt response into the dialog's WebView once the page has loaded.
 * onPageFinished adds the user id, serialises the body with Jackson and passes it to a page script
 * function. ExpandDialogCallback then reveals the result, and the dialog's isFinished flag limits
 * this to one time per dialog.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.model.NotesDoubtResponseBody;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class NotesWebViewClient extends WebViewClient {
    public final DoubtResultDialog dialog;

    public final NotesDoubtResponseBody responseBody;

    public NotesWebViewClient(DoubtResultDialog doubtResultDialog, NotesDoubtResponseBody notesDoubtResponseBody) {
        super();
        this.dialog = doubtResultDialog;
        this.responseBody = notesDoubtResponseBody;
    }

    @Override
    public final void onPageFinished(WebView view, String str) {
        final NotesDoubtResponseBody notesDoubtResponseBody = this.responseBody;
        super.onPageFinished(view, str);
        final DoubtResultDialog doubtResultDialog = this.dialog;
        // Later page-finished calls for the same dialog return here without injecting again.
        if (doubtResultDialog.isFinished) {
            return;
        }
        // Set before serialising, so a failed serialisation is not retried on a later
        // page-finished call.
        doubtResultDialog.isFinished = true;
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            // Changes the shared response body itself, so the user id becomes part of the JSON the
            // page receives.
            notesDoubtResponseBody.setUserId(MyApplication.getString2("userId"));
            String writeValueAsString = objectMapper.writeValueAsString(notesDoubtResponseBody);
            StringBuilder sb = new StringBuilder("javascript:showNotesDoubtResponse(");
            // The JSON object text is inserted directly as the function's argument literal.
            sb.append(writeValueAsString);
            sb.append(");");
            Log.i("expandDialogAfterWebViewLoad", "onPageFinished: " + writeValueAsString);
            doubtResultDialog.webView.evaluateJavascript(sb.toString(), new ExpandDialogCallback(this));
        } catch (JsonProcessingException e) {
            // On failure the callback never runs, so the dialog shows the error instead of
            // expanding.
            doubtResultDialog.showError("JSON parsing error: " + e.getMessage());
        }
    }
}
