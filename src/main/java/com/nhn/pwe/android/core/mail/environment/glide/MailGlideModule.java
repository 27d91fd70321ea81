package com.nhn.pwe.android.core.mail.environment.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.api.ApiHelper;
import com.nhn.pwe.android.core.mail.api.CookieManagerProvider;
import com.nhn.pwe.android.core.mail.api.interceptor.AuthInterceptor;
import com.nhn.pwe.android.core.mail.api.interceptor.LogginInterceptor2;
import com.nhn.pwe.android.core.mail.api.interceptor.RequestInterceptor;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

/**
 * AppGlideModule 클래스를 상속 받아 Glide 로 데이터를 가져오는 Timeout 과 디스크, 메모리 캐시 크기를 지정하는 클래스.
 */
@GlideModule
public class MailGlideModule extends AppGlideModule {
    /**
     * The connect timeout is 15 s and the read and write timeouts are 20 s. The disk cache is
     * 52,428,800 bytes and the memory cache is 20,971,520 bytes.
     */
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int READ_TIMEOUT_MS = 20 * 1000;
    private static final int WRITE_TIMEOUT_MS = 20 * 1000;
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB
    private static final int MEMORY_CACHE_SIZE = 20 * 1024 * 1024; // 20MB

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);

        // Set the disk Cache Size MAX 50MB
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, DISK_CACHE_SIZE));

        // Set the memory Cache Size MAX 20MB
        builder.setMemoryCache(new LruResourceCache(MEMORY_CACHE_SIZE));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The auth header is computed for each request from the session at that moment.
        // This requires MailApplication.onCreate to have run.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(chain -> new AuthInterceptor(ApiHelper.createAuthHeader(MailApplication.getSessionManager()
                        .getSession())).intercept(chain))
                .addInterceptor(new LogginInterceptor2(LogginInterceptor2.LogLevel.BODY))
                .cookieJar(new JavaNetCookieJar(new CookieManagerProvider()))
                .build();
        // Replacing the GlideUrl loader sends every URL image load through this client's
        // interceptors and cookie jar.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    // Manifest 로 GlideModule 클래스를 사용하고자 한다면 true 를 리턴한다.
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false skips scanning manifest meta-data, so only annotation-generated modules
        // apply.
        return false;
    }
}
