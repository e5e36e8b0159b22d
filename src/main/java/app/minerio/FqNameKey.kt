package app.minerio

import kotlin.jvm.internal.Lambda
import kotlin.reflect.jvm.internal.impl.name.FqName

/**
 * Key-holder pairing an [FqName] with the initializer of a delegate.
 *
 * Only the fqName has to be equal for keys to be accepted as equal. The 'initializer' lambda's
 * captured variables are not compared.
 */
class FqNameKey(val fqName: FqName, initializer: () -> Any) {
  val initializer = initializer as Lambda<*>

  override fun equals(other: Any?): Boolean {
    if (this === other) return true

     if (other?.javaClass == FqNameKey::class.java) {
       other as FqNameKey

       if (fqName != other.fqName) return false
       return true
     }
    return false
  }

  /**
   * Hashes only fqName, matching equals, so keys that differ only in their initializer share a
   * bucket and compare equal.
   */
  override fun hashCode(): Int {
    return fqName.hashCode()
  }
}
