/*
 * Writes a seek bar's progress into a label as a number followed by a space and a percent sign;
 * for example, progress 42 shows 42 %. The mode given at construction is stored, but every mode
 * writes the same text, and the touch callbacks do nothing for any mode.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the seek bar progress as a percentage in the given TextView.
 */
public final class PercentSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The TextView comes first and the int second, and the int is stored as mode.
     */
    public PercentSeekBarListener(TextView suffix, int position) {
        this.mode = position;
        this.label = suffix;
    }

    public final TextView label;

    public final int mode;

    private void onStartTrackingAnalysisCorrect(SeekBar sb) {}
    private void onStopTrackingAnalysisCorrect(SeekBar sb) {}
    private void onStartTrackingAnalysisWrong(SeekBar sb) {}
    private void onStopTrackingAnalysisWrong(SeekBar sb) {}
    private void onStartTrackingListCorrect(SeekBar sb) {}
    private void onStopTrackingListCorrect(SeekBar sb) {}
    private void onStartTrackingDefault(SeekBar sb) {}
    private void onStopTrackingDefault(SeekBar sb) {}

    /**
     * The raw progress value is written with no scaling, so the text reads as a true percentage
     * only when the bar's maximum is 100. The label is updated for changes made by the user and by
     * code alike, because fromUser is not checked.
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: { String t = progress + " %"; label.setText(t); break; }
            case 1: { String t = progress + " %"; label.setText(t); break; }
            case 2: { String t = progress + " %"; label.setText(t); break; }
            default: { String t = progress + " %"; label.setText(t); break; }
        }
    }

    /**
     * Start and stop of touch tracking are handled as no-ops in all modes.
     */
    @Override public void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0: break;
            case 1: break;
            case 2: break;
            default: break;
        }
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0: break;
            case 1: break;
            case 2: break;
            default: break;
        }
    }
}
