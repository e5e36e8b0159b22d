/*
 * Handles three kinds of taps on the test-series list screen, chosen by index. Index 0 acts as
 * back, 1 opens a bottom sheet for setting the correct and wrong percentages, and any other value
 * opens the filter dialog with an empty vertical list. The sheet reads and writes both percentages
 * through MyApplication's stored data. Its save button receives both seek bars and the dialog.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.listeners.PercentSaveClickListener;
import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;

public final class TestSeriesClickListener implements View.OnClickListener {
    public final int index;
    public final TestSeriesSeeAllActivity activity;

    public TestSeriesClickListener(TestSeriesSeeAllActivity testSeriesSeeAllActivity, int i) {
        this.index = i;
        this.activity = testSeriesSeeAllActivity;
    }

    @Override
    public final void onClick(View view) {
        TestSeriesSeeAllActivity testSeriesSeeAllActivity = this.activity;
        switch (this.index) {
            case 0:
                int i = TestSeriesSeeAllActivity.UNSET_VALUE;
                testSeriesSeeAllActivity.onBackPressed();
                return;
            case 1:
                int i2 = TestSeriesSeeAllActivity.UNSET_VALUE;
                BottomSheetDialog baseBottomSheetDialog = new BottomSheetDialog(testSeriesSeeAllActivity);
                baseBottomSheetDialog.setContentView(R.layout.layout_feedback);
                // Each id must exist in layout_feedback; a missing one gives null, and the calls
                // below then throw.
                View findViewById = baseBottomSheetDialog.findViewById(R.id.test_feedback);
                TextView textView = baseBottomSheetDialog.findViewById(R.id.tv_correct);
                TextView textView2 = baseBottomSheetDialog.findViewById(R.id.tv_wrong);
                ((TextView) baseBottomSheetDialog.findViewById(R.id.test_text)).setText(testSeriesSeeAllActivity.titleText.getText());
                SeekBar findViewById2 = baseBottomSheetDialog.findViewById(R.id.seek_bar_due);
                SeekBar findViewById3 = baseBottomSheetDialog.findViewById(R.id.test_wrong_process);
                
                // Fall back to a 50/50 split when no percentages were saved yet
                if (MyApplication.getIntData("correctPercentage").intValue() == -1) {
                    MyApplication.saveData(50, "correctPercentage");
                    MyApplication.saveData(50, "wrongPercentage");
                    findViewById2.setProgress(MyApplication.getIntData("correctPercentage").intValue());
                    findViewById3.setProgress(MyApplication.getIntData("wrongPercentage").intValue());
                    // The stored Integer is joined into the label, so 70 shows as "70 %".
                    textView2.setText(MyApplication.getIntData("wrongPercentage") + " %");
                    textView.setText(MyApplication.getIntData("correctPercentage") + " %");
                } else {
                    findViewById2.setProgress(MyApplication.getIntData("correctPercentage").intValue());
                    findViewById3.setProgress(MyApplication.getIntData("wrongPercentage").intValue());
                    textView2.setText(MyApplication.getIntData("wrongPercentage") + " %");
                    textView.setText(MyApplication.getIntData("correctPercentage") + " %");
                }
                
                // Each bar's listener receives the label that shows that bar's value.
                findViewById2.setOnSeekBarChangeListener(new PercentSeekBarListener(textView, 2));
                findViewById3.setOnSeekBarChangeListener(new PercentSeekBarListener(textView2, 3));
                
                findViewById.setOnClickListener(new PercentSaveClickListener(findViewById2, findViewById3, baseBottomSheetDialog));
                baseBottomSheetDialog.show();
                return;
            default:
                testSeriesSeeAllActivity.filterDialog.show();
                RecyclerView recyclerView = (RecyclerView) testSeriesSeeAllActivity.filterDialog.findViewById(R.id.series_child);
                testSeriesSeeAllActivity.getApplicationContext();
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
                // No adapter is attached, so the list starts with no rows.
                recyclerView.setAdapter(null);
                return;
        }
    }
}
