package dorvalio.technologies.doubtbuzzter2.fragments;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import dorvalio.technologies.doubtbuzzter2.model.ImageTextExtractionResponse;

/**
 * Reply of TestSeriesQuestionFragment's text extraction upload (POST /secure/board/text/extract,
 * kind 2). The body is the UTF-8 JSON of ImageTextExtractionResponse. With extracted text the
 * processing sheet closes, the text fills the typed answer and the word counter updates; otherwise
 * the sheet closes and the user is told to retry. Failures go to UploadPickerListener kind 1.
 * QuestionAnswerFragment's counterpart is AnswerCallbackHandler kind 0.
 */
public final class ExtractionResponseListener implements Response.Listener {
    public final TestSeriesQuestionFragment fragment;
    public final View root;
    public final int kind;

    public ExtractionResponseListener(TestSeriesQuestionFragment fragment, View root, int kind) {
        this.fragment = fragment;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public void onResponse(Object response) {
        TestSeriesQuestionFragment f = this.fragment;
        try {
            NetworkResponse networkResponse = (NetworkResponse) response;
            ImageTextExtractionResponse result = new Gson().fromJson(
                    new String(networkResponse.data, StandardCharsets.UTF_8), ImageTextExtractionResponse.class);
            boolean extracted = result != null && result.isTextExtracted()
                    && result.getMessage() != null && !result.getMessage().trim().isEmpty();
            f.textExtracted = extracted;
            if (f.extractionDialog != null && f.isAdded()) {
                f.extractionDialog.dismissAllowingStateLoss();
            }
            if (extracted) {
                String text = result.getMessage().trim();
                Log.d("ExtractText", "Extracted: " + text);
                f.typedAnswerLayout.setVisibility(View.VISIBLE);
                f.answerEditText.setText(text);
                f.answerEditText.setSelection(text.length());
                TestSeriesQuestionFragment.setWordLimitText(f, text.split("\\s+").length);
            } else if (f.getContext() != null) {
                Toast.makeText(f.getContext(), "Could not read text from the image, please try again", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("ExtractText", "extraction response failed", e);
            if (f.extractionDialog != null && f.isAdded()) {
                f.extractionDialog.dismissAllowingStateLoss();
            }
            if (f.getContext() != null) {
                Toast.makeText(f.getContext(), "Could not read text from the image, please try again", Toast.LENGTH_LONG).show();
            }
        }
        if (f.activityCallback != null) {
            f.activityCallback.onFinish();
        }
    }
}
