package dorvalio.technologies.doubtbuzzter2.customView;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.dispatch.BaseBottomSheetFragment;

/**
 * Non-cancelable bottom sheet with a determinate bar for a notes PDF download. NoteListObserver
 * pushes the download's progress (0–100) while the sheet is visible and dismisses it when the
 * download completes.
 */
public class DownloadProgressDialog extends BaseBottomSheetFragment {
    public ProgressBar progressBar;
    public TextView percentText;
    public int progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.content.Context context = inflater.getContext();
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("Downloading…");
        layout.addView(title);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        percentText = new TextView(context);
        layout.addView(percentText);
        updateProgress(progress);
        return layout;
    }

    public void updateProgress(int value) {
        progress = Math.max(0, Math.min(100, value));
        if (progressBar != null) progressBar.setProgress(progress);
        if (percentText != null) percentText.setText(progress + "%");
    }
}
