/*
 * RecordEvent subclass that passes all four values unchanged to its parent.
 */
package app.replay;

public final class TypedRecordEvent extends RecordEvent {

    public TypedRecordEvent(int type, long timestamp, Object data, long seqId) {
        super(type, timestamp, data, seqId);
    }
}
