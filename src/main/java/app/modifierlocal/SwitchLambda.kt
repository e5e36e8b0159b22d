/*
 * Packs many unrelated zero-argument actions into one function class: the constructor stores a
 * captured receiver and an integer selector, and invoke casts the receiver to the type that
 * selector expects before running the matching branch. Branches range from draining queued
 * modifier-local updates in a Compose layout tree, through building and merging Kotlin reflection
 * scopes and descriptor names, to posting work onto executors, recording a timestamp event and
 * checking a preferences file path. Branches share no state; each call reads only target and kind,
 * so a mismatched pair fails with a ClassCastException at the first cast. Side-effect branches
 * return Unit and the others return the object they build.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.modifierlocal

import app.mibevik.AmplitudeEvent
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.node.BackwardsCompatNode
import androidx.compose.ui.node.LayoutNode
import audio.AudioSource
import autocapture.AmplitudeHolder
import collections.CollectionAdder
import collections.CollectionConcat
import collections.CollectionJoiner
import com.amplitude.android.internal.locators.ComposeViewTargetLocator
import descriptors.ClassMemberNames
import descriptors.DescriptorLookup
import dispatch.TaskDispatcher
import events.TimestampEvent
import geometry.Geometry
import input.InputMethodController
import notification.NotificationPopup
import player.AudioPlayerManager
import positioning.ActivityDelayedTask
import query.QueryParam
import query.ReflectionUtils
import rendering.RendererConfigurator
import replay.AudioSheetClickListener
import search.SearchResultViewHolder
import signin.ListenerProxy
import signin.SignInFlow
import storage.FileSupplier
import tasks.TaskScheduler
import textinput.TextInputSession
import types.TypeConstructorResult
import unnamed.ComposeTargetResolver
import upload.UploadEvent
import webview.client.ActivityResultParser
import java.io.File
import java.lang.reflect.Field
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.properties.ObservableProperty
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterUtilsKt
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.JvmPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl
import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerLiteralTypeConstructor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.AbstractScopeAdapter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.`GivenFunctionsMemberScope$createFakeOverrides$4`
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.ResolutionScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationContext
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.NameResolverUtilKt
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageKt
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImplKt
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.util.collectionUtils.ScopeUtilsKt
import kotlin.reflect.jvm.internal.impl.utils.CollectionsKt

// Function object whose body is chosen by [kind]; [target] is the captured receiver.
class SwitchLambda(val target: Any, val kind: Int) : Lambda<Any?>(0), () -> Any? {

    /**
     * Fixes kind to 5 and stores only the query; the reflection argument is not kept.
     */
    constructor(query: QueryParam, reflection: ReflectionUtils) : this(query, 5)

    /**
     * Dispatches on kind; any value outside 0..28 falls to the else branch, which treats target as
     * a StarProjectionImpl.
     */
    override fun invoke(): Any? {
        // Never set to true; branch 12 uses it as the answer when there is no session replay.
        var recording = false
        // Never assigned; branch 25 returns it, as null, when the scope reports no extra names.
        var set: LinkedHashSet<Any>? = null
        when (kind) {
            0 -> {
                var i = 0
                val manager = target as ModifierLocalTraverser
                // The invalidated flag is reset before the queued nodes are drained.
                manager.invalidated = false
                // A set, so a consumer reached from several queued nodes, or from both passes, is
                // updated only once.
                val consumers = HashSet<Any>()
                val layoutNodes = manager.layoutNodes
                // layoutNodes and layoutNodeKeys are parallel lists: the key at index i belongs to
                // the node at index i.
                val layoutNodeArray = layoutNodes.content
                val layoutNodeCount = layoutNodes.size
                var layoutIndex = 0
                var layoutNodeKeys = manager.layoutNodeKeys
                while (true) {
                    // The keys list is re-read from the manager on every pass, and the last value
                    // read is the one cleared after the loop.
                    layoutNodeKeys = manager.layoutNodeKeys
                    if (layoutIndex >= layoutNodeCount) break
                    val node = layoutNodeArray[layoutIndex] as LayoutNode
                    val key = layoutNodeKeys.content[layoutIndex] as ActivityNavigator
                    // Only subtrees whose head node is attached are visited; detached entries are
                    // dropped by the clear below without a visit.
                    if (node.nodes.head.isAttached) {
                        ModifierLocalTraverser.visitSubtreeIf(node.nodes.head, key, consumers)
                    }
                    layoutIndex++
                }
                // Both parallel lists are cleared together so their indices stay aligned for the
                // next batch.
                layoutNodes.clear()
                layoutNodeKeys.clear()
                // The second pass repeats the walk for compat nodes, reusing i as its index and
                // adding to the same consumers set.
                val compatNodes = manager.compatNodes
                val compatNodeArray = compatNodes.content
                val compatNodeCount = compatNodes.size
                var compatNodeKeys = manager.compatNodeKeys
                while (true) {
                    compatNodeKeys = manager.compatNodeKeys
                    if (i >= compatNodeCount) break
                    val compatNode = compatNodeArray[i] as BackwardsCompatNode
                    val key = compatNodeKeys.content[i] as ActivityNavigator
                    if (compatNode.isAttached) {
                        ModifierLocalTraverser.visitSubtreeIf(compatNode, key, consumers)
                    }
                    i++
                }
                compatNodes.clear()
                compatNodeKeys.clear()
                // Consumers are notified only after both queues are drained, once per distinct
                // node.
                for (node in consumers) {
                    (node as BackwardsCompatNode).updateModifierLocalConsumer()
                }
                return Unit
            }
            1 -> {
                // Builds one member scope per binary class found in the fragment's stored map,
                // then returns the collected scopes as an array.
                val packageScope = target as JvmPackageScope
                val fragment = packageScope.c
                val property = LazyJavaPackageFragment.L[0]
                // StorageKt.a reads the fragment's value for the first entry of
                // LazyJavaPackageFragment.L; only the map's values are iterated.
                val iterable = (StorageKt.a(fragment.t, property) as Map<*, *>).values
                val list = ArrayList<MemberScope>()
                for (binaryClass in iterable) {
                    val components = packageScope.b.a
                    val packageFragment = packageScope.c
                    val scope = components.d.a(packageFragment, binaryClass as KotlinJvmBinaryClass)
                    // A null result means no scope for that class, so it is skipped and the array
                    // holds only real scopes.
                    if (scope != null) {
                        list.add(scope)
                    }
                }
                // The list passes through ScopeUtilsKt.b before it is turned into an array.
                return ScopeUtilsKt.b(list).toTypedArray<MemberScope>()
            }
            // The wrapped element must be a ModifierLocalConsumer; the compat node itself is
            // passed as the argument.
            2 -> {
                ((target as BackwardsCompatNode).element as ModifierLocalConsumer).onModifierLocalsUpdated(target)
                return Unit
            }
            3 -> {
                // Marks the main delegate for update, and the optional delegate too when one
                // exists; a null optional delegate is skipped.
                val layoutDelegate = (target as LayoutNode).layoutDelegate
                layoutDelegate.delegate.needsUpdate = true
                val optionalDelegate = layoutDelegate.optionalDelegate
                if (optionalDelegate != null) {
                    optionalDelegate.needsUpdate = true
                }
                return Unit
            }
            4 -> {
                // The captured callback configures the shared default flow first, because the
                // listener proxy is then built from the packedSize it leaves, as a rectangle from
                // 0L to that size.
                val signInFlow = SearchResultViewHolder.defaultSignInFlow
                (target as (SignInFlow) -> Unit).invoke(signInFlow)
                val packedSize = signInFlow.packedSize
                signInFlow.listenerProxy = ListenerProxy(Geometry.rect(0L, packedSize))
                return Unit
            }
            5 -> {
                // Only checks the target type; a wrong type throws ClassCastException and nothing
                // else happens.
                target as QueryParam
                return Unit
            }
            6 -> {
                val dispatcher = target as TaskDispatcher
                // The runnable built from the dispatcher and 10 runs on the dispatcher's own
                // executor, so this call returns without waiting for it.
                dispatcher.executor().execute(com.firebase.ui.auth.ui.phone.a_2(dispatcher, 10))
                return Unit
            }
            7 -> {
                val scheduler = target as TaskScheduler
                // A null executor throws the same exception an unset lateinit property would,
                // before anything is posted.
                val executor: Executor = scheduler.executor
                    ?: throw UninitializedPropertyAccessException("lateinit property executor has not been initialized")
                executor.execute(com.firebase.ui.auth.ui.phone.a_2(scheduler, 15))
                return Unit
            }
            // Each call wraps the locator's a value in a new resolver.
            8 -> return ComposeTargetResolver((target as ComposeViewTargetLocator).a)
            9 -> {
                // Copies the renderer's options into a fresh options object field by field,
                // applies the shared configurator, then returns a new renderer built on the copy.
                val configurator = RendererConfigurator.instance
                val renderer = target as DescriptorRendererImpl
                val options = renderer.e
                val impl = DescriptorRendererOptionsImpl()
                val declaredFields: Array<Field> = DescriptorRendererOptionsImpl::class.java.declaredFields
                for (field in declaredFields) {
                    // Modifier bit 8 is STATIC in java.lang.reflect.Modifier; static fields are
                    // skipped so only per-instance options are copied.
                    if ((field.modifiers and 8) == 0) {
                        // Access is forced so the field can be read and written whatever its
                        // declared visibility.
                        field.isAccessible = true
                        val value = field.get(options)
                        val property = value as? ObservableProperty<*>
                        // Only fields holding an ObservableProperty are copied; any other field
                        // keeps the fresh object's default.
                        if (property != null) {
                            val name = field.name
                            name.startsWith("is")
                            val kClass = DescriptorRendererOptionsImpl::class
                            val fieldName = field.name
                            val builder = StringBuilder("get")
                            var capitalized = field.name
                            // Upper-cases the first letter to form a getter name, so a field named
                            // foo gives getFoo and an empty name gives plain get.
                            if (capitalized.length > 0) {
                                val firstChar = Character.toUpperCase(capitalized[0])
                                val rest = capitalized.substring(1)
                                capitalized = firstChar.toString() + rest
                            }
                            val getterName = builder.append(capitalized).toString()
                            PropertyReference1Impl(kClass, fieldName, getterName)
                            // The new options receive impl.q applied to the old property's a
                            // value, in the same field.
                            field.set(impl, impl.q(property.a))
                        }
                    }
                }
                // The configurator runs after the copy, so any option it sets replaces the copied
                // value.
                configurator.invoke(impl)
                // impl.a is set to true only after the configurator has run.
                impl.a = true
                return DescriptorRendererImpl(impl)
            }
            10 -> {
                val dispatcher = target as ActivityDelayedTask
                // pending is cleared before dispatch starts.
                dispatcher.pending = null
                // The dispatch sits inside a named trace section; finally closes it even when
                // dispatch throws, keeping begin and end paired on this thread.
                Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.dispatch()
                } finally {
                    Trace.endSection()
                }
                return Unit
            }
            11 -> {
                // Returns the projection's type unchanged.
                val type = (target as TypeProjection).type
                return type
            }
            12 -> {
                val listener = target as AudioSheetClickListener
                val sessionReplay = listener.sessionReplay
                // Records only when session replay says to; without one the fallback is false, so
                // nothing is sent.
                if (if (sessionReplay != null) sessionReplay.shouldRecord() else recording) {
                    val amplitude = listener.amplitude
                    if (amplitude != null) {
                        // An event stamped with the current time is built only after startup
                        // completes, and enqueued only when forwardEvents is set; amplitude is
                        // read again and must still be set then.
                        if (amplitude.startup.isCompleted) {
                            val event = TimestampEvent(Date())
                            if (listener.forwardEvents) {
                                val current = listener.amplitude
                                    ?: throw UninitializedPropertyAccessException("lateinit property amplitude has not been initialized")
                                current.pipeline.enqueue(event)
                            }
                        }
                    }
                }
                return Unit
            }
            13 -> {
                target as IntegerLiteralTypeConstructor
                throw NullPointerException()
            }
            14 -> {
                val lock = UploadEvent.lock
                val file = target as File
                // The path is removed while holding UploadEvent.lock, so the change is serialised
                // with any other code synchronising on that lock.
                synchronized(lock) {
                    UploadEvent.activeFiles.remove(file.absolutePath)
                }
                return Unit
            }
            15 -> {
                (target as NotificationPopup).dismiss()
                return Unit
            }
            16 -> {
                // Returns the scope's own functions from h() followed by fake overrides generated
                // for members inherited from its supertypes.
                val scope = target as GivenFunctionsMemberScope
                val list = scope.h()
                val collection = list
                val fakeOverrides = ArrayList<Any>(3)
                val supertypes = scope.b.j().a()
                val iterable = supertypes
                val contributed = ArrayList<Any>()
                for (type in iterable) {
                    // Gathers every declaration from each supertype's member scope, passing null
                    // and 3 unchanged to DefaultImpls.a.
                    CollectionAdder.addAll(contributed, ResolutionScope.DefaultImpls.a((type as KotlinType).p(), null, 3))
                }
                val callables = ArrayList<Any>()
                for (descriptor in contributed) {
                    // Descriptors that are not callable members are dropped before grouping.
                    if (descriptor is CallableMemberDescriptor) {
                        callables.add(descriptor)
                    }
                }
                // Groups inherited callables by name; LinkedHashMap keeps names in first-seen
                // order.
                val map = LinkedHashMap<Name, ArrayList<Any>>()
                for (descriptor in callables) {
                    val name = (descriptor as CallableMemberDescriptor).name
                    var group = map[name]
                    if (group == null) {
                        group = ArrayList()
                        map[name] = group
                    }
                    group.add(descriptor)
                }
                for ((key, value) in map) {
                    // Within one name, functions and properties are split so each kind is resolved
                    // on its own.
                    val byKind = LinkedHashMap<Boolean, ArrayList<Any>>()
                    for (descriptor in value) {
                        val isFunction = descriptor is FunctionDescriptor
                        var group = byKind[isFunction]
                        if (group == null) {
                            group = ArrayList()
                            byKind[isFunction] = group
                        }
                        group.add(descriptor)
                    }
                    for ((booleanValue, members) in byKind) {
                        val overridingUtil = OverridingUtil.e
                        val fromSupertypes = members
                        // For functions, this scope's own functions of the same name are the
                        // candidates; properties get an empty list, so every inherited property is
                        // resolved against nothing declared here.
                        val matching: Collection<Any> = if (booleanValue) {
                            list.filter { (it as FunctionDescriptor).name == key }
                        } else {
                            emptyList()
                        }
                        val fromCurrent = matching
                        // fakeOverrides is handed to the strategy and is later appended to the
                        // result, so generated descriptors must be collected there.
                        val strategy = `GivenFunctionsMemberScope$createFakeOverrides$4`(fakeOverrides, scope)
                        overridingUtil.h(key, fromSupertypes, fromCurrent, scope.b, strategy)
                    }
                }
                // Own functions come first, followed by fakeOverrides after CollectionsKt.b.
                return CollectionConcat.concat(collection, CollectionsKt.b(fakeOverrides))
            }
            17 -> {
                // Calls the captured supplier; an adapter is unwrapped with h(), and any other
                // scope is returned as is.
                val scope = (target as () -> MemberScope)()
                return if (scope is AbstractScopeAdapter) scope.h() else scope
            }
            18 -> {
                // Builds a new substitutor from this substitutor's g() result.
                val substitution = (target as TypeSubstitutor).g()
                return TypeSubstitutor.e(substitution)
            }
            19 -> {
                // Looks up the input method service through the view's context; a null service
                // makes the cast throw.
                val systemService = (((target as InputMethodController).view as View).context.getSystemService("input_method"))
                return systemService as InputMethodManager
            }
            // Creates a new connection for the session's view; false marks it as not a full
            // editor.
            20 -> return BaseInputConnection((target as TextInputSession).view, false)
            // Requires amplitude to be an AmplitudeEvent and checks its context against the
            // FragmentActivity class name.
            21 -> return ActivityResultParser.checkClass("androidx.fragment.app.FragmentActivity", ((target as AmplitudeHolder).amplitude as AmplitudeEvent).context())
            22 -> {
                val lookup = target as DescriptorLookup
                // Asks the lookup's cache for the value of its key.
                return lookup.cache.compute(lookup.key)
            }
            23 -> return TypeParameterUtilsKt.b(target as DeserializedClassDescriptor)
            24 -> {
                val memberNames = target as ClassMemberNames
                val names = HashSet<Any>()
                val classDescriptor = memberNames.classDescriptor
                // Collects names of functions and properties seen through every supertype's scope;
                // other declarations are skipped.
                for (type in classDescriptor.L.a()) {
                    val iterator = ResolutionScope.DefaultImpls.a(type.p(), null, 3).iterator()
                    while (iterator.hasNext()) {
                        val named = iterator.next() as DeclarationDescriptor
                        if (!(named is SimpleFunctionDescriptor) && !(named is PropertyDescriptor)) {
                            continue
                        }
                        names.add(named.name)
                    }
                }
                // Adds names declared in the class's own proto lists N and O, resolving each name
                // index through the context's b.
                val classProto = classDescriptor.f
                val list = classProto.N
                val iterator = list.iterator()
                // context is assigned on every pass, including the one that breaks, so it is set
                // for the property loop even when N is empty.
                lateinit var context: DeserializationContext
                while (true) {
                    val hasNext = iterator.hasNext()
                    context = classDescriptor.J
                    if (!hasNext) break
                    val function = iterator.next() as ProtoBuf.Function
                    names.add(NameResolverUtilKt.b(context.b, function.f))
                }
                val properties = classProto.O
                for (property in properties) {
                    names.add(NameResolverUtilKt.b(context.b, (property as ProtoBuf.Property).f))
                }
                return CollectionJoiner.join(names, names)
            }
            25 -> {
                val scope = target as DeserializedMemberScope
                val extraNames = scope.n()
                // Gives null when n() is null; otherwise joins m() with c.e() and then with the
                // extra names.
                return if (extraNames != null) CollectionJoiner.join(CollectionJoiner.join(scope.m(), scope.c.e()), extraNames) else set
            }
            26 -> {
                val file = (target as FileSupplier).invoke() as File
                // Only the exact extension preferences_pb passes: settings.preferences_pb is
                // accepted, while settings.pb throws IllegalStateException naming the file.
                if (file.extension != "preferences_pb") {
                    val message = "File extension for file: " + file +
                        " does not match required extension for Preferences file: preferences_pb"
                    throw IllegalStateException(message)
                }
                // The absolute form is returned so later use does not depend on the working
                // directory.
                val absoluteFile = file.absoluteFile
                return absoluteFile
            }
            27 -> return AudioPlayerManager(target as AudioSource)
            28 -> return TypeConstructorResult((target as AbstractTypeConstructor).g())
            else -> return StarProjectionImplKt.a((target as StarProjectionImpl).a)
        }
    }
}
