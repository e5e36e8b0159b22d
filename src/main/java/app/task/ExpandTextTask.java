package app.task;

import android.widget.TextView;

import app.adapter.MultiTypeAdapter3;

/**
 * "Read more" link of a shortened comment in MultiTypeAdapter3 (kind 2): shows the whole message
 * with its "read less" link (setReadMoreText with isExpanded false); DelayedCheckRunnable 22 goes
 * back.
 */
public final class ExpandTextTask implements Runnable {
    public final int kind;
    public final MultiTypeAdapter3 adapter;
    public final TextView body;
    public final String message;
    public final boolean expanded;

    public ExpandTextTask(int kind, MultiTypeAdapter3 adapter, TextView body, String message, boolean expanded) {
        this.kind = kind;
        this.adapter = adapter;
        this.body = body;
        this.message = message;
        this.expanded = expanded;
    }

    @Override
    public void run() {
        adapter.setReadMoreText(body, message, false);
    }
}
