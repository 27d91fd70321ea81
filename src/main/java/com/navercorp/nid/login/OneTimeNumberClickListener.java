/*
 * Confirm-button handler for the one-time number dialog that starts the full-spec login screen
 * from the stored context, tagged "one_time_number"; the context must be an Activity because it is
 * cast.
 */
package com.navercorp.nid.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public final class OneTimeNumberClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public OneTimeNumberClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NidLoginManager.INSTANCE.startLoginActivityFullSpec(
            (Activity) context,
            200,
            -1,
            false,
            true,
            true,
            false,
            "one_time_number",
            null
        );
    }
}
