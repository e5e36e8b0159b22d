/*
 * Lets the user circle content over a PDF view and turns a closed loop into cropped screenshots.
 * onTouchEvent builds a smoothed Path whose stroke width shrinks as the finger speeds up, and
 * onDraw paints that path in three layers plus a glow at the finger. On release, the loop must
 * pass four checks: end near start, a large enough bounding box, a minimum length, and a tighter
 * closure check. If all pass, the pdfView is rendered to bitmaps, cropped to the loop, cached and
 * handed to the doubt flow listener, and allowlisted numbers also get a gallery copy. A failed
 * check shows a snackbar and logs an analytics event.
 */
package dorvalio.technologies.doubtbuzzter2.customView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import dorvalio.technologies.doubtbuzzter2.MyApplication;
import dorvalio.technologies.doubtbuzzter2.R;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerActivity;
import dorvalio.technologies.doubtbuzzter2.activity.PdfViewerHandler;
import dorvalio.technologies.doubtbuzzter2.common.AppUtils;
import dorvalio.technologies.doubtbuzzter2.model.remote_config.pdf_circle.PdfCircleConfigurationModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class DrawingView extends View {

    /**
     * Each shown use casts this listener to PdfViewerHandler, so whatever is set here must be one.
     */
    @Setter
    public DoubtScreenHost doubtFlowListener;

    /**
     * Remote settings for compression quality, area ratio, minimum path length and the gallery
     * allowlist. When this is null, or a numeric value is 0, each reader uses its built-in
     * default: quality 100, area ratio 0.01, length 100.
     */
    public PdfCircleConfigurationModel pdfCircleConfig;

    /**
     * The stroke layers are drawn blur first, then gradient, then plain stroke, both on screen and
     * into the captured drawing bitmap. Their widths are reset on each touch-down and changed on
     * each counted move.
     */
    public final Paint strokePaint, gradientPaint, blurPaint, fillPaint;
    /**
     * Holds only the current gesture. It is reset on every ACTION_DOWN and on a tap, and starts
     * with a single moveTo, so PathMeasure later sees one contour.
     */
    public final Path path;
    /**
     * The hosting activity, used to find R.id.pdfView and to request storage permission.
     */
    public final FragmentActivity activity;

    /**
     * Last crop of the PDF view without the stroke. It is set to null when capture throws, and
     * left unchanged when no pdfView is found or the loop fails a check.
     */
    public Bitmap capturedBitmap;
    /**
     * lastX/lastY are the last point added to the path; startX/startY are the touch-down point
     * used by the closure checks.
     */
    public float lastX, lastY, startX, startY;
    /**
     * Obtained lazily on the first event and recycled on up or cancel, so each gesture gets a
     * fresh tracker.
     */
    public VelocityTracker velocityTracker;
    /**
     * Becomes true once a move exceeds the 8 px jitter filter; false on release means the gesture
     * is handled as a tap.
     */
    public boolean hasMoved = false;
    public final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Built on first draw and then reused. It is centred at the origin and moved to the finger by
     * a local matrix on each frame.
     */
    public RadialGradient glowGradient = null;


    /**
     * Maximum distance in pixels between touch-down and release for a stroke to count as closed.
     * The final closure check uses half of it, so the default 300 allows 150.
     */
    @Setter
    public float CLOSE_THRESHOLD = 300f;
    public static final int STATE_IDLE = 0;

    /**
     * When false, onTouchEvent returns false even for ACTION_DOWN, so this view takes no part in
     * the gesture and nothing is drawn.
     */
    public boolean drawingEnabled = true;

    public void setDrawingEnabled(boolean enabled) {
        this.drawingEnabled = enabled;
    }

    public void setPdfCircleConfigurationModel(PdfCircleConfigurationModel pdfCircleConfigurationModel) {
        this.pdfCircleConfig = pdfCircleConfigurationModel;
    }

    /**
     * Requires a FragmentActivity context and throws otherwise. The paints are prepared once here;
     * the gradient spans view coordinates (0,0) to (800,800) and clamps to its end colours beyond
     * that.
     */
    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("Context must be a FragmentActivity");
        }
        activity = (FragmentActivity) context;

        // Mask filters such as BlurMaskFilter are not applied under hardware acceleration, so the
        // view renders in a software layer for the blur layer to appear.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(4);

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        gradientPaint.setStyle(Paint.Style.STROKE);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);
        gradientPaint.setStrokeJoin(Paint.Join.ROUND);
        gradientPaint.setStrokeWidth(4);
        gradientPaint.setShader(new LinearGradient(
                0, 0, 800, 800,
                new int[]{
                        Color.parseColor("#26C6DA"),
                        Color.parseColor("#00BCD4"),
                        Color.parseColor("#2196F3")
                },
                null, Shader.TileMode.CLAMP));

        // Copies gradientPaint, including its shader and round caps, then adds a 15 px normal blur
        // and alpha 120 so it sits as a soft halo under the main stroke.
        blurPaint = new Paint(gradientPaint);
        blurPaint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        blurPaint.setAlpha(120);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#26C6DA"));

        path = new Path();
    }

    /**
     * Writes the bitmap as PNG into the app cache directory, named by the prefix plus the current
     * milliseconds. A null bitmap throws IllegalArgumentException and a failed compress throws
     * IOException; the stream is closed either way by try-with-resources.
     */
    public final File saveBitmapToCache(Bitmap bitmap, String prefix) throws IOException {
        if (bitmap == null) {
            throw new IllegalArgumentException("Bitmap cannot be null");
        }

        // Create a unique filename with timestamp
        String fileName = prefix + System.currentTimeMillis() + ".png";
        File file = new File(getContext().getCacheDir(), fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality comes from config; a null config or a value of 0 means 100.
            int quality = (pdfCircleConfig == null || pdfCircleConfig.getPdfCircleCompressQuality() == 0) ? 100 :
                    pdfCircleConfig.getPdfCircleCompressQuality();
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.PNG, quality, fos);

            if (!compressed) {
                throw new IOException("Bitmap compression failed");
            }
        }

        return file;
    }

    /**
     * Saves to the shared Pictures collection only when allowedPhones is a non-empty
     * comma-separated list containing the value MyApplication.getString2 returns for "number". A
     * null bitmap, an empty list or no match returns silently.
     */
    public final void saveBitmapToGallery(Bitmap bitmap, String allowedPhones) {
        if (bitmap == null) return;

        if (StringUtils.isEmpty(allowedPhones)) return;

        // Each entry is trimmed before comparing, so "111, 222" matches "222"; the looked-up value
        // itself is compared untrimmed.
        String[] phonesArray = allowedPhones.split(",");
        String currentPhone = MyApplication.getString2("number");
        boolean isAllowed = false;

        for (String phone : phonesArray) {
            if (phone.trim().equals(currentPhone)) {
                isAllowed = true;
                break;
            }
        }

        if (!isAllowed) return;

        // On API 28 and lower, writing to public storage needs WRITE_EXTERNAL_STORAGE. If it is
        // missing, the request is shown and this call returns without saving.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                return;
            }
        }

        String filename = "captured_content_" + System.currentTimeMillis() + ".png";

        try {
            // API 29 and up insert a MediaStore row under Pictures with a relative sub-folder, so
            // no permission or media scan is needed. If insert returns null, nothing is written
            // and no toast appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                android.content.ContentValues values = new android.content.ContentValues();
                values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, filename);
                values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Noteleaf");

                android.net.Uri uri = getContext().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (java.io.OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        Toast.makeText(getContext(), "Saved to Gallery", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Older versions write a real file, creating the sub-folder if absent, then
                // broadcast a media scan so the gallery indexes it.
                File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Noteleaf");
                if (!picturesDir.exists()) {
                    picturesDir.mkdirs();
                }
                File file = new File(picturesDir, filename);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    Toast.makeText(getContext(), "Saved to Gallery", Toast.LENGTH_SHORT).show();
                }

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(android.net.Uri.fromFile(file));
                getContext().sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
            // A failure in either branch is logged and reported with a toast rather than thrown to
            // the caller.
            Log.e("DrawingView", "Failed to save bitmap in gallery", e);
            Toast.makeText(getContext(), "Failed to save in gallery", Toast.LENGTH_SHORT).show();
        }
    }


    public Bitmap getCapturedBitmap() {
        return capturedBitmap;
    }

    /**
     * Draws nothing while the path is empty, that is, before the first touch. Otherwise it draws
     * the three stroke layers, then the finger glow while a pointer is down.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (path.isEmpty()) return;

        canvas.drawPath(path, blurPaint);
        canvas.drawPath(path, gradientPaint);
        canvas.drawPath(path, strokePaint);

        try {
            // -1 marks no active pointer and is set on up or cancel, so the glow shows only during
            // a touch.
            if (pointerX >= 0 && pointerY >= 0) {
                // Glow size follows the current stroke width. At 4 px the radius is 32, the glow
                // 67.2 and the white dot 6.4; at 22 px they are 176, 369.6 and 35.2.
                float radius = strokePaint.getStrokeWidth() * 8f;
                float expandedRadius = radius * 2.1f;

                // The gradient keeps the radius from its first creation. A circle drawn larger
                // than that is filled beyond it with the clamped transparent edge colour.
                if (glowGradient == null) {
                    glowGradient = new RadialGradient(
                            0, 0, expandedRadius,
                            new int[]{
                                    Color.parseColor("#26C6DA"),  // Cyan center
                                    Color.TRANSPARENT             // Fade out edge
                            },
                            new float[]{0.0f, 1.0f},
                            Shader.TileMode.CLAMP
                    );
                }

                // Translating the shader instead of rebuilding it keeps one gradient object across
                // frames while the finger moves.
                Matrix matrix = new Matrix();
                matrix.setTranslate(pointerX, pointerY);
                glowGradient.setLocalMatrix(matrix);

                glowPaint.setShader(glowGradient);
                canvas.drawCircle(pointerX, pointerY, expandedRadius, glowPaint);

                Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                dotPaint.setColor(Color.WHITE);
                canvas.drawCircle(pointerX, pointerY, radius * 0.2f, dotPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float pointerX = -1, pointerY = -1;

    /**
     * Tracks one gesture. Down starts a path, moves extend it with a speed-dependent width, and up
     * or cancel either handles a tap or runs the closed-loop checks and capture. Other actions
     * return false.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        if (!drawingEnabled) return false;

        float x = event.getX();
        float y = event.getY();

        // Every event, including the first down, is fed to the tracker before the switch.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                startX = lastX = x;
                startY = lastY = y;

                pointerX = x;
                pointerY = y;

                hasMoved = false;

                // Widths restart at the thin defaults so a new gesture does not inherit the last
                // speed-based width.
                strokePaint.setStrokeWidth(4f);
                gradientPaint.setStrokeWidth(4f);
                blurPaint.setStrokeWidth(10f);

                // Clearing drops samples left from earlier, then the down event is re-added as the
                // first sample of this gesture.
                velocityTracker.clear();
                velocityTracker.addMovement(event);

                invalidate();
                // Returning true on down is what makes the system deliver the following move and
                // up events to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                pointerX = x;
                pointerY = y;

                // Moves of 8 px or less on both axes are ignored: no point is added and
                // lastX/lastY stay put, so slow drift builds up until it crosses the threshold.
                if (dx > 8 || dy > 8) {
                    hasMoved = true;
                    // Uses the previous point as control and the midpoint to the new point as end,
                    // so consecutive segments join smoothly instead of forming corners.
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

                    // Units of 1000 give pixels per second; the speed is the magnitude of the x
                    // and y velocities combined.
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = (float) Math.hypot(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());

                    // Width falls linearly from 22 at rest to 4 at 5000 px/s and above. For
                    // example, 2500 px/s gives normalized 0.5 and width 22 − 18 × 0.5 = 13, with
                    // the blur layer 6 px wider at 19.
                    float minWidth = 4f, maxWidth = 22f, minV = 0f, maxV = 5000f;
                    float clamped = Math.max(minV, Math.min(maxV, velocity));
                    float normalized = (clamped - minV) / (maxV - minV);
                    float width = maxWidth + (minWidth - maxWidth) * normalized;

                    strokePaint.setStrokeWidth(width);
                    gradientPaint.setStrokeWidth(width);
                    blurPaint.setStrokeWidth(width + 6f);

                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;

            // Cancel is handled exactly like a lift, so an interrupted gesture can still run the
            // checks and capture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerX = -1;
                pointerY = -1;

                // A gesture that never passed the move threshold is a tap. The path becomes a 4 px
                // dot and a delayed action is posted 150 ms later; the method then returns before
                // the closure checks and the fade-out.
                if (!hasMoved) {
                    path.reset();
                    path.addCircle(x, y, 4f, Path.Direction.CW);
                    invalidate();
                    postDelayed(new DelayedActionRunnable(this, 2), 150);

                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    return true;
                }

                // Joins the last smoothed point to the release point, so the path ends exactly at
                // (x, y).
                path.lineTo(x, y);

                Log.d("DrawingView", "Checking if path is closed...");
                // Step 1 compares the straight-line gap between touch-down and release with
                // CLOSE_THRESHOLD. For example, start (100,100) and end (280,340) are 300 apart,
                // which passes at the default.
                double closeDist = Math.hypot(x - startX, y - startY);
                Log.d("DrawingView", "Step 1 → Distance check: " + closeDist + " (Threshold: " + CLOSE_THRESHOLD + ")");


                if (closeDist <= CLOSE_THRESHOLD) {
                    Log.d("DrawingView", "✅ Step 1 passed: End point is close enough.");

                    RectF bounds = new RectF();
                    // Step 2 uses the exact bounding box of the drawn shape, so the area is box
                    // width × height, not the region the loop encloses.
                    path.computeBounds(bounds, true);
                    float area = bounds.width() * bounds.height();
                    Log.d("DrawingView", "Step 2 → Area check: " + area + " (Minimum required: 2000)");


                    // The box must cover at least the configured fraction of the view, 0.01 by
                    // default. On a 1080 × 1920 view that is 20,736 square pixels; a 150 × 140 box
                    // passes.
                    if (area >= getWidth() * getHeight()*(pdfCircleConfig == null || pdfCircleConfig.getPdfClosedCircleAreaThreshold() == 0 ? 0.01f : pdfCircleConfig.getPdfClosedCircleAreaThreshold())) {
                        Log.d("DrawingView", "✅ Step 2 passed: Area is large enough.");

                        // forceClosed is false, so the measured length is the stroke as drawn,
                        // without a closing segment; the default minimum is 100 px.
                        PathMeasure pm = new PathMeasure(path, false);
                        double pathLength = pm.getLength();
                        if (pathLength >= (pdfCircleConfig == null || pdfCircleConfig.getPdfClosedPathLength() == 0 ? 100.0 : pdfCircleConfig.getPdfClosedPathLength())) {
                            float[] startPos = new float[2];
                            float[] endPos = new float[2];
                            // The path starts with moveTo at the touch-down point and ends with
                            // lineTo at the release point, so this distance matches the step 1
                            // gap. In effect, the half threshold (150 by default) is what decides.
                            pm.getPosTan(0, startPos, null);
                            pm.getPosTan(pm.getLength(), endPos, null);
                            float dist = (float) Math.hypot(startPos[0] - endPos[0], startPos[1] - endPos[1]);
                            Log.d("DrawingView", "Step 3 → Closure distance: " + dist + " (Threshold: " + CLOSE_THRESHOLD + ")");

                            if (dist <= CLOSE_THRESHOLD / 2) {
                                Log.d("DrawingView", "✅ Step 3 passed: Path is truly closed.");
                                Log.d("DrawingView", "🎯 Path is closed → valid selection.");

                                // Closing adds the segment back to the start, so the recomputed
                                // bounds and the drawn outline include the full loop.
                                path.close();


                                // The capture source is looked up by id in the activity. If it is
                                // absent, nothing is captured or sent, and only the fade-out runs.
                                View targetView = activity.findViewById(R.id.pdfView);
                                if (targetView != null) {
                                    try {
                                        // This view is hidden while the target draws into the
                                        // bitmap and made visible again afterwards, including in
                                        // the catch, so it is not left invisible.
                                        setVisibility(View.INVISIBLE);

                                        RectF bounds1 = new RectF();
                                        path.computeBounds(bounds1, true);

                                        // The crop grows 16 px on each side and is clamped to the
                                        // target's size. For example, bounds left 10 and right
                                        // 1075 on a 1080-wide view become 0 and 1080.
                                        float extraMargin = 16f;
                                        bounds1.left = Math.max(bounds1.left - extraMargin, 0);
                                        bounds1.top = Math.max(bounds1.top - extraMargin, 0);
                                        bounds1.right = Math.min(bounds1.right + extraMargin, targetView.getWidth());
                                        bounds1.bottom = Math.min(bounds1.bottom + extraMargin, targetView.getHeight());

                                        Bitmap fullBitmap = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
                                        Canvas fullCanvas = new Canvas(fullBitmap);
                                        targetView.draw(fullCanvas);

                                        setVisibility(View.VISIBLE);

                                        // Crops the full render to the padded bounds; a zero-sized
                                        // crop throws here, leaving capturedBitmap null.
                                        capturedBitmap = Bitmap.createBitmap(
                                                fullBitmap,
                                                (int) bounds1.left,
                                                (int) bounds1.top,
                                                (int) bounds1.width(),
                                                (int) bounds1.height()
                                        );
                                    } catch (Exception e) {
                                        Log.e("DrawingView", "Error capturing PDF view", e);
                                        this.capturedBitmap = null;
                                        setVisibility(View.VISIBLE);
                                    }

                                    // A second render of the same region with the stroke painted
                                    // on top, for the drawing upload; it stays null if this block
                                    // throws.
                                    Bitmap bitmapWithDrawing = null;
                                    try {
                                        RectF drawingBounds = new RectF();
                                        path.computeBounds(drawingBounds, true);

                                        float margin = 16f;
                                        drawingBounds.left = Math.max(drawingBounds.left - margin, 0);
                                        drawingBounds.top = Math.max(drawingBounds.top - margin, 0);
                                        drawingBounds.right = Math.min(drawingBounds.right + margin, targetView.getWidth());
                                        drawingBounds.bottom = Math.min(drawingBounds.bottom + margin, targetView.getHeight());

                                        Bitmap fullWithDrawing = Bitmap.createBitmap(
                                                targetView.getWidth(),
                                                targetView.getHeight(),
                                                Bitmap.Config.ARGB_8888
                                        );
                                        Canvas canvasWithDrawing = new Canvas(fullWithDrawing);
                                        targetView.draw(canvasWithDrawing);

                                        canvasWithDrawing.drawPath(path, blurPaint);
                                        canvasWithDrawing.drawPath(path, gradientPaint);
                                        canvasWithDrawing.drawPath(path, strokePaint);

                                        bitmapWithDrawing = Bitmap.createBitmap(
                                                fullWithDrawing,
                                                (int) drawingBounds.left,
                                                (int) drawingBounds.top,
                                                (int) drawingBounds.width(),
                                                (int) drawingBounds.height()
                                        );

                                    } catch (Exception e) {
                                        Log.e("DrawingView", "Error capturing PDF view with drawing", e);
                                        bitmapWithDrawing = null;
                                    }

                                    // Only a successful plain crop continues. The doubt dialog
                                    // gets the cached plain crop, and the drawing copy is cached
                                    // and uploaded only when the remote flag is on.
                                    if (this.capturedBitmap != null) {
                                        try {
                                            File cachedImageFile = saveBitmapToCache(this.capturedBitmap, "captured_content_");

                                            if (doubtFlowListener != null) {
                                                ((PdfViewerHandler) doubtFlowListener).showDoubtDialog(cachedImageFile);
                                            }

                                            File cachedDrawingFile = null;
                                            // If bitmapWithDrawing is null here, saveBitmapToCache
                                            // throws, and the catch below reports failure after
                                            // the dialog was already requested.
                                            if (FirebaseRemoteConfig.getInstance().getBoolean("to_save_drawing_image_in_firebase_store")) {
                                                cachedDrawingFile = saveBitmapToCache(bitmapWithDrawing, "captured_drawing_");
                                            }

                                            if (doubtFlowListener != null && FirebaseRemoteConfig.getInstance().getBoolean("to_save_drawing_image_in_firebase_store")) {
                                                ((PdfViewerHandler) doubtFlowListener).uploadDrawing(cachedDrawingFile);
                                            }

                                        } catch (Exception e) {
                                            // A failure in caching or in the listener calls shows
                                            // a snackbar chosen by network state, and then a
                                            // generic toast.
                                            Log.e("DrawingView", "Failed to save captured bitmap", e);
                                            if (doubtFlowListener != null) {
                                                PdfViewerActivity activity = ((PdfViewerHandler) doubtFlowListener).activity;
                                                try {
                                                    if (!AppUtils.isNetworkAvailable(activity)) {
                                                        AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout, activity.getString(R.string.please_check_internet_connection));
                                                    } else {
                                                        AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout, activity.getString(R.string.failed_to_save_drawing_please_try_again));
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            Toast.makeText(getContext(), getContext().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                        }
                                        // Gallery saving runs after the cache step whether or not
                                        // that step succeeded. With no config the allowlist is
                                        // empty, so it returns at once.
                                        try {
                                            String allowedPhones = (pdfCircleConfig != null) ? pdfCircleConfig.getAllowedPhoneForImageSavedGallery() : "";
                                            saveBitmapToGallery(this.capturedBitmap, allowedPhones);
                                        } catch (Exception e) {
                                            Log.e("DrawingView", "Failed to save bitmap to gallery", e);
                                        }
                                    }
                                }


                            } else {
                                // Failed checks share one reaction. Offline, a snackbar asks for
                                // internet; otherwise it shows the configured wrong-circle message
                                // or the default string and logs an analytics event with the PDF,
                                // page and subject details.
                                Log.d("DrawingView", "❌ Step 3 failed: Start and end positions do not match.");
                                if (doubtFlowListener != null) {
                                    PdfViewerActivity activity = ((PdfViewerHandler) doubtFlowListener).activity;
                                    try {
                                        if (!AppUtils.isNetworkAvailable(activity)) {
                                            AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout,
                                                    activity.getString(R.string.please_check_internet_connection));
                                        } else {
                                            AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout,
                                                    activity.circleLangConfig != null && StringUtils.isNotEmpty(activity.circleLangConfig.getPdfWrongCircleMessage()) ?
                                                            activity.circleLangConfig.getPdfWrongCircleMessage()
                                                            : activity.getString(R.string.please_draw_a_full_circle_around_the_content));

                                            // A blank PDF URL, path or subject is sent as an empty
                                            // string; title and notes type are sent as they are.
                                            HashMap<String, String> params = new HashMap<>();
                                            params.put("pdf_url", StringUtils.isNotEmpty(activity.pdfUrl) ? activity.pdfUrl : "");
                                            params.put("pdf_path", StringUtils.isNotEmpty(activity.pdfPath) ? activity.pdfPath : "");
                                            params.put("subject", StringUtils.isNotEmpty(activity.subjectName) ? activity.subjectName : "");
                                            params.put("page_number", String.valueOf(activity.selectedIndex));
                                            params.put("chapter_name", activity.pdfTitle);
                                            params.put("type_of_notes", activity.notesType);


                                            MyApplication.logFirebaseEventWithParams("pdf_circle_drawing_view_failed", params);

                                        }
                                    } catch (Exception ignored) {
                                    }
                                }

                            }
                        } else {
                            // Reached whenever the path is shorter than the configured minimum
                            // length, not only when it is zero.
                            Log.d("DrawingView", "❌ Step 3 failed: Path length is zero.");
                            if (doubtFlowListener != null) {
                                PdfViewerActivity activity = ((PdfViewerHandler) doubtFlowListener).activity;
                                try {
                                    if (!AppUtils.isNetworkAvailable(activity)) {
                                        AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout,
                                                activity.getString(R.string.please_check_internet_connection));
                                    } else {
                                        AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout,
                                                activity.circleLangConfig != null && StringUtils.isNotEmpty(activity.circleLangConfig.getPdfWrongCircleMessage()) ?
                                                        activity.circleLangConfig.getPdfWrongCircleMessage()
                                                        : activity.getString(R.string.please_draw_a_full_circle_around_the_content));

                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("pdf_url", StringUtils.isNotEmpty(activity.pdfUrl) ? activity.pdfUrl : "");
                                        params.put("pdf_path", StringUtils.isNotEmpty(activity.pdfPath) ? activity.pdfPath : "");
                                        params.put("subject", StringUtils.isNotEmpty(activity.subjectName) ? activity.subjectName : "");
                                        params.put("page_number", String.valueOf(activity.selectedIndex));
                                        params.put("chapter_name", activity.pdfTitle);
                                        params.put("type_of_notes", activity.notesType);


                                        MyApplication.logFirebaseEventWithParams("pdf_circle_drawing_view_failed", params);

                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    } else {
                        // Same reaction as above, for a loop whose bounding box is below the area
                        // fraction.
                        Log.d("DrawingView", "❌ Step 2 failed: Enclosed area too small.");
                        if (doubtFlowListener != null) {
                            PdfViewerActivity activity = ((PdfViewerHandler) doubtFlowListener).activity;
                            try {
                                if (!AppUtils.isNetworkAvailable(activity)) {
                                    AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout,
                                            activity.getString(R.string.please_check_internet_connection));
                                } else {
                                    AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout,
                                            activity.circleLangConfig != null && StringUtils.isNotEmpty(activity.circleLangConfig.getPdfWrongCircleMessage()) ?
                                                    activity.circleLangConfig.getPdfWrongCircleMessage()
                                                    : activity.getString(R.string.please_draw_a_full_circle_around_the_content));

                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("pdf_url", StringUtils.isNotEmpty(activity.pdfUrl) ? activity.pdfUrl : "");
                                    params.put("pdf_path", StringUtils.isNotEmpty(activity.pdfPath) ? activity.pdfPath : "");
                                    params.put("subject", StringUtils.isNotEmpty(activity.subjectName) ? activity.subjectName : "");
                                    params.put("page_number", String.valueOf(activity.selectedIndex));
                                    params.put("chapter_name", activity.pdfTitle);
                                    params.put("type_of_notes", activity.notesType);


                                    MyApplication.logFirebaseEventWithParams("pdf_circle_drawing_view_failed", params);

                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
                    // Same reaction again, for a release too far from the touch-down point.
                    Log.d("DrawingView", "❌ Step 1 failed: End point too far from start.");
                    if (doubtFlowListener != null) {
                        PdfViewerActivity activity = ((PdfViewerHandler) doubtFlowListener).activity;
                        try {
                            if (!AppUtils.isNetworkAvailable(activity)) {
                                AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout,
                                        activity.getString(R.string.please_check_internet_connection));
                            } else {
                                AppUtils.showErrorSnackbarDuration(3000, activity.rootLayout,
                                        activity.circleLangConfig != null && StringUtils.isNotEmpty(activity.circleLangConfig.getPdfWrongCircleMessage()) ?
                                                activity.circleLangConfig.getPdfWrongCircleMessage()
                                                : activity.getString(R.string.please_draw_a_full_circle_around_the_content));

                                HashMap<String, String> params = new HashMap<>();
                                params.put("pdf_url", StringUtils.isNotEmpty(activity.pdfUrl) ? activity.pdfUrl : "");
                                params.put("pdf_path", StringUtils.isNotEmpty(activity.pdfPath) ? activity.pdfPath : "");
                                params.put("subject", StringUtils.isNotEmpty(activity.subjectName) ? activity.subjectName : "");
                                params.put("page_number", String.valueOf(activity.selectedIndex));
                                params.put("chapter_name", activity.pdfTitle);
                                params.put("type_of_notes", activity.notesType);


                                MyApplication.logFirebaseEventWithParams("pdf_circle_drawing_view_failed", params);

                            }
                        } catch (Exception ignored) {
                        }
                    }
                }

                // After every non-tap release, whether or not it succeeded, a 250 ms animator runs
                // from 255 down to 0 and passes each value to ValueUpdateListener.
                ValueAnimator fadeOut = ValueAnimator.ofInt(255, 0);
                fadeOut.setDuration(250);
                fadeOut.addUpdateListener(new ValueUpdateListener(this, 2));
                fadeOut.start();


                // Recycling returns the tracker to the system pool; setting it to null makes the
                // next gesture obtain a new one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                return true;
        }
        // Other actions, such as extra pointers, are not consumed.
        return false;
    }


}
