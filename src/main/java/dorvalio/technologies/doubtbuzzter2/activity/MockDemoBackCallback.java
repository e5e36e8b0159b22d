package dorvalio.technologies.doubtbuzzter2.activity;

import androidx.activity.OnBackPressedCallback;

/**
 * Back on the notes-instruction video (MockDemoActivity, kind 4): opened to start a test
 * ("startTest"), back goes on to the PDF; otherwise the screen closes.
 */
public final class MockDemoBackCallback extends OnBackPressedCallback {
    public final MockDemoActivity activity;
    public final int kind;

    public MockDemoBackCallback(MockDemoActivity activity, int kind) {
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.getIntent() != null && activity.getIntent().getBooleanExtra("startTest", false)) {
            activity.openPdfViewer();
        } else {
            activity.finish();
        }
    }
}
