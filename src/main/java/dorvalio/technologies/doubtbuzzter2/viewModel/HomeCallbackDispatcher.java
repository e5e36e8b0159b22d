/*
 * Bundles many single-method callbacks into one class whose behaviour is fixed by the int kind
 * passed to the constructor, which never changes afterwards. Each switching method uses kind to
 * pick a branch, so the same class answers differently depending on the kind it was built with.
 * One instance can act as the mapper for another: kinds 1 and 21 map items through a fresh kind-23
 * instance. Methods that don't switch, such as the error, snapshot and component callbacks, behave
 * the same for every kind.
 */
package dorvalio.technologies.doubtbuzzter2.viewModel;

import network.ApiCallback;
import network.ApiError;

import layout.MeasureSpec;

import host.TodayClassHost;

import lectures.LectureRunnable;

import analytics.AnalyticsModule;

import audio.AudioPreparedListener;

import billing.BillingManager;

import callbacks.Callback;

import collect.ImmutableList;
import collect.Transforms;

import components.ComponentContainer;

import database.DataSnapshot;

import encoders.Encoders;

import encoding.StateDispatcher;

import events.Event;

import logging.ErrorLogger;

import com.firebase.ui.auth.util.data.ProviderUtils;
import com.firebase.ui.database.FirebaseIndexArray;
import com.firebase.ui.database.SnapshotParser;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.storage.m_2;
import com.google.firebase.storage.n_2;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import transport.DashboardObserver;
import transport.DelayedDismissRunnable;
import transport.OnSubmitResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;

import nodes.CapabilitiesBuilderSource;
import nodes.NodeEnum;

import operations.Operation;

import org.apache.commons.lang3.function.BooleanConsumer;
import org.apache.commons.lang3.function.FailableBiPredicate;
import org.apache.commons.lang3.function.r;

import pairs.Pair;

import state.SharedState;

public final class HomeCallbackDispatcher implements ApiCallback,
        AnalyticsModule,
        LectureRunnable,
        Continuation,
        SnapshotParser,
        m_2,
        ObjectConstructor,
        AudioPreparedListener,
        NodeEnum,
        Callback,
        Operation,
        BooleanConsumer,
        FailableBiPredicate {
    /**
     * Selects the branch in every switching method, so a caller must build the instance with the
     * kind that matches the interface it will be used through; each branch that takes an argument
     * casts it to a fixed type, and a mismatch throws ClassCastException.
     */
    public final int kind;

    public HomeCallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(ApiError error) {
        // Adds the "Volley error: " prefix and the HOMEVIEWMODEL tag, whatever the kind.
        ErrorLogger.log(error, new StringBuilder("Volley error: "), "HOMEVIEWMODEL");
    }

    @Override
    public void a(Object data, n_2 source) {
        // Always throws: no value is accepted here.
        data.getClass();
        throw new ClassCastException();
    }

    @Override
    public Object apply(Object data) {
        // Any kind without a case here lands in the default branch and must be given a Pair; for
        // example, a kind-25 instance given a Pair returns its second element.
        switch (kind) {
            case 1 -> {
                TodayClassHost host = (TodayClassHost) data;
                // Called before dismissRunnable is read; apart from this step and where the
                // runnable comes from, this branch matches kind 21.
                host.prepare();
                DelayedDismissRunnable dismiss = host.dismissRunnable;
                // Each item goes through the kind-23 branch below, which returns its MeasureSpec
                // value, and the results are copied into an ImmutableList.
                HomeCallbackDispatcher mapper = new HomeCallbackDispatcher(23);
                return ImmutableList.copyOf(Transforms.transform(dismiss.items, mapper));
            }
            case 17 -> {
                final Event event = (Event) data;
                StateDispatcher encoder = Encoders.encoder;
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    // Serializes the event with the shared encoder into an in-memory buffer;
                    // toByteArray returns a copy of whatever was written.
                    encoder.encode(event, byteArrayOutputStream);
                } catch (IOException e) {
                    // Ignored; the bytes written so far are returned.
                }
                return byteArrayOutputStream.toByteArray();
            }
            case 20 -> {
                // Returns only the simple class name of the billing state, so a state of class Foo
                // yields "Foo"; a null state throws on getClass().
                return ((BillingManager) data).getState().getClass().getSimpleName();
            }
            case 21 -> {
                DelayedDismissRunnable dismiss = ((OnSubmitResponseListener) data).getDismissRunnable();
                HomeCallbackDispatcher mapper = new HomeCallbackDispatcher(23);
                return ImmutableList.copyOf(Transforms.transform(dismiss.items, mapper));
            }
            case 23 -> {
                MeasureSpec counterView = (MeasureSpec) data;
                // Serves as the per-item mapper for kinds 1 and 21, so every item in dismiss.items
                // must be a MeasureSpec or the cast throws.
                return counterView.value;
            }
            case 24 -> {
                return ((Pair) data).first;
            }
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
    public Object construct() {
        // Kinds 6 through 13 each select a different static factory on ConstructorConstructor;
        // every other kind, including kinds meant for other interfaces, falls to the default
        // factory.
        switch (kind) {
            case 6: {
                return ConstructorConstructor.p();
            }
            case 7: {
                return ConstructorConstructor.c();
            }
            case 8: {
                return ConstructorConstructor.j();
            }
            case 9: {
                return ConstructorConstructor.a();
            }
            case 10: {
                return ConstructorConstructor.h();
            }
            case 11: {
                return ConstructorConstructor.b();
            }
            case 12: {
                return ConstructorConstructor.l();
            }
            case 13: {
                return ConstructorConstructor.r();
            }
            default: {
                return ConstructorConstructor.t();
            }
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        return FirebasePerfRegistrar.a(container);
    }

    @Override
    public FailableBiPredicate negate() {
        switch (kind) {
            case 28:
                return r.b(this);
            default:
                return r.b(this);
        }
    }

    @Override
    public Object parseSnapshot(Object snapshot) {
        return FirebaseIndexArray.a((DataSnapshot) snapshot);
    }

    @Override
    public boolean test(Object first, Object second) {
        // Kind 28 and every other kind delegate to two different static predicates, passing the
        // same arguments in the same order.
        switch (kind) {
            case 28:
                return r.h(first, second);
            default:
                return r.i(first, second);
        }
    }

    @Override
    public void accept(boolean value) {
        org.apache.commons.lang3.function.a_2.c(value);
    }

    @Override
    public FailableBiPredicate and(FailableBiPredicate after) {
        int current = kind;
        return r.a(this, after);
    }

    @Override
    public FailableBiPredicate or(FailableBiPredicate after) {
        int current = kind;
        return r.c(this, after);
    }

    @Override
    public BooleanConsumer andThen(BooleanConsumer val) {
        return org.apache.commons.lang3.function.a_2.a(this, val);
    }

    @Override
    public void accept(Object data) {
        // Any kind other than 22 treats the argument as an ExecutorService.
        switch (kind) {
            case 22 -> {
                DashboardObserver observer = (DashboardObserver) data;
                // Only verifies that the target is set.
                observer.target.getClass();
                return;
            }
            // shutdown() stops new submissions but lets tasks already queued run to completion,
            // and it returns without waiting for them.
            default -> {
                ((ExecutorService) data).shutdown();
                return;
            }
        }
    }

    @Override
    public Object then(Task task) {
        // Kind 3 delegates to ProviderUtils and kind 15 returns the fixed value 403 without
        // inspecting the task; every other kind falls through to -1.
        switch (kind) {
            case 3 -> {
                return ProviderUtils.a(task);
            }
            case 15 -> {
                return 403;
            }
        }
        return -1;
    }
}
