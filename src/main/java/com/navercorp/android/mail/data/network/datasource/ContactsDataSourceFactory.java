/*
 * Dagger factory that turns a ContactApi provider into a ContactNetworkDataSource. get resolves
 * the provider and calls newInstance each time, so it builds a new object per call, and the
 * Singleton recorded in ScopeMetadata is not enforced here.
 */
package com.navercorp.android.mail.data.network.datasource;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import com.navercorp.android.mail.data.network.api.ContactApi;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class ContactsDataSourceFactory implements Factory<ContactNetworkDataSource> {
  private final Provider<ContactApi> contactsApiProvider;

  public ContactsDataSourceFactory(Provider<ContactApi> contactsApiProvider) {
    this.contactsApiProvider = contactsApiProvider;
  }

  @Override
  public ContactNetworkDataSource get() {
    // The ContactApi is read from the provider on every call rather than stored, so the provider
    // decides whether calls share one API instance.
    return newInstance(contactsApiProvider.get());
  }

  public static ContactsDataSourceFactory create(Provider<ContactApi> contactsApiProvider) {
    return new ContactsDataSourceFactory(contactsApiProvider);
  }

  public static ContactNetworkDataSource newInstance(ContactApi contactsApi) {
    return new ContactNetworkDataSource(contactsApi);
  }
}
