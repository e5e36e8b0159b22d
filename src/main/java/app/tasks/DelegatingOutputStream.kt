/*
 * Adapts three byte destinations to OutputStream under one class: kind 0 sends every write to a
 * ChunkWriter's array method, kind 1 to a ByteSink, and kind 2 to a FileOutputStream. For kinds 1
 * and 2, close does nothing, so the wrapped target stays open and whoever created it must close
 * it.
 */
package app.tasks

import app.io.ByteSink
import java.io.FileOutputStream
import java.io.OutputStream

/** Output stream that forwards to a chunk writer, a byte sink or a file stream, chosen by [kind]. */
class DelegatingOutputStream(
    val target: Any,
    val kind: Int,
) : OutputStream() {
    constructor(target: FileOutputStream) : this(target, 2)

    override fun write(b: Int) {
        when (kind) {
            // A single byte becomes a one-element array, so kind 0 needs only the ChunkWriter's
            // array method.
            0 -> write(byteArrayOf(b.toByte()), 0, 1)
            1 -> (target as ByteSink).writeByte(b)
            else -> (target as FileOutputStream).write(b)
        }
    }

    override fun write(bArr: ByteArray, i: Int, i2: Int) {
        when (kind) {
            // ChunkWriter takes the offset first, then the array, then the length.
            0 -> (target as ChunkWriter).write(i, bArr, i2)
            1 -> (target as ByteSink).write(bArr, i, i2)
            else -> (target as FileOutputStream).write(bArr, i, i2)
        }
    }

    override fun write(bArr: ByteArray) {
        when (kind) {
            2 -> (target as FileOutputStream).write(bArr)
            else -> super.write(bArr)
        }
    }

    override fun flush() {
        when (kind) {
            2 -> (target as FileOutputStream).flush()
            1 -> {}
            else -> super.flush()
        }
    }

    override fun close() {
        when (kind) {
            2,
            1,
            -> {}
            else -> super.close()
        }
    }

    override fun toString(): String = when (kind) {
        1 -> "${target.toString()}.outputStream()"
        else -> super.toString()
    }
}
