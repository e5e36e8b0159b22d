package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

/**
 * "Done" of the marking-scheme sheet: the percentages of the correct and wrong sliders are saved
 * ("correctPercentage", "wrongPercentage", which the sheet reads when it opens again) and the sheet
 * closes.
 */
public final class PercentSaveClickListener implements View.OnClickListener {
    public final Object activity;
    public final SeekBar correctSeekBar;
    public final SeekBar wrongSeekBar;
    public final Dialog dialog;

    public PercentSaveClickListener(SeekBar correctSeekBar, SeekBar wrongSeekBar, Dialog dialog) {
        this(null, correctSeekBar, wrongSeekBar, dialog);
    }

    public PercentSaveClickListener(Object activity, SeekBar correctSeekBar, SeekBar wrongSeekBar, Dialog dialog) {
        this.activity = activity;
        this.correctSeekBar = correctSeekBar;
        this.wrongSeekBar = wrongSeekBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MyApplication.saveData(correctSeekBar.getProgress(), "correctPercentage");
        MyApplication.saveData(wrongSeekBar.getProgress(), "wrongPercentage");
        dialog.dismiss();
    }
}
