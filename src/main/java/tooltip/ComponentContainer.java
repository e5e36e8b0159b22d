/*
 * Builds a new tooltip popup on every showAt and drops the previous one first. The content is a
 * vertical column: top arrow, bubble, bottom arrow. The dto chooses which arrow shows and whether
 * it sits at the start or end. The popup is measured before showing so its size can place it
 * beside the anchor. The bubble holds either step-tour buttons or, for a plain hint, a click that
 * closes it.
 */
package tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.adapter.ActionClickListener;
import dorvalio.technologies.doubtbuzzter2.customView.AudioControlCallback;
import dorvalio.technologies.doubtbuzzter2.customView.PopupActionClickListener;
import dorvalio.technologies.doubtbuzzter2.customView.TooltipLayout;
import dorvalio.technologies.doubtbuzzter2.model.MyTooltipDto;

/**
 * One tooltip bubble shown in a popup window next to its anchor view: the tooltip text, an arrow
 * toward the anchor and, on step tours, a step counter with "Skip"/"Next" or "Next"/"Got it"
 * buttons that report to the callback.
 */
public final class ComponentContainer {
    public final View anchorView;
    public final Context context;
    /** Receives the bubble's button clicks; may be null for plain hints. */
    public final AudioControlCallback callback;
    /**
     * Null while nothing is shown. showAt replaces it and dismiss clears it.
     */
    public PopupWindow popupWindow;

    public ComponentContainer(View anchorView, AudioControlCallback callback) {
        this.anchorView = anchorView;
        this.context = anchorView.getContext();
        this.callback = callback;
    }

    /**
     * A host that does not implement the callback gives a null callback, so the bubble gets no
     * button receiver.
     */
    public ComponentContainer(View anchorView, Object host) {
        this(anchorView, host instanceof AudioControlCallback ? (AudioControlCallback) host : null);
    }

    /** Shows the bubble for the anchor whose top-left corner is at (x, y) on screen. */
    public void showAt(int x, int y, MyTooltipDto dto) {
        // Closing any earlier popup first keeps at most one bubble per container.
        dismiss();
        TooltipLayout layout = new TooltipLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Both arrows are always created. Only their visibility, set below, decides which one
        // appears.
        layout.topArrow = newArrow();
        layout.bottomArrow = newArrow();
        layout.contentView = newBubble(dto);
        column.addView(layout.topArrow);
        column.addView(layout.contentView);
        column.addView(layout.bottomArrow);
        layout.addView(column);
        // The arrow points at the anchor: below the bubble when it sits above the anchor.
        layout.topArrow.setVisibility(dto.isHideArrow() || dto.isAboveAnchor() ? View.GONE : View.VISIBLE);
        layout.bottomArrow.setVisibility(dto.isHideArrow() || !dto.isAboveAnchor() ? View.GONE : View.VISIBLE);
        ((LinearLayout.LayoutParams) layout.topArrow.getLayoutParams()).gravity = dto.isRightAnchor() ? Gravity.END : Gravity.START;
        ((LinearLayout.LayoutParams) layout.bottomArrow.getLayoutParams()).gravity = dto.isRightAnchor() ? Gravity.END : Gravity.START;

        PopupWindow window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable keeps the window itself invisible around the rounded
        // bubble.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(dto.isAutoDismiss());
        // Not focusable, so the screen under the tooltip keeps keyboard and key focus.
        window.setFocusable(false);
        popupWindow = window;
        // UNSPECIFIED yields the content's natural size. The width and height are needed before
        // showing to compute left and top.
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = layout.getMeasuredWidth();
        // Right-anchored bubbles align their right edge with the anchor's. Example: x = 100,
        // anchor width 80, popup width 200 gives left = -20, which is clamped to 0 below.
        int left = dto.isRightAnchor() ? x + anchorView.getWidth() - width : x;
        // Above: y = 500 with popup height 150 gives top 350. Below: the popup starts at y plus
        // the anchor's height.
        int top = dto.isAboveAnchor() ? y - layout.getMeasuredHeight() : y + anchorView.getHeight();
        // Negative coordinates are raised to 0 so the bubble does not start beyond the left or top
        // screen edge.
        window.showAtLocation(anchorView, Gravity.NO_GRAVITY, Math.max(0, left), Math.max(0, top));
    }

    public boolean isShowing() {
        // False both after dismiss and when the platform closed the window, for example on an
        // outside touch, since the field stays set in that case.
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * A white 10 dp square. The 16 dp side margins keep it inset from the bubble's corner when
     * gravity puts it at the start or end.
     */
    private ImageView newArrow() {
        ImageView arrow = new ImageView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        arrow.setImageDrawable(shape);
        int size = dp(10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.leftMargin = dp(16);
        params.rightMargin = dp(16);
        arrow.setLayoutParams(params);
        return arrow;
    }

    /**
     * The text view is always added. A positive total step count adds the step row; zero or less
     * makes the whole bubble a close-on-tap hint.
     */
    private View newBubble(MyTooltipDto dto) {
        LinearLayout bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(12);
        bubble.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        bubble.setBackground(background);

        TextView text = new TextView(context);
        text.setText(dto.getText());
        text.setTextColor(Color.BLACK);
        bubble.addView(text);

        if (dto.getTotalSteps() > 0) {
            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            actions.setGravity(Gravity.CENTER_VERTICAL);
            TextView steps = new TextView(context);
            // Step 2 of 5 shows as "2/5".
            steps.setText(dto.getStepCount() + "/" + dto.getTotalSteps());
            // Zero width with weight 1 lets the counter take the spare width, pushing the buttons
            // to the end of the row.
            actions.addView(steps, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView next = new TextView(context);
            next.setTextColor(Color.BLUE);
            next.setPadding(pad, 0, 0, 0);
            if (dto.isShowNext()) {
                // Review tours: "Skip" ends the tour (primary action), "Next" advances it (type 1).
                TextView skip = new TextView(context);
                skip.setText("Skip");
                skip.setPadding(pad, 0, pad, 0);
                skip.setOnClickListener(new PopupActionClickListener(this, 0));
                actions.addView(skip);
                next.setText("Next");
                next.setOnClickListener(new PopupActionClickListener(this, 1));
            } else {
                // Other tours advance through the secondary action.
                next.setText(dto.getStepCount() < dto.getTotalSteps() ? "Next" : "Got it");
                next.setOnClickListener(new ActionClickListener(21, this, dto));
            }
            actions.addView(next);
            bubble.addView(actions);
        } else {
            // A plain hint closes on tap.
            bubble.setOnClickListener(new PopupActionClickListener(this, 2));
        }
        return bubble;
    }

    /**
     * Converts dp to pixels. At density 3.0, dp(12) is 36.
     */
    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
