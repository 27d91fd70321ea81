/*
 * Base Firebase messaging service that owns a lazily created ServiceComponentManager and uses it
 * to inject MailFirebaseMessagingService's fields. onCreate calls injectIfNecessary before
 * super.onCreate. That call fetches the service component through generatedComponent and runs its
 * inject method, so the fields are set before any later lifecycle callback.
 */
package com.navercorp.android.mail.data.push;

import androidx.annotation.CallSuper;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MailMessagingServiceBase extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    private volatile ServiceComponentManager componentManagerHolder;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        // Double-checked creation. The volatile field allows a lock-free read once it is set, and
        // the second null check under the lock keeps two threads from each creating a manager.
        if (componentManagerHolder == null) {
            synchronized (componentLock) {
                if (componentManagerHolder == null) {
                    componentManagerHolder = createComponentManager();
                }
            }
        }
        return componentManagerHolder;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((MailFirebaseMessagingServiceComponent) generatedComponent()).inject((MailFirebaseMessagingService) UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate() {
        injectIfNecessary();
        super.onCreate();
    }
}
