/*
 * Static one-line wrappers around Android framework calls for view translation, expedited jobs,
 * render effects, ContentInfo builders and rounded window corners, so callers reach these APIs
 * through one class. Each method passes its arguments straight through and keeps no state. The
 * translation helpers share one value key, so a value set with setTranslationValue is read back by
 * getTranslationText.
 */
package app.dispatch;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.graphics.RenderNode;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class AndroidApiCompat {

    public static void setTranslationValue(ViewTranslationRequest.Builder builder,
                                           TranslationRequestValue value) {
        // Stores the value under the framework's "android:text" key, the same key
        // getTranslationText reads from a response.
        builder.setValue("android:text", value);
    }

    public static ViewTranslationRequest.Builder createTranslationRequestBuilder(AutofillId autofillId, long virtualId) {
        return new ViewTranslationRequest.Builder(autofillId, virtualId);
    }

    public static TranslationResponseValue getTranslationText(ViewTranslationResponse response) {
        return response.getValue("android:text");
    }

    public static void doNothing() {
    }

    public static void setExpeditedJob(JobInfo.Builder builder) {
        builder.setExpedited(true);
    }

    public static void clearRenderEffect(RenderNode node) {
        // Passing null removes any render effect currently set on the node.
        node.setRenderEffect(null);
    }

    public static void clearViewRenderEffect(View view) {
        // Passing null removes any render effect currently set on the view.
        view.setRenderEffect(null);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets insets) {
        // Position 0 is the top-left corner in WindowInsets; the result is null when the display
        // reports no rounded corner there.
        return insets.getRoundedCorner(0);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets insets) {
        // Position 1 is the top-right corner; as with the top-left helper, the result may be null.
        return insets.getRoundedCorner(1);
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }
}
