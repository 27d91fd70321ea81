/*
 * Adds a runtime permission step before the OTP load of the parent view activity. On the first
 * resume the parent calls getPermissionAndLoadOtp. That method loads at once if PermissionHelper
 * reports the permission, and otherwise has PermissionHelper request it with the snackbar
 * container and request code 777. The answer arrives in onRequestPermissionsResult: a grant loads
 * the OTP and announces it, and a denial finishes the activity.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nhn.android.login.R;
import com.nhn.android.login.proguard.PermissionHelper;

public class NLoginGlobalOTPViewRuntimePermissionActivity extends NLoginGlobalOTPViewActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    protected static final String TAG = "NLoginGlobalOTPViewRuntimePermissionActivity";

    private LinearLayout snackbarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate has set the parent's layout, which contains this
        // container.
        snackbarLayout = (LinearLayout) findViewById(R.id.nloginresource_layout_snackbar_otp_permission);
    }

    @Override
    protected void getPermissionAndLoadOtp() {
        if(PermissionHelper.hasPermission((Activity)mContext)) {
            sendMsgLoadOtp();
        }
        else {
            // onRequestPermissionsResult matches the same code, 777, to recognise the answer to
            // this request.
            PermissionHelper.requestPermission((Activity)mContext, snackbarLayout, 777);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for any other request code are passed on to the superclass.
        if (777 == requestCode) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted.
                sendMsgLoadOtp();
                // The Snackbar is tried first, and once it shows, return skips the Toast. Both
                // Exception and Error are caught, so if the Snackbar cannot be shown, the Toast
                // below is used instead.
                try {
                    Snackbar.make(snackbarLayout, "권한을 얻었습니다. OTP를 로드합니다.",
                            Snackbar.LENGTH_SHORT)
                            .show();
                    return;
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                catch(Error e){
                    e.printStackTrace();
                }
                // Snackbar 를 쓸 수 없으면 Toast 로 알린다.
                Toast.makeText(mContext, "권한을 얻었습니다. OTP를 로드합니다.", Toast.LENGTH_SHORT).show();
            }
            else {
                // Permission request was denied.
                Toast.makeText(mContext, "OTP 를 보기 위한 권한을 얻어오지 못했습니다. 다시 보지 않음 선택한 경우 설정가서 권한 허용해주세요", Toast.LENGTH_LONG).show();
                // An empty grantResults array, as when the request is interrupted, also ends up
                // here and closes the screen.
                finish();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }
}
