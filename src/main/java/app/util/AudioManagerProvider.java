package app.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Live-chapter checks used by the chapter lists before their lock checks (ItemClickListener4,
 * ChaptersBySubjectFragment): a LIVE_CHAPTER with a status opens the live-class web view directly
 * when the remote flag "open_live_chapter_in_webview" is on. With the flag off (its default) the
 * callers fall through to their own LIVE handling (live URL or web view).
 */
public final class AudioManagerProvider {
    private AudioManagerProvider() {
    }

    public static boolean isLiveChapter(String chapterType, String chapterStatus) {
        return "LIVE_CHAPTER".equals(chapterType) && chapterStatus != null && !chapterStatus.isEmpty();
    }

    public static boolean isChapterAccessible(String chapterType, String chapterStatus) {
        return isLiveChapter(chapterType, chapterStatus);
    }

    public static boolean isLiveEnabled() {
        try {
            return FirebaseRemoteConfig.getInstance().getBoolean("open_live_chapter_in_webview");
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isAvailable() {
        return isLiveEnabled();
    }
}
