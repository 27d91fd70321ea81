/*
 * Binds and clears the container's list view field. The constructor finds the required ListView in
 * the source view and assigns it, and unbind sets the field back to null.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

@SuppressWarnings({ "unchecked" })
public class MailReadAttachContainer_ViewBinding implements Unbinder {
    private MailReadAttachContainer target;

    @UiThread
    public MailReadAttachContainer_ViewBinding(MailReadAttachContainer target, View source) {
        this.target = target;

        target.attachListView = Utils.findRequiredViewAsType(source, R.id.mailReadAttachmentListView, "field 'attachListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MailReadAttachContainer target = this.target;
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.attachListView = null;
    }
}
