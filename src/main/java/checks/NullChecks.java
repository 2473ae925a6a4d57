package checks;

/**
 * Throws NullPointerException for a null reference; returns the reference otherwise.
 */
public final class NullChecks {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
