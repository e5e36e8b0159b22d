package app.core;

import dorvalio.technologies.doubtbuzzter2.model.DoubtModel;
import dorvalio.technologies.doubtbuzzter2.model.TimeBarThumbData;

import java.util.Comparator;

/**
 * Orders the app's list models; kind picks the ordering.
 * Kind 22: DoubtModel, newest asked first (CurrentDoubtActivity's doubt feed).
 * Kind 23: TimeBarThumbData, by position on the time bar, earliest first (CustomTimeBar markers).
 * Kinds 0 and 1 are TargetKey's LOCAL and REMOTE orderings; they compare nothing here and keep
 * the list as it is.
 */
public final class ModelComparator implements Comparator<Object> {
    public final int kind;

    public ModelComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 22:
                // getAskedOn falls back to AskedAt and then to 0, so undated doubts go last.
                return Long.compare(((DoubtModel) second).getAskedOn(), ((DoubtModel) first).getAskedOn());
            case 23:
                return Long.compare(((TimeBarThumbData) first).getPosition(), ((TimeBarThumbData) second).getPosition());
            default:
                return 0;
        }
    }
}
