/*
 * Click handler for the phone-info dialog. Mode 0 just closes it, and any other mode shares the
 * phone specs. Sharing first builds a text summary from the dialog's four text views. It then
 * renders the content layout into a bitmap, saves it to the cache and wraps the file in a
 * FileProvider URI for an image share. If the image steps fail, or a Remote Config flag forces it,
 * a plain-text share is sent instead.
 */
package dorvalio.technologies.doubtbuzzter2.helper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import dorvalio.technologies.doubtbuzzter2.helper.ShareImageUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import dorvalio.technologies.doubtbuzzter2.activity.MiscHelpers;


import app.query.StringBuilderUtils;

import java.io.File;

public final class ShareDialogClickListener implements View.OnClickListener {

    public final int mode;
    public final ShareInfoDialog dialog;

    public ShareDialogClickListener(ShareInfoDialog shareInfoDialog, int i) {
        this.mode = i;
        this.dialog = shareInfoDialog;
    }

    @Override
    public final void onClick(View view) {
        ShareInfoDialog shareInfoDialog = this.dialog;
        int i = mode;
        switch (i) {
            case 0:
                shareInfoDialog.dismiss();
                break;
            default:
                String modelName = shareInfoDialog.modelNameView.getText().toString();
                String androidVersion = shareInfoDialog.androidVersionView.getText().toString();
                String ram = shareInfoDialog.ramView.getText().toString();
                String storage = shareInfoDialog.storageView.getText().toString();
                // The summary is built before any image work so that both share paths below can
                // carry it. Example: model "X1", version "14", RAM "8 GB" and storage "128 GB"
                // give a heading followed by four labelled lines and a blank line.
                String shareText = MiscHelpers.appendFourStrings(StringBuilderUtils.createStringBuilder("\uD83D\uDCF1 My Phone Specifications\n\nModel Name: ", modelName, "\nAndroid Version: ", androidVersion, "\nRAM: "), ram, "\nStorage: ", storage, "\n\n");
                View contentView = shareInfoDialog.contentLayout;
                contentView.setDrawingCacheEnabled(true);
                // contentLayout must already be laid out. createBitmap rejects a zero width or
                // height with IllegalArgumentException.
                Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the view onto a Canvas backed by the new bitmap copies its current
                // appearance into the image.
                contentView.draw(new Canvas(bitmap));
                contentView.setDrawingCacheEnabled(false);
                Context context = shareInfoDialog.context;
                Intent intent = null;
                // intent stays null on every failure in this block, which sends the flow to the
                // text-only share below.
                if (context != null && bitmap != null) {
                    try {
                        File imageFile = ShareImageUtils.saveToCache(context, bitmap);
                        if (imageFile == null) {
                            Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show();
                        } else {
                            // The authority must match a registered FileProvider. Otherwise
                            // getUriForFile throws IllegalArgumentException, which the catch below
                            // reports with a toast.
                            Uri uriForFile = FileProvider.getUriForFile(context, "dorvalio.technologies.doubtbuzzter2.provider", imageFile);
                            Intent imageIntent = new Intent(Intent.ACTION_SEND);
                            imageIntent.setType("image/png");
                            imageIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                            // The read grant lets the receiving app open the content URI.
                            imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            ShareImageUtils.grantToResolvers(context, uriForFile, imageIntent);
                            intent = imageIntent;
                        }
                    } catch (Exception e) {
                        Log.e("b", "Error in shareDialogAsImage", e);
                        Toast.makeText(context, "Failed to share image: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e("b", "Context or Bitmap is null");
                }
                // The text share runs when no image intent was built or when
                // "settings_phone_info_force_text_enabled" is true. Example: saveToCache returns
                // null, a toast shows, intent stays null and the text chooser opens.
                if (intent == null || FirebaseRemoteConfig.getInstance().getBoolean("settings_phone_info_force_text_enabled")) {
                    Intent textIntent = new Intent("android.intent.action.SEND");
                    textIntent.setType("text/plain");
                    textIntent.putExtra("android.intent.extra.TEXT", shareText);
                    Intent chooser = Intent.createChooser(textIntent, "Share phone info");
                    // NEW_TASK is needed when startActivity is called on a context that is not an
                    // Activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooser);
                } else {
                    // The summary goes in as both EXTRA_TEXT and EXTRA_TITLE, so a target that
                    // reads either extra receives it along with the image.
                    intent.putExtra("android.intent.extra.TEXT", shareText);
                    intent.putExtra("android.intent.extra.TITLE", shareText);
                    intent.setType("image/png");
                    Intent imageChooser = Intent.createChooser(intent, "Share");
                    imageChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A failure to start the chooser is caught and reported with a toast.
                    try {
                        context.startActivity(imageChooser);
                    } catch (Exception e) {
                        Toast.makeText(context, "No app available to share image", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
