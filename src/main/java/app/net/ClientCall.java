/*
 * Stands in for an RPC call whose real call is placed later in the shared one-element listeners
 * array, and forwards to that call once it is there. Until then, halfClose is deferred until the
 * task succeeds and then runs on the owner's queue executor against the call the task yields.
 */
package app.net;

import app.async.QueueExecutor;
import app.rpc.DelegatingCall;
import app.rpc.RpcCall;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public final class ClientCall extends DelegatingCall {
    public final ApiSuccessListener owner;
    public final RpcCall[] listeners;
    public final Task task;

    public ClientCall(ApiSuccessListener owner, RpcCall[] listeners, Task task) {
        this.owner = owner;
        this.listeners = listeners;
        this.task = task;
    }

    @Override
    public RpcCall delegate() {
        // Fails with this message while the slot is still empty.
        com.bumptech.glide.c_2.k(listeners[0] != null, "ClientCall used before onOpen() callback");
        return listeners[0];
    }

    @Override
    public void halfClose() {
        if (listeners[0] == null) {
            QueueExecutor executor = owner.queue.executor;
            task.addOnSuccessListener(executor, new OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    ((RpcCall) result).halfClose();
                }
            });
        } else {
            super.halfClose();
        }
    }
}
