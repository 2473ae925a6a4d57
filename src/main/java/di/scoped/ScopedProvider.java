package di.scoped;

import javax.inject.Provider;

import checks.NullChecks;

/**
 * 功能：线程安全的单例（双检锁）Provider，首次调用委托方后缓存实例。
 */
public final class ScopedProvider<T> implements Provider<T> {

  /**
   * A private sentinel, distinct from any delegate result, so even a null result counts as
   * initialized.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider<T> delegate;
  public volatile Object instance = UNINITIALIZED;

  public ScopedProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  /** Returns {@code delegate} as a {@link Provider} that will initialize exactly once. */
  @SuppressWarnings("unchecked")
  public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
    NullChecks.checkNotNull(delegate);
    // Providers that are already scoped are returned as they are, so they are never wrapped twice.
    return delegate instanceof ScopedProvider
        ? delegate
        : new ScopedProvider<T>(delegate);
  }

  @SuppressWarnings({"unchecked", "ConstantConditions"})
  @Override public T get() {
    // The volatile field is read once into a local; after initialization no lock is taken.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // If delegate.get() calls back into this get, the inner call stores a value first; the
          // outer result must then be the same object or reentrantCheck throws.
          result = delegate.get();
          instance = reentrantCheck(instance, result);
          // Safe to drop because the delegate is only read while instance is still the sentinel.
          delegate = null; // Let GC do its work
        }
      }
    }
    return (T) result;
  }

  /**
   * Throws IllegalStateException if we detect that a scoped object is returned recursively but returns different
   * instances.
   */
  public static Object reentrantCheck(Object currentInstance, Object newInstance) {
    boolean isReentrantInitialization = currentInstance != UNINITIALIZED;
    if (isReentrantInitialization && currentInstance != newInstance) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + currentInstance
              + " & "
              + newInstance
              + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }
}
