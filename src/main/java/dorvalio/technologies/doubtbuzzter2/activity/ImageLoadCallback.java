package dorvalio.technologies.doubtbuzzter2.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Image load listener shared by three screens. The kind decides which type target is cast to, so a
 * kind that does not match target throws ClassCastException.
 */
public final class ImageLoadCallback implements d6.f_2 {
    public final int kind;
    public final KeyEvent.Callback target;

    public ImageLoadCallback(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void onLoadCleared(N5.t_2 error) {}

    // Called when the image has loaded
    @Override
    public final void f(Object resource) {
        // Kind 0 expects an ExploreActivity, 1 a ShimmerFrameLayout, and any other value a
        // QRCodePaymentActivity.
        switch (this.kind) {
            case 0: {
                ((ExploreActivity) this.target).gifProgressBar.setVisibility(View.GONE);
                return;
            }
            case 1: {
                Log.d("ShimmerDataReload", "onResourceReady");
                ((ShimmerFrameLayout) this.target).setVisibility(View.GONE);
                return;
            }
            default: {
                QRCodePaymentActivity qrCodePaymentActivity = (QRCodePaymentActivity) target;
                qrCodePaymentActivity.shimmerLayout.setVisibility(View.GONE);
                qrCodePaymentActivity.qrImageView.setVisibility(View.VISIBLE);
                Log.e("ImageLoadCheck", "Success");
            }
        }
    }

    // Called when the image failed to load
    @Override
    public final void d(N5.t_2 error) {
        switch (this.kind) {
            // For kind 0 the progress bar stays as it is on failure.
            case 0: {
                return;
            }
            case 1: {
                Log.d("ShimmerDataReload", "onLoadFailed");
                ((ShimmerFrameLayout) this.target).setVisibility(View.GONE);
                return;
            }
            default: {
                // error may be null, so it is logged only when present.
                if (error != null) {
                    Log.e("ImageLoadCheck", "Error" + error.getMessage(), error);
                }
                // On failure the QR screen gets a countdown instead. The handler and task are
                // stored on the activity so both can be reached from there.
                Handler handler = new Handler(Looper.getMainLooper());
                QRCodePaymentActivity qrCodePaymentActivity = (QRCodePaymentActivity) this.target;
                qrCodePaymentActivity.countdownHandler = handler;
                DeferredActionRunnable countdownTask = new DeferredActionRunnable(this, 15);
                qrCodePaymentActivity.countdownTask = countdownTask;
                // First run is one second after the failure, on the main thread.
                handler.postDelayed(countdownTask, 1000L);
            }
        }
    }
}
