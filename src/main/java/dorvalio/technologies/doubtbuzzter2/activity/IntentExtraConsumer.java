/*
 * Copies one key and value pair into an Intent as an extra. This is meant for calls that pass key
 * and value pairs to a BiConsumer. Both kinds behave the same: the String key is stored with its
 * value only when the value is Serializable, and any other value, null included, is skipped
 * silently. andThen uses the interface's default chaining in both kinds.
 */
package dorvalio.technologies.doubtbuzzter2.activity;

import android.content.Intent;


import java.io.Serializable;
import java.util.function.BiConsumer;

public final class IntentExtraConsumer implements BiConsumer {
    public final int kind;
    public final Intent intent;

    public IntentExtraConsumer(Intent intent, int i) {
        this.kind = i;
        this.intent = intent;
    }

    @Override // java.util.function.BiConsumer
    public final BiConsumer andThen(BiConsumer biConsumer) {
        switch (this.kind) {
            case 0:
                return BiConsumer.super.andThen(biConsumer);
            default:
                return BiConsumer.super.andThen(biConsumer);
        }
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        Intent intent = this.intent;
        switch (this.kind) {
            case 0:
                // The key is cast to String, so a key of another type throws ClassCastException.
                String str = (String) obj;
                int i = ChapterListActivity.DEFAULT_CHAPTER;
                if (obj2 instanceof Serializable) {
                    intent.putExtra(str, (Serializable) obj2);
                    return;
                }
                return;
            default:
                String str2 = (String) obj;
                int i2 = TestSeriesListActivity.DEFAULT_INDEX;
                if (obj2 instanceof Serializable) {
                    intent.putExtra(str2, (Serializable) obj2);
                    return;
                }
                return;
        }
    }
}
