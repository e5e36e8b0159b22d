/*
 * Glide request listener that reacts to the end of an image load on the screen that owns it, with
 * kind choosing that screen: 0 ExploreActivity, 1 a ShimmerFrameLayout, 3
 * SubscriptionPaymentScreen, and any other value QRCodePaymentActivity. Every branch of both
 * callbacks returns false, so Glide still does its own handling of the target, setting the image
 * or the error drawable, after these side effects run.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Image load listener shared by four screens (kind 3: SubscriptionPaymentScreen QR). The kind decides which type target is cast to, so a
 * kind that does not match target throws ClassCastException.
 */
public final class ImageLoadCallback implements RequestListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public ImageLoadCallback(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onLoadCleared(GlideException error) {}

    // Called when the image has loaded
    @Override
    public final boolean onResourceReady(Object resource, Object model, Target imageTarget, DataSource dataSource, boolean isFirstResource) {
        switch (this.kind) {
            // Kind 0 only hides the GIF progress bar on success. On failure it does nothing, so
            // that bar stays visible.
            case 0: {
                ((ExploreActivity) this.target).gifProgressBar.setVisibility(View.GONE);
                return false;
            }
            // The shimmer placeholder is hidden on success and failure alike.
            case 1: {
                Log.d("ShimmerDataReload", "onResourceReady");
                ((ShimmerFrameLayout) this.target).setVisibility(View.GONE);
                return false;
            }
            case 3: {
                // SubscriptionPaymentScreen: show the QR, then write it to the share cache off the
                // main thread (shareUri is volatile for that reason) and arm the share icon.
                final SubscriptionPaymentScreen paymentScreen = (SubscriptionPaymentScreen) this.target;
                // Loading state is cleared first, so it ends even when the resource is not a
                // BitmapDrawable.
                paymentScreen.setQrLoading(false);
                // Only a BitmapDrawable is written out for sharing. Other drawable types leave
                // shareUri as it was.
                if (resource instanceof android.graphics.drawable.BitmapDrawable) {
                    final android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) resource).getBitmap();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            paymentScreen.shareUri = SubscriptionPaymentScreen.saveQrBitmapToUri(paymentScreen, bitmap);
                        }
                    }).start();
                }
                // The share icon is armed at once, without waiting for the background thread to
                // finish writing the bitmap.
                paymentScreen.shareIcon.setOnClickListener(new PaymentOptionClickListener(paymentScreen, 2));
                return false;
            }
            default: {
                QRCodePaymentActivity qrCodePaymentActivity = (QRCodePaymentActivity) target;
                // Any kind other than 0, 1 or 3 swaps the shimmer placeholder for the loaded QR
                // image view.
                qrCodePaymentActivity.shimmerLayout.setVisibility(View.GONE);
                qrCodePaymentActivity.qrImageView.setVisibility(View.VISIBLE);
                Log.e("ImageLoadCheck", "Success");
                return false;
            }
        }
    }

    // Called when the image failed to load
    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target imageTarget, boolean isFirstResource) {
        switch (this.kind) {
            case 0: {
                return false;
            }
            case 1: {
                Log.d("ShimmerDataReload", "onLoadFailed");
                ((ShimmerFrameLayout) this.target).setVisibility(View.GONE);
                return false;
            }
            case 3: {
                SubscriptionPaymentScreen paymentScreen = (SubscriptionPaymentScreen) this.target;
                paymentScreen.setQrLoading(false);
                // When the GlideException is null, the failure is logged under QR_IMAGE_LOAD with
                // the text null as its reason.
                paymentScreen.logPaymentFailure("QR_IMAGE_LOAD", String.valueOf(error != null ? error.getMessage() : null));
                return false;
            }
            default: {
                // The exception can arrive as null, so it is logged only when present.
                if (error != null) {
                    Log.e("ImageLoadCheck", "Error" + error.getMessage(), error);
                }
                // On failure the QR screen posts DeferredActionRunnable kind 15 to the main looper
                // one second later. The handler and task are kept in countdownHandler and
                // countdownTask on the activity.
                Handler handler = new Handler(Looper.getMainLooper());
                QRCodePaymentActivity qrCodePaymentActivity = (QRCodePaymentActivity) this.target;
                qrCodePaymentActivity.countdownHandler = handler;
                DeferredActionRunnable countdownTask = new DeferredActionRunnable(this, 15);
                qrCodePaymentActivity.countdownTask = countdownTask;
                handler.postDelayed(countdownTask, 1000L);
                return false;
            }
        }
    }
}
