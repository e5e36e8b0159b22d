package util;

import java.util.Collection;

/** Null-safe emptiness checks for the lists the screens receive from the server. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmpty(collection);
    }

    /** The non-blank entries, trimmed, without duplicates (FCM topic lists, TopicSyncListener). */
    public static java.util.HashSet<String> toTrimmedSet(java.util.List<String> list) {
        java.util.HashSet<String> set = new java.util.HashSet<>();
        if (list == null) return set;
        for (String s : list) {
            if (s != null && !s.trim().isEmpty()) {
                set.add(s.trim());
            }
        }
        return set;
    }
}
