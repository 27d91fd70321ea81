package com.navercorp.android.mail.data.push;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.o;

public abstract class MailMessagingServiceBase extends FirebaseMessagingService implements P2.d {
    /**
     * Volatile for the double-checked creation in c; the lock ensures only one component manager
     * is created.
     */
    private volatile o componentManagerHolder;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object a() {
        return c().a();
    }

    @Override
    public final o c() {
        if (componentManagerHolder == null) {
            synchronized (componentLock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = createComponentManager();
                }
            }
        }
        return componentManagerHolder;
    }

    /**
     * Subclasses may override this to supply a different component manager. It is called at most
     * once per service.
     */
    protected o createComponentManager() {
        return new o(this);
    }

    protected void injectIfNecessary() {
        if (!injected) {
            // Set before inject runs, so injection is attempted at most once per service, even if
            // it throws.
            injected = true;
            ((MailFirebaseMessagingServiceComponent) a()).inject((MailFirebaseMessagingService) P2.i.a(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Fields are injected before the superclass onCreate runs.
        injectIfNecessary();
        super.onCreate();
    }
}
