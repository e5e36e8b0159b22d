/*
 * Immutable value holding a histogram's count, min, max and average, with value-based equals,
 * hashCode and toString.
 */
package app.metrics;

public final class HistogramResult {

    public final long count;

    public final double min;

    public final double max;

    public final double avg;

    public HistogramResult(long count, double min, double max, double avg) {
        this.count = count;
        this.min = min;
        this.max = max;
        this.avg = avg;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HistogramResult)) return false;

        final HistogramResult other = (HistogramResult) o;
        if (this.count != other.count) return false;
        // Double.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 differ, which
        // matches the bit-based hashCode below.
        if (Double.compare(this.min, other.min) != 0) return false;
        if (Double.compare(this.max, other.max) != 0) return false;
        if (Double.compare(this.avg, other.avg) != 0) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XOR of its high and low halves, so a count of 5 stays
        // 5; each double is first turned into its bit pattern so that hashCode agrees with equals.
        int result = (int) (this.count ^ (this.count >>> 32));
        final long $min = Double.doubleToLongBits(this.min);
        result = 31 * result + ((int) ($min ^ ($min >>> 32)));
        final long $max = Double.doubleToLongBits(this.max);
        result = 31 * result + ((int) ($max ^ ($max >>> 32)));
        final long $avg = Double.doubleToLongBits(this.avg);
        result = 31 * result + ((int) ($avg ^ ($avg >>> 32)));
        return result;
    }

    @Override
    public final String toString() {
        return "HistogramResult(count=" + this.count + ", min=" + this.min + ", max=" + this.max + ", avg=" + this.avg + ')';
    }
}
