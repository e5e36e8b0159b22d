/*
 * Holds a table of sample offsets, sizes, timestamps and flags that share indexes, plus a total
 * duration and a source. The constructor checks that the four arrays have equal lengths, and when
 * they are non-empty it sets bit 0x20000000 in the last entry of the caller's own flags array.
 * findSyncSampleIndex starts at the index that the ceiling search returns for an offset and scans
 * forward for the first entry with flag bit 0x1 set.
 */
package app.samples;

import media.ArrayUtil;
import media.Checks;

public final class SampleTable {
    public final long[] timestampsUs;
    public final int sampleCount;
    public final int[] sizes;
    public final long[] offsets;
    public final int[] flags;
    public final long durationUs;
    public final int count;

    public final ApiSuccessListener source;

    // Returns -1 if no sync sample is found at or after the given offset
    public final int findSyncSampleIndex(long desiredOffset) {
        int index=ArrayUtil.binarySearchCeil(offsets,desiredOffset,true);
        for (int i = index; i < offsets.length; i++) {
            if ((flags[i] & 1) != 0) {
                return i;
            }
        }
        return -1;
    }

    public SampleTable(ApiSuccessListener source, long[] timestampsUs, int[] sizes, int sampleCount, long[] offsets, int[] flags, long durationUs) {
        Checks.checkArgument(sizes.length == offsets.length);
        Checks.checkArgument(timestampsUs.length == offsets.length);
        Checks.checkArgument(flags.length == offsets.length);
        this.source = source;
        this.sizes = sizes;
        this.offsets = offsets;
        this.sampleCount = sampleCount;
        this.timestampsUs = timestampsUs;
        this.flags = flags;
        this.durationUs = durationUs;
        // count comes from the array length and can differ from the sampleCount argument, which is
        // stored as given.
        this.count = timestampsUs.length;

        if (flags.length > 0) {
            flags[flags.length - 1] |= 0x20000000;
        }
    }
}
