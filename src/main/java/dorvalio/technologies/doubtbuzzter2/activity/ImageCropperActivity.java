/*
 * Screen for picking one or more images, previewing them and cropping them one at a time. onCreate
 * reads the allowed and remaining counts and an optional image URI from the intent. It connects a
 * pager and a horizontal thumbnail list to the same selectedImages list and registers three result
 * launchers, each handled by an ImageCropperResultCallback numbered 0 to 2. If a URI was passed,
 * that image shows at once; otherwise the picker opens right away. pickImages decides which picker
 * to use, and startCrop sends one image to the crop screen and records which list entry it belongs
 * to.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.theartofdev.edmodo.cropper.CropImageView;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ContentPagerAdapter;
import app.adapter.MultiTypeAdapter3;
import dorvalio.technologies.doubtbuzzter2.model.CropImageDto;

import dorvalio.technologies.doubtbuzzter2.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.util.ArrayList;

public class ImageCropperActivity extends BasePopUpActivity {

    public String errorText;
    public FloatingActionButton addButton;
    public MaterialCardView cardView;
    public MultiTypeAdapter3 thumbnailAdapter;
    public EditText editText;
    public ContentPagerAdapter pagerAdapter;
    /**
     * Both adapters are given this same list, so any change to it shows up in the pager and the
     * thumbnails once they are notified.
     */
    public final ArrayList<CropImageDto> selectedImages = new ArrayList<>();
    /**
     * Starts at -1, before any position has been chosen.
     */
    public int selectedPosition = -1;
    /**
     * Set by startCrop to the index in selectedImages of the image currently on the crop screen.
     */
    public int cropTargetIndex;
    /**
     * Defaults to 1 when the intent carries no value, and 1 always routes pickImages to the
     * gallery picker.
     */
    public int allowedImages;
    public int remainingImages;
    /**
     * Non-null when the caller passed an image; in that case no picker opens at start and
     * multi-select is not requested.
     */
    public String sourceUri;

    public ViewPager viewPager;

    /// ACTIVITY RESULT

    public androidx.activity.result.ActivityResultLauncher multiPickLauncher;
    public androidx.activity.result.ActivityResultLauncher pickerLauncher;
    public androidx.activity.result.ActivityResultLauncher cropLauncher;


    public final void pickImages() {
        // A single allowed image always uses the gallery picker. Larger limits use the system
        // photo picker on Android 13 and up, and the gallery picker on older versions.
        if (allowedImages == 1) {
            launchGalleryPicker();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The multi-pick contract caps the selection at MediaStore.getPickImagesMaxLimit(),
                // which exists only from Android 13, as the version check above guarantees.
                androidx.activity.result.PickVisualMediaRequest request = new androidx.activity.result.PickVisualMediaRequest.Builder()
                        .setMediaType(androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build();
                multiPickLauncher.launch(request);
            } else {
                launchGalleryPicker();
            }
        }
    }

    public final void launchGalleryPicker() {
        // The ACTION_PICK intent is switched to ACTION_GET_CONTENT further down, keeping its type
        // and extras, and is then wrapped in a chooser.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");

        // Multi-select is requested only when the screen was opened without an image.
        if (sourceUri == null) {
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        i.setAction(Intent.ACTION_GET_CONTENT);
        pickerLauncher.launch(Intent.createChooser(i, "Select Picture"));
    }

    public final void startCrop(Uri imageUri, int index) {

        CropImageOptions options = new CropImageOptions();
        // Guidelines appear only while the crop area is being touched; validate() checks the
        // options before they are put into the bundle.
        options.guidelines = CropImageView.Guidelines.ON_TOUCH;
        options.validate();

        Intent cropIntent = new Intent();
        cropIntent.setClass(this, CropImageActivity.class);
        Bundle bundle = new Bundle();
        // The crop screen reads the source and options from a bundle stored under
        // "CROP_IMAGE_EXTRA_BUNDLE", so these key strings must match exactly.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
        cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

        // Grants the crop screen temporary read and write access to the image content URI.
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        cropLauncher.launch(cropIntent);
        // Setting the index after launch still works, because launch returns before any result is
        // delivered, so the callback sees this value.
        cropTargetIndex = index;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropper);

        // Intent extras with fallbacks: one image allowed, zero remaining, and a null errorText
        // when none is given.
        allowedImages = getIntent().getIntExtra("allowedImages", 1);
        remainingImages = getIntent().getIntExtra("remainingImages", 0);
        errorText = getIntent().getStringExtra("errorText");

        viewPager = findViewById(R.id.large_preview);
        addButton = findViewById(R.id.add_button);

        cardView = findViewById(R.id.main_card_preview);
        editText = findViewById(R.id.edit_text_banner);

        // The add and save buttons share ImageCropClickListener, with mode 0 for add and mode 1
        // for save.
        addButton.setOnClickListener(new ImageCropClickListener(this, 0));

        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), 1, 0);
        pagerAdapter.items = selectedImages;
        viewPager.setAdapter(pagerAdapter);

        // The launchers are registered here in onCreate, because the Activity Result API requires
        // registration before the activity is started. Callback 2 handles crops, 0 handles
        // photo-picker results and 1 handles gallery results.
        cropLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ImageCropperResultCallback(this, 2));
        multiPickLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia(), new ImageCropperResultCallback(this, 0));
        pickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new ImageCropperResultCallback(this, 1));

        RecyclerView thumbnailRecyclerView = findViewById(R.id.thumbnail_recycler_view);

        thumbnailRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        thumbnailAdapter = new MultiTypeAdapter3(10);
        thumbnailAdapter.items = selectedImages;
        thumbnailAdapter.context = this;
        thumbnailAdapter.host = this;
        thumbnailRecyclerView.setAdapter(thumbnailAdapter);

        viewPager.addOnPageChangeListener(new PagerPageChangeListener(0, this));

        findViewById(R.id.save_banner).setOnClickListener(new ImageCropClickListener(this, 1));
        sourceUri = getIntent().getStringExtra("imageUri");

        // With a URI passed in, the preview card appears and that image becomes the first entry,
        // already marked as selected.
        if (sourceUri != null) {
            cardView.setVisibility(View.VISIBLE);
            selectedImages.add(CropImageDto.builder()
                    .url(sourceUri)
                    .build());

            // Select first image
            if (!selectedImages.isEmpty()) {
                selectedImages.get(0).setSelected(true);
            }

            // Both adapters read the shared list, so both must be told that it changed.
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
        } else {
            // Without a URI the picker opens straight from onCreate, which is safe because the
            // launchers are already registered above.
            pickImages();
        }
    }
}
