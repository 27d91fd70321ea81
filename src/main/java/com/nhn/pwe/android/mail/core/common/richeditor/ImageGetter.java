/*
 * Loads images for the rich editor as Drawables, from a URL or from a file under /data/data. A
 * relative source is prefixed with the mail API domain, which the constructor builds and stores
 * statically, so an instance must exist before relative paths resolve. Remote images are fetched
 * on an AsyncTask through the shared OkHttp client, while the caller waits for the result. Local
 * files are decoded directly.
 */
package com.nhn.pwe.android.mail.core.common.richeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.ServiceToolsProvider;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public class ImageGetter {

    /**
     * Static and overwritten by every constructor call, so all callers share the latest value. It
     * is null until the first ImageGetter is built.
     */
    private static String domain;

    public ImageGetter() {
        // getMailApiBaseUrl serves as a format string, and the mail domain fills its placeholder.
        domain = String.format(ContextProvider.getConfiguration().getMailApiBaseUrl(),
                ContextProvider.getApplication().getConfiguration().getMailDomain());
    }

    public static Drawable getDrawable(String src) {
        BitmapDrawable d = null;

        if (src == null) {
            Log.w("Html", "No filter matched.");
            return null;
        }

        Log.i("Html", "Image requested: " + src);

        // Any source that is neither http(s) nor under /data/data counts as a server path. For
        // example, "/img/a.png" becomes domain + "/img/a.png" and then takes the remote branch.
        if (!(src.startsWith("http://") || src.startsWith("https://")) && !src.startsWith("/data/data")) {
            src = domain + src;
        }

        if (src.startsWith("http://") || src.startsWith("https://")) {
            AsyncTask<Object, Integer, BitmapDrawable> task = new AsyncTask<Object, Integer, BitmapDrawable>() {
                @Override
                protected BitmapDrawable doInBackground(Object... params) {
                    Log.i("Html", "Fetching " + params[0]);
                    String src = (String) params[0];
                    InputStream is = null;
                    try {
                        is = getInputStream(src);
                        // decodeStream returns null for data it cannot decode, and this branch
                        // then returns null.
                        Bitmap bm = BitmapFactory.decodeStream(is);
                        if (bm != null) {
                            BitmapDrawable d = new BitmapDrawable(bm);
                            d.setBounds(0, 0, bm.getWidth(), bm.getHeight());
                            return d;
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        Log.e("Html", "IOException: " + e.getMessage() + "/ src:" + src, e);
                        return null;
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            };
            task.execute(src);
            try {
                // get blocks until the background fetch ends, so getDrawable returns only after
                // the download. Interruption or a failed task leaves d null.
                d = task.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else if (src.startsWith("/data/data") && !hasParentReference(src)) {
            InputStream is = null;
            try {
                File file = new File(src);
                is = new FileInputStream(file);
                Bitmap bm = BitmapFactory.decodeStream(is);
                // Unlike the remote branch, a failed decode here still returns a BitmapDrawable,
                // with no bitmap and no bounds set.
                d = new BitmapDrawable(bm);
                if (bm != null) {
                    d.setBounds(0, 0, bm.getWidth(), bm.getHeight());
                }
            } catch (IOException e) {
                Log.e("Html", "IOException: " + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        } else {
            Log.w("Html", "No filter matched.");
        }
        return d;
    }

    private static boolean hasParentReference(String path) {
        // Splits on both slash and backslash, so "a\..\b" counts too. A segment such as "..." does
        // not match.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the request synchronously with the configured default User-Agent. The response status
     * is not examined: whatever body arrives is handed back, and the caller must close the stream.
     */
    public static InputStream getInputStream(String src) throws Exception {

        Request request = new Request.Builder()
                .url(src)
                .header("User-Agent", ContextProvider.getConfiguration().getDefaultAgent()).build();
        Response response = ServiceToolsProvider.getOkHttpClient().newCall(request).execute();

        return response.body().byteStream();
    }
}
