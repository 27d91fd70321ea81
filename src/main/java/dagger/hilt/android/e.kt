/*
 * Looks up Hilt entry points from an Activity, Fragment, View or any Context by forwarding to
 * EntryPoints.get. The reified inline variants pass T::class.java to the matching Class-based
 * method, so a call such as a<Foo>(activity) behaves exactly like b(activity, Foo::class.java).
 */
package dagger.hilt.android

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import dagger.hilt.android.internal.Contexts
import dagger.hilt.EntryPoints

public object e {
  @JvmStatic
  public fun <T> b(activity: Activity, entryPoint: Class<T>): T =
    EntryPoints.get(activity, entryPoint)

  // Entry points for a plain Context are looked up on its application.
  @JvmStatic
  public fun <T> d(context: Context, entryPoint: Class<T>): T =
    EntryPoints.get(Contexts.getApplication(context.applicationContext), entryPoint)

  @JvmStatic
  public fun <T> f(fragment: Fragment, entryPoint: Class<T>): T =
    EntryPoints.get(fragment, entryPoint)

  @JvmStatic
  public fun <T> h(view: View, entryPoint: Class<T>): T =
    EntryPoints.get(view, entryPoint)

  /**
   * Inlined into the caller, so it calls the public static method of the same receiver kind.
   */
  public inline fun <reified T : Any> a(activity: Activity): T = b(activity, T::class.java)

  public inline fun <reified T : Any> c(context: Context): T = d(context, T::class.java)

  public inline fun <reified T : Any> e(fragment: Fragment): T = f(fragment, T::class.java)

  public inline fun <reified T : Any> g(view: View): T = h(view, T::class.java)
}
