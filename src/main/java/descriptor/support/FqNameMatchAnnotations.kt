/*
 * An Annotations container whose findAnnotation returns MatchedAnnotationDescriptor for exactly
 * one fully qualified name and null for any other, while hasAnnotation falls back to the
 * interface's default.
 */
package descriptor.support

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName

internal class FqNameMatchAnnotations(val fqNameToMatch: FqName) : Annotations {
    override fun hasAnnotation(fqName: FqName): Boolean {
        return super.hasAnnotation(fqName)
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        return if(fqName == this.fqNameToMatch) MatchedAnnotationDescriptor else null
    }

    override fun isEmpty(): Boolean {
        return false
    }


    /**
     * Iteration yields nothing, so the match is reachable only through lookup by name.
     */
    override fun iterator(): Iterator<AnnotationDescriptor> {
        return emptyList<AnnotationDescriptor>().iterator()
    }
}
