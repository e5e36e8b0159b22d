/*
 * Gson-serialized replay record with a numeric type, a timestamp, a sequence id and a data payload
 * declared as Object, so any payload type can be attached.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

public class RecordEvent {

    @SerializedName("type")
    private final int eventType;

    @SerializedName("timestamp")
    private final long timestamp;

    @SerializedName("data")
    private final Object data;

    @SerializedName("seqId")
    private final long sequenceId;

    public RecordEvent(int type, long timestamp, Object data, long seqId) {
        this.eventType = type;
        this.timestamp = timestamp;
        this.data = data;
        this.sequenceId = seqId;
    }
}
