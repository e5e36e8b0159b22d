/*
 * Holds one value whose meaning depends on kind. The holder can act as a Glide cache-key updater
 * that hashes a Long through a shared ByteBuffer, as a subscription-check listener for a
 * ChapterListBySubjectsActivity, or as a wrapper for an accessibility CollectionItemInfo or a
 * UUID. Each constructor fixes kind, and each interface method casts value to its own type, so the
 * caller must pair the stored value with the method it will invoke.
 */
package app.preference;

import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.Option;

import dorvalio.technologies.doubtbuzzter2.activity.competitive.subject.chapter.ChapterListBySubjectsActivity;
import dorvalio.technologies.doubtbuzzter2.fragments.competitive.subject.chapter.OneShotChapterFragment;
import dorvalio.technologies.doubtbuzzter2.model.SubscriptionCheckDto;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.UUID;

import app.ui.SubscriptionListener;

public class TaggedHolder implements Option.CacheKeyUpdater<Object>, SubscriptionListener {
    public final int kind;
    public Object value;

    /**
     * Sets only kind; the flag is ignored and value stays null.
     */
    public TaggedHolder(int i, boolean z) {
        this.kind = i;
    }

    public static TaggedHolder obtainCollectionItemInfo(int rowIndex, int columnIndex, int rowSpan, int columnSpan, boolean heading, boolean selected) {
        // The obtained CollectionItemInfo becomes value under kind 20.
        return new TaggedHolder(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, columnIndex, rowSpan, columnSpan, heading, selected), 20);
    }

    @Override
    public void update(byte[] bytes, Object key, MessageDigest messageDigest) {
        Long number = (Long) key;
        messageDigest.update(bytes);
        // Locking the shared buffer stops concurrent updates from interleaving; position is reset
        // to 0 so each putLong overwrites the same first eight bytes, and the whole backing array
        // is then fed to the digest after the raw bytes.
        synchronized (((ByteBuffer) this.value)) {
            ((Buffer) (ByteBuffer) this.value).position(0);
            messageDigest.update(((ByteBuffer) this.value).putLong(number.longValue()).array());
        }
    }

    @Override
    public void onSubscriptionChecked(SubscriptionCheckDto subscriptionCheckDto) {
        int selectedMode = ChapterListBySubjectsActivity.selectedMode;
        // Logs the returned subscription check before the activity held in value is read.
        Log.d("ChapterListBySubjectsActivity", "onSuccess API call: " + subscriptionCheckDto);
        ChapterListBySubjectsActivity chapterListBySubjectsActivity = (ChapterListBySubjectsActivity) this.value;
        chapterListBySubjectsActivity.getClass();
        try {
            for (Fragment fragment : chapterListBySubjectsActivity.pagerAdapter.fragmentCache.values()) {
                if (fragment instanceof OneShotChapterFragment) {
                    ((OneShotChapterFragment) fragment).getClass();
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onError(String errorMessage) {
        Log.e("API_ERROR", errorMessage);
    }

    public TaggedHolder(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    /**
     * Only the first UUID is kept, under kind 6; the int, byte array and UUID array are not
     * stored.
     */
    public TaggedHolder(UUID uuid, int i, byte[] bArr, UUID[] uuidArr) {
        this.kind = 6;
        this.value = uuid;
    }
}
