/*
 * Bottom sheet that shows a title and a percentage, both fixed at construction, with a close icon
 * and an action row that report back to a SheetCallback through SheetClickListener. The view
 * references are filled in onCreateView, so updateProgress works only after the view exists.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dispatch.BaseBottomSheetFragment;

public final class ProgressSheet extends BaseBottomSheetFragment {
    /**
     * Stored as Object but always a SheetCallback from the constructor, which SheetClickListener
     * casts back.
     */
    public final Object callback;

    public final String title;

    public final String item;

    public ImageView closeButton;

    public LinearLayout actionLayout;

    public TextView percentText;

    public TextView titleText;

    public final int progress;

    public ProgressSheet(SheetCallback sheetCallback, String title, int progress, String item) {
        this.callback = sheetCallback;
        this.title = title;
        this.progress = progress;
        this.item = item;
    }

    public final void updateProgress(int percent) {
        // For example 42 shows as 42%; the value is not clamped, so 130 shows as 130%.
        this.percentText.setText(percent + "%");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 2132083006);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558543, container, false);
        this.percentText = (TextView) view.findViewById(2131362820);
        this.titleText = (TextView) view.findViewById(2131363629);
        this.closeButton = (ImageView) view.findViewById(2131362394);
        this.actionLayout = (LinearLayout) view.findViewById(2131362257);
        this.titleText.setText(this.title);
        updateProgress(this.progress);
        this.closeButton.setOnClickListener(new SheetClickListener(this, 0));
        // The action row reports this sheet's item string to the callback.
        this.actionLayout.setOnClickListener(new SheetClickListener(this, 1));
        return view;
    }
}
