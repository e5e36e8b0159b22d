/*
 * One class with several unrelated layouts, chosen by the constructor and recorded in type, which
 * decides how the shared fields data, buffer, size and count are read. Type 0 is a bloom filter
 * bitmap of protobuf bytes with its bit length and an MD5 digest. Type 2 is a timestamped
 * ring-buffer queue driven by add, grow, pop, poll and the evict methods under the object lock.
 * Type 3 is a byte matrix filled by setBit and setPixelNeighbors. The other types hold a pool
 * array, view attributes, vertex arrays, or an image or byte source, and the instance methods cast
 * the fields to the layout they expect.
 */
package app.net;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.SparseArray;

import androidx.appcompat.widget.TintTypedArray;

import app.image.ImageUtils;
import app.io.ByteSource;
import app.media.PoolItem;
import app.util.Checks;
import app.view.ViewInflater;
import app.widget.StyledView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class BloomFilter {

    public int size;

    /**
     * Applies the same argument rules as the bytes constructor: padding 0 to 7, a hash count that
     * is not negative and is above zero when there are bytes, and zero padding for an empty
     * bitmap. A failure throws BloomFilterException, which the catch takes with everything else
     * and rethrows unchanged through sneakyThrow, so no throws clause is needed.
     */
    public static BloomFilter create(com.google.protobuf.m_2 bytes, int padding, int hashCount) {
        try {
            if (padding < 0 || padding >= 8) {
                throw new BloomFilterException(ViewInflater.concat(padding, "Invalid padding: "));
            }
            if (hashCount < 0) {
                throw new BloomFilterException(ViewInflater.concat(hashCount, "Invalid hash count: "));
            }
            if (bytes.size() > 0 && hashCount == 0) {
                throw new BloomFilterException(ViewInflater.concat(hashCount, "Invalid hash count: "));
            }
            if (bytes.size() == 0 && padding != 0) {
                throw new BloomFilterException(ViewInflater.concat(padding, "Expected padding of 0 when bitmap length is 0, but got "));
            }
            return new BloomFilter(bytes, padding, hashCount);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Assembles eight bytes little-endian, first byte lowest, and needs offset plus 8 elements in
     * the array. Masking with 0xffL stops a negative byte from sign-extending over the higher
     * bytes; bytes 0x01, 0x02 and then zeros give 0x0201, which is 513.
     */
    public static long readLong(int offset, byte[] bytes) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= (bytes[offset + i] & 0xffL) << (i * 8);
        }
        return value;
    }

    @Override
    public String toString() {
        // Only type 0 gets its own text, showing hash count, bit length and the bitmap as Base64.
        switch (this.type) {
            case 0:
                return "BloomFilter{" +
                        "hashCount=" + this.count +
                        ", size=" + this.size +
                        ", bitmap=\"" + Base64.encodeToString(((com.google.protobuf.m_2) this.data).B(), 2) + "\"" +
                        '}';
            default:
                return super.toString();
        }
    }

    public int type;
    public Object data;
    public Object buffer;
    public int count;

    /**
     * Type 2 queue: data holds timestamps and buffer holds values in parallel arrays, size is the
     * head index and count the number queued, with room for ten at the start.
     */
    public BloomFilter() {
        this.type = 2;
        this.data = new long[10];
        this.buffer = new Object[10];
    }

    /**
     * Type 3: cells hold rows times columns bytes, all set to -1, so cells not yet written stay
     * distinct from the 0 and 1 that setBit stores.
     */
    public BloomFilter(String codewords, int columns, int rows) {
        this.type = 3;
        this.data = codewords;
        this.count = columns;
        this.size = rows;
        byte[] cells = new byte[columns * rows];
        this.buffer = cells;
        Arrays.fill(cells, (byte) -1);
    }

    /**
     * A timestamp not later than the newest queued one empties the queue first, so timestamps rise
     * strictly from head to tail. The newest entry sits at (head + count - 1) mod length and the
     * new one goes one past it: with head 8, count 3 and length 10, the last is at 0 and the new
     * one lands at 1.
     */
    public synchronized void add(Object value, long timestamp) {
        int queued = this.count;
        if (queued > 0) {
            if (timestamp <= ((long[]) this.data)[((this.size + queued) - 1) % ((Object[]) this.buffer).length]) {
                clear();
            }
        }
        grow();
        int head = this.size;
        int total = this.count;
        int length = (head + total) % ((Object[]) this.buffer).length;
        ((long[]) this.data)[length] = timestamp;
        ((Object[]) this.buffer)[length] = value;
        this.count = total + 1;
    }

    public synchronized void clear() {
        this.size = 0;
        this.count = 0;
        Arrays.fill((Object[]) this.buffer, null);
    }

    /**
     * Runs only when the arrays are full; it doubles them and unwraps the ring so the head lands
     * at index 0. With length 10 and head 7, slots 7 to 9 move to 0 to 2 and slots 0 to 6 move to
     * 3 to 9. It takes no lock and relies on add holding one.
     */
    public void grow() {
        int length = ((Object[]) this.buffer).length;
        if (this.count < length) {
            return;
        }
        int newLength = length * 2;
        long[] timestamps = new long[newLength];
        Object[] values = new Object[newLength];
        int head = this.size;
        System.arraycopy((long[]) this.data, head, timestamps, 0, length - head);
        System.arraycopy((Object[]) this.buffer, this.size, values, 0, length - head);
        int wrapped = this.size;
        if (wrapped > 0) {
            System.arraycopy((long[]) this.data, 0, timestamps, length - wrapped, wrapped);
            System.arraycopy((Object[]) this.buffer, 0, values, length - this.size, this.size);
        }
        this.data = timestamps;
        this.buffer = values;
        this.size = 0;
    }

    /**
     * Size is the usable bit count, bytes times 8 minus padding, so 4 bytes with padding 3 give 29
     * bits. Bad arguments throw IllegalArgumentException here rather than BloomFilterException.
     */
    public BloomFilter(com.google.protobuf.m_2 bytes, int padding, int hashCount) {
        this.type = 0;
        if (padding < 0 || padding >= 8) {
            throw new IllegalArgumentException(ViewInflater.concat(padding, "Invalid padding: "));
        }
        if (hashCount < 0) {
            throw new IllegalArgumentException(ViewInflater.concat(hashCount, "Invalid hash count: "));
        }
        if (bytes.size() > 0 && hashCount == 0) {
            throw new IllegalArgumentException(ViewInflater.concat(hashCount, "Invalid hash count: "));
        }
        if (bytes.size() == 0 && padding != 0) {
            throw new IllegalArgumentException(ViewInflater.concat(padding, "Expected padding of 0 when bitmap length is 0, but got "));
        }
        this.data = bytes;
        this.count = hashCount;
        this.size = (bytes.size() * 8) - padding;
        try {
            this.buffer = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Missing MD5 MessageDigest provider: ", e);
        }
    }

    /**
     * Bit counts from the most significant end of the character: bit 1 tests mask 128 and bit 8
     * tests mask 1. The cell at row times columns plus col gets 1 or 0. A negative row also shifts
     * col by 4 minus (rows + 4) mod 8, which is -2 for 10 rows.
     */
    public void setBit(int row, int col, int pos, int bit) {
        // Negative coordinates wrap around the matrix.
        if (row < 0) {
            row = row + this.size;
            col = (4 - ((this.size + 4) % 8)) + col;
        }
        if (col < 0) {
            col += this.count;
            row = (4 - ((this.count + 4) % 8)) + row;
        }
        int index = row * this.count + col;
        int masked = ((String) this.data).charAt(pos) & (1 << (8 - bit));
        byte b = 1;
        if (masked == 0) {
            b = 0;
        }
        ((byte[]) this.buffer)[index] = b;
    }

    /**
     * Pops entries from the head while their timestamps are not after the given time and returns
     * the last value popped, or null if none was popped. With onlyPast false, the first later
     * entry is also popped when it lies strictly nearer than the previous one lay behind: for
     * target 100, entries 90 and 105 yield 105, while 80 and 120 yield 80. It takes no lock;
     * evictExpired holds one.
     */
    public Object evictBefore(long timestamp, boolean onlyPast) {
        long previous = Long.MAX_VALUE;
        Object obj = null;
        while (this.count > 0) {
            long duration = timestamp - ((long[]) this.data)[this.size];
            if (duration < 0 && (onlyPast || (-duration) >= previous)) {
                return obj;
            }
            previous = duration;
            obj = pop();
        }
        return obj;
    }

    public synchronized Object evictExpired(long timestamp) {
        return evictBefore(timestamp, true);
    }

    public synchronized Object poll() {
        if (this.count == 0) {
            return null;
        }
        return pop();
    }

    public Object pop() {
        Checks.checkState(this.count > 0);
        Object obj = ((Object[]) this.buffer)[this.size];
        ((Object[]) this.buffer)[this.size] = null;
        this.size = (this.size + 1) % ((Object[]) this.buffer).length;
        this.count--;
        return obj;
    }

    public synchronized int getCount() {
        return this.count;
    }

    /**
     * Spreads the eight bits of the character at the third argument, most significant first, over
     * a block ending at (x, y). Row x-2 takes columns y-2 and y-1, row x-1 takes y-2 to y, and row
     * x takes y-2 to y.
     */
    public void setPixelNeighbors(int x, int y, int width) {
        int xMinus2 = x - 2;
        int yMinus2 = y - 2;
        setBit(xMinus2, yMinus2, width, 1);
        int yMinus1 = y - 1;
        setBit(xMinus2, yMinus1, width, 2);
        int xMinus1 = x - 1;
        setBit(xMinus1, yMinus2, width, 3);
        setBit(xMinus1, yMinus1, width, 4);
        setBit(xMinus1, y, width, 5);
        setBit(x, yMinus2, width, 6);
        setBit(x, yMinus1, width, 7);
        setBit(x, y, width, 8);
    }

    public BloomFilter(Bitmap bitmap, ByteSource source, int loadedFrom, int extra) {
        this.type = 7;
        if ((bitmap != null) == (source != null)) {
            throw new AssertionError();
        }
        this.data = bitmap;
        this.buffer = source;
        if (loadedFrom == 0) {
            throw new NullPointerException("loadedFrom == null");
        }
        this.size = loadedFrom;
        this.count = extra;
    }

    public BloomFilter(ByteSource source, int loadedFrom) {
        this(null, checkSource(source), loadedFrom, 0);
        this.type = 7;
    }

    public BloomFilter(StyledView view, TintTypedArray tintTypedArray) {
        this.type = 4;
        this.data = new SparseArray<>();
        this.buffer = view;
        this.size = tintTypedArray.getResourceId(28, 0);
        this.count = tintTypedArray.getResourceId(53, 0);
    }

    /**
     * Positions carry three floats per vertex and texture coordinates two, so the check requires
     * positions.length * 2 == texCoords.length * 3. It is done in long to avoid int overflow, and
     * 12 positions need 8 coordinates.
     */
    public BloomFilter(int vertexCount, int mode, float[] positions, float[] texCoords) {
        this.type = 5;
        this.size = vertexCount;
        Checks.checkArgument(((long) positions.length) * 2 == ((long) texCoords.length) * 3);
        this.data = positions;
        this.buffer = texCoords;
        this.count = mode;
    }

    /**
     * Type 6 copies another vertex set: the vertex count is the positions length over 3, and mode
     * 1 maps to 5, 2 to 6 and any other to 4.
     */
    public BloomFilter(BloomFilter bloomFilter) {
        this.type = 6;
        float[] positions = (float[]) bloomFilter.data;
        this.size = positions.length / 3;
        this.data = Checks.copyFloats(positions);
        this.buffer = Checks.copyFloats((float[]) bloomFilter.buffer);
        int mode = bloomFilter.count;
        this.count = mode != 1 ? mode != 2 ? 4 : 6 : 5;
    }

    public BloomFilter(int capacity) {
        this.type = 1;
        this.data = new PoolItem[capacity];
        this.count = 0;
    }

    // Runs the null check before delegating, since nothing may precede this(...).
    private static ByteSource checkSource(ByteSource source) {
        StringBuilder sb = ImageUtils.sharedBuilder;
        if (source == null) {
            throw new NullPointerException("source == null");
        }
        return source;
    }

    // Rethrows any throwable unchanged without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
