package resources;

/**
 * Holds resource ids only, and the private constructor prevents instances.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class StringRes2 {
        public static int messageId = 2131820665;

        private StringRes2() {
        }
    }
}
