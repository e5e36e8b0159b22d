/*
 * Metric event carrying a tag map; equality, hash and text form all come from the MapBuilder, so
 * two events with equal maps are equal.
 */
package app.metrics;

import kotlin.collections.builders.MapBuilder;

public final class SetTags extends MetricEvent {

    public final MapBuilder tags;

    public SetTags(MapBuilder tags) {
        this.tags = tags;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SetTags)) return false;

        final SetTags other = (SetTags) o;
        // If tags is null, equals and hashCode throw NullPointerException.
        if (!this.tags.equals(other.tags)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return this.tags.hashCode();
    }

    @Override
    public final String toString() {
        return "SetTags(tags=" + this.tags + ')';
    }
}
