package dorvalio.technologies.doubtbuzzter2.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Sharing a rendered view as an image (ShareDialogClickListener): the bitmap is written as a PNG
 * into the app cache ("shared_images", served by the app's FileProvider), and every app that can
 * receive the share intent is granted read access to its content URI.
 */
public final class ShareImageUtils {
    private ShareImageUtils() {
    }

    /** The saved file, or null when it cannot be written. */
    public static File saveToCache(Context context, Bitmap bitmap) {
        try {
            File dir = new File(context.getCacheDir(), "shared_images");
            if (!dir.exists() && !dir.mkdirs()) return null;
            File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception e) {
            Log.e("ShareImageUtils", "cannot save shared image", e);
            return null;
        }
    }

    public static void grantToResolvers(Context context, Uri uri, Intent intent) {
        List<ResolveInfo> targets = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : targets) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
