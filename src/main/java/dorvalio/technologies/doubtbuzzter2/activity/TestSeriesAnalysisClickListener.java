/*
 * Handles clicks on the test-series analysis screen, selected by the action integer. 0 goes back,
 * 1 opens a bottom sheet for editing the marking scheme, and any other value shows the activity's
 * filter dialog with its subject list. The sheet reads the correct and wrong percentages from app
 * storage, or writes 50 for both first when the stored correct value is -1. It mirrors the values
 * into two seek bars and their labels, then gives the bars and the dialog to a save listener on
 * the done button.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

public final class TestSeriesAnalysisClickListener implements View.OnClickListener {

    public final TestSeriesAnalysisActivity activity;
    public final int action;

    public TestSeriesAnalysisClickListener(TestSeriesAnalysisActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final TestSeriesAnalysisActivity activity = this.activity;

        switch (action) {
            case 0:
                final int defaultValue = TestSeriesAnalysisActivity.UNSET_VALUE;
                activity.onBackPressed();
                break;

            case 1:
                final int unsetValue = TestSeriesAnalysisActivity.UNSET_VALUE;

                BottomSheetDialog dialog = new BottomSheetDialog(activity);

                final int viewId = R.layout.edit_marking_scheme_bottom_cell;
                dialog.setContentView(viewId);

                CardView submitButton = dialog.findViewById(R.id.done_btn);
                TextView correctPercentText = dialog.findViewById(R.id.correct_percent);
                TextView wrongPercentText = dialog.findViewById(R.id.wrong_percent);
                TextView markingSchemeText = dialog.findViewById(R.id.marking_scheme);

                // The sheet shows the marking scheme text held by the activity.
                markingSchemeText.setText(activity.markingScheme);

                SeekBar correctSeekBar = dialog.findViewById(R.id.horizontalSeekBar);
                SeekBar wrongSeekBar = dialog.findViewById(R.id.horizontalSeekBar2);

                // A stored value of -1 means no correct percentage has been saved yet; only this
                // key decides the branch.
                Integer correctPercentSaved = MyApplication.getIntData("correctPercentage");

                if (correctPercentSaved != -1) {
                    // Use saved values
                    correctSeekBar.setProgress(MyApplication.getIntData("correctPercentage"));
                    wrongSeekBar.setProgress(MyApplication.getIntData("wrongPercentage"));
                    wrongPercentText.setText(MyApplication.getIntData("wrongPercentage") + " %");
                    correctPercentText.setText(MyApplication.getIntData("correctPercentage") + " %");
                } else {
                    // Default values: 50% correct, 50% wrong
                    MyApplication.saveData(50, "correctPercentage");
                    MyApplication.saveData(50, "wrongPercentage");

                    correctSeekBar.setProgress(MyApplication.getIntData("correctPercentage"));
                    wrongSeekBar.setProgress(MyApplication.getIntData("wrongPercentage"));
                    wrongPercentText.setText(MyApplication.getIntData("wrongPercentage") + " %");
                    correctPercentText.setText(MyApplication.getIntData("correctPercentage") + " %");
                }

                // Setup SeekBar change listeners
                correctSeekBar.setOnSeekBarChangeListener(new PercentSeekBarListener(correctPercentText, 0));
                wrongSeekBar.setOnSeekBarChangeListener(new PercentSeekBarListener(wrongPercentText, 1));

                // Submit button click listener
                submitButton.setOnClickListener(new app.listeners.PercentSaveClickListener(activity, correctSeekBar, wrongSeekBar, dialog));

                dialog.show();
                break;

            default:
                // The dialog is shown first; its RecyclerView is then given a layout manager and
                // the activity's multiTypeAdapter, and this is repeated on each click.
                activity.filterDialog.show();

                RecyclerView recyclerView = activity.filterDialog.findViewById(R.id.chooseSubjectRecyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                recyclerView.setAdapter(activity.multiTypeAdapter);
                break;
        }
    }
}
