/*
 * Tracks a target buffer size and an array of 100 cached block slots of allocation size 65536;
 * lowering the target through setTargetBufferSize trims cached blocks. Both methods synchronize on
 * the instance.
 */
package app.media.buffer;

import audio.AudioConstants;

import java.util.Arrays;

public final class BufferAllocator {
    public final boolean allowResize = true;
    public final int allocationSize = 65536;
    public int targetBufferSize;
    public int allocatedCount = 0;
    public MemoryBlock[] availableBlocks = new MemoryBlock[100];
    public int reservedSize;

    public final synchronized void setTargetBufferSize(int size) {
        // The comparison happens before the field is overwritten, so trimming runs only when the
        // target shrinks; raising or keeping the size leaves cached blocks alone.
        boolean reduced = size < targetBufferSize;
        targetBufferSize = size;
        if (reduced) {
            trim();
        }
    }

    public final synchronized void trim() {
        // The block count for the target minus reservedSize, floored at zero. If blockCount gives
        // 3 and reservedSize is 1, the minimum is 2, so with 5 allocated, slots 2 to 4 are nulled
        // and the count becomes 2.
        int minimumBlocks = Math.max(0, AudioConstants.blockCount(targetBufferSize, allocationSize) - reservedSize);
        if (minimumBlocks >= allocatedCount) {
            return;
        }
        Arrays.fill(availableBlocks, minimumBlocks, allocatedCount, null);
        allocatedCount = minimumBlocks;
    }
}
