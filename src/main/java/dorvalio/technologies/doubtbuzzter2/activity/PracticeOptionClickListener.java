/*
 * Makes three option labels act as a single-choice answer. A tap turns one label green and the
 * other two black, and stores the green label's text as selectedAnswer. The index fixes which
 * label wins: 0 picks thirdOption, 1 picks firstOption, and any other value picks secondOption.
 * The colours are looked up in the activity's resources on every click.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.TextView;

import dorvalio.technologies.doubtbuzzter2.R;

public final class PracticeOptionClickListener implements View.OnClickListener {
    public final int index;
    public final PracticeProblemsActivity activity;
    public final TextView firstOption;
    public final TextView secondOption;
    public final TextView thirdOption;

    public PracticeOptionClickListener(PracticeProblemsActivity practiceProblemsActivity, TextView textView, TextView textView2, TextView textView3, int i) {
        this.index = i;
        this.activity = practiceProblemsActivity;
        this.firstOption = textView;
        this.secondOption = textView2;
        this.thirdOption = textView3;
    }

    @Override
    public final void onClick(View view) {
        // The local names run against the fields: textView is thirdOption and textView3 is
        // firstOption. Keep this mapping in mind when editing the branches.
        TextView textView = this.thirdOption;
        TextView textView2 = this.secondOption;
        TextView textView3 = this.firstOption;
        PracticeProblemsActivity practiceProblemsActivity = this.activity;
        switch (this.index) {
            case 0:
                int i = PracticeProblemsActivity.DEFAULT_INDEX;
                textView3.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.black));
                textView2.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.black));
                textView.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.Green));
                // selectedAnswer holds the label's text at tap time, not an index, so a label
                // reading "B) 42" stores "B) 42".
                practiceProblemsActivity.selectedAnswer = textView.getText().toString();
                return;
            case 1:
                int i2 = PracticeProblemsActivity.DEFAULT_INDEX;
                textView3.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.Green));
                practiceProblemsActivity.selectedAnswer = textView3.getText().toString();
                textView2.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.black));
                textView.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.black));
                return;
            default:
                int i3 = PracticeProblemsActivity.DEFAULT_INDEX;
                textView3.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.black));
                textView2.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.Green));
                practiceProblemsActivity.selectedAnswer = textView2.getText().toString();
                textView.setTextColor(practiceProblemsActivity.getResources().getColor(R.color.black));
                return;
        }
    }
}
