/*
 * Turns events from an RPC call into tasks on the stream handler's runner: headers become task
 * kind 6, the closing status kind 7, and each message a numbered message task. Any throwable
 * raised while dispatching goes to the owner queue's error handler instead of back to the call.
 * onReady does nothing.
 */
package app.net;

import app.billing.MessageTask;
import app.query.NoteInsertTask;
import app.query.StreamHandler;
import app.rpc.CallListener;
import app.rpc.CallStatus;
import app.rpc.Headers;
import app.rpc.RpcCall;

public final class StreamCallListener extends CallListener {
    public final ApiSuccessListener owner;
    public final StreamHandler call;
    public final RpcCall[] listeners;

    public StreamCallListener(ApiSuccessListener owner, StreamHandler call, RpcCall[] listeners) {
        this.owner = owner;
        this.call = call;
        this.listeners = listeners;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onClose(CallStatus status, Headers trailers) {
        try {
            NoteInsertTask task = new NoteInsertTask(7, call, status);
            ((GuardedRunner) call.runner).dispatch(task);
        } catch (Throwable t) {
            owner.queue.handleError(t);
        }
    }

    @Override
    public void onHeaders(Headers headers) {
        try {
            NoteInsertTask task = new NoteInsertTask(6, call, headers);
            ((GuardedRunner) call.runner).dispatch(task);
        } catch (Throwable t) {
            owner.queue.handleError(t);
        }
    }

    @Override
    public void onMessage(com.google.protobuf.a_2 message) {
        try {
            // The count is stored only after dispatch succeeds, so a failed dispatch leaves it
            // unchanged; with four already received, the new task is numbered 5.
            int received = call.messageCount + 1;
            MessageTask task = new MessageTask(call, received, message, 1);
            ((GuardedRunner) call.runner).dispatch(task);
            call.messageCount = received;
            // Ask for the next message.
            listeners[0].request(1);
        } catch (Throwable t) {
            owner.queue.handleError(t);
        }
    }
}
