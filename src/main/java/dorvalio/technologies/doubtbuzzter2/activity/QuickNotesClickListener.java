package dorvalio.technologies.doubtbuzzter2.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dorvalio.technologies.doubtbuzzter2.R;

import util.ViewInflater;

/**
 * kind 0 opens the notes-sections dialog; any other kind acts as Back.
 */
public final class QuickNotesClickListener implements View.OnClickListener {
    public final int kind;
    public final QuickNotesActivity activity;
    public QuickNotesClickListener(QuickNotesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                QuickNotesActivity activity = this.activity;
                // The dialog is shown before findViewById, so its content view exists when the
                // lookup runs.
                activity.loadingDialog.show();
                RecyclerView recyclerView = (RecyclerView) activity.loadingDialog.findViewById(R.id.rv_notes_sections);
                // The layout and adapter are set again on every click, so reopening the dialog
                // shows the current subject adapter (a choice goes to onAction, which closes it).
                ViewInflater.setVerticalLinearLayout(recyclerView, LinearLayoutManager.VERTICAL);
                recyclerView.setAdapter(activity.multiTypeAdapter);
                return;
            }
            default: {
                this.activity.onBackPressed();
            }
        }
    }
}
