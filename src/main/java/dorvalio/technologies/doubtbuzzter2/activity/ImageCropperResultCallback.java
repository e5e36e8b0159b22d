/*
 * Handles the three kinds of results an image cropper screen receives and writes them into that
 * screen's shared state. resultMode 0 takes a list of picked URIs, mode 1 takes a picker
 * ActivityResult carrying either one URI or ClipData, and any other mode takes a crop result.
 * Every branch that changes the list edits activity.selectedImages, then refreshes pagerAdapter
 * and thumbnailAdapter so both views show the same list. When only one image is allowed, both pick
 * branches go straight on to startCrop for entry 0, and a crop result replaces the URL of the
 * entry at cropTargetIndex.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.theartofdev.edmodo.cropper.CropImage;

import android.app.Activity;
import android.content.ClipData;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.model.CropImageDto;

import java.util.List;

public final class ImageCropperResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final ImageCropperActivity activity;
    /**
     * Fixed at construction; the same result object is cast to List in mode 0 and to
     * ActivityResult otherwise, so a mismatched mode throws ClassCastException.
     */
    public final int resultMode;

    public ImageCropperResultCallback(ImageCropperActivity activity, int resultMode) {
        this.resultMode = resultMode;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        ImageCropperActivity activity = this.activity;
        switch (this.resultMode) {
            case 0:
                List uris = (List) result;
                if (uris != null && !uris.isEmpty()) {
                    activity.cardView.setVisibility(View.GONE);
                    // Number of images still accepted. Example: allowedImages 5 and
                    // remainingImages 2 give 3, so picking 4 URIs adds the first 3 and the toast
                    // below reports 3; a value of zero or less adds nothing and always shows the
                    // toast.
                    int allowedCount = activity.allowedImages - activity.remainingImages;

                    for (int i = 0; i < Math.min(uris.size(), allowedCount); ++i) {
                        activity.selectedImages.add(CropImageDto.builder().url(String.valueOf(uris.get(i))).build());
                    }
                    if (uris.size() > allowedCount) {
                        // A non-null errorText overrides the string resource, and whichever is
                        // used is formatted with allowedCount.
                        String msg = activity.errorText != null ? String.format(activity.errorText, allowedCount) :
                                String.format(activity.getString(R.string.only_images_will_be_added), allowedCount);
                        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    }

                    // Entry 0 is marked selected after every batch, including when the list
                    // already held images from an earlier pick.
                    if (!activity.selectedImages.isEmpty()) {
                        activity.selectedImages.get(0).setSelected(true);
                    }

                    activity.pagerAdapter.refresh();
                    activity.thumbnailAdapter.notifyDataSetChanged();
                    // With a single-image limit the user goes straight to cropping entry 0,
                    // passing 0 as its index.
                    if (activity.allowedImages == 1) {
                        activity.startCrop(Uri.parse(activity.selectedImages.get(0).getUrl()), 0);
                    }
                }
                break;
            case 1:
                androidx.activity.result.ActivityResult galleryResult = (androidx.activity.result.ActivityResult) result;
                // A cancelled picker, or one returning no Intent, closes the screen unless it is
                // already finishing or destroyed.
                if (galleryResult.getResultCode() == Activity.RESULT_OK && galleryResult.getData() != null) {
                    activity.cardView.setVisibility(View.GONE);
                    Uri selectedImageUri = galleryResult.getData().getData();
                    if (selectedImageUri != null) {
                        // A single returned URI is added only while a free slot remains.
                        int allowedCount = activity.allowedImages - activity.remainingImages;
                        if (allowedCount > 0) {
                            activity.selectedImages.add(CropImageDto.builder().url(String.valueOf(galleryResult.getData().getData())).build());
                        } else {
                            String msg = activity.errorText != null ? String.format(activity.errorText, allowedCount) :
                                    String.format(activity.getString(R.string.only_images_will_be_added), allowedCount);
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        }
                    } else if (galleryResult.getData().getClipData() != null) {
                        ClipData clipData = galleryResult.getData().getClipData();
                        int allowedCount = activity.allowedImages - activity.remainingImages;
                        for (int i = 0; i < Math.min(clipData.getItemCount(), allowedCount); i++) {
                            activity.selectedImages.add(CropImageDto.builder().url(String.valueOf(clipData.getItemAt(i).getUri())).build());
                        }
                        if (clipData.getItemCount() > allowedCount) {
                            String msg = activity.errorText != null ? String.format(activity.errorText, allowedCount) :
                                    String.format(activity.getString(R.string.only_images_will_be_added), allowedCount);
                            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                    if (!activity.selectedImages.isEmpty()) {
                        activity.selectedImages.get(0).setSelected(true);
                    }
                    activity.pagerAdapter.refresh();
                    activity.thumbnailAdapter.notifyDataSetChanged();

                    // Unlike mode 0, this branch also checks the list is non-empty, since the
                    // single-URI path may add nothing.
                    if (activity.allowedImages == 1 && !activity.selectedImages.isEmpty()) {
                        activity.startCrop(Uri.parse(activity.selectedImages.get(0).getUrl()), 0);
                    }
                } else {
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.finish();
                    }
                }
                break;
            default:
                androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) result;

                // Results that arrive after the screen started closing are ignored, so no toast or
                // adapter update touches a closing Activity.
                if (activity.isFinishing() || activity.isDestroyed()) return;

                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    if (activityResult.getData() != null) {
                        // CropImage unpacks the cropper's own result from the returned Intent; a
                        // null here ends the call with no feedback.
                        CropImage.ActivityResult data = CropImage.getActivityResult(activityResult.getData());

                        if (data != null) {
                            // The crop replaces the URL of the entry at cropTargetIndex in place;
                            // an out-of-range index or a missing URI is reported as a cropping
                            // failure instead of throwing.
                            if (data.getUri() != null &&
                                    activity.cropTargetIndex >= 0 && activity.cropTargetIndex < activity.selectedImages.size()) {
                                activity.selectedImages.get(activity.cropTargetIndex).setUrl(String.valueOf(data.getUri()));
                                activity.pagerAdapter.refresh();
                                activity.thumbnailAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.cropping_failed), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    // Any result code other than RESULT_OK, including a cancelled crop, shows the
                    // failed-to-add message.
                    Toast.makeText(activity, activity.getString(R.string.failed_to_add_images), Toast.LENGTH_SHORT).show();
                }
        }
    }
}
