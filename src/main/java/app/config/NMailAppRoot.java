package app.config;

import app.roots.ModuleRoots;

/** Marks the application class as a root. */
@ModuleRoots(roots = "com.navercorp.android.mail.NMailApplication")
public final class NMailAppRoot {
}
