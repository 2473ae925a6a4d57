package m0;

/**
 * Stand-in for the support library's object pool interface (obfuscated name kept).
 */
public interface e_2<T> {
    /** Takes an instance from the pool, or null when it is empty. */
    T b();

    /** Puts an instance back; false when the pool is full. */
    boolean a(T instance);
}
