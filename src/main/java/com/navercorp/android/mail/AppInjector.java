/*
 * An entry point on the singleton component. Its one method fills in the fields of an
 * NMailApplication, and HiltBaseApplication calls it during inject.
 */
package com.navercorp.android.mail;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass=NMailApplication.class)
@GeneratedEntryPoint
public interface AppInjector {

  void injectNMailApplication(NMailApplication pApplication);
}
