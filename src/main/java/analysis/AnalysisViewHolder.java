package analysis;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Chapter strength/weakness row of TestSeriesSeeAllActivity (MultiTypeAdapter4 mode 9): side colour strip, chapter name, correct/total.
 */
public final class AnalysisViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout sideColorLayout;
    public TextView subjectText;
    public TextView percentageText;

    public AnalysisViewHolder(View view) {
        super(view);
    }
}
