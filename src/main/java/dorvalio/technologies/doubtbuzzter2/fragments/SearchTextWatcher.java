/*
 * Reacts to edits in a QuestionAnswerFragment text field and writes the trimmed text and its word
 * count back into that fragment. The kind field picks the behavior. With kind 0, words are counted
 * only while owner.uploadAnswerInput is enabled, and owner.initialStepCount goes down after each
 * change. Any other kind also shows or hides the hint, the word-count text and the submit button.
 * beforeTextChanged does nothing.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

public final class SearchTextWatcher implements TextWatcher {

    /**
     * 0 selects the branch gated on the upload input; every other value runs the default branch.
     */
    public final int kind;
    public final QuestionAnswerFragment owner;

    public SearchTextWatcher(QuestionAnswerFragment owner, int kind){
        this.kind = kind;
        this.owner = owner;
    }

    private void handleAfterChange(Editable s){}
    private void handleBeforeChange(int start, int count, int after, CharSequence s){}
    private void handleOnChange(int start, int before, int count, CharSequence s){}

    @Override
    public void afterTextChanged(Editable s) {
    switch (kind){
            case 0:
                // Goes down by one on each edit but never below 1: for example 3 becomes 2, then
                // 1, then stays at 1.
                if (owner.initialStepCount > 1) {
                    owner.initialStepCount--;
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind){
            case 0: {

                // Ignored while the input is disabled. Words are runs split on whitespace, so "a
                // b c" counts 3, and empty text counts 0.
                if (owner.uploadAnswerInput.isEnabled()) {
                    owner.extractedText = s.toString().trim();
                    owner.updateWordCount(owner.extractedText.isEmpty() ? 0 : owner.extractedText.split("\\s+").length);
                }
            }
            break;
            default: {
                owner.extractedText = s.toString().trim();

                // Check if text is not empty
                if (!owner.extractedText.isEmpty()) {
                    // For non-empty text, the hint is hidden and the count and submit button are
                    // shown when the hint is visible or the subject is exactly "Biology".
                    if(owner.hintText.getVisibility()==View.VISIBLE|| StringUtils.isNotEmpty(owner.subjectCode) && owner.subjectCode.equals("Biology")) {
                        owner.hintText.setVisibility(View.GONE);
                        owner.textWordCountText.setVisibility(View.VISIBLE);
                        owner.submitButton.setVisibility(View.VISIBLE);
                    }
                }
                // Handle when the text is empty
                if (owner.extractedText.isEmpty() && owner.hintText.getVisibility()== View.GONE) {
                    if(StringUtils.isNotEmpty(owner.subjectCode) && !owner.subjectCode.equals("Biology")) {
                        owner.hintText.setVisibility(View.VISIBLE);
                    }
                    owner.textWordCountText.setVisibility(View.GONE);
                    owner.submitButton.setVisibility(View.GONE);
                }
                // The count is updated only for non-empty text, so clearing the field leaves the
                // last count showing. For example, "  two   words " trims and splits to a count of
                // 2.
                if (!owner.extractedText.isEmpty()) {
                    owner.updateWordCount(owner.extractedText.split("\\s+").length);
                }

            }
            break;

        }
    }
}
