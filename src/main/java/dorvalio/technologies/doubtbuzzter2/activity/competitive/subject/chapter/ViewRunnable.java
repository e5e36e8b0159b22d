package dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

/**
 * Posted on a toggle label once it is laid out. Kind 0 (the LIVE label) paints the text with a
 * horizontal gradient in the live border's cyan, which needs the measured width.
 */
public final class ViewRunnable implements Runnable {
    public final TextView view;
    public final int kind;

    public ViewRunnable(TextView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        float width = view.getPaint().measureText(String.valueOf(view.getText()));
        if (width <= 0) return;
        // 0xFF26C6DA is the opaque colour of the live border gradient; it fades to a darker teal.
        Shader shader = new LinearGradient(0, 0, width, view.getTextSize(),
                new int[]{0xFF26C6DA, 0xFF00838F}, null, Shader.TileMode.CLAMP);
        view.getPaint().setShader(shader);
        view.invalidate();
    }
}
