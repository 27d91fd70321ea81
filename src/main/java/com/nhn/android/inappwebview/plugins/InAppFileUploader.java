/*
 * Answers web page file-input requests by asking for runtime permissions, building a picker,
 * camera, camcorder, recorder or combined chooser intent, and launching it for a result. Requests
 * enter through onShowFileChooser (array callback) or uploadFile (single callback). They then pass
 * through a permission request to openChooser, which reflectively calls the select method named in
 * MEDIA_TYPE_MAP; that method launches the intent. The host must pass activity results to
 * onResult, which delivers the URI to whichever callback is pending and clears it. The calls share
 * the pending callbacks, the camera output path and the flag that skips a cancelled fallback
 * launch.
 */
package com.nhn.android.inappwebview.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.nhn.android.searchserviceapi.R;
import com.nhn.android.system.RuntimePermissions;
import com.nhn.webkit.FileChooserParams;
import com.nhn.webkit.WebView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class InAppFileUploader {

    static final String MEDIA_SOURCE_KEY = "capture";
    static final String MEDIA_SOURCE_CAMERA = "camera";
    static final String MEDIA_SOURCE_CAM = "camcorder";
    static final String MEDIA_SOURCE_MIC = "microphone";
    static final String MEDIA_SOURCE_FILE = "filesystem";

    /**
     * Maps an exact base MIME type to the name of a method invoked by reflection in openChooser,
     * so those methods must keep these names and their (String, String) signature.
     */
    static Map<String, String> MEDIA_TYPE_MAP = new HashMap<String, String>();

    static {
        MEDIA_TYPE_MAP.put("*/*", "selectAll");
        MEDIA_TYPE_MAP.put("image/*", "selectImage");
        MEDIA_TYPE_MAP.put("video/*", "selectVideo");
        MEDIA_TYPE_MAP.put("audio/*", "selectAudio");
    }

    public interface FileChooserListener {
        public void uploadFile(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams);
    }

    Context mContext = null;
    Fragment mFragment = null;
    /**
     * Where the camera intent was told to write its photo; onResult falls back to it when no data
     * is returned.
     */
    String mCameraFilePath = null;
    ValueCallback<Uri> mUploadMsg = null;
    ValueCallback<Uri[]> mUploadMsgs = null;

    /**
     * Set while the fallback picker is launched after ActivityNotFoundException, so onResult skips
     * the next cancelled result.
     */
    boolean mCaughtActivityNotFoundException = false;
    /**
     * Request code used for every launch and checked in onResult.
     */
    private static final int FILECHOOSER_RESULT_CODE = 128;

    public InAppFileUploader(Context context) {
        mContext = context;
    }

    public InAppFileUploader(Context context, Fragment fragment) {
        mFragment = fragment;
        mContext = context;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
        boolean bWorked = true;

        mUploadMsgs = uploadMsg;

        String type = "*/*";

        if (fileChooserParams.isCaptureEnabled()) {

            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length != 0) {
                type = acceptTypes[0];
            }
            String capture = MEDIA_SOURCE_FILE;
            if (type.startsWith("image")) {
                capture = MEDIA_SOURCE_CAMERA;
            } else if (type.startsWith("video")) {
                capture = MEDIA_SOURCE_CAM;
            } else if (type.startsWith("audio")) {
                capture = MEDIA_SOURCE_MIC;
            }
            uploadFile(null, type, capture);
        } else {
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length != 0) {
                type = acceptTypes[0];
            }
            uploadFile(null, type, null);
        }

        return bWorked;
    }

    private void cancelUpload() {
        if (mUploadMsgs != null) {
            mUploadMsgs.onReceiveValue(null);
        }
    }

    public void uploadFile(final ValueCallback<Uri> uploadMsg, final String acceptType, final String capture) {
        // mContext must be an Activity here, since it is cast directly.
        Activity activity = (Activity) mContext;
        // Audio or microphone requests ask for the mic permission; image, video, camera or
        // camcorder requests ask for the camera permission; every other case takes the camera
        // permission path too. The chooser opens whatever the grant result, and the select methods
        // check grants again themselves.
        if (acceptType == null || acceptType.length() == 0) {
            requestAttachPermission(uploadMsg, acceptType, capture);
        } else if (acceptType.equals("audio/*") || (capture != null && capture.equals(MEDIA_SOURCE_MIC))) {
            RuntimePermissions.requestMic(activity, new RuntimePermissions.OnPermissionResult() {
                @Override
                public void onResult(int requestCode, boolean granted, String[] permissions) {
                    openChooser(uploadMsg, acceptType, capture);
                }
            });
        } else if (acceptType.equals("video/*") || acceptType.equals("image/*") || (capture != null && (capture.equals(MEDIA_SOURCE_CAMERA) || capture.equals(MEDIA_SOURCE_CAM)))) {
            RuntimePermissions.requestCamera(activity, new RuntimePermissions.OnPermissionResult() {
                @Override
                public void onResult(int requestCode, boolean granted, String[] permissions) {
                    openChooser(uploadMsg, acceptType, capture);
                }
            });
        } else if (acceptType.equals("*/*")) {
            requestAttachPermission(uploadMsg, acceptType, capture);
        } else {
            requestAttachPermission(uploadMsg, acceptType, capture);
        }
    }

    void requestAttachPermission(final ValueCallback<Uri> uploadMsg, final String acceptType, final String capture) {
        RuntimePermissions.requestCamera((Activity) mContext, new RuntimePermissions.OnPermissionResult() {
            @Override
            public void onResult(int requestCode, boolean granted, String[] permissions) {
                openChooser(uploadMsg, acceptType, capture);
            }
        });
    }

    public void openChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Cleared so a photo path from an earlier request is not returned for this one.
        mCameraFilePath = null;
        if (acceptType == null && capture == null) {
            mUploadMsg = uploadMsg;
            startActivity(Intent.createChooser(createOpenableIntent("*/*"), "Select File"));
            return;
        }

        if (acceptType == null || acceptType.trim().length() == 0) {
            acceptType = "*/*";
        }

        String mediaSource = MEDIA_SOURCE_FILE;

        String[] types = acceptType.split(";");
        String baseType = types[0];

        if (capture != null && capture.length() > 0) {
            mediaSource = capture;
        }

        if (capture != null && capture.equals(MEDIA_SOURCE_FILE)) {
            for (String temp : types) {
                String[] tempArr = temp.split("=");
                if (tempArr.length == 2) {
                    if (MEDIA_SOURCE_KEY.equals(tempArr[0])) {
                        mediaSource = tempArr[1];
                    }
                }
            }
        }

        mUploadMsg = uploadMsg;

        // Lookup is exact, so "image/png" finds no entry and falls to selectAll.
        String action = MEDIA_TYPE_MAP.get(baseType);
        if (action != null) {
            try {
                // Any lookup or invocation exception is only printed, and no activity is started.
                Method m = this.getClass().getDeclaredMethod(action, String.class, String.class);
                m.invoke(this, new Object[]{baseType, mediaSource});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // select All if other types
            selectAll(baseType, mediaSource);
        }
    }

    /**
     * Ignores both arguments and uses the permission-based default chooser.
     */
    void selectAll(String type, String capture) {
        startActivity(createDefaultOpenableIntent());
    }

    /**
     * Without camera permission only a picker for the type is shown. With it, the camera intent is
     * used directly when capture is exactly "camera"; otherwise it is offered in a chooser whose
     * main intent is the picker.
     */
    void selectImage(String type, String capture) {
        if (!RuntimePermissions.isGrantedCamera(mContext)) {
            startActivity(createOpenableIntent(type));
        } else {
            Intent i = createCameraIntent();
            if (capture == null || !capture.equals(MEDIA_SOURCE_CAMERA)) {
                i = createChooserIntent(i);
                i.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(type));
            }
            startActivity(i);
        }
    }

    /**
     * Same pattern as selectImage, using the video capture intent and the "camcorder" source.
     */
    void selectVideo(String type, String capture) {
        if (!RuntimePermissions.isGrantedCamera(mContext)) {
            startActivity(createOpenableIntent(type));
        } else {
            Intent i = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (capture == null || !capture.equals(MEDIA_SOURCE_CAM)) {
                i = createChooserIntent(i);
                i.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(type));
            }
            startActivity(i);
        }
    }

    /**
     * Unlike the image and video paths, no permission is checked before offering the recorder.
     */
    void selectAudio(String type, String capture) {
        Intent i = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (capture == null || !capture.equals(MEDIA_SOURCE_MIC)) {
            i = createChooserIntent(i);
            i.putExtra(Intent.EXTRA_INTENT, createOpenableIntent(type));
        }
        startActivity(i);
    }

    /**
     * Launches through the fragment when one is set, so the result arrives there; otherwise the
     * activity launches it.
     */
    private void startActivity(Intent intent) {
        try {
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, FILECHOOSER_RESULT_CODE);
            } else {
                ((Activity) mContext).startActivityForResult(intent, FILECHOOSER_RESULT_CODE);
            }
        } catch (ActivityNotFoundException e) {
            try {
                // The flag is set before the fallback launch so that launch's cancelled result can
                // be recognised.
                mCaughtActivityNotFoundException = true;
                ((Activity) mContext).startActivityForResult(createDefaultOpenableIntent(), FILECHOOSER_RESULT_CODE);
            } catch (ActivityNotFoundException e1) {
                // Both launches failed: the flag is reset, a toast is shown, and both callbacks
                // are completed with null so the page is not left waiting.
                mCaughtActivityNotFoundException = false;
                Toast.makeText(mContext, R.string.appcore_msg_error_upload_file_failed, Toast.LENGTH_LONG).show();
                cancelUpload();
                mUploadMsgs = null;
                if (mUploadMsg != null) {
                    mUploadMsg.onReceiveValue(null);
                    mUploadMsg = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The given intents become extra chooser entries; callers add the main EXTRA_INTENT
     * themselves.
     */
    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "Select File");
        return chooser;
    }

    private Intent createOpenableIntent(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        return i;
    }

    private Intent createDefaultOpenableIntent() {
        // Create and return a chooser with the default OPENABLE
        // actions including the camera, camcorder and sound
        // recorder where available.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        boolean isGrantedCamera = RuntimePermissions.isGrantedCamera(mContext);
        boolean isGrantedMic = RuntimePermissions.isGrantedMic(mContext);

        // Camera permission alone adds camera and camcorder; mic alone adds the recorder; both add
        // all three; neither gives the plain picker.
        if (isGrantedCamera && !isGrantedMic) {
            Intent camIntent = createCameraIntent();
            Intent camcorderIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            Intent chooser = createChooserIntent(camIntent, camcorderIntent);
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            i = chooser;
        } else if (!isGrantedCamera && isGrantedMic) {
            Intent soundRecorderIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            Intent chooser = createChooserIntent(soundRecorderIntent);
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            i = chooser;
        } else if (isGrantedCamera && isGrantedMic) {
            Intent camIntent = createCameraIntent();
            Intent camcorderIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            Intent soundRecorderIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            Intent chooser = createChooserIntent(camIntent, camcorderIntent, soundRecorderIntent);
            chooser.putExtra(Intent.EXTRA_INTENT, i);
            i = chooser;
        } else {
            i = createOpenableIntent("*/*");
        }

        return i;
    }

    @SuppressLint("NewApi")
    private Intent createCameraIntent() {
        Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Without storage permission, the photo goes under the parent of the app's external files
        // directory instead of DCIM.
        if (!RuntimePermissions.isGrantedStorage(mContext))
            path = mContext.getExternalFilesDir(null).getParentFile();

        File file = new File(path.getAbsolutePath() + File.separator + "browser-photos");
        file.mkdirs();
        mCameraFilePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        camIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
        return camIntent;
    }

    @SuppressLint("NewApi")
    public void onResult(int requestCode, int resultCode, final Intent intent) {

        // A cancelled result after the fallback launch is ignored and only the flag is cleared.
        if (resultCode == Activity.RESULT_CANCELED && mCaughtActivityNotFoundException) {
            // Couldn't resolve an activity, we are going to try again so skip
            // this result.
            mCaughtActivityNotFoundException = false;
            return;
        }

        if (requestCode == FILECHOOSER_RESULT_CODE) {
            if (null == mUploadMsg && null == mUploadMsgs) {
                return;
            }

            // A URI is taken only on RESULT_OK with an intent; otherwise it starts as null.
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;

            // No data was returned: fall back to the camera output file if it was written.
            if (mCameraFilePath != null
                    && (result == null)
                    && new File(mCameraFilePath).exists()) {
                // The camera writes to the file passed in EXTRA_OUTPUT, so its file URI is used
                // and a media scan is broadcast for it.
                result = Uri.fromFile(new File(mCameraFilePath));
                rescanMediaFiles(result);
            }

            // The single callback takes priority. The array callback gets a one-element array, or
            // null when nothing was picked. Each callback is cleared after it is used so it fires
            // only once.
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
            } else if (mUploadMsgs != null) {
                Uri[] uris = result != null ? new Uri[] {
                    result
                } : null;
                mUploadMsgs.onReceiveValue(uris);
                mUploadMsgs = null;
            }
            mCaughtActivityNotFoundException = false;
        }
    }

    private void rescanMediaFiles(Uri result) {
        File file = new File(mCameraFilePath);
        if (file.exists()) {
            Uri target = Uri.fromFile(file);
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target));
        }
    }

    /**
     * Drops the context, fragment and single callback so the uploader holds no references after
     * its host goes away.
     */
    public void finish() {
        mContext = null;
        mFragment = null;
        mUploadMsg = null;
        mCaughtActivityNotFoundException = false;
    }
}
