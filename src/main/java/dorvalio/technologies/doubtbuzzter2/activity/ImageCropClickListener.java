package dorvalio.technologies.doubtbuzzter2.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import dorvalio.technologies.doubtbuzzter2.model.CropImageDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import app.query.StringBuilderUtils;

public final class ImageCropClickListener implements View.OnClickListener {

    public final ImageCropperActivity activity;
    public final int action;

    public ImageCropClickListener(ImageCropperActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ImageCropperActivity activity = this.activity;

                // The raw list holds CropImageDto items; urls keeps their order, leaving out any
                // image whose copy fails.
                final ArrayList items = activity.selectedImages;
                final ArrayList<String> urls = new ArrayList<>();

                for (CropImageDto item : (ArrayList<CropImageDto>) items) {
                    Uri sourceUri = Uri.parse(item.getUrl());
                    File outputFile = null;

                    try {
                        // The timestamp only has one-second resolution, so the random UUID in the
                        // name keeps two images copied in the same second apart, giving names like
                        // IMG_<timestamp>_<uuid>.jpg.
                        String timestamp = new SimpleDateFormat(
                                "yyyyMMdd_HHmmss",
                                Locale.getDefault()
                        ).format(new Date());

                        String filename = StringBuilderUtils.concat(
                                "IMG_",
                                timestamp,
                                "_",
                                UUID.randomUUID().toString(),
                                ".jpg"
                        );

                        outputFile = new File(
                                activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                                filename
                        );

                        // try-with-resources closes both streams, even when reading or writing
                        // throws, before the catch below runs.
                        try (InputStream inputStream = activity.getContentResolver().openInputStream(sourceUri);
                             OutputStream outputStream = new FileOutputStream(outputFile)) {

                            // Each pass writes only the bytesRead bytes that were filled in the
                            // 1024-byte buffer; read returns -1 at end of stream, which ends the
                            // loop.
                            byte[] buffer = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, bytesRead);
                            }
                        }

                    } catch (Exception exception) {
                        // A failed copy is logged and its partial file dropped, and the loop moves on
                        // to the next image.
                        exception.printStackTrace();
                        if (outputFile != null) {
                            outputFile.delete();
                            outputFile = null;
                        }
                    }

                    // A copy that failed was set to null above and is not reported, so url_list
                    // can hold fewer entries than were selected.
                    if (outputFile != null && outputFile.exists()) {
                        urls.add("file://" + outputFile.getAbsolutePath());
                    }
                }

                Intent resultIntent = new Intent();
                // The caller that started this screen for a result reads the copies under
                // "url_list" and the text under "question".
                resultIntent.putStringArrayListExtra("url_list", urls);
                resultIntent.putExtra("question", activity.editText.getText().toString());
                activity.setResult(Activity.RESULT_OK, resultIntent);
                // setResult comes before finish, so the result is in place when the activity
                // closes.
                activity.finish();
                break;

            default:
                ImageCropperActivity activityRef = this.activity;

                ArrayList images = activityRef.selectedImages;
                // The empty check keeps get from throwing; the pager's current item serves as both
                // the list index and the position handed to startCrop.
                if (!images.isEmpty()) {
                    int position = activityRef.viewPager.getCurrentItem();
                    activityRef.startCrop(
                            Uri.parse(((CropImageDto) images.get(position)).getUrl()),
                            position
                    );
                }
                break;
        }
    }
}
