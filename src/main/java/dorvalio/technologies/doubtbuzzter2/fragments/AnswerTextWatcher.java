/*
 * Reacts to edits in a test-series question's answer box, and kind chooses between two behaviours.
 * For kind 0, the text is mirrored into the fragment's pairKeyText, and the upload area is swapped
 * for the typed-answer area once text appears. Clearing the box hands back to resetAnswer when
 * nothing is saved, and the word count is refreshed. Any other kind counts words against the
 * content's word limit, recolours the hint, status and card, and turns submit on or off. Every
 * branch writes straight into fields of the owning TestSeriesQuestionFragment, so those views must
 * be bound before any text changes.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.R;

import org.apache.commons.lang3.StringUtils;

public final class AnswerTextWatcher implements TextWatcher {
    /**
     * Selects the behaviour: 0 for the upload and typed-answer flow, and any other value for the
     * word-limit flow.
     */
    public final int kind;
    public final TestSeriesQuestionFragment owner;

    public AnswerTextWatcher(TestSeriesQuestionFragment fragment, int textKind) {
        this.kind = textKind;
        this.owner = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence char_sequence, int start, int i1, int i2) {
        // Only kind 0 does anything before a change, and that is only logging.
        switch (kind) {
            case 0:
                Log.d("Y", "beforeTextChanged: text=" + char_sequence +
                        " start=" + start + " count=" + i1 + " after=" + i2);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        TestSeriesQuestionFragment fragment;
        switch (kind) {
            case 0:
                fragment = owner;
                // Stored first because every check below reads this field rather than
                // charSequence.
                fragment.pairKeyText = charSequence.toString();


                // Fires on the first character typed while the upload area is visible. Once that
                // area is GONE, this block does not repeat for later keystrokes.
                if (!fragment.pairKeyText.isEmpty() && fragment.uploadLayout.getVisibility() == View.VISIBLE) {
                    Log.d("Y", "onTextChanged condition1: ");

                    fragment.uploadLayout.setVisibility(View.GONE);
                    fragment.wordCountText.setVisibility(View.VISIBLE);

                    fragment.typedAnswerLayout.setVisibility(View.VISIBLE);

                    fragment.submitText.setText(fragment.getString(R.string.submit_english));
                }

                // Applies only outside review mode and only while no answer is saved in the DTO.
                // An emptied box with upload hidden is then reset through resetAnswer.
                if (!fragment.reviewMode && fragment.pairKeyText.isEmpty() && fragment.uploadLayout.getVisibility() == View.GONE && StringUtils.isEmpty(fragment.questionDto.getUserAnswer())) {
                    Log.d("issueintextChange", "Showing uploadImageLayoutContainer, hiding typedAnswerWordCount & card (since input cleared)");
                    fragment.resetAnswer();
                }


                if (!fragment.pairKeyText.isEmpty()) {
                    Log.d("Y", "onTextChanged condition3: ");

                    // Counts the typed text, and otherwise falls back to the saved answer.
                    // Whitespace-only text counts as 0.
                    int wordCount = fragment.pairKeyText.trim().isEmpty() ? 0 : fragment.pairKeyText.trim().split("\\s+").length;
                    Log.d("Y", "Counting words in typed input: " + wordCount);
                    TestSeriesQuestionFragment.setWordLimitText(fragment, wordCount);
                } else if (StringUtils.isNotEmpty(fragment.questionDto.getUserAnswer())) {
                    // The saved answer is only trimmed before splitting. An all-whitespace saved
                    // answer trims to an empty string, and splitting an empty string yields one
                    // element, so it counts as 1.
                    int wordCount = fragment.questionDto.getUserAnswer().trim().split("\\s+").length;
                    Log.d("Y", "Counting words in saved dto answer: " + wordCount);
                    TestSeriesQuestionFragment.setWordLimitText(fragment, wordCount);
                }


                return;
            default:
                fragment = owner;
                Log.d("Y", "onTextChanged: " + count + "charcater----" + charSequence);

                // While the edit box is disabled, no counting or recolouring happens.
                if (fragment.answerEditText.isEnabled()) {
                    String text = charSequence.toString().trim();
                    // Example: "  two  words " trims to "two  words" and splits on the whitespace
                    // run into 2.
                    int wordCount = text.isEmpty() ? 0 : text.split("\\s+").length; // Avoid empty word count

                    Log.d("Y", "handleCount: " + wordCount);

                    // The label's click listener is replaced with a fresh instance on every
                    // keystroke.
                    fragment.toggleLabel.setOnClickListener(new MockQuestionClickListener(fragment, 14));

                    int wordLimit;
                    try {
                        // A null, blank or non-numeric limit throws inside parseInt and falls back
                        // to 300.
                        wordLimit = Integer.parseInt(fragment.contentDto.getWordLimit());
                    } catch (Exception e) {
                        Log.e("wordLimit", e.getMessage(), e);
                        wordLimit = 300; // Default fallback
                    }

                    // Update text dynamically
                    fragment.answerHintText.setText(String.format(wordCount + "/" + wordLimit));

                    // Handle visibility
                    fragment.answerHintText.setVisibility(fragment.contentDto.isWordLimitApplicable() ? View.VISIBLE : View.GONE);

                    // Handle colors based on word limit constraints
                    if (wordCount > wordLimit + fragment.wordLimitBuffer && fragment.contentDto.isWordLimitApplicable()) {
                        // The limit counts as exceeded only when more than wordLimit plus
                        // wordLimitBuffer words are typed and the limit applies. For example, a
                        // limit of 300 with a buffer of 30 accepts 330 words and turns red at 331.
                        fragment.answerStatusText.setText(fragment.getString(R.string.review_word_limit_exceed_message));
                        fragment.answerStatusText.setTextColor(fragment.getResources().getColor(R.color.red));
                        fragment.answerHintText.setTextColor(fragment.getResources().getColor(R.color.red));
                        fragment.extractedAnswerCard.setStrokeColor(fragment.getResources().getColor(R.color.red));
                        fragment.submitText.setEnabled(false); // Disable button when word count exceeds limit
                    } else {
                        // Within the allowance, or when no limit applies, colours go back to
                        // neutral and submit is re-enabled, which undoes an earlier red state.
                        fragment.answerStatusText.setText(fragment.getString(R.string.this_answer_could_be_accurate_but_handwritten_answer_is_preferred));
                        fragment.answerStatusText.setTextColor(fragment.getResources().getColor(R.color.orangeLight));
                        fragment.answerHintText.setTextColor(fragment.getResources().getColor(R.color.grey_500));
                        fragment.extractedAnswerCard.setStrokeColor(fragment.getResources().getColor(R.color.grey_200));
                        fragment.submitText.setEnabled(true); // Enable button if under the limit
                    }
                    // Posted to the view so that it runs after the current text callback and
                    // layout work rather than inside them.
                    fragment.answerEditText.post(new TooltipScrollTask(fragment, 19));
                }

        }
    }

    private final void handleChange(int start, int before, int count, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (kind) {
            case 0:
                Log.d("Y", "afterTextChanged: " + editable.toString());
                return;
            default:
        }
    }

    private final void handleEditable(Editable editable) {
    }
}
