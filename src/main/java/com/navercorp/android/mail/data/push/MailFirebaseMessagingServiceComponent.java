/*
 * Service-scoped Hilt entry point that MailMessagingServiceBase uses to inject
 * MailFirebaseMessagingService's fields when the service is created.
 */
package com.navercorp.android.mail.data.push;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = MailFirebaseMessagingService.class)
@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.ServiceComponent.class)
public interface MailFirebaseMessagingServiceComponent {
    void inject(MailFirebaseMessagingService mailFirebaseMessagingService);
}
