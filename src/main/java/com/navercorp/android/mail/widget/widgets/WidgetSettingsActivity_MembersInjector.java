/*
 * Dagger members injector that fills WidgetSettingsActivity.networkMonitor from a Provider.
 * injectMembers calls get() on each injection, so any scoping comes from the binding behind the
 * provider. The static injectNetworkMonitor assigns the field directly, which requires that field
 * to be visible outside the activity.
 */
package com.navercorp.android.mail.widget.widgets;

import com.navercorp.android.mail.util.NetworkMonitor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class WidgetSettingsActivity_MembersInjector implements MembersInjector<WidgetSettingsActivity> {
  private final Provider<NetworkMonitor> networkMonitorProvider;

  public WidgetSettingsActivity_MembersInjector(Provider<NetworkMonitor> networkMonitorProvider) {
    this.networkMonitorProvider = networkMonitorProvider;
  }

  public static MembersInjector<WidgetSettingsActivity> create(
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new WidgetSettingsActivity_MembersInjector(networkMonitorProvider);
  }

  @Override
  public void injectMembers(WidgetSettingsActivity instance) {
    // A single field is injected, so this one call completes the instance.
    injectNetworkMonitor(instance, networkMonitorProvider.get());
  }

  @InjectedFieldSignature("com.navercorp.android.mail.widget.widgets.WidgetSettingsActivity.networkMonitor")
  public static void injectNetworkMonitor(WidgetSettingsActivity instance,
      NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }
}
