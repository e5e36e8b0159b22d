/*
 * Compares objects in a way picked by kind: documents by a list of order-bys, cache files by
 * stripped and truncated names, objects by type rank with class name as fallback, or items by a
 * Sorter with their index as tie-breaker. Each branch casts source to the type it needs, so source
 * and kind must be paired as the branches expect. Only the list constructor checks its input; the
 * other constructor stores any pair as given.
 */
package app.query

import cache.CacheFileSpec
import items.IndexedItem
import model.Document
import model.FieldPath
import model.ValueComparator
import ranking.TypeRanker
import sorting.Sorter
import java.io.File
import java.util.Comparator

class QueryComparator : Comparator<Any> {
    val source: Any
    val kind: Int

    /**
     * At least one order-by must be on the key path, or IllegalArgumentException is thrown, an
     * empty list included; this makes sure every document comparison includes the key.
     */
    constructor(orderBys: List<OrderBy>) {
        this.source = orderBys
        this.kind = 0
        var hasKeyOrdering = false
        for (orderBy in orderBys) {
            if (orderBy.field == FieldPath.KEY_PATH) {
                hasKeyOrdering = true
            }
        }
        if (!hasKeyOrdering) {
            throw IllegalArgumentException("QueryComparator needs to have a key ordering")
        }
    }

    constructor(arg: Any, kind: Int) {
        this.source = arg
        this.kind = kind
    }

    override fun compare(first: Any?, second: Any?): Int {
        when (kind) {
            0 -> {
                val doc1 = first as Document
                val doc2 = second as Document
                val orderBys = source as List<OrderBy>
                // Order-bys are applied in list order and the first non-zero result decides, so
                // equal values on one field fall through to the next order-by.
                for (orderBy in orderBys) {
                    val comparison = if (orderBy.field == FieldPath.KEY_PATH) {
                        val dir = AudioSheetClickListener.sign(orderBy.direction)
                        val keyCmp = doc1.key.compareTo(doc2.key)
                        // The key comparison is scaled by sign of the direction, the same factor
                        // used for field values below.
                        dir * keyCmp
                    } else {
                        val value1 = doc1.data.get(orderBy.field)
                        val value2 = doc2.data.get(orderBy.field)
                        com.bumptech.glide.c_2.k(
                            value1 != null && value2 != null,
                            "Trying to compare documents on fields that don't exist."
                        )
                        val direction = AudioSheetClickListener.sign(orderBy.direction)
                        direction * ValueComparator.compare(value1, value2)
                    }
                    if (comparison != 0) {
                        return comparison
                    }
                }
                return 0
            }
            1 -> {
                val file1 = first as File
                val spec = source as CacheFileSpec
                // Compares file names. Every "prefix-" occurrence is removed,
                // then only the part before the first '-' is cut to 10 chars: "abcdefghijkl-x"
                // becomes "abcdefghij-x".
                var name1 = file1.name.replace(spec.prefix + "-", "")
                val index1 = name1.indexOf('-', 0)
                if (index1 >= 0) {
                    name1 = name1.substring(0, index1).take(10) + name1.substring(index1)
                } else {
                    // Without a '-', the whole stripped name is cut to 10 characters, so
                    // "abcdefghijklmn" compares as "abcdefghij".
                    name1 = name1.take(10)
                }
                var name2 = (second as File).name.replace(spec.prefix + "-", "")
                val index2 = name2.indexOf('-', 0)
                if (index2 >= 0) {
                    name2 = name2.substring(0, index2).take(10) + name2.substring(index2)
                } else {
                    name2 = name2.take(10)
                }
                // Names that differ only beyond the tenth character of their first part compare
                // equal.
                return name1.compareTo(name2)
            }
            2 -> {
                val ranker = source as TypeRanker
                val rank1 = ranker.rank(first)
                val rank2 = ranker.rank(second)
                // A lower rank sorts first, and equal ranks fall back to fully qualified class
                // names, so different classes with the same rank still get an order.
                val order = rank1 - rank2
                if (order != 0) {
                    return order
                }
                return first!!.javaClass.name.compareTo(second!!.javaClass.name)
            }
            else -> {
                val sorter = source as Sorter
                val result = sorter.compare(first, second)
                if (result != 0) {
                    return result
                }
                val index1 = (first as IndexedItem).index
                val index2 = (second as IndexedItem).index
                // Items the sorter ranks equal are ordered by index, so index 2 comes before index
                // 5.
                return index1.compareTo(index2)
            }
        }
    }
}
