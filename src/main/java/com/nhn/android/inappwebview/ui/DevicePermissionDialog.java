/*
 * Asks the user, in an allow/deny dialog, whether a web page may use the device resources named in
 * a PermissionRequest. The message shows the request origin and localized names for the requested
 * resources. Allow grants every requested resource, while deny or cancel rejects the whole
 * request. The listeners act on the mRequest stored by the constructor, so one instance serves one
 * request.
 */
package com.nhn.android.inappwebview.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.webkit.PermissionRequest;

import com.nhn.android.searchserviceapi.R;

@SuppressLint("NewApi")
public class DevicePermissionDialog {


	/**
	 * Matched by index with DEFAULT_PERMISSIONS_NAME_RES_ID, so both arrays must keep the same
	 * order and length.
	 */
	String[] DEFAULT_PERMISSIONS = new String[] {
            PermissionRequest.RESOURCE_AUDIO_CAPTURE,
            PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID,
            PermissionRequest.RESOURCE_VIDEO_CAPTURE };
	/**
	 * Matched by index with DEFAULT_PERMISSIONS_NAME_RES_ID_L23 and only consulted on API 23 (M)
	 * or later.
	 */
	String[] DEFAULT_PERMISSIONS_L23 = new String[] {
	        PermissionRequest.RESOURCE_MIDI_SYSEX };

    int[] DEFAULT_PERMISSIONS_NAME_RES_ID = new int[] {
							R.string.appcore_perm_name_mic,
							R.string.appcore_perm_name_protected_media,
							R.string.appcore_perm_name_camera
						};
    int[] DEFAULT_PERMISSIONS_NAME_RES_ID_L23 = new int[] {
            R.string.appcore_perm_name_midi_device
        };

	PermissionRequest mRequest = null;
	Context mContext = null;

	public DevicePermissionDialog(Context context, PermissionRequest request) {
		mRequest = request;
		mContext = context;
	}

	/**
	 * 해당 권한 요청에 대한 리소스명을 반환한다.
	 */
	String getRequestMediaName() {
		String res[] = mRequest.getResources();
		String resName = "";
		for(String r : res) {
			String name = null;
			// The Lollipop table is checked first, and the M table only when no name was found
			// there.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			    name = getMatchedMediaName(r, DEFAULT_PERMISSIONS, DEFAULT_PERMISSIONS_NAME_RES_ID);
			}
			if(name == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                name = getMatchedMediaName(r, DEFAULT_PERMISSIONS_L23, DEFAULT_PERMISSIONS_NAME_RES_ID_L23);
            }
		    // Unmatched resources are skipped, so the result may be an empty string. For example,
		    // audio and video capture give the mic name and the camera name joined by a comma with
		    // no space.
		    if(name != null) {
		        resName = resName.length() > 0 ? (resName+=","+name) : name;
		    }
		}
		return resName;
	}

	private String getMatchedMediaName(String resource, String[] strList, int[] idList) {
        String mediaName = null;
        // The first matching entry wins, and the method returns null when the resource is in
        // neither table.
        for(int i=0; i < strList.length; i++) {
            if(strList[i].equals(resource)) {
                mediaName = mContext.getResources().getString(idList[i]);
                break;
            }
        }
        return mediaName;
    }

	/*
	 * 접근권 요청다이얼로그 표시
	 */
	public void showDialog() {
		String tmp = mContext.getResources().getString(R.string.appcore_perm_msg_request_allow);
		// The format string takes the origin as its first argument and the comma-joined names as
		// its second.
		String msg = String.format(tmp, mRequest.getOrigin(), getRequestMediaName());
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.appcore_perm_title_request);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.appcore_perm_btn_allow, mOnClickListener);
        builder.setNegativeButton(R.string.appcore_perm_btn_deny, mOnDenyListener);
        builder.setOnCancelListener(mOnCancelListener);
        builder.show();
	}

	DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {
        public void onCancel(DialogInterface dialog) {
        	cancel();
        }
    };

	DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Grants every resource in the request, including any that had no name shown in the
			// dialog.
			mRequest.grant(mRequest.getResources());
		}
	};

	DialogInterface.OnClickListener mOnDenyListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			cancel();
		}
	};

	public void cancel() {
		// mRequest is null only when the constructor was given null, and in that case nothing is
		// denied.
		if(mRequest != null) {
			mRequest.deny();
		}
	}
}
