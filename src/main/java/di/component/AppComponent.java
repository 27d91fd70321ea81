/*
 * Hilt component with Singleton scope; Singleton bindings exist once per component instance.
 */
package di.component;

import dagger.hilt.DefineComponent;

import javax.inject.Singleton;

@DefineComponent
@Singleton
public interface AppComponent {
}
