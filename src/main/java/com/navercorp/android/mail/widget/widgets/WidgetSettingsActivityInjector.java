package com.navercorp.android.mail.widget.widgets;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated entry point for the Hilt injector of this class.
 * @generated
 */
@OriginatingElement(
    topLevelClass = WidgetSettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface WidgetSettingsActivityInjector {
  void inject(WidgetSettingsActivity activity);
}
