/*
 * Loads the native keybox library and asks it for a key string. init must run first: it keeps the
 * application context and a LibraryLoader, and tries that loader once. getAceKey then checks the
 * shared loaded and error flags. If neither is set, it searches app directories by hand once, and
 * a failed search sets error so later calls return null at once.
 */
package com.naver.android.keybox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kept from shrinking and renaming, since the native method is bound by its class and method name.
 */
@Keep
public final class Keybox {

    private static final String TAG = "Keybox";

    private static final String LIB_NAME = "keybox";

    private static final AtomicBoolean loaded = new AtomicBoolean(false);
    private static final AtomicBoolean error = new AtomicBoolean(false);

    /**
     * Only the application context is stored, so this static field does not pin an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Context context = null;

    private static volatile LibraryLoader libraryLoader = null;

    public static void init(@NonNull Context ctx) {
        // The default loader resolves the name through the system library path and ignores the
        // context.
        init(ctx, (context, libName) -> System.loadLibrary(libName));
    }

    public static void init(
            @NonNull Context ctx,
            @NonNull LibraryLoader libLoader) {
        context = ctx.getApplicationContext();
        libraryLoader = libLoader;
        load();
    }

    private Keybox() {
        // not called
    }

    /**
     * Returns null when loading fails. If called before init, context is null, so the fallback
     * fails and sets error; a later successful init still works because loaded is checked first.
     */
    @Nullable
    public static String getAceKey() {
        if (loadLibrary(context)) {
            return nativeGetKey(-1423426852);
        } else {
            return null;
        }
    }

    private static void load() {
        try {
            libraryLoader.loadNativeLibrary(context, LIB_NAME);
            loaded.set(true);
        } catch (Throwable th) {
            Log.e(TAG, "Failed to load 'lib" + LIB_NAME + ".so'", th);
        }
    }

    private static boolean loadLibrary(@Nullable Context context) {
        if (loaded.get()) {
            return true;
        }
        if (error.get()) {
            return false;
        }
        if (loadLibraryDynamically(context, LIB_NAME)) {
            loaded.set(true);
            return true;
        } else {
            error.set(true);
            return false;
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static boolean loadLibraryDynamically(
            @Nullable Context context,
            @NonNull String name) {
        if (context == null) {
            return false;
        }

        // For "keybox" this is normally libkeybox.so; the literal covers an empty mapping.
        String libFileName = System.mapLibraryName(name);
        if (TextUtils.isEmpty(libFileName)) {
            libFileName = "lib" + name + ".so";
        }

        ApplicationInfo app = context.getApplicationInfo();
        if (app == null) {
            return false;
        }

        // Directories are tried in order and the first existing file wins: nativeLibraryDir,
        // dataDir/lib/, dataDir/libs/, then dataDir/libs/<abi> for each supported ABI.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(app.nativeLibraryDir);
        paths.add(app.dataDir + "/lib/");
        paths.add(app.dataDir + "/libs/");
        for (String abi : Build.SUPPORTED_ABIS) {
            paths.add(app.dataDir + "/libs/" + abi);
        }

        for (String libDir : paths) {
            try {
                File file = new File(libDir, libFileName);
                if (file.exists()) {
                    System.load(file.getAbsolutePath());
                    return true;
                }
            } catch (Throwable ignore) {
                Log.w(TAG, "Failed to load '" + libDir + libFileName + "'", ignore);
            }
        }

        return false;
    }

    @Nullable
    private static native String nativeGetKey(int v);

    public interface LibraryLoader {
        void loadNativeLibrary(
                @NonNull Context context,
                @NonNull String libName) throws UnsatisfiedLinkError;
    }
}
