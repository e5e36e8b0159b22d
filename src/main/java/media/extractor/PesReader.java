/*
 * Groups the state one stream reader needs: a payload reader, a timestamp adjuster, three flags
 * that start false, a pending timestamp that starts at 0 and a 64-byte PacketBuffer created in the
 * constructor.
 */
package media.extractor;

import util.BaseActivity2;
import util.PacketBuffer;

public final class PesReader {
    public final AnalyticsModule payloadReader;
    public final BaseActivity2 timestampAdjuster;

    public boolean seenPayloadStart;
    public boolean seenRandomAccess;
    public boolean seenDiscontinuity;
    public final PacketBuffer packetBuffer;
    public long pendingTimestamp;

    public PesReader(AnalyticsModule payloadReader, BaseActivity2 timestampAdjuster) {
        this.payloadReader = payloadReader;
        this.timestampAdjuster = timestampAdjuster;
        this.packetBuffer = new PacketBuffer(new byte[64], 64);
    }
}
