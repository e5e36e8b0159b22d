/*
 * Opens a demo video in the ExoPlayer screen when a menu item is tapped. The video URL comes from
 * saved preferences keyed by app language, with a built-in default when none is stored. Mode 0
 * treats the owner as a CustomChapterListActivity and any other mode as a
 * MicrolectureDetailActivity, so the owner must match the mode or the cast fails.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import dorvalio.technologies.doubtbuzzter2.MyApplication;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int mode;
    public final BasePopUpActivity owner;

    public MenuItemClickListener(int mode, BasePopUpActivity owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        String VIDEO_URL = "https://cdn.example/DemoVideo/demovideo_new/InShot_20221007_153358491%5B2%5D.m3u8";
        String empty = "";
        BasePopUpActivity owner = this.owner;
        switch (mode) {
            case 0:
                {
                    int state = CustomChapterListActivity.STATE_INITIAL;
                    Context context = (CustomChapterListActivity) owner;
                    String appLang = MyApplication.getString2("My_Lang");
                    // The key is "video_url" plus the stored language. If My_Lang is "en" the key
                    // is "video_urlen", and with no language it is just "video_url".
                    String urlKey = "video_url".concat(appLang != null ? appLang : empty);
                    // If no URL is stored under that key, the built-in default is used, so the
                    // player always gets some URI.
                    String baseUrl = MyApplication.getString2(urlKey) != null ? MyApplication.getString2(urlKey) : VIDEO_URL;
                    Intent intent = new Intent(context, ExoPlayerActivity.class);
                    // The player reads the address from the "video_uri" extra.
                    intent.putExtra("video_uri", baseUrl);
                    context.startActivity(intent);
                    // Returning true marks the menu click as handled.
                    return true;
                }
            default:
                {
                    int position = MicrolectureDetailActivity.DEFAULT_POSITION;
                    Context context = (MicrolectureDetailActivity) owner;
                    String appLang = MyApplication.getString2("My_Lang");
                    String urlKey = "video_url".concat(appLang != null ? appLang : empty);
                    String baseUrl = MyApplication.getString2(urlKey) != null ? MyApplication.getString2(urlKey) : VIDEO_URL;
                    Intent i5 = new Intent(context, ExoPlayerActivity.class);
                    i5.putExtra("video_uri", baseUrl);
                    context.startActivity(i5);
                    return true;
                }
        }
    }
}
