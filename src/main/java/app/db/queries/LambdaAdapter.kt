/*
 * Implements many unrelated one-argument functions in one class: the kind chosen at construction
 * picks a branch of invoke, and that branch casts the stored callback and the argument to the
 * types it expects. The branches cover regex group lookup, recovery from corrupted session data,
 * daily preference pruning, string rendering of type projections and of self-containing
 * collections or maps, database and migration setup, and a predicate on nulls. If the kind and
 * callback don't match, the casts throw ClassCastException, and any kind above 12 or below 0 goes
 * to the last branch.
 */
package app.db.queries

import android.content.Context
import android.util.Log
import database.AmplitudeFactory
import database.DatabaseConfig
import database.SeeAllHolder
import datastore.CorruptionException
import kotlin.Unit
import kotlin.collections.AbstractCollection
import kotlin.collections.AbstractMap
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlin.text.MatchGroup
import kotlin.text.`MatcherMatchResult$groups$1`
import migration.MigrationCleanup
import migration.MigrationCondition
import migration.MigrationKeys
import preferences.PreferenceKey
import preferences.PreferenceStore
import prefs.PreferenceDefaults
import prefs.PreferencesMigration
import serial.ErrorTable
import sessions.DataStoreHolder
import sessions.SessionState
import settings.PreferencesSource
import sqlite.SqlDatabase
import app.preference.QueryCallable
import tracking.DailyTracker
import util.UriListing

class LambdaAdapter(val _cb: Any, val _kind: Int) : (Any?) -> Any? {

    /**
     * Wraps a no-argument function as kind 12, whose branch ignores the argument and returns the
     * function's result.
     */
    constructor(function: () -> Any?) : this(function, 12)

    override fun invoke(arg: Any?): Any? {
        when (_kind) {
            0 -> {
                val index = arg as Int
                val matchResult = (_cb as `MatcherMatchResult$groups$1`).a
                val matcher = matchResult.a
                val range = matcher.start(index) until matcher.end(index)
                // Matcher.start returns -1 for a group that took no part in the match, so such a
                // group yields null instead of a MatchGroup.
                return if (range.first >= 0) MatchGroup(matchResult.a.group(index), range) else null
            }
            1 -> {
                val it = arg as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", it)
                // After logging, the unreadable data is replaced by a new SessionState built from
                // the holder's factory.
                return SessionState(
                    (_cb as DataStoreHolder).factory.create(null),
                    null,
                    null
                )
            }
            2 -> {
                val prefs = arg as PreferenceStore
                val container = _cb as DailyTracker
                var updated = 0L
                val entries = prefs.asMap().entries
                // Each Set-valued entry is treated as a set of date strings: with today formatted
                // as D, {D, older} becomes {D} and counts toward updated, while a set without D is
                // removed.
                for ((key, value) in entries) {
                    if (value is Set<*>) {
                        val prefKey = key as PreferenceKey<Set<String>>
                        val prefValue = value as Set<String>
                        val now = System.currentTimeMillis()
                        val currentDate = container.formatDate(now)
                        if (prefValue.contains(currentDate)) {
                            // keep currentDate, remove older dates
                            val newSet = java.util.HashSet<String>(java.util.Arrays.asList(currentDate))
                            prefs.set(prefKey, java.util.Collections.unmodifiableSet(newSet))
                            updated++
                        } else {
                            // remove stale sets entirely
                            prefs.remove(prefKey)
                        }
                    }
                }
                val lastDateKey = DailyTracker.COUNT_KEY
                // COUNT_KEY keeps how many sets still hold today's date; with none left the key is
                // removed rather than set to 0.
                if (updated == 0L) {
                    prefs.remove(lastDateKey)
                } else {
                    prefs.set(lastDateKey, java.lang.Long.valueOf(updated))
                }
                return null
            }
            3 -> {
                val i = arg as Int
                val info = _cb as ErrorTable
                return info.names[i] + ": " + info.element(i).name()
            }
            4 -> {
                return (_cb as QueryCallable).call()
            }
            5 -> {
                val listener = arg as SqlDatabase
                (_cb as AmplitudeFactory).database = listener
                // The branch only stores the database on the factory and returns Unit as the
                // result.
                return Unit
            }
            6 -> {
                val info = arg as DatabaseConfig
                return (_cb as SeeAllHolder).configure(info)
            }
            7 -> {
                return (_cb as Function0<*>).invoke()
            }
            8 -> {
                val proj = arg as KTypeProjection
                val variance = proj.variance
                // A null variance marks the star projection, which has no type, so "*" is returned
                // before the type is read.
                if (variance == null) {
                    return "*"
                }
                val type = proj.type.toString()
                // For example, an OUT projection of a type rendered as T gives "out T", and
                // INVARIANT gives the type alone.
                return when (variance) {
                    KVariance.INVARIANT -> type
                    KVariance.IN -> "in $type"
                    KVariance.OUT -> "out $type"
                }
            }
            9 -> {
                val context = arg as Context
                val timeout = (_cb as PreferencesSource).name
                val keysToMigrate = MigrationKeys.KEYS
                val condition = MigrationCondition(keysToMigrate, null)
                val cleanup = MigrationCleanup(3, null)
                // Returns a one-element list holding a migration built from the context, the
                // source's name, PreferenceDefaults.KEYS, a condition over MigrationKeys.KEYS and
                // a cleanup created with 3.
                return UriListing.listOf(
                    PreferencesMigration(context, timeout, PreferenceDefaults.KEYS, condition, cleanup)
                )
            }
            10 -> {
                val element = arg
                // Printing a placeholder for the collection itself keeps toString from recursing
                // without end when a collection contains itself.
                return if (element === (_cb as AbstractCollection<*>)) "(this Collection)" else element.toString()
            }
            11 -> {
                val entry = arg as Map.Entry<*, *>
                val map = _cb as AbstractMap<*, *>
                val key = entry.key
                val value = entry.value
                // Both key and value are checked against the map, so an entry that points back at
                // its own map prints "(this Map)" instead of recursing.
                return StringBuilder()
                    .append(if (key === map) "(this Map)" else key.toString())
                    .append('=')
                    .append(if (value !== map) value.toString() else "(this Map)")
                    .toString()
            }
            12 -> {
                return (_cb as Function0<*>).invoke()
            }
            else -> {
                val obj = arg
                val ref = _cb as Ref.BooleanRef
                // Only the first null seen returns false, and it sets the shared flag, so every
                // later argument, nulls included, gives true.
                return if (!ref.element && obj == null) {
                    ref.element = true
                    false
                } else {
                    true
                }
            }
        }
    }
}
