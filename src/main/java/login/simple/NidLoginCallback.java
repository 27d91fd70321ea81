package login.simple;

import android.content.Context;

/**
 * Passes the context through to the ApiResponseCallback base and adds no behaviour of its own.
 */
public final class NidLoginCallback extends com.navercorp.nid.login.api.callback.ApiResponseCallback {
    public NidLoginCallback(Context context) {
        super(context);
    }
}
