/*
 * Packs many unrelated one-argument callbacks into a single Function1 class. Each instance holds
 * one captured value and an integer case, and invoke casts both the argument and the captured
 * value to the types that case expects before running its body. The cases cover handing configs to
 * a ConfigCallback, updating shared state under locks, tree traversal, canvas drawing, building
 * Kotlin reflection descriptors and updating an Android Configuration. Because the case number
 * must match the captured value's type, a mismatch shows up as a ClassCastException inside invoke
 * rather than at construction. Any case number without its own branch runs the binary-class
 * annotation loader body.
 */
package app.config

import G.n_2
import G.r
import U0.S_2
import U0.b0_2
import a0.q_2
import android.content.res.Configuration
import android.view.View
import androidx.compose.ui.graphics.Canvas
import c0.r0_2
import callbacks.ConfigCallback
import d0.J_2
import d0.n0_2
import d0.s0_2
import java.lang.reflect.Method
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap
import kotlin.Lazy
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.NotFoundClasses
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.AbstractTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.EmptyPackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.impl.ModuleDescriptorImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaClass
import kotlin.reflect.jvm.internal.impl.load.java.NullabilityAnnotationStatesImpl
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationMapper
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ContextKt
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotations
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaTypeParameterResolver
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.ClassDeclaredMemberIndex
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.JavaTypeAttributes
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.RawSubstitution
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaAnnotation
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClassifierType
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaValueParameter
import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.load.kotlin.`AbstractBinaryClassAnnotationAndConstantLoader$loadAnnotationsAndInitializers$1`
import kotlin.reflect.jvm.internal.impl.load.kotlin.AnnotationsContainerWithConstants
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.FqNamesUtilKt
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedTypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeKt
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import v.H_2
import x.A_2

/** Lambda group: [caseId] selects which body [invoke] runs on the [captured] value. */
class SwitchLambda(val captured: Any?, val caseId: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Selects case 1, so invoke delivers these configs to the callback tagged with the REMOTE
     * source.
     */
    constructor(configs: Map<*, *>, timestamp: Long) : this(configs, 1)

    /**
     * Selects case 2, where the captured function maps an invalidated scope to a record that is
     * then merged into shared state.
     */
    constructor(function: Function1<*, *>) : this(function, 2)

    /**
     * Keeps only the descriptor as the captured value and selects case 22, which registers the
     * descriptor's class id with a refiner.
     */
    constructor(
        descriptor: ClassDescriptor,
        substitution: RawSubstitution,
        type: SimpleType,
        attributes: JavaTypeAttributes
    ) : this(descriptor, 22)

    /**
     * Case 3 body: while holding the lock taken from the captured observer's g field, it fetches
     * the scope map, its scope and token, lazily creates the reads container, and then passes the
     * value, token, scope and reads to c. The !! operators throw NullPointerException if i or its
     * b is null.
     */
    private fun applyChanges(value: Any?): Any {
        val observer = captured as r
        synchronized(observer.g) {
            val scopeMap = observer.i!!
            val scope = scopeMap.b!!
            val token = scopeMap.d
            var reads = scopeMap.c
            // The container is cached in scopeMap.c, so f.l registers it with the scope only on a
            // call that found c null; later calls reuse the same container.
            if (reads == null) {
                reads = H_2()
                scopeMap.c = reads
                scopeMap.f.l(scope, reads)
            }
            scopeMap.c(value, token, scope, reads)
        }
        return Unit
    }

    /**
     * Dispatches on caseId. Every branch casts value and captured without checks, so calling a
     * lambda with the wrong argument type throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        when (caseId) {
            0 -> {
                val storeResults = value as ConfigCallback
                // Case 0 takes the configs from the captured listener and tags them CACHE, while
                // case 1 passes the captured map itself and tags it REMOTE.
                storeResults.onConfigsLoaded((captured as AudioSheetClickListener).configs, DialogDismissListener2.CACHE)
                return Unit
            }
            1 -> {
                val storeResults = value as ConfigCallback
                storeResults.onConfigsLoaded(captured as Map<*, *>, DialogDismissListener2.REMOTE)
                return Unit
            }
            2 -> {
                val invalidatedScope = value as G.m_2
                // The record is computed first, and its g() is then merged into the shared n_2.c
                // while holding n_2.b, so the read-modify-write of n_2.c cannot interleave with
                // another thread doing the same.
                val stateRecord = (captured as Function1<G.m_2, G.i_2>).invoke(invalidatedScope)
                synchronized(n_2.b) {
                    n_2.c = n_2.c.n(stateRecord.g())
                }
                return stateRecord
            }
            3 -> {
                return applyChanges(value)
            }
            4 -> {
                val resizedValue = value as ArrayList<*>
                // Appends every element of the argument list to the captured holder's list b and
                // returns that same list, not a copy.
                return (captured as Hc.c_2).b.also { it.addAll(resizedValue) }
            }
            5 -> {
                val listener = value as L.g_2
                // A detached node skips its whole subtree, and its d and c links are left as they
                // were.
                if (!listener.getNode().isAttached()) {
                    return r0_2.SkipSubtreeAndContinueTraversal
                }

                val handler = listener.d
                if (handler != null) {
                    val contextReceiver = captured as vb.c_2
                    val targetNode = handler as L.g_2
                    // Recurses with a fresh case-5 lambda on the linked handler node; c0.j_2.l is
                    // called with that same lambda only when the handler node itself returns
                    // ContinueTraversal.
                    val invalidateAction = SwitchLambda(contextReceiver, 5)
                    val traversalAction = invalidateAction.invoke(targetNode)
                    if (traversalAction == r0_2.ContinueTraversal) {
                        c0.j_2.l(targetNode, invalidateAction)
                    }
                }
                // Both links are cleared only after the handler has been processed, so a later
                // pass cannot reach it again through d.
                listener.d = null
                listener.c = null
                return r0_2.ContinueTraversal
            }
            6 -> {
                val drawCallback = value as Q.f_2
                val layer = captured as R.b_2
                val disposable = layer.k
                layer.c(drawCallback)
                return Unit
            }
            7 -> {
                val fqName = value as FqName
                val moduleDescriptor = (captured as NotFoundClasses).b
                // Builds a new empty package fragment on every call, and nothing is cached here.
                return EmptyPackageFragmentDescriptor(moduleDescriptor, fqName)
            }
            8 -> {
                val klass = value as ModuleDescriptor
                val builtIns = klass.n()
                val variance = Variance.INVARIANT
                // The lookup goes through the argument module's own builtins, keyed by the
                // captured builtins' u() result.
                return builtIns.g((captured as KotlinBuiltIns).u())
            }
            9 -> {
                val refiner = value as KotlinTypeRefiner
                refiner.d(captured as DeserializedTypeAliasDescriptor)
                // Always returns null, so this case runs only for its effect on the refiner.
                return null
            }
            10 -> {
                val unwrappedType = value as UnwrappedType
                // Returns false whenever KotlinTypeKt.a holds. Otherwise the result is true only
                // when the type's classifier is a type parameter whose f_4() differs from the
                // captured alias.
                if (KotlinTypeKt.a(unwrappedType)) return false
                val descriptor = unwrappedType.K0().b()
                return descriptor is TypeParameterDescriptor &&
                    descriptor.f_4() != (captured as AbstractTypeAliasDescriptor)
            }
            11 -> {
                val name = value as FqName
                val impl = captured as ModuleDescriptorImpl
                // Delegates creation to the module's f, passing the module itself, the requested
                // name and the module's c.
                return impl.f.a(impl, name, impl.c)
            }
            12 -> {
                val method = value as Method
                // Keeps non-synthetic methods, and for enums also drops the implicit values() and
                // valueOf(String). For example, valueOf(String) is excluded, but valueOf(int) and
                // values(int) are kept.
                if (method.isSynthetic) return false
                if (!(captured as ReflectJavaClass).a.isEnum) return true

                val methodName = method.name
                val isSyntheticEnumMember = when (methodName) {
                    "values" -> method.parameterTypes.isEmpty()
                    "valueOf" -> Arrays.equals(method.parameterTypes, arrayOf(String::class.java))
                    else -> false
                }
                return !isSyntheticEnumMember
            }
            13 -> {
                val fqName = value as FqName
                val states = captured as NullabilityAnnotationStatesImpl
                val filtered = LinkedHashMap<Any?, Any?>()
                // For each key, walks from fqName through e() until it equals the key or d() ends
                // the walk with null; only keys the walk reaches are kept.
                for ((key, reportLevel) in states.b as Map<*, *>) {
                    val annotationFqName = key as FqName
                    // Matches the package itself or any of its ancestors
                    var ancestor: FqName? = fqName
                    while (ancestor != null && ancestor != annotationFqName) {
                        ancestor = if (ancestor.d()) null else ancestor.e()
                    }
                    if (ancestor != null) {
                        filtered[key] = reportLevel
                    }
                }
                // Returns null when no key matched, so the caller gets no report level at all
                // rather than a default.
                if (filtered.isEmpty()) return null

                // Among the matches, the report level whose FqNamesUtilKt.a(...).b() string is
                // shortest wins, i.e. the nearest ancestor; the map is non-empty at this point.
                val mostConcreteFqName = filtered.entries.minByOrNull { (annotationFqName, _) ->
                    FqNamesUtilKt.a(fqName, annotationFqName as FqName).b().length
                }?.value
                return mostConcreteFqName
            }
            14 -> {
                // Case 14 applies one captured change to the receiver; case 15 applies each change
                // of a captured list in list order, reading the size once before the loop.
                a0.p_2.d(value as a0.p_2, captured as q_2)
                return Unit
            }
            15 -> {
                val receiver = value as a0.p_2
                val changes = captured as ArrayList<*>
                val size = changes.size
                for (index in 0 until size) {
                    a0.p_2.d(receiver, changes[index] as q_2)
                }
                return Unit
            }
            16 -> {
                // Maps a single Java annotation, using the captured annotations' a and c as
                // context.
                return JavaAnnotationMapper.b(
                    (captured as LazyJavaAnnotations).a,
                    value as JavaAnnotation,
                    (captured as LazyJavaAnnotations).c
                )
            }
            17 -> {
                val javaTypeParameter = value as JavaTypeParameter
                val typeParameterResolver = captured as LazyJavaTypeParameterResolver
                // A parameter that is missing from the resolver's d map yields null instead of a
                // descriptor.
                val typeParameterIndex = typeParameterResolver.d[javaTypeParameter] as Int? ?: return null
                val outerContext = typeParameterResolver.a
                // Builds a child context that keeps the outer a and c, uses this resolver as its
                // type-parameter resolver and takes its annotations from b.
                val contextForTypeParameter = ContextKt.b(
                    LazyJavaResolverContext(
                        outerContext.a,
                        typeParameterResolver,
                        outerContext.c as Lazy<*>
                    ),
                    typeParameterResolver.b.annotations
                )
                // The descriptor index is offset by c: with c = 2, the parameter stored under 0 in
                // d gets index 2.
                return LazyJavaTypeParameterDescriptor(
                    contextForTypeParameter,
                    javaTypeParameter,
                    typeParameterResolver.c + typeParameterIndex,
                    typeParameterResolver.b
                )
            }
            18 -> {
                val entry = value as Map.Entry<*, *>
                val collection = captured as Collection<*>
                val view = entry.value as View
                b0_2.a
                // Combines the captured collection with the S_2.f result for the entry's View, and
                // returns whatever wd.f_2.M yields.
                return wd.f_2.M(collection, S_2.f(view))
            }
            19 -> {
                val javaMethod = value as JavaMethod
                val filter = (captured as ClassDeclaredMemberIndex).b as Function1<JavaMethod, Boolean>
                // A method rejected by the index's filter is excluded before any name check.
                if (!filter.invoke(javaMethod)) return false
                // In interfaces, this excludes parameterless hashCode() and toString() and an
                // equals whose parameter from wd.f_2.k0 is java.lang.Object. All other methods,
                // and every method of a non-interface class, pass; for example, equals(String) in
                // an interface is kept.
                return !if (javaMethod.m().a.isInterface) {
                    val methodName = javaMethod.name.c()
                    when (methodName) {
                        "hashCode", "toString" -> javaMethod.h().isEmpty()
                        "equals" -> {
                            val parameter = (wd.f_2.k0(javaMethod.h()) as JavaValueParameter?)?.type
                            val isEqualsWithAny = parameter is JavaClassifierType &&
                                (parameter.i() as? JavaClass)?.d()?.b() == "java.lang.Object"
                            isEqualsWithAny
                        }
                        else -> false
                    }
                } else {
                    false
                }
            }
            20 -> {
                // Builds the member scope from fields of the captured class; the fourth argument
                // is true exactly when t is non-null.
                return LazyJavaClassMemberScope(
                    (captured as LazyJavaClassDescriptor).H,
                    captured as LazyJavaClassDescriptor,
                    (captured as LazyJavaClassDescriptor).q,
                    (captured as LazyJavaClassDescriptor).t != null,
                    (captured as LazyJavaClassDescriptor).O
                )
            }
            21 -> {
                (captured as z.e_2).b(value as I.e_2)
                // Always returns true once the value has been passed to b.
                return true
            }
            22 -> {
                val refiner = value as KotlinTypeRefiner
                val klass = captured as ClassDescriptor?
                if (klass != null) {
                    val classId = DescriptorUtilsKt.f(klass)
                    if (classId != null) {
                        refiner.b(classId)
                    }
                }
                return null
            }
            23 -> {
                // Copies the incoming Configuration before storing it, so later changes to the
                // argument object don't alter the stored value.
                val newConfig = Configuration(value as Configuration)
                (captured as x.S_2).setValue(newConfig)
                return Unit
            }
            24 -> {
                val modifier = value as A_2
                // Ignores the modifier argument and wraps the captured n0_2 in a new J_2 on each
                // call.
                return J_2(captured as n0_2)
            }
            25 -> {
                // Because the flag is a static field, compareAndSet lets only the first call
                // across all instances run c(Unit); later calls just return Unit.
                if (d0.r0_2.b.compareAndSet(false, true)) {
                    (captured as Ee.g_2).c(Unit)
                }
                return Unit
            }
            26 -> {
                val drawScope = value as Q.f_2
                val canvas = drawScope.n().r()
                val onDraw = (captured as s0_2).d
                // Skipped when the captured d is null; otherwise it receives the canvas and
                // drawScope.n().m().
                onDraw?.invoke(canvas, drawScope.n().m())
                return Unit
            }
            27 -> {
                val callback = captured as Function2<Canvas, Any?, Any?>
                // The stored two-argument callback always gets null as its second argument here.
                callback.invoke(value as Canvas, null)
                return Unit
            }
            28 -> {
                val descriptor = value as CallableMemberDescriptor
                // Takes the entry at the captured parameter's index from the given descriptor's
                // h() and returns that entry's type.
                val parameter = descriptor.h()[(captured as ValueParameterDescriptor).index]
                return parameter.type
            }
            else -> {
                // Default branch that handles every caseId without its own branch, including
                // negative values and anything above 28.
                val kotlinClass = value as KotlinJvmBinaryClass
                AbstractBinaryClassAnnotationAndConstantLoader.d
                val loader = captured as AbstractBinaryClassAnnotationAndConstantLoader
                val annotations = HashMap<Any?, Any?>()
                val constants = HashMap<Any?, Any?>()
                val initializers = HashMap<Any?, Any?>()
                // The visitor fills all three maps: annotations, initializers (annotation parameter
                // default values) and constants.
                kotlinClass.b(
                    `AbstractBinaryClassAnnotationAndConstantLoader$loadAnnotationsAndInitializers$1`(
                        loader,
                        annotations,
                        kotlinClass,
                        initializers,
                        constants
                    )
                )
                // The container takes the maps in the order annotations, constants, initializers,
                // which differs from the order they are passed to the visitor.
                return AnnotationsContainerWithConstants(annotations, constants, initializers)
            }
        }
    }
}
