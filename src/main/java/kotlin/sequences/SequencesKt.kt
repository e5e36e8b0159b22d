/*
 * Static helpers over sequences. A, C, D, y and z return lazy wrappers that filter, map or drop
 * elements and read nothing until they are iterated. B, E, F and x are terminal operations that
 * walk the iterator once from start to end to join, copy or count the elements.
 */
package kotlin.sequences

import lambdas.TodayClassHost
import listing.UriListing
import sequencesupport.SequencesBase
import strings.AudioPreparedListener
import app.model.StringHelper

class SequencesKt private constructor() : SequencesBase() {
    companion object {
        /**
         * A and z differ only in the boolean flag they pass to FilteringSequence, which is false
         * here and true in z.
         */
        @JvmStatic
        fun <T> A(sequence: Sequence<T>, function: (T) -> Boolean): FilteringSequence<T> {
            return FilteringSequence(sequence, false, function)
        }

        /**
         * Joins the elements with s between neighbours: count lets the separator go before every
         * element after the first, so three elements get two separators and an empty sequence
         * gives an empty string.
         */
        @JvmStatic
        fun <T> B(sequence: Sequence<T>, s: String): String {
            val app = StringBuilder().append("")
            var count = 0
            val ix = sequence.iterator()
            while (ix.hasNext()) {
                val element = ix.next()
                count++
                if (count > 1) {
                    app.append(s)
                }
                AudioPreparedListener.appendElement(app, element, null)
            }
            app.append("")
            return app.toString()
        }

        @JvmStatic
        fun <T, R> C(sequence: Sequence<T>, transform: (T) -> R): TransformingSequence<T, R> {
            return TransformingSequence(sequence, transform)
        }

        /**
         * Maps each element first, then filters the mapped values with the TodayClassHost(9)
         * predicate.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T, R> D(sequence: Sequence<T>, function: (T) -> R): FilteringSequence<R> {
            return A(TransformingSequence(sequence, function), TodayClassHost(9) as (R) -> Boolean)
        }

        /**
         * Chooses the list type by size: no elements gives EmptyList, one gives a singleton list,
         * and two or more give an ArrayList in iteration order; peeking after the first element
         * avoids allocating an ArrayList for short sequences.
         */
        @JvmStatic
        fun <T> E(sequence: Sequence<T>): List<T> {
            val iterator = sequence.iterator()
            if (!iterator.hasNext()) {
                return EmptyList
            }
            val single = iterator.next()
            if (!iterator.hasNext()) {
                return UriListing.singletonList(single)
            }
            val destination = ArrayList<T>()
            destination.add(single)
            while (iterator.hasNext()) {
                destination.add(iterator.next())
            }
            return destination
        }

        /**
         * Eagerly copies each transformed value into a new ArrayList, so the transform runs once
         * per element.
         */
        @JvmStatic
        fun <T, R> F(sequence: TransformingSequence<T, R>): ArrayList<R> {
            val destination = ArrayList<R>()
            val transformingSequenceIterator = sequence.iterator()
            while (transformingSequenceIterator.hasNext()) {
                val next = transformingSequenceIterator.next()
                destination.add(next)
            }
            return destination
        }

        /**
         * Counts by consuming the iterator; count turns negative only after Int.MAX_VALUE
         * elements, and the check throws ArithmeticException instead of returning a wrong count.
         */
        @JvmStatic
        fun <T> x(sequence: Sequence<T>): Int {
            var count = 0
            val iterator = sequence.iterator()

            while (iterator.hasNext()) {
                iterator.next()
                count++
                if (count < 0) throw ArithmeticException("Count overflow has happened.")
            }

            return count
        }

        /**
         * Drops the first i elements: 0 returns the same sequence, a DropTakeSequence handles the
         * drop through its own a method, and any other sequence is wrapped in DropSequence; a
         * negative i throws IllegalArgumentException with a message containing i.
         */
        @JvmStatic
        fun <T> y(sequence: Sequence<T>, i: Int): Sequence<T> {
            val isDropping = i >= 0
            if (isDropping)
                return if (i == 0) sequence
                else (if (sequence is DropTakeSequence<T>) sequence.a(i)
                else DropSequence(sequence, i))
            val str = "Requested element count "
            throw IllegalArgumentException(StringHelper.joinWithInt(i, str, " is less than zero.").toString())
        }

        /**
         * Same as A, but with the flag set to true.
         */
        @JvmStatic
        fun <T> z(sequence: Sequence<T>, function: (T) -> Boolean): FilteringSequence<T> {
            return FilteringSequence(sequence, true, function)
        }
    }
}
