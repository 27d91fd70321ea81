/*
 * Shared base for the login screens. onCreate builds a login result handler that shows a spinner
 * when a request starts, hides it when the request ends or throws, and passes finished results to
 * onLoginEventDefaultHandlerForSignInActivity. That method sets the activity result and then opens
 * the web view or the normal sign-in screen, or shows an error. Errors go to an attached error
 * view when one is set, otherwise to a toast. The progress dialog and the alert dialog are each
 * kept as one tracked instance under its own lock, and a new one replaces the old.
 */
package com.nhn.android.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.connection.NetworkState;
import com.navercorp.nid.account.NaverAccount;
import com.navercorp.nid.login.api.CommonConnection;
import com.navercorp.nid.login.api.model.LoginErrorCode;
import com.navercorp.nid.login.api.model.LoginResult;
import com.navercorp.nid.login.api.model.LoginResultInfo;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.info.NidLoginInfoActivity;
import com.navercorp.nid.login.normal.NidLoginActivity;
import com.nhn.android.login.logger.Logger;
import com.nhn.android.login.proguard.AppConfig;
import com.nhn.android.login.proguard.AuthFinalHandler;
import com.nhn.android.login.proguard.LoginEnvironment;
import com.nhn.android.login.proguard.LoginResultHandler;
import com.nhn.android.login.proguard.SimpleLoginChecker;
import com.nhn.android.login.ui.view.NLoginGlobalSignInErrorView;

public class NLoginGlobalDefaultActivity extends NLoginGlobalAppActiveCheckActivity {
	/**
	 * Lock guarding progressDialog; the dismiss listener takes it too, so clearing the field never
	 * races with showing or hiding.
	 */
	public Object mProgressDialogSync = new Object();
	/**
	 * Lock guarding alertDialog for the confirm-dialog methods.
	 */
	public Object mAlertDialogSync = new Object();
	private ProgressDialog progressDialog = null;
	private AlertDialog alertDialog = null;
	/**
	 * Set to this activity in onCreate; dialogs, toasts and requests all use it, so it is null
	 * before onCreate.
	 */
	public Context mContext = null;
	public LoginResultHandler mNaverLoginConnectionCallBack;
	/**
	 * When true, a COMMON_RESULT_LOGIN result from a child activity is forwarded as this
	 * activity's result, after which this activity finishes or runs the pending action.
	 */
	public boolean mPassActivityResultCode = true;
	/**
	 * Optional inline error views; when null, messages fall back to toasts.
	 */
	protected NLoginGlobalSignInErrorView mErrorTextView = null;
	protected NLoginGlobalSignInErrorView mNoIdErrorTextView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		// Built here because it needs the activity; login requests made by this class and its
		// subclasses receive it as their callback.
		mNaverLoginConnectionCallBack = new LoginResultHandler(this) {
			@Override
			public void onRequestStart(LoginType loginType, String loggingId) {
				super.onRequestStart(loginType, loggingId);
				// Token fetches without cookies get their own spinner message; every other type
				// shows the signing-in message.
				if(LoginType.GET_TOKEN_NOCOOKIE.equals(loginType)) {
					showProgressDlg(NLoginGlobalDefaultActivity.this.mContext, R.string.nloginglobal_adding_token, null);
				} else {
					showProgressDlg(NLoginGlobalDefaultActivity.this.mContext, R.string.nloginglobal_signin_signing_in, null);
				}
			}
			
			@Override
			public void onRequestFinish(LoginType loginType, String loggingId, final LoginResult result) {
				super.onRequestFinish(loginType, loggingId, result);
				hideProgressDlg();

				// Only a successful token fetch shows the token-added toast; every finished
				// request, success or failure, then goes to the default handler as a sign-in
				// activity.
				if(LoginType.GET_TOKEN_NOCOOKIE.equals(loginType) && result.isLoginSuccess()) {
					Toast.makeText(NLoginGlobalDefaultActivity.this.mContext, R.string.nloginglobal_token_added, Toast.LENGTH_SHORT).show();
				}

				onLoginEventDefaultHandlerForSignInActivity(true, loginType, loggingId, result);
			}

			@Override
			public void onRequestException(Exception e) {
				super.onRequestException(e);
				// On an exception only the spinner is hidden; no result handling runs.
				hideProgressDlg();
			}
		};
	}
	
	/**
	 * Branches in a fixed order: a result that needs a web view and has a URL comes first, then a
	 * failed TOKEN login, then success or any screen that is not the simple sign-in screen, and
	 * last a failure on the simple sign-in screen. Nothing happens when isSignInActivity is false.
	 */
	public void onLoginEventDefaultHandlerForSignInActivity(boolean isSignInActivity, final LoginType loginType, final String loginId, final LoginResult result) {
		Logger.logDebug("NLoginGlobalDefaultActivity", "onLoginEventDefaultHandlerForSignInActivity");
		
		if (isSignInActivity) {
			if (result.isLoginSuccess()) {
				// Success is set as the activity result before any navigation, so it holds even
				// when another screen opens next.
				setResult(NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_LOGIN);
			}

			// Configured screen classes, falling back to the library activities when null; the
			// isInstance checks below use them to learn which screen is running.
			Class<?> normalSignInActivityClass = (AppConfig.normalSignInActivity == null) ? NidLoginActivity.class : AppConfig.normalSignInActivity;
			Class<?> simpleSignInActivityClass = (AppConfig.simpleSignInActivity == null) ? NidLoginInfoActivity.class : AppConfig.simpleSignInActivity;

			if (null != result.mLoginResultInfo.mInAppViewUrl && result.mLoginResultInfo.isNeedShowWebView()) {
				NLoginGlobalUIManager.startWebviewActivity(mContext, result.mLoginResultInfo.mInAppViewUrl, true, true, loginId, loginType);
			} else if (!result.isLoginSuccess() && LoginType.TOKEN.equals(loginType)) {
				// Inverse of whether the login type saves its result; passed on to the normal
				// sign-in screen.
				boolean preserveId = !loginType.isSaveResult();
				String title = result.mLoginResultInfo.mResultTitle;
				String message = result.mLoginResultInfo.mResultText;

				// Falls back to the error code's own text when the server sent no message.
				if (TextUtils.isEmpty(message)) {
					message = result.mLoginResultInfo.mErrorMsgCode.getValue(mContext);
				}

				// On the normal sign-in screen only a user-cancel error is shown and other TOKEN
				// failures show nothing. On any other screen, non-cancel failures open the normal
				// sign-in screen with the title and message.
				if (normalSignInActivityClass.isInstance(mContext)) {
					if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR.equals(result.mLoginResultInfo.mErrorMsgCode)) {
						showErrorMsg(title, message);
					}
				} else {
					if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR.equals(result.mLoginResultInfo.mErrorMsgCode)) {
						showErrorMsg(title, message);
					} else {
						NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, loginId, title, message, true, preserveId);
					}
				}
			} else if (result.isLoginSuccess() || !simpleSignInActivityClass.isInstance(mContext)) {
				// A success shows nothing here. An explicit failure shows the server title and
				// text, and a result that is neither success nor failure shows the error code's
				// message.
				if (result.isLoginFail()) {
					showErrorMsg(result.mLoginResultInfo.mResultTitle, result.mLoginResultInfo.mResultText);
				} else if (!result.isLoginSuccess() && !result.isLoginFail()) {
					Logger.logDebug("NLoginGlobalDefaultActivity", "result:" + result);
					Logger.logDebug("NLoginGlobalDefaultActivity", "err:" + result.mLoginResultInfo.mErrorMsgCode);
					showErrorMsg(result.mLoginResultInfo.mErrorMsgCode);
				}
			} else {
				// Reached only for a failure on the simple sign-in screen. Simple logins reopen
				// the normal sign-in screen with the server text; other types show the
				// upgrade-failed message.
				if (loginType.isSimpleLogin()) {
					boolean preserveId = !loginType.isSaveResult();
					NLoginGlobalUIManager.startNormalSignInActivity(mContext, true, loginId, result.mLoginResultInfo.mResultTitle, result.mLoginResultInfo.mResultText, true, preserveId);
				} else {
					if (AppConfig.DEBUG_MODE) {
						Logger.logDebug("NLoginGlobalDefaultActivity", "result:" + result);
						Logger.logDebug("NLoginGlobalDefaultActivity", "err:" + result.mLoginResultInfo.mErrorMsgCode);
					}
					showErrorMsg(R.string.nloginglobal_signin_upgrade_to_simple_id_failed);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Example: a child returns COMMON_RESULT_LOGIN while the flag is true, and the caller's
		// simple class name matches neither simple-id activity; the code is then forwarded
		// unchanged.
		if (mPassActivityResultCode && resultCode == NLoginGlobalUIManager.LoginResponseCodeType.COMMON_RESULT_LOGIN) {
			try {
				String callingActivityClassName = ((Activity)mContext).getCallingActivity().getClassName();
				// Keeps only the part after the last dot, the simple class name, for the
				// comparison.
				callingActivityClassName = callingActivityClassName.substring(callingActivityClassName.lastIndexOf('.') + 1);
				if((!"OAuthLoginAddSimpleIdActivity".equalsIgnoreCase(callingActivityClassName)) && (!"OAuthLoginSelectSimpleIdActivity".equalsIgnoreCase(callingActivityClassName))) {
					setResult(resultCode);
				} else {
					// For the two simple-id callers the chosen id is returned as RESULT_OK under
					// "selected_id", or RESULT_CANCELED when it is empty.
					String loginId = data.getStringExtra("selected_id");
					
					if ( !TextUtils.isEmpty(loginId) ) {
						setResult ( RESULT_OK, new Intent().putExtra("selected_id", loginId) );
					} else {
						setResult(RESULT_CANCELED);
					}
				}
			} catch (Exception e) {
				// If anything above throws, for example when there is no calling activity, the raw
				// result code is still forwarded.
				setResult(resultCode);
			} 
			
			// A ready pending action runs in place of finish, so this activity stays open;
			// otherwise it closes.
			if (LoginEnvironment.pendingAction != null && LoginEnvironment.pendingAction.getReadyStatus()) {
				LoginEnvironment.pendingAction.run(mContext);
			} else {
				finish();
			}
		} else {
			if (AppConfig.DEBUG_MODE)
				Logger.logDebug("NLoginGlobalDefaultActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);

			// Only a failed web-auth result from the web view is shown, using its title and text
			// extras; other results are only logged in debug mode.
			if (requestCode == NLoginGlobalUIManager.LoginRequestCodeType.WEBVIEW_ACTIVITY && resultCode == NLoginGlobalUIManager.LoginResponseCodeType.WEBAUTH_RESULT_FAIL) {
				String loginResCode = data.getStringExtra("RESULT_CODE");
				String title = data.getStringExtra("RESULT_TITLE");
				String text = data.getStringExtra("RESULT_TEXT");
				if (AppConfig.DEBUG_MODE) Logger.logDebug("NLoginGlobalDefaultActivity", "loginResCode:" + loginResCode + ", resultText:" + text);
				showErrorMsg(title, text);
			}
		}
	}

	/**
	 * Returns true only when a dialog existed and was dismissed. It returns false when none is
	 * tracked or when dismissing throws.
	 */
	public synchronized boolean hideProgressDlg() {
		synchronized (mProgressDialogSync) {
			if (progressDialog == null) return false;
			try {
				progressDialog.hide();
				progressDialog.dismiss();
				progressDialog = null;
			} catch (Exception e) {
				Logger.logException(e);
				return false;
			}

			return true;
		}
	}

	public boolean showProgressDlg(Context context, int messageId, DialogInterface.OnCancelListener listener) {
		return showProgressDlg(context, context.getString(messageId), listener);
	}
	
	/**
	 * Dismisses any current dialog and shows a new spinner, so at most one is tracked. Returns
	 * false if building or showing throws.
	 */
	protected boolean showProgressDlg(Context context,String message, DialogInterface.OnCancelListener listener) {
		synchronized (mProgressDialogSync) {
			
			try {
				if (progressDialog != null) {
					progressDialog.hide();
					progressDialog.dismiss();
				}
	
				progressDialog = new ProgressDialog(context);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage(message);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	
				if (listener != null) {
					progressDialog.setOnCancelListener(listener);
				} else {
					// Cancelling the dialog aborts the pending login requests off the UI thread
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										if(AppConfig.DEBUG_MODE) Logger.logDebug("NLoginGlobalDefaultActivity", "showProgressDlg() -- canceled");
										CommonConnection.cancel();
										AuthFinalHandler.cancelPending();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					});
				}
				
				// Touching outside does not cancel; the cancel listener fires only on the back key
				// or an explicit cancel.
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						synchronized (mProgressDialogSync) {
							// Clears the field only if the dismissed dialog is still the current
							// one, so a late dismiss of a replaced dialog does not drop the new
							// one.
							if (progressDialog == dialog) {
								progressDialog = null;
							}
						}
					}
				});
				progressDialog.show();
			} catch (Exception e) {
				Logger.logException(e);
				return false;
			}
		}

		return true;
	}

	/**
	 * Resolves the code to text and clears both error views. The text then goes to the no-id view
	 * without a title, or to a toast when that view is absent and the text is non-empty.
	 */
	protected void showErrorNoIdMsg(LoginErrorCode err) {
		String message = err.getValue(mContext);
		removeErrorMsg();
		if(mNoIdErrorTextView != null) {
			mNoIdErrorTextView.setErrorCode(null, message);
		} else if (err != null && message.length() > 0) {
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		}
	}

	protected void showErrorMsg(LoginErrorCode err) {
		showErrorMsg(null, err.getValue(mContext));
	}
	
	/**
	 * Prefers the server text with its title, and uses the error code when there is no text. A
	 * null info becomes the generic exceptional error.
	 */
	protected void showErrorMsg(LoginResultInfo resultInfo) {
		if (resultInfo == null) {
			showErrorMsg(LoginErrorCode.COMMON_SIGNIN_EXCEPTIONAL_ERROR);
		} else if (resultInfo.mResultText != null) {
			showErrorMsg(resultInfo.mResultTitle, resultInfo.mResultText);
		} else {
			showErrorMsg(resultInfo.mErrorMsgCode);
		}
	}
	
	protected void showErrorMsg(int messageId) {
		showErrorMsg(null, mContext.getResources().getString(messageId));
	}

	/**
	 * Clears both views first, so only one message is displayed at a time; a null or empty message
	 * with no error view shows nothing.
	 */
	public void showErrorMsg(String title, String message) {
		removeErrorMsg();
		if(mErrorTextView != null) {
			mErrorTextView.setErrorCode(title, message);
		} else if(message != null && message.length() > 0) {
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		}
	}

	protected void removeErrorMsg() {
		if(mNoIdErrorTextView != null) {
			mNoIdErrorTextView.removeErrorMsg();
		}
		
		if(mErrorTextView != null) {
			mErrorTextView.removeErrorMsg();
		}
	}
	
	/**
	 * Dismisses but keeps the reference; the next showConfirmDlg dismisses it again before
	 * building a new one.
	 */
	protected void hideConfirmDlg() {
		synchronized (mAlertDialogSync) {
			try {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}
	
	protected void showConfirmDlgNoTitle2Btn(Context context, int messageId, OnClickListener okListener, OnClickListener cancelListener) {
		showConfirmDlg(context, null, context.getString(messageId), R.string.nloginglobal_common_ok, okListener, R.string.nloginglobal_common_cancel, cancelListener);
	}
	
	protected void showConfirmDlgNoTitle2Btn(Context context, int messageId, int positiveId, OnClickListener onClickListener) {
		showConfirmDlg(context, null, context.getString(messageId), positiveId, onClickListener, R.string.nloginglobal_common_cancel, null);
	}

	protected void showConfirmDlgNoTitle2Btn(Context context, String message, OnClickListener okListener, OnClickListener cancelListener) {
		showConfirmDlg(context, null, message, R.string.nloginglobal_common_ok, okListener, R.string.nloginglobal_common_cancel, cancelListener);
	}

	/**
	 * One-button variants pass -1 as the negative id, which showConfirmDlg reads as no button.
	 */
	protected void showConfirmDlgNoTitleOneBtn(Context context, int messageId) {
		showConfirmDlg(context, null, context.getString(messageId), R.string.nloginglobal_common_ok, null, -1, null);
	}
	
	protected void showConfirmDlgNoTitleOneBtn(Context context, int messageId, int positiveId, OnClickListener onClickListener) {
		showConfirmDlg(context, null, context.getString(messageId), positiveId, onClickListener, -1, null);
	}

	protected void showConfirmDlgNoTitleOneBtn(Context context, String message, int positiveId, OnClickListener onClickListener) {
		showConfirmDlg(context, null, message, positiveId, onClickListener, -1, null);
	}

	public void showConfirmDlgNoTitleOneBtn(Context context, String message) {
		showConfirmDlg(context, null, message, R.string.nloginglobal_common_ok, null, -1, null);
	}

	protected void showConfirmDlgTitleOneBtn(Context context, String title, String message) {
		showConfirmDlg(context, title, message, R.string.nloginglobal_common_ok, null, -1, null);
	}

	protected void showConfirmDlgOneBtn(Context context, int titleId, int messageId) {
		showConfirmDlg(context, context.getString(titleId), context.getString(messageId), R.string.nloginglobal_common_ok, null, -1, null);
	}

	protected void showConfirmDlgTitleOneBtn(Context context, int titleId, String message) {
		showConfirmDlg(context, context.getString(titleId), message, R.string.nloginglobal_common_ok, null, -1, null);
	}

	protected void showConfirmDlg(Context context, int titleId, String message, OnClickListener okListener, OnClickListener cancelListener) {
		showConfirmDlg(context, context.getString(titleId), message, R.string.nloginglobal_common_ok, okListener, R.string.nloginglobal_common_cancel, cancelListener);
	}

	protected void showConfirmDlg(Context context, String title, String message, int positiveId, OnClickListener okListener, int negativeId, OnClickListener cancelListener) {
		showConfirmDlg(context, title, message, positiveId, okListener, negativeId, cancelListener, -1, null);
	}

	/**
	 * A -1 negative or neutral id leaves that button out, while the positive button is always
	 * added; the title is set only when non-empty. Any previous dialog is dismissed first, and
	 * exceptions are logged without being rethrown.
	 */
	protected synchronized void showConfirmDlg(Context context, String title, String message, int positiveId, OnClickListener okListener, int negativeId, OnClickListener cancelListener,
			int neutralId, OnClickListener neutralListener) {
		synchronized (mAlertDialogSync) {
			try {
				if (alertDialog != null) {
					alertDialog.dismiss();
				}

				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				if (title != null && title.length() > 0) {
					alert.setTitle(title);
				}

				alert.setMessage(message);
				alert.setPositiveButton(positiveId, okListener);
				if (negativeId != -1) {
					alert.setNegativeButton(negativeId, cancelListener);
				}
				
				if (neutralId != -1) {
					alert.setNeutralButton(neutralId, neutralListener);
				}
				
				alertDialog = alert.create();
				alertDialog.show();
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * When connectivity is missing, the retry listener calls this method again with the same
	 * arguments once the check succeeds. Device id and token are looked up for this id through
	 * SimpleLoginChecker.
	 */
	protected void tryAddSharedAccount(final String id, final boolean revertServerModeToReal, final LoginResultHandler callBack) {
		if (NetworkState.checkConnectivity(mContext, true, new NetworkState.RetryListener() {
			@Override
			public void onResult(boolean success) {
				if (success)
					tryAddSharedAccount(id, revertServerModeToReal, callBack);
			}
		})) {
			try {
				AuthFinalHandler.requestAddSharedAccount(mContext, id, SimpleLoginChecker.getDeviceId(id), SimpleLoginChecker.getToken(id), false, callBack, null);
			} catch (SecurityException e) {
				// A SecurityException ends in a long toast naming the app label, posted to the UI
				// thread when mContext is an activity.
				Logger.logException(e);
				if(mContext instanceof Activity) {
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext,
									String.format(mContext.getString(R.string.nloginglobal_signin_simple_security_exceptioin), SimpleLoginChecker.getAppLabel(mContext)),
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}
	}

	/**
	 * Same retry pattern as tryAddSharedAccount. Group ids show a not-available dialog when simple
	 * login is off or revertServerModeToReal is set, and otherwise do a normal login. Other ids
	 * need isAutoSignIn or revertServerModeToReal, and then use a simple login for a shared
	 * account or a normal login otherwise; any remaining case only logs an error.
	 */
	public void tryDoNormalLogin(final String id, final String pw, final String token, final String invalid, final boolean isGlobalLogin, final boolean isAutoSignIn,
			final boolean revertServerModeToReal, final LoginResultHandler callBack) {
		if (NetworkState.checkConnectivity(mContext, true, new NetworkState.RetryListener() {
			@Override
			public void onResult(boolean success) {
				if (success)
					tryDoNormalLogin(id, pw, token, invalid, isGlobalLogin, isAutoSignIn, revertServerModeToReal, callBack);
			}
		})) {
			if (NaverAccount.isGroupId(id)) {
				if (revertServerModeToReal || !AppConfig.simpleLoginEnabled) {
					// Example: simpleLoginEnabled false picks the general group-id message; true,
					// with revertServerModeToReal set, picks the simple sign-in one.
					int messageId = !AppConfig.simpleLoginEnabled ? R.string.nloginglobal_signin_group_id_not_available_msg
							: R.string.nloginglobal_simple_signin_group_id_not_available_msg;
					showConfirmDlgNoTitleOneBtn(mContext, messageId);
				} else {
					AuthFinalHandler.requestNormalLogin(mContext, null, id, pw, token, invalid, isGlobalLogin, false, callBack);
				}
			} else if (isAutoSignIn || revertServerModeToReal) {
				if (SimpleLoginChecker.isSharedAccount(mContext, id)) {
					AuthFinalHandler.requestSimpleLogin(mContext, id, pw, token, invalid, revertServerModeToReal, isGlobalLogin, false, callBack, null);
				} else {
					AuthFinalHandler.requestNormalLogin(mContext, null, id, pw, token, invalid, isGlobalLogin, false, callBack);
				}
			} else {
				Logger.logError("NLoginGlobalDefaultActivity", "normal login not supported.");
			}
		}
	}

	public void showCannotAddSimpleIdPopup(boolean isSimpleIdEnabled) {
		String msg;
		if (isSimpleIdEnabled) {
			// Both messages are formatted with the same literal 3; the flag only chooses which
			// string.
			msg = String.format(mContext.getString(R.string.nloginglobal_simple_add_id_limited_max_num), 3);
		} else {
			msg = String.format(mContext.getString(R.string.nloginglobal_signin_simple_limit_id), 3);
		}
		
		showConfirmDlgNoTitleOneBtn(mContext, msg);
	}
}
