/*
 * Wraps a provider so that its get() result is computed once and then returned on every later
 * call, from any thread. of() builds the wrapper, and get() fills it in on first use.
 */
package app.di.providers;

import td.a_2;

public final class SingletonProvider implements a_2 {
  // Marker for a value that has not been computed yet.
  public static final Object UNSET = new Object();
  public volatile ProviderFactory factory;
  public volatile Object instance;

  /**
   * A new wrapper starts with instance set to UNSET, so the first get() calls the factory.
   */
  public static a_2 of(ProviderFactory delegate) {
    if ((Object) delegate instanceof SingletonProvider) {
      return delegate;
    }
    SingletonProvider provider = new SingletonProvider();
    provider.instance = UNSET;
    provider.factory = delegate;
    return provider;
  }

  @Override
  public final Object get() {
    // Reads the volatile field once without locking; after the first computation this is the only
    // path taken.
    Object result = instance;
    Object unset = UNSET;
    if (result == unset) {
      synchronized (this) {
        // Checks again under the lock, so two threads that both saw UNSET call the factory only
        // once.
        result = instance;
        if (result == unset) {
          // The lock is reentrant, so if the factory calls back into this get(), the inner call
          // can store a value first, and the check below compares it with this result.
          result = factory.get();
          Object current = instance;
          if (current != unset && current != result) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                + current + " & " + result + ". This is likely due to a circular dependency.");
          }
          // If the factory throws, instance stays UNSET and a later call tries again.
          instance = result;
          // Clearing the factory after caching releases it, and it is never called again.
          factory = null;
        }
      }
    }
    return result;
  }
}
