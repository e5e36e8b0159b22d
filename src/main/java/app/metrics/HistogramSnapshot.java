/*
 * Immutable value with a histogram's count, min, max and running sum. Unlike HistogramResult it
 * holds a sum, not an average, and the instanceof check means the two types never compare equal.
 */
package app.metrics;

public final class HistogramSnapshot {

    public final long count;

    public final double min;

    public final double max;

    public final double sum;

    public HistogramSnapshot(long count, double min, double max, double sum) {
        this.count = count;
        this.min = min;
        this.max = max;
        this.sum = sum;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HistogramSnapshot)) return false;

        final HistogramSnapshot other = (HistogramSnapshot) o;
        if (this.count != other.count) return false;
        // Double.compare makes NaN fields equal each other and separates 0.0 from -0.0, consistent
        // with the doubleToLongBits hashing.
        if (Double.compare(this.min, other.min) != 0) return false;
        if (Double.compare(this.max, other.max) != 0) return false;
        if (Double.compare(this.sum, other.sum) != 0) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the four fields with the usual multiply-by-31 scheme, folding each 64-bit value
        // to 32 bits by XOR of its halves.
        int result = (int) (this.count ^ (this.count >>> 32));
        final long $min = Double.doubleToLongBits(this.min);
        result = 31 * result + ((int) ($min ^ ($min >>> 32)));
        final long $max = Double.doubleToLongBits(this.max);
        result = 31 * result + ((int) ($max ^ ($max >>> 32)));
        final long $sum = Double.doubleToLongBits(this.sum);
        result = 31 * result + ((int) ($sum ^ ($sum >>> 32)));
        return result;
    }

    @Override
    public final String toString() {
        return "HistogramSnapshot(count=" + this.count + ", min=" + this.min + ", max=" + this.max + ", sum=" + this.sum + ')';
    }
}
