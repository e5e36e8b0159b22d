/*
 * Click listener for the three answer options of a MockQuestionFInal question, built with the same
 * three TextViews and a kind for the chosen one. A click gives the chosen option the accent colour
 * and the other two bg_cr. It also stores the chosen option's visible text in selectedKey, so the
 * recorded answer is the label text rather than an index. Clicking another option's listener
 * recolours all three and overwrites selectedKey, and repeated clicks on the same option give the
 * same state.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.R;

public final class OptionClickListener implements View.OnClickListener {
    // Index of the option this listener selects
    public final int kind;
    public final MockQuestionFInal host;
    /**
     * Every listener holds all three views, so each click can reset the colours of the two options
     * it did not pick.
     */
    public final TextView optionOne;
    public final TextView optionTwo;
    public final TextView optionThree;

    public OptionClickListener(MockQuestionFInal host, TextView optionOne, TextView optionTwo, TextView optionThree, int kind) {
        this.kind = kind;
        this.host = host;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.optionThree = optionThree;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MockQuestionFInal mockQuestionFInal = this.host;
                TextView textView = this.optionOne;
                TextView textView2 = this.optionTwo;
                TextView textView3 = this.optionThree;
                ActivityCountDownTimer timer = MockQuestionFInal.countDownTimer;
                textView.setTextColor(mockQuestionFInal.getResources().getColor(R.color.accent));
                // selectedKey takes the text shown at click time, not the text when the listener
                // was created.
                mockQuestionFInal.selectedKey = textView.getText().toString();
                textView2.setTextColor(mockQuestionFInal.getResources().getColor(R.color.bg_cr));
                textView3.setTextColor(mockQuestionFInal.getResources().getColor(R.color.bg_cr));
                return;
            }
            case 1: {
                MockQuestionFInal mockQuestionFInal = this.host;
                TextView textView = this.optionOne;
                TextView textView2 = this.optionTwo;
                TextView textView3 = this.optionThree;
                ActivityCountDownTimer timer = MockQuestionFInal.countDownTimer;
                textView.setTextColor(mockQuestionFInal.getResources().getColor(R.color.bg_cr));
                textView2.setTextColor(mockQuestionFInal.getResources().getColor(R.color.accent));
                mockQuestionFInal.selectedKey = textView2.getText().toString();
                textView3.setTextColor(mockQuestionFInal.getResources().getColor(R.color.bg_cr));
                return;
            }
            // Any kind other than 0 or 1 selects the third option.
            default: {
                MockQuestionFInal mockQuestionFInal = this.host;
                TextView textView = this.optionOne;
                TextView textView2 = this.optionTwo;
                TextView textView3 = this.optionThree;
                ActivityCountDownTimer timer = MockQuestionFInal.countDownTimer;
                textView.setTextColor(mockQuestionFInal.getResources().getColor(R.color.bg_cr));
                textView2.setTextColor(mockQuestionFInal.getResources().getColor(R.color.bg_cr));
                textView3.setTextColor(mockQuestionFInal.getResources().getColor(R.color.accent));
                mockQuestionFInal.selectedKey = textView3.getText().toString();
            }
        }
        return;
    }
}
