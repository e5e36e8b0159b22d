/*
 * Supplies AbstractSignatureParts with the Java-specific inputs its type enhancement reads: the
 * classic type system context, plus the default type qualifiers and the qualifier resolver taken
 * from the lazy Java resolver context. It also reports whether enhancement is on. The enhancement
 * flag comes straight from the constructor, while the qualifier resolver is read from the context
 * on every call rather than cached.
 */
package descriptor.support

import kotlin.Lazy
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorNonRoot
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType
import kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver
import kotlin.reflect.jvm.internal.impl.load.java.JavaTypeQualifiersByElementType
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaTypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts
import kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker

class JavaSignatureParts(
    private val containerDescriptor: DeclarationDescriptorNonRoot?,
    private val forceWarnings: Boolean,
    private val containerContext: LazyJavaResolverContext,
    private val applicabilityType: AnnotationQualifierApplicabilityType?,
    private val enhancementEnabled: Boolean
) : AbstractSignatureParts<AnnotationDescriptor>() {
    override fun i(): SimpleClassicTypeSystemContext {
        return SimpleClassicTypeSystemContext
    }

    override fun e(): JavaTypeQualifiersByElementType? {
        // Reading value computes the lazy qualifiers on first access and reuses them afterwards;
        // the result may be null.
        return (containerContext.d as Lazy<JavaTypeQualifiersByElementType?>).value
    }

    override fun h(): Boolean {
        return enhancementEnabled
    }


    override fun KotlinTypeMarker.f(): KotlinType {
        // The cast throws ClassCastException for a marker that is not a KotlinType, and the same
        // holds for the annotations lookup below.
        return kotlin.reflect.jvm.internal.impl.types.a(this as KotlinType)
    }

    override fun KotlinTypeMarker.c(): Annotations {
        return (this as KotlinType).annotations
    }

    override fun TypeParameterMarker.j() : Boolean{
        return this is LazyJavaTypeParameterDescriptor
    }

    fun SimpleTypeMarker.getClassFqName(): FqNameUnsafe? {
        // Returns null when the classifier is not a ClassDescriptor, for example when it is a type
        // parameter.
        return ((this as KotlinType).constructor.declarationDescriptor as? ClassDescriptor)?.let { DescriptorUtils.g(it) }
    }

    fun getTypeQualifierResolver(): AnnotationTypeQualifierResolver {
        return containerContext.a.q
    }

    /**
     * Delegates so that the base class and the public getter share one source.
     */
    override fun b(): AnnotationTypeQualifierResolver {
        return getTypeQualifierResolver()
    }


}
