package initializer;

import android.content.Context;

import com.navercorp.nid.NidAppContext;

/**
 * Hands the application context to the login SDK's helpers (NidAppContext) when the SDK's global
 * state is set up.
 */
public final class ContextInitializer {

    private ContextInitializer() {
    }

    public static void init(Context context) {
        NidAppContext.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
