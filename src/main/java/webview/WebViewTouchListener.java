package webview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch filter of the app's chat/course web views, which have zoom turned off: multi-finger
 * gestures (pinch) are swallowed so the page cannot be zoomed, single-finger touches reach the page.
 * Kind 1: WebviewDoubtChatScreen; kind 2: WebViewByUrlActivity.
 */
public final class WebViewTouchListener implements View.OnTouchListener {
    public final int kind;

    public WebViewTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return event.getPointerCount() > 1;
    }
}
