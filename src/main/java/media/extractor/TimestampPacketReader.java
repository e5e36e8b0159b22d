/*
 * Reads time values and padding from a packetized stream into its own ParsableBuffer. The
 * constructor sets all three timestamps to -9223372036854775807L and creates the buffer and a
 * BaseActivity2 with 0; both type branches set the same values. readScrTimestamp checks a 9-byte
 * header without consuming it, and readPadding loads fixed padding bytes.
 */
package media.extractor;

import util.AudioConstants;
import util.BaseActivity2;
import util.ParsableBuffer;
import seek.ExtractorInput;

public final class TimestampPacketReader {
    public final int type;
    public final BaseActivity2 timestamp;
    public long firstTimestamp;
    public long lastTimestamp;
    public boolean hasPendingOutput;
    public boolean hasError;
    public final ParsableBuffer dataBuffer;
    public long pendingTimestamp;
    public boolean paddingRead;

    public TimestampPacketReader(int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.timestamp = new BaseActivity2(0L);
                this.firstTimestamp = -9223372036854775807L;
                this.lastTimestamp = -9223372036854775807L;
                this.pendingTimestamp = -9223372036854775807L;
                this.dataBuffer = new ParsableBuffer();
                break;
            default:
                this.timestamp = new BaseActivity2(0L);
                this.firstTimestamp = -9223372036854775807L;
                this.lastTimestamp = -9223372036854775807L;
                this.pendingTimestamp = -9223372036854775807L;
                this.dataBuffer = new ParsableBuffer();
                break;
        }
    }

    /**
     * Big-endian four-byte read. It gives the same result as ExtractorSeeker.readInt despite the
     * different order of terms.
     */
    public static int readInt(int index, byte[] bytes) {
        return ((bytes[index + 3] & 0xFF)) |
                ((bytes[index] & 0xFF) << 24) |
                ((bytes[index + 1] & 0xFF) << 16) |
                ((bytes[index + 2] & 0xFF) << 8);
    }

    public static long readScrTimestamp(ParsableBuffer buffer) {
        // The start position is saved so the 9 bytes are only peeked; the caller's read position
        // is unchanged on every return.
        int offset = buffer.position;
        if (buffer.bytesLeft() < 9) {
            return -9223372036854775807L;
        }
        byte[] scrBytes = new byte[9];
        buffer.readBytes(0, scrBytes, 9);
        buffer.setPosition(offset);

        // Fixed bits in bytes 0, 2, 4, 5 and 8 must match. Otherwise the method returns the same
        // sentinel as in the short-buffer case.
        if ((scrBytes[0] & 196) != 68 || (scrBytes[2] & 4) != 4 || (scrBytes[4] & 4) != 4 || (scrBytes[5] & 1) != 1 || (scrBytes[8] & 3) != 3) {
            return -9223372036854775807L;
        }
        // Packs 33 bits: 3+2 from byte 0, 8 from byte 1, 5+2 from byte 2, 8 from byte 3 and 5 from
        // byte 4. Example: hex bytes 44 01 04 00 04 01, any two bytes, then 03 pass the checks and
        // give 1 << 20 = 1048576.
        long scr = (((scrBytes[0] & 56L) >> 3) << 30)
                | ((scrBytes[0] & 3L) << 28)
                | ((scrBytes[1] & 255L) << 20)
                | (((scrBytes[2] & 248L) >> 3) << 15)
                | ((scrBytes[2] & 3L) << 13)
                | ((scrBytes[3] & 255L) << 5)
                | ((scrBytes[4] & 248L) >> 3);
        return scr;
    }

    public final void readPadding(ExtractorInput input) {
        switch (this.type) {
            default:
                byte[] padding = AudioConstants.PADDING;
                ParsableBuffer buffer = this.dataBuffer;
                buffer.getClass();
                // Replaces the buffer contents with the padding bytes and resets the peek offset,
                // so later peeks start from the current input position.
                buffer.setData(padding.length, padding);
                this.paddingRead = true;
                input.peekBufferPosition = 0;
                break;
            case 0:
                byte[] paddingData = AudioConstants.PADDING;
                ParsableBuffer bufferData = this.dataBuffer;
                bufferData.getClass();
                bufferData.setData(paddingData.length, paddingData);
                this.paddingRead = true;
                input.peekBufferPosition = 0;
                break;
        }
    }
}
