/*
 * Shows a one-time password split into two four-character halves, the device id, and a countdown
 * with a progress bar until the password expires. All work goes through one Handler:
 * MSG_UPDATE_OTP starts an OtpLoadTask that calls OtpManager.requestOtp off the UI thread. On
 * success the result path shows the OTP and sends MSG_COUNT_EXPIRED_TIME, which starts
 * countdownTask ticking once per second. The countdown sends a new MSG_UPDATE_OTP when the refresh
 * condition holds, which closes the loop. onPause tears the loop down with stopOtpLoading, and
 * onResume restarts it, calling getPermissionAndLoadOtp only on the first resume so a subclass can
 * add a permission step.
 */
package com.nhn.android.login.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobilians.naverotp.exception.KeyExchangeException;
import com.mobilians.naverotp.exception.OTPException;
import com.mobilians.naverotp.util.DecoderException;
import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.proguard.OtpManager;
import com.nhn.android.login.util.DeviceAppInfo;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * OTP 확인 페이지
 */
public class NLoginGlobalOTPViewActivity extends NLoginGlobalDefaultActivity implements android.view.View.OnClickListener {
	/**
	 * Handler message codes: MSG_UPDATE_OTP starts a load and MSG_COUNT_EXPIRED_TIME starts the
	 * one-second countdown.
	 */
	protected static final int MSG_UPDATE_OTP = 0;
    protected static final int MSG_COUNT_EXPIRED_TIME = 1;

    
    private ImageButton helpButton;
    private TextView content1View;
    private TextView content2View;
    private TextView expiredTimeView;
    private TextView deviceIdView;
    private ProgressBar progressBar;
    /**
     * The current load task, or null when none has started or stopOtpLoading has dropped it;
     * together with isLoading it keeps requests from overlapping.
     */
    private OtpLoadTask loadTask = null;
    
    private OtpManager otpManager;
    /**
     * Set in onPreExecute and cleared at the start of showResult, so it is true while the request
     * is in flight.
     */
    private boolean isLoading = false;
    
    // 새롭게 onCreate 가 실행되어 otp 가 2번 요청되는 것을 방지하기 위함이다.
    private boolean isLoginActivityStarted = false;

    /*
     * OTP 로드와 만료 시간 카운트를 처리하는 핸들러
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_OTP: {
                    // A new load is refused only while a task exists and is still loading. Once
                    // stopOtpLoading has nulled loadTask, a new load can start even if the
                    // cancelled task left isLoading true.
                    if (null != loadTask && isLoading) {
                        Logger.logError("NLoginGlobalOTPViewActivity", "Already loading One-time Number");
                        
                        return;
                    }
                    
                    // An AsyncTask instance can be executed only once, so each load builds a new
                    // one.
                    loadTask = new OtpLoadTask();
                    loadTask.execute();
                    
                    break;
                }
                
                case MSG_COUNT_EXPIRED_TIME: {
                    // The first tick is delayed one second because startCountdown has already
                    // shown the current remaining time.
                    handler.postDelayed(countdownTask, 1000);
                    break;
                }
                
                default: {
                    break;
                }
            }
        }
    };

    class OtpLoadTask extends AsyncTask<String, String, String> {
        /**
         * Set in onCancelled; showResult checks it so that the result of a task cancelled by
         * stopOtpLoading is dropped.
         */
        private boolean cancelled = false;

        /**
         * Only a ClientProtocolException sets this, and it makes showResult use the retry dialog
         * without error details.
         */
        boolean networkError = false;
        
        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            isLoading = true;
        }
        
        /**
         * otp fetch
         */
        protected String fetchOtp(String... params) {
            try {
                otpManager.requestOtp();
            }
            catch(ClientProtocolException cpe) {
                cpe.printStackTrace();
                networkError = true;
                return TextUtils.isEmpty(cpe.getMessage()) ? "unknown error" : "[ClientProtocolException]" + cpe.getMessage();
            }
            catch (IOException e) {
                e.printStackTrace();

                // unexpected error.
                return TextUtils.isEmpty(e.getMessage()) ? "unknown error" : "[IOException]" + e.getMessage();
            }
            catch (DecoderException e) {
                e.printStackTrace();
                return TextUtils.isEmpty(e.getMessage()) ? "unknown error" : "[DecoderException]" + e.getMessage();
            }
            catch (KeyExchangeException e) {
                e.printStackTrace();
                return TextUtils.isEmpty(e.getMessage()) ? "unknown error" : "[KeyExchangeException]" + e.getMessage();
            }
            catch (OTPException e) {
                e.printStackTrace();
                return TextUtils.isEmpty(e.getMessage()) ? "unknown error" : e.getMessage();
            }

            return null;
        } 

        /**
         * Runs on the UI thread. An empty result means the request succeeded, and the OTP is then
         * read and shown. Failures in that step are also turned into result text, so request
         * errors and display errors reach the same dialog code. Every error dialog offers retry,
         * which sends a new MSG_UPDATE_OTP, or cancel, which finishes the activity.
         */
        protected void showResult(String result) {
            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	sendMsgLoadOtp();
                }
            };
            
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    NLoginGlobalOTPViewActivity.this.finish();
                }
            };
            
            // Cleared before the cancelled check so that the handler's guard does not block a
            // later load.
            isLoading = false;
            
            if (cancelled) {
                // cancelled.
                return;                                    
            }
            
            if (TextUtils.isEmpty(result)) {
                // request success.
                try {
                    displayOtp();
                    startCountdown();
                    
                    // Reset so the check below treats this as success.
                    result = null;
                }
                catch (IOException e) {
                    e.printStackTrace();
                    
                    // unexpected error.
                    result = "[IOException]" + e.getMessage();
                }
                catch (DecoderException e) {
                    e.printStackTrace();
                    
                    // unexpected error.
                    result = "[DecoderException]" + e.getMessage();
                }
                catch (OTPException e) {
                    e.printStackTrace();
                    
                    result = e.getMessage();
                }
            }
            
            // process result to user.
            if (TextUtils.isEmpty(result)) {
                // OTP 요청 성공.
            }
            else {
            	// A network failure shows a fixed message. Other errors append the result in
            	// parentheses; for example, an IOException with message "timeout" adds
            	// "\n([IOException]timeout)".
            	if(networkError){
            	
            		showConfirmDlgNoTitle2Btn( 
	        		NLoginGlobalOTPViewActivity.this.mContext,
	        		R.string.nloginglobal_otp_fail_dialog_msg,
	        		okListener,
					cancelListener
                	);
            	}
            	else{
            		String msg = mContext.getString(R.string.nloginglobal_otn_fail_dialog_msg_error);
                    msg = msg + "\n(" + result +")";
                    
                	showConfirmDlg(
                		NLoginGlobalOTPViewActivity.this.mContext, 
                		null, 
                		msg,
                		R.string.nloginglobal_otn_fail_dialog_confirm_str, 
                		okListener, 
                		R.string.nloginglobal_otn_fail_dialog_cancel_str, 
                		cancelListener
                	);
            	}
            	
            	// Stops the countdown while the dialog is up and clears loadTask, so a retry
            	// through the handler creates a fresh task.
            	stopOtpLoading();
            }
        }
        
        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(String... params) {
            return fetchOtp(params);
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }
        
        /* (non-Javadoc)
         * @see android.os.AsyncTask#onCancelled()
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            this.cancelled = true;
        }
    }

    /*
     * onPause(등)에서 수행되는 태스크나 메시지 등을 제거하기 위한 전체 방어 루틴 
     */
    private synchronized void stopOtpLoading() {
        handler.removeCallbacks(countdownTask);
        
        if (null != loadTask && !loadTask.isCancelled()) {
            // cancel(true) may interrupt the background request, and onCancelled then marks the
            // task so its result is dropped.
            loadTask.cancel(true);
            loadTask = null;
        }
    }
    
    Runnable countdownTask = new Runnable() {
        // Holds the value from the latest tick and is read again from OtpManager on each run.
        long remainingTime; 
        
        @Override
        public void run() {
            // Read fresh each second rather than counted down locally, so the display follows
            // OtpManager's own remaining time.
            remainingTime = otpManager.getRemainingTime();
            
            showRemainingTime((int) remainingTime);
            if (AppConfig.DEBUG_MODE) Logger.logDebug("NLoginGlobalOTPViewActivity", "ex:" + remainingTime + ", isRef:" + otpManager.isRefreshable());

            // A refresh fires once 60 seconds or fewer remain and the manager allows it. The
            // countdown is not reposted then; the new load restarts it via startCountdown.
            if(60 >= remainingTime && otpManager.isRefreshable()) {
                sendMsgLoadOtp();
            }
            else {
                handler.postDelayed(countdownTask, 1000);
            }            
        }
    };

    /**
     * Shows the remaining time at once, then lets the handler schedule the first tick one second
     * later.
     */
    private void startCountdown() {
        showRemainingTime((int) otpManager.getRemainingTime());
        Message msg = handler.obtainMessage(MSG_COUNT_EXPIRED_TIME, null);
        
        handler.sendMessage(msg);
    }

    private void showRemainingTime(int remainingTime) {
        // Clamped so an expired OTP shows 0 instead of a negative count; for example, -3 becomes
        // 0.
        if (0 > remainingTime) {
            remainingTime = 0;
        }
        
        progressBar.setProgress(remainingTime);
        expiredTimeView.setText(String.valueOf(remainingTime));
    }

    private void displayOtp() throws IOException, DecoderException, OTPException {
        String otp = otpManager.getOtp();
        String deviceId = otpManager.getDeviceId();
        
        if (AppConfig.DEBUG_MODE) Logger.logDebug("NLoginGlobalOTPViewActivity", "deviceid:"+ deviceId);
        
        // Only an OTP of at least eight characters is shown, as the first four and the next four
        // characters. For example, "12345678" becomes "1234" and "5678", and anything past the
        // eighth character is not shown.
        if (null != otp && 8 <= otp.length()) {
        	// The bar's maximum becomes the remaining time at display, so the bar starts full and
        	// empties as showRemainingTime lowers the progress; for example, 95 seconds left gives
        	// a maximum of 95.
        	progressBar.setMax((int) otpManager.getRemainingTime());
            content1View.setText(otp.subSequence(0, 4));
            content2View.setText(otp.subSequence(4, 8));
        }

        if (null != deviceId) {
            // A twelve-character id is grouped in fours, so "ABCDEFGHIJKL" becomes
            // "ABCD-EFGH-IJKL"; ids of other lengths are shown as they are.
            if (12 == deviceId.length()) {
                deviceId = (String) (deviceId.subSequence(0, 4) + "-" + deviceId.subSequence(4, 8) + "-" + deviceId.subSequence(8, 12));
            }                
            
            deviceIdView.setText(deviceId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nloginresource_activity_otp_view);

        // Set OnClickListener
        helpButton = (ImageButton) findViewById(R.id.nloginglobal_otp_view_btn_help);
        helpButton.setOnClickListener(this);
        
        content1View = (TextView) findViewById(R.id.nloginglobal_otp_view_tv_content_1);
        content2View = (TextView) findViewById(R.id.nloginglobal_otp_view_tv_content_2);
        expiredTimeView = (TextView) findViewById(R.id.nloginglobal_otp_view_tv_expired_time);
        deviceIdView = (TextView) findViewById(R.id.nloginglobal_otp_view_tv_device_id);
        progressBar = (ProgressBar) findViewById(R.id.nloginglobal_otp_progress);
        // Initial maximum, kept until displayOtp replaces it with the real remaining time.
        progressBar.setMax(120);

        mContext = this;
        // mContext is assigned here, and the dialogs, the help link and the subclass read it
        // later.
        otpManager = new OtpManager(mContext);
        
    }
    
    @Override
    public void onClick(View view) {
        if (helpButton == view) {
            // The help URL resource is a format string filled with the device locale string, then
            // opened in the SDK's web view.
            String url = String.format(mContext.getString(R.string.nloginresource_otp_help_url), DeviceAppInfo.getLocaleString(mContext));
            NLoginGlobalUIManager.startWebviewActivity(mContext, url, false);
        }
    }

    /*
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        
        // Stops the countdown and any load in flight so nothing updates the screen while the
        // activity is not in the foreground.
        stopOtpLoading();
    }

    /*
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // 표시 중인 dialog 제거.
        hideConfirmDlg();
        
        // The flag is saved in onSaveInstanceState, so a recreated activity does not go through
        // the permission step again; it only reloads the OTP stopped by onPause.
        if(!isLoginActivityStarted) {
            // Set before the load starts, so any later resume, even one during a permission
            // prompt, goes straight to sendMsgLoadOtp.
            isLoginActivityStarted = true;
            getPermissionAndLoadOtp();
        }
        else {
            sendMsgLoadOtp();
        }
    }

    /**
     * Hook run on the first resume. This class loads directly, and subclasses override it to
     * obtain a permission first.
     */
    protected void getPermissionAndLoadOtp() {
        // otp 발급
        sendMsgLoadOtp();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        
        if(null != savedInstanceState) {
            // Restores the flag that onSaveInstanceState writes under the same key; a missing key
            // reads as false.
            isLoginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted");
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putBoolean("IsLoginActivityStarted", isLoginActivityStarted);
    }

    /**
     * otp requests
     */
    protected synchronized void sendMsgLoadOtp() {
        // Loading goes through the handler rather than starting a task here, so the single-load
        // guard in handleMessage applies to every caller, including the retry button and the
        // countdown.
        Message msg = handler.obtainMessage(MSG_UPDATE_OTP, null);
        handler.sendMessage(msg);
    }
}
