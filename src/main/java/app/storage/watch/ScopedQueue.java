/*
 * Bundles a coroutine scope, an owning DoubtViewHolder, a channel and a SwitchDelegate buffer. On
 * construction it looks up the scope's ViewEvent element and, when one is present, registers a
 * completion callback that combines onCompletion with this queue.
 */
package app.storage.watch;

import coroutines.CoroutineScope;
import coroutines.ViewEvent;
import coroutines.ViewEventKey;

import channels.Channel;

import app.wrapper.SwitchDelegate;
import app.analytics3.ChannelFactory;
import app.ui2.MultiFunction;
import app.work.lifecycle.BranchingLambda;

public final class ScopedQueue {
    public final CoroutineScope scope;
    public final DoubtViewHolder owner;
    public final Channel channel;
    public final SwitchDelegate buffer;

    public ScopedQueue(CoroutineScope coroutineScope, MultiFunction onCompletion, DoubtViewHolder doubtViewHolder) {
        this.scope = coroutineScope;
        this.owner = doubtViewHolder;
        this.channel = ChannelFactory.create(Integer.MAX_VALUE, 6, null);
        this.buffer = new SwitchDelegate(12);
        // CoroutineContext.get returns null when the context has no element for this key, so a
        // scope without a ViewEvent never gets the completion callback.
        ViewEvent viewEvent = (ViewEvent) coroutineScope.getCoroutineContext().get(ViewEventKey.INSTANCE);
        if (viewEvent != null) {
            viewEvent.invokeOnCompletion(new BranchingLambda(18, onCompletion, this));
        }
    }
}
