/*
 * Declares ArraysKt, a class with no members of its own beyond what ArraysBase provides.
 */
package kotlin.collections

/**
 * The private constructor means only code inside ArraysKt can create instances.
 */
public class ArraysKt private constructor(): ArraysBase()
{
}
