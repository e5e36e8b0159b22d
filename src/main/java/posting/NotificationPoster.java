package posting;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Posts a push notification that carries an image (MyFirebaseMessagingService.sendNotification,
 * kind 1): the image is loaded with Glide and shown big (and as the large icon) before the
 * notification goes out; if it cannot be loaded the notification is posted as it is. Runs on the
 * main thread, Glide loads in the background.
 */
public final class NotificationPoster implements Runnable {
    public final Context context;
    public final Uri imageUrl;
    public final NotificationCompat.Builder builder;
    public final NotificationManager manager;
    public final int id;
    public final int kind;

    public NotificationPoster(Context context, Uri imageUrl, NotificationCompat.Builder builder,
                              NotificationManager manager, int id, int kind) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.builder = builder;
        this.manager = manager;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                builder.setLargeIcon(bitmap);
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
                manager.notify(id, builder.build());
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                manager.notify(id, builder.build());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
