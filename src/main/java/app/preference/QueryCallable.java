/*
 * Runs one of six read operations, chosen by kind, when call() is invoked, so each can be handed
 * to an executor as a Callable. The owner field supplies the object being read (a TodayClassHost
 * database, a LocalStore, a MeasurementService or a MeasurementEngine), and argument supplies its
 * input. Both are cast per kind, so a mismatched pair throws ClassCastException only when call()
 * runs. Kinds 3 to 5 have typed constructors, while kinds 0 to 2 come from the general
 * constructor. For kind 0, finalize releases the SqlQuery argument once the object is collected.
 */
package app.preference;

import android.database.Cursor;

import androidx.work.impl.WorkDatabase_Impl;

import app.store.LocalStore;
import app.store.StoreKey;
import app.store.StoreVersion;

import app.storeentry.StoreEntry;

import app.storequery.BoundedRead;
import app.storequery.ReadOffset;

import app.threading.ThreadChecker;

import j$.util.Objects;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.sqlite.SqlQuery;

import app.measurement.AppInfo;
import app.measurement.BundleResult;
import app.measurement.ConsentState;
import app.measurement.ConsentType;
import app.measurement.MeasurementEngine;
import app.measurement.MeasurementService;
import app.measurement.MeasurementStore;

import kotlin.comparisons.ComparisonsKt;

public final class QueryCallable implements Callable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    @Override
    public final Object call() {
        Object result;
        // Kinds 0 to 4 each have a branch; any other value, not just 5, falls into the
        // consent-gated app instance id lookup.
        switch (this.kind) {
            case 0:
                Cursor cursor = ComparisonsKt.D((WorkDatabase_Impl) ((TodayClassHost) this.owner).database, (SqlQuery) this.argument);
                try {
                    // An empty result set yields FALSE rather than an exception; otherwise the
                    // first column of the first row is read, so any nonzero integer, such as 2,
                    // gives TRUE.
                    if (cursor.moveToFirst()) {
                        result = Boolean.valueOf(cursor.getInt(0) != 0);
                    } else {
                        result = Boolean.FALSE;
                    }
                    return result;
                } finally {
                    // The finally block closes the cursor both after the result is returned and
                    // when getInt throws.
                    cursor.close();
                }
            case 1:
                LocalStore store = (LocalStore) this.owner;
                ThreadChecker threadChecker = store.threadChecker;
                StoreVersion version = (StoreVersion) this.argument;
                // The version is checked and the calling thread verified before anything is read,
                // so a bad version or wrong thread fails without querying; the read then starts at
                // ReadOffset.START, bounded by that version.
                StoreEntry.checkVersion(version);
                threadChecker.verify();
                ReadOffset offset = ReadOffset.START;
                return LocalStore.queryAll(store, new BoundedRead(offset, version));
            case 2:
                LocalStore localStore = (LocalStore) this.owner;
                // A key with no entry returns an empty list without any thread check; otherwise
                // the read starts at the entry's position with StoreVersion.NONE as its bound.
                StoreEntry entry = (StoreEntry) localStore.entries.get((StoreKey) this.argument);
                if (entry != null) {
                    localStore.threadChecker.verify();
                    result = LocalStore.queryEntry(localStore, entry, new BoundedRead(new ReadOffset(2, entry.position, true), StoreVersion.NONE));
                } else {
                    result = Collections.emptyList();
                }
                return result;
            case 3:
                MeasurementService service = (MeasurementService) this.owner;
                // The engine is made ready before its store is read, and checkInitialized guards
                // that store before the per-app query.
                service.engine.ensureReady();
                MeasurementStore measurementStore = service.engine.store;
                MeasurementEngine.checkInitialized(measurementStore);
                return measurementStore.queryForApp((String) this.argument);
            case 4:
                MeasurementService infoService = (MeasurementService) this.owner;
                infoService.engine.ensureReady();
                // The bundle for the app id is wrapped in a new BundleResult.
                return new BundleResult(infoService.engine.bundleFor(((AppInfo) this.argument).appId));
            default:
                AppInfo appInfo = (AppInfo) this.argument;
                com.google.android.gms.common.internal.I_2.h(appInfo.appId);
                MeasurementEngine engine = (MeasurementEngine) this.owner;
                // Both the consent stored for the app and the consent settings carried in appInfo
                // must grant ANALYTICS_STORAGE; if either denies it, a debug line is logged and
                // null is returned instead of the instance id.
                if (engine.consentFor(appInfo.appId).isGranted(ConsentType.ANALYTICS_STORAGE) && ConsentState.fromSettings(100, appInfo.consentSettings).isGranted(ConsentType.ANALYTICS_STORAGE)) {
                    return engine.appDataFor(appInfo).appInstanceId();
                }
                engine.logger().debugLog.log("Analytics storage consent denied. Returning null app instance id");
                return null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only kind 0 owns its argument and releases the SqlQuery here; every other kind defers to
        // the superclass finalizer.
        switch (this.kind) {
            case 0:
                ((SqlQuery) this.argument).release();
                break;
            default:
                super.finalize();
                break;
        }
    }

    public QueryCallable(MeasurementService service, String appId) {
        this.kind = 3;
        this.argument = appId;
        // A null service is rejected at construction, before any call; the app id itself is not
        // checked.
        Objects.requireNonNull(service);
        this.owner = service;
    }

    public QueryCallable(MeasurementService service, AppInfo appInfo) {
        this.kind = 4;
        this.argument = appInfo;
        Objects.requireNonNull(service);
        this.owner = service;
    }

    public QueryCallable(MeasurementEngine engine, AppInfo appInfo) {
        this.kind = 5;
        this.argument = appInfo;
        Objects.requireNonNull(engine);
        this.owner = engine;
    }

    /**
     * No checks happen here, so kind, owner and argument must match one of the branches in call()
     * and, for kind 0, finalize.
     */
    public QueryCallable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.argument = obj2;
    }
}
