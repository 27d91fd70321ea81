package login.simple;

import android.content.Context;

/**
 * Passes the context through to the a_2 base and adds no behaviour of its own.
 */
public final class NidLoginCallback extends com.navercorp.nid.login.api.callback.a_2 {
    public NidLoginCallback(Context context) {
        super(context);
    }
}
