package subscription;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

import app.ui.SubscriptionListener;
import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.TestSeriesFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

/**
 * Result of MyApplication.checkSubscriptionStatus. Kind 25: ChapterListBySubjectsActivity, which
 * has no dialog of its own — when the server returns a prompt (dialog title/text/button and a
 * target screen with its parameters) it is shown as an alert whose button opens that screen.
 * Kind 26: TestSeriesFragment fills its own popup (populateDialog). A null result or an error shows
 * nothing.
 */
public final class SubscriptionStatusCallback implements SubscriptionListener {
    public final Object owner;
    public final int kind;

    public SubscriptionStatusCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onError(String msg) {
        Log.w("SubscriptionStatus", "check failed: " + msg);
    }

    @Override
    public void onSubscriptionChecked(final SubscriptionCheckDto result) {
        if (kind == 26) {
            TestSeriesFragment fragment = (TestSeriesFragment) owner;
            if (result != null && fragment.isAdded()) {
                TestSeriesFragment.populateDialog(fragment, result);
            }
            return;
        }
        final ChapterListBySubjectsActivity activity = (ChapterListBySubjectsActivity) owner;
        if (result == null || activity.isFinishing()) return;
        if (result.getDialogText() == null && result.getClassName() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(result.getDialogText());
        if (result.getDialogTitle() != null) builder.setTitle(result.getDialogTitle());
        if (result.getClassName() != null) {
            builder.setPositiveButton(result.getButtonText() != null ? result.getButtonText() : "OK",
                    (dialog, which) -> open(result));
        }
        builder.show();
    }

    private void open(SubscriptionCheckDto result) {
        ChapterListBySubjectsActivity activity = (ChapterListBySubjectsActivity) owner;
        try {
            Intent intent = new Intent(activity, Class.forName(result.getClassName()));
            Map<String, Object> params = result.getActivityParams();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof String) intent.putExtra(entry.getKey(), (String) value);
                    else if (value instanceof Integer) intent.putExtra(entry.getKey(), (Integer) value);
                    else if (value instanceof Boolean) intent.putExtra(entry.getKey(), (Boolean) value);
                    else if (value instanceof Double) intent.putExtra(entry.getKey(), (Double) value);
                }
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("SubscriptionStatus", "cannot open " + result.getClassName(), e);
        }
    }
}
