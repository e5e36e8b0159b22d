package app.billing;

import app.adapter.AsatStepsAdapter;
import app.adapter.StatHolder;

/**
 * Posted by AsatStepsAdapter after a row's first layout (kind 4): records the text sizes the
 * autosizing settled on for that row, keeping the smallest across rows, so every card can use one
 * size. Once the last row has been measured the adapter switches to the saved sizes and rebinds.
 */
public final class DeferredAction implements Runnable {
    public final AsatStepsAdapter adapter;
    public final StatHolder holder;
    public final int position;
    public final int kind;

    public DeferredAction(AsatStepsAdapter adapter, StatHolder holder, int position, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (adapter.autoSizeApplied) return;
        adapter.titleTextSize = Math.min(adapter.titleTextSize, holder.subtitleText.getTextSize());
        adapter.subtitleTextSize = Math.min(adapter.subtitleTextSize, holder.valueText.getTextSize());
        if (position >= adapter.getItemCount() - 1) {
            adapter.autoSizeApplied = true;
            adapter.notifyDataSetChanged();
        }
    }
}
