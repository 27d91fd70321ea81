package com.navercorp.android.mail.data.push;

/**
 * MailMessagingServiceBase casts its component to this type and calls inject.
 */
@N2.a_2(topLevelClass = MailFirebaseMessagingService.class)
@P2.e
@dagger.hilt.e(F2.d.class)
public interface MailFirebaseMessagingServiceComponent {
    void inject(MailFirebaseMessagingService mailFirebaseMessagingService);
}
