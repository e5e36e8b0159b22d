package dorvalio.technologies.doubtbuzzter2.viewModel;

import util.ViewInflater;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import layout.MeasureSpec;

import host.TodayClassHost;

import lectures.LectureRunnable;

import analytics.AnalyticsModule;

import audio.AudioPreparedListener;

import billing.BillingManager;

import callbacks.Callback;

import collect.ImmutableList;
import collect.Transforms;



import encoders.Encoders;

import encoding.StateDispatcher;

import events.Event;



import transport.DashboardObserver;
import transport.DelayedDismissRunnable;
import transport.OnSubmitResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

import nodes.CapabilitiesBuilderSource;
import nodes.NodeEnum;

import operations.Operation;


import pairs.Pair;

import state.SharedState;

/**
 * A single class implementing many callbacks. kind selects the branch in apply and accept(Object);
 * the other methods ignore it.
 */
public final class HomeCallbackDispatcher implements Response.ErrorListener,
        AnalyticsModule,
        LectureRunnable,
        AudioPreparedListener,
        NodeEnum,
        Callback,
        Operation {
    public final int kind;

    /**
     * kind is not validated. An unlisted value takes each method's default branch.
     */
    public HomeCallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are only logged, so no live data changes when a request using this listener
        // fails.
        ViewInflater.logError(error, new StringBuilder("Volley error: "), "HOMEVIEWMODEL");
    }

    @Override
    public Object apply(Object data) {
        switch (kind) {
            case 1 -> {
                TodayClassHost host = (TodayClassHost) data;
                host.prepare();
                DelayedDismissRunnable dismiss = host.dismissRunnable;
                HomeCallbackDispatcher mapper = new HomeCallbackDispatcher(23);
                // Each item is mapped through a kind-23 dispatcher, which casts it to MeasureSpec
                // and reads value. Every item must therefore be a MeasureSpec.
                return ImmutableList.copyOf(Transforms.transform(dismiss.items, mapper));
            }
            case 17 -> {
                final Event event = (Event) data;
                StateDispatcher encoder = Encoders.encoder;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    encoder.encode(event, byteArrayOutputStream);
                } catch (IOException e) {
                    // Ignored; the bytes written so far are returned.
                }
                return byteArrayOutputStream.toByteArray();
            }
            case 20 -> {
                // Returns the state's type name, not its contents: a state of class Idle gives
                // "Idle".
                return ((BillingManager) data).getState().getClass().getSimpleName();
            }
            case 21 -> {
                DelayedDismissRunnable dismiss = ((OnSubmitResponseListener) data).getDismissRunnable();
                HomeCallbackDispatcher mapper = new HomeCallbackDispatcher(23);
                return ImmutableList.copyOf(Transforms.transform(dismiss.items, mapper));
            }
            case 23 -> {
                MeasureSpec counterView = (MeasureSpec) data;
                return counterView.value;
            }
            case 24 -> {
                return ((Pair) data).first;
            }
            // Every kind not listed above, including 0 and 28, reads second.
            default -> {
                return ((Pair) data).second;
            }
        }
    }

    @Override
    public void initialize() {
        // Reading the field loads SharedState.
        CapabilitiesBuilderSource source = SharedState.capabilitiesSource;
    }

    @Override
    public void accept(Object data) {
        // Kind 22 expects a DashboardObserver, and a null target throws NullPointerException.
        // Every other kind shuts down the argument as an ExecutorService, so any other type throws
        // ClassCastException.
        switch (kind) {
            case 22 -> {
                DashboardObserver observer = (DashboardObserver) data;
                // Only verifies that the target is set.
                observer.target.getClass();
                return;
            }
            default -> {
                ((ExecutorService) data).shutdown();
                return;
            }
        }
    }
}
