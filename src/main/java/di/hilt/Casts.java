/*
 * Unchecked cast; a wrong type fails later, where the result is used.
 */
package di.hilt;

public final class Casts {
    private Casts() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T unsafeCast(Object obj) {
        return (T) obj;
    }
}
