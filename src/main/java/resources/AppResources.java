/*
 * Holds a string, a layout, a style and two view resource identifiers as static fields in
 * non-instantiable nested classes.
 */
package resources;

public final class AppResources {
    private AppResources() {
    }

    public static final class StringRes2 {
        public static int messageId = 2131820665;

        private StringRes2() {
        }
    }

    public static final class layout {
        public static int login_layout = 2131559773;

        private layout() {
        }
    }

    public static final class style {
        /**
         * Copied from another class's style field when AppResources is initialised, unlike the
         * literal values beside it.
         */
        public static int progress_dialog = com.navercorp.nid.login.R.style.progress_dialog;

        private style() {
        }
    }

    public static final class id {
        public static int image_view = 2131363144;

        public static int relative_layout = 2131363145;

        private id() {
        }
    }
}
