/*
 * Provides four descriptor and type helpers as Function1 objects that share one class, with the
 * private kind picking the behavior and instances coming from the companion. Each helper casts its
 * argument and throws ClassCastException on any other type.
 */
package descriptor.support

import kotlin.jvm.functions.Function1
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.c
import kotlin.reflect.jvm.internal.impl.types.RawType
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType

class DescriptorFunction private constructor(private val kind: Int) : Function1<Any?,Any?>{
    override fun invoke(p1: Any?): Any? {
        return when(kind){
            0-> {
                val descriptor = (p1 as UnwrappedType).constructor.declarationDescriptor
                // A type without a classifier gives false; otherwise both the name and c() must
                // match JavaToKotlinClassMap.g.
                descriptor != null && descriptor.name == JavaToKotlinClassMap.g.f() && descriptor.c() == JavaToKotlinClassMap.g
            }
            1 -> {
                val descriptor =  (p1 as CallableMemberDescriptor)
                // The !! throws when h0() returns null, and returnTypeOf below likewise throws for
                // a null return type.
                descriptor.h0()!!.type
            }
            2 ->{
                val descriptor =  (p1 as CallableMemberDescriptor)
                descriptor.returnType!!
            }
            else-> {
                val unwrappedType = p1 as UnwrappedType
                unwrappedType is RawType
            }
        }
    }
    companion object{
        val classifierIsMapped = DescriptorFunction(0)
        val valueParameterType = DescriptorFunction(1)
        val returnTypeOf = DescriptorFunction(2)
        val isRawType = DescriptorFunction(3)


    }

}
