/*
 * Adapts an Intent into a BiConsumer that writes each key/value pair it receives as an extra, so
 * it can be passed to something like Map.forEach. The first argument is cast to String as the
 * extra name, and the value is stored only when it is Serializable; other values are dropped
 * without error. Every type code behaves the same way. Because the raw BiConsumer type is used, a
 * key that is not a String fails with ClassCastException at run time.
 */
package dorvalio.technologies.doubtbuzzter2.fragments;

import android.content.Intent;


import java.io.Serializable;
import java.util.function.BiConsumer;

public final class IntentExtraPutter implements BiConsumer {

    public final int type;
    public final Intent intent;

    @Override
    public final BiConsumer andThen(BiConsumer biConsumer) {
        switch (this.type) {
            default:
                return BiConsumer.super.andThen(biConsumer);
        }
    }

    public IntentExtraPutter(Intent intent, int type) {
        this.type = type;
        this.intent = intent;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        switch (this.type){
            case 0: {
                // Example: key "count" with an Integer value is stored through the Serializable
                // overload of putExtra, because Integer is Serializable. A value that is not
                // Serializable is skipped without error.
                if (obj2 instanceof Serializable) {
                    this.intent.putExtra((String) obj, (Serializable) obj2);
                    return;
                }
                return;
            }

            case 1: {
                String str = (String) obj;
                if (obj2 instanceof Serializable) {
                    this.intent.putExtra(str, (Serializable) obj2);
                    return;
                }
                return;
            }

            default: {
                if (obj2 instanceof Serializable) {
                    this.intent.putExtra((String) obj, (Serializable) obj2);
                    return;
                }
            }
        }
    }
}
