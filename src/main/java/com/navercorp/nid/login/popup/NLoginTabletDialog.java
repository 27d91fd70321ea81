/*
 * Shows and hides one shared confirm dialog and one shared progress dialog, each kept in a static
 * field. Every confirm overload fills in default labels, null or -1 and funnels into the
 * nine-argument showConfirmDlg, which dismisses the earlier confirm dialog before building a new
 * one. The progress overloads funnel into the four-argument showProgressDlg, which likewise
 * replaces any earlier progress dialog; hideProgressDlg closes it. Each field is handled under its
 * own lock object, and exceptions inside those blocks are logged, not thrown. A progress dialog
 * without a caller cancel listener uses ProgressCancelListener, and every progress dialog gets
 * ProgressDismissListener, which clears the static field after dismissal.
 */
package com.navercorp.nid.login.popup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Keep;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.login.R;

import resources.AppResources;

@Keep
public class NLoginTabletDialog {
    /**
     * Tag for the NidLog warnings here; ProgressCancelTask reads it through getTag().
     */
    private static final String TAG = "NLoginTabletDialog";

    /**
     * Lock held by showProgressDlg and hideProgressDlg while they touch the progress dialog field;
     * setProgressDialog does not take it.
     */
    public static Object mProgressDialogSync = new Object();
    /**
     * Lock held while showConfirmDlg replaces the confirm dialog and while hideConfirmDlg
     * dismisses it.
     */
    public static Object mAlertDialogSync = new Object();

    /**
     * The progress dialog currently tracked; null before the first show and after hideProgressDlg
     * or ProgressDismissListener clears it.
     */
    private static ProgressDialog mNLoginGlobalDefaultProgressDialog;
    /**
     * The most recently created confirm dialog; nothing here sets it back to null, so it may refer
     * to a dialog already dismissed.
     */
    private static AlertDialog mNLoginGlobalDefaultConfirmDialog;

    /**
     * MultipleBtn Alert Dialog
     *
     */
    public static synchronized void showConfirmDlg(Context context, 
    								String titleString, 
    		                        String messageString,
    								int positiveId,
    								DialogInterface.OnClickListener positiveClickListener,
    								int negativeId,
    								DialogInterface.OnClickListener negativeClickListener,
    								int neutralId,
    								DialogInterface.OnClickListener neutralClickListener) {

        // Dismissing the previous dialog first keeps only one confirm dialog on screen at a time.
        synchronized(mAlertDialogSync) {
            try {
                if (mNLoginGlobalDefaultConfirmDialog != null) {
                    mNLoginGlobalDefaultConfirmDialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                // A null or empty title leaves the dialog untitled; the no-title overloads rely on
                // this by passing null.
                if (titleString != null && titleString.length() > 0) {
                    builder.setTitle(titleString);
                }
                builder.setMessage(messageString);

                // The positive button is added in every case; with a null listener, tapping it
                // just closes the dialog.
                builder.setPositiveButton(positiveId, positiveClickListener);

                // -1 means no button. For example, the one-button overloads pass negativeId -1,
                // and the seven-argument overload passes neutralId -1, so only the positive button
                // appears.
                if (negativeId != -1) {
                    builder.setNegativeButton(negativeId, negativeClickListener);
                }

                if (neutralId != -1) {
                    builder.setNeutralButton(neutralId, neutralClickListener);
                }

                mNLoginGlobalDefaultConfirmDialog = builder.create();
                mNLoginGlobalDefaultConfirmDialog.show();
            } catch (Exception e) {
                // Failures while building or showing are logged at warn level and swallowed, so
                // the caller gets no signal that nothing appeared.
                NidLog.w(TAG, e);
            }
        }
	}

    /**
     * OneBtn Alert Dialog. With Title - String message. (Positive : Use default Button)
     *
     */
    protected void showConfirmDlgTitleOneBtn(Context context,
                                             String titleString,
                                             String messageString) {
        // Gives a titled dialog with one default-labelled positive button that only closes it.
        NLoginTabletDialog.showConfirmDlg(context,
                titleString,
                messageString,
    						R.string.positive_button,
                null,
                -1,
                null);
    }

    /**
     * OneBtn Alert Dialog. With Title
     *
     */
    protected void showConfirmDlgOneBtn(Context context,
                                        int titleID,
                                        int messageID) {
        // Both ids are resolved here, outside showConfirmDlg's try block, so an unknown resource
        // id throws to the caller instead of being logged.
        NLoginTabletDialog.showConfirmDlg(context,
                context.getString(titleID),
                context.getString(messageID),
    						R.string.positive_button,
                null,
                -1,
                null);
    }

    /**
     * OneBtn Alert Dialog. With Title
     *
     */
    protected void showConfirmDlgTitleOneBtn(Context context,
                                             int titleID,
                                             String messageString) {
        NLoginTabletDialog.showConfirmDlg(context,
                context.getString(titleID),
                messageString,
    						R.string.positive_button,
                null,
                -1,
                null);
    }

    /**
     * OneBtn Alert Dialog. Without Title
     *
     */
    protected void showConfirmDlgNoTitleOneBtn(Context context,
                                               int messageID,
                                               int positiveId,
                                               DialogInterface.OnClickListener positiveClickListener) {
        // A null title makes showConfirmDlg skip setTitle; the caller supplies the positive label
        // and listener.
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                context.getString(messageID),
                positiveId,
                positiveClickListener,
                -1,
                null);
    }

    /**
     * OneBtn Alert Dialog. Without Title - String message.
     *
     */
    protected void showConfirmDlgNoTitleOneBtn(Context context,
                                               String messageString,
                                               int positiveId,
                                               DialogInterface.OnClickListener positiveClickListener) {
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                messageString,
                positiveId,
                positiveClickListener,
                -1,
                null);
    }

    /**
     * OneBtn Alert Dialog. Without Title - Positive Button
     *
     */
    public static void showConfirmDlgNoTitleOneBtn(Context context,
                                                   int messageID) {
        // The message id is resolved before delegation; the dialog gets one default positive
        // button with no listener.
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                context.getString(messageID),
    						R.string.positive_button,
                null,
                -1,
                null);
    }

    /**
     * OneBtn Alert Dialog. Without Title - String message.
     *
     */
    public static void showConfirmDlgNoTitleOneBtn(Context context,
                                                   String messageString) {
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                messageString,
    						R.string.positive_button,
                null,
                -1,
                null);
    }

    /**
     * OneBtn Alert Dialog. Without Title - String message, Positive Button
     *
     */
    public static void showConfirmDlgNoTitleOneBtn(Context context,
                                                   String messageString,
                                                   DialogInterface.OnClickListener positiveClickListener) {
        // The default positive label is used with the caller's listener; there is no negative or
        // neutral button.
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                messageString,
    						R.string.positive_button,
                positiveClickListener,
                -1,
                null);
    }

    /**
     * TwoBtn Alert Dialog. Without Title - Positive, Negative Button
     *
     */
    public static void showConfirmDlgNoTitle2Btn(Context context,
                                                 int messageID,
                                                 DialogInterface.OnClickListener positiveClickListener,
                                                 DialogInterface.OnClickListener negativeClickListener) {
        // Both buttons use the default labels; the neutral slot stays empty because the
        // seven-argument overload passes -1.
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                context.getString(messageID),
    						R.string.positive_button,
                positiveClickListener,
    						R.string.negative_button,
                negativeClickListener);
    }

    /**
     * TwoBtn Alert Dialog. Without Title - String message, Positive, Negative Button
     *
     */
    public static void showConfirmDlgNoTitle2Btn(Context context,
                                                 String messageString,
                                                 DialogInterface.OnClickListener positiveClickListener,
                                                 DialogInterface.OnClickListener negativeClickListener) {
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                messageString,
    						R.string.positive_button,
                positiveClickListener,
    						R.string.negative_button,
                negativeClickListener);
    }

    /**
     * TwoBtn Alert Dialog. Without Title - Positive, Negative Button
     *
     */
    public static void showConfirmDlgNoTitle2Btn(Context context,
                                                 int messageID,
                                                 int positiveId,
                                                 DialogInterface.OnClickListener positiveClickListener) {
        // The negative button gets the default label but a null listener, so tapping it only
        // closes the dialog.
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                context.getString(messageID),
                positiveId,
                positiveClickListener,
    						R.string.negative_button,
                null);
    }

    /**
     * TwoBtn Alert Dialog. Without Title - Positive, Negative Button
     *                     Positive's id is given.
     *
     */
    public static void showConfirmDlgNoTitle2Btn(Context context,
                                                 int messageID,
                                                 int positiveId,
                                                 DialogInterface.OnClickListener positiveClickListener,
                                                 DialogInterface.OnClickListener negativeClickListener) {
        NLoginTabletDialog.showConfirmDlg(context,
                null,
                context.getString(messageID),
                positiveId,
                positiveClickListener,
    						R.string.negative_button,
                negativeClickListener);
    }

    /**
     * TwoBtn Alert Dialog. With Title - Positive, Negative Button
     *
     */
    public static void showConfirmDlg(Context context,
    								  int titleID,
    		                          String messageString,
    		                          DialogInterface.OnClickListener positiveClickListener,
    		                          DialogInterface.OnClickListener negativeClickListener) {
        // Where id is -1, we do not print title string.
        // So, if you want a title string then pass a valid id instead of -1.
        NLoginTabletDialog.showConfirmDlg(context,
                (-1 != titleID) ? context.getString(titleID) : null,
                messageString,
    						R.string.positive_button,
                positiveClickListener,
    						R.string.negative_button,
                negativeClickListener);
	}

    /**
     * TwoBtn Alert Dialog. With Title - Positive, Negative Button
     *
     */
    public static void showConfirmDlg(Context context,
                                      String titleString,
                                      String messageString,
                                      int positiveId,
                                      DialogInterface.OnClickListener positiveClickListener,
                                      int negativeId,
                                      DialogInterface.OnClickListener negativeClickListener) {
        // neutralId is fixed at -1, so no dialog built through this overload has a neutral button.
        NLoginTabletDialog.showConfirmDlg(context,
                titleString,
                messageString,
                positiveId,
                positiveClickListener,
                negativeId,
                negativeClickListener,
                -1, null);
    }

    /**
     * The message id is resolved before delegation, so an unknown id throws to the caller instead
     * of making the method return false.
     */
    public static boolean showProgressDlg(Context context,
                                          int messageID,
                                          DialogInterface.OnCancelListener cancelListener) {
        return NLoginTabletDialog.showProgressDlg(context, context.getString(messageID), cancelListener);
    }

    public static boolean showProgressDlg(Context context,
                                          String messageString,
                                          DialogInterface.OnCancelListener cancelListener) {
        // isProgressCancelable defaults to false, so the back key cannot cancel this dialog.
        return NLoginTabletDialog.showProgressDlg(context, messageString, cancelListener, false);
    }

    public static boolean showProgressDlg(Context context,
                                          int messageID,
                                          DialogInterface.OnCancelListener cancelListener,
                                          boolean isProgressCancelable) {
        return NLoginTabletDialog.showProgressDlg(context, context.getString(messageID), cancelListener,
                isProgressCancelable);
    }

    /**
     * Returns false only when building or showing the dialog threw; in every other case it returns
     * true.
     */
    public static boolean showProgressDlg(Context context,
                                          String messageString,
                                          DialogInterface.OnCancelListener cancelListener, boolean isProgressCancelable) {
        synchronized(mProgressDialogSync) {
            try {
                if (mNLoginGlobalDefaultProgressDialog != null) {
                    // The old dialog's dismiss listener is removed first so that its
                    // ProgressDismissListener cannot null the field after the field points at the
                    // new dialog.
                    mNLoginGlobalDefaultProgressDialog.setOnDismissListener(null);
                    mNLoginGlobalDefaultProgressDialog.hide();
                    mNLoginGlobalDefaultProgressDialog.dismiss();
                }
                // A null or empty message selects the no-message style; any other text uses the
                // progress_dialog style from AppResources.
                if (messageString == null || messageString.isEmpty()) {
                    mNLoginGlobalDefaultProgressDialog = new ProgressDialog(context,
                        R.style.progress_dialog_no_message);
                } else {
                    mNLoginGlobalDefaultProgressDialog = new ProgressDialog(context,
                            AppResources.style.progress_dialog);
                }
                mNLoginGlobalDefaultProgressDialog.setIndeterminate(true);
                mNLoginGlobalDefaultProgressDialog.setMessage(messageString);
                mNLoginGlobalDefaultProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Only false changes anything; true leaves the dialog's default cancelable setting
                // unchanged.
                if (!isProgressCancelable) {
                    mNLoginGlobalDefaultProgressDialog.setCancelable(false);
                }
                if (cancelListener != null) {
                    // A caller-supplied listener replaces the default one, so
                    // LoginApiController.cancel is not called for that dialog unless the caller
                    // does it.
                    mNLoginGlobalDefaultProgressDialog.setOnCancelListener(cancelListener);
                } else {
                    mNLoginGlobalDefaultProgressDialog.setOnCancelListener(
                            new ProgressCancelListener());
                }
                // A touch outside the dialog never cancels it, whatever isProgressCancelable is.
                mNLoginGlobalDefaultProgressDialog.setCanceledOnTouchOutside(false);
                // Once this dialog is dismissed by any path, such as a back-key cancel, the
                // listener resets the static field to null.
                mNLoginGlobalDefaultProgressDialog.setOnDismissListener(new ProgressDismissListener());
                mNLoginGlobalDefaultProgressDialog.show();
            } catch (Exception e) {
                NidLog.w(TAG, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Lets ProgressCancelTask log under this class's tag.
     */
    static String getTag() {
        return TAG;
    }

    /**
     * ProgressDismissListener calls this with null; it writes the field directly, without
     * mProgressDialogSync.
     */
    static void setProgressDialog(ProgressDialog progressDialog) {
        mNLoginGlobalDefaultProgressDialog = progressDialog;
    }

    /**
     * Returns true only if a tracked dialog existed and was dismissed without an exception;
     * returns false when none is tracked or dismissal threw.
     */
    public static boolean hideProgressDlg() {
        synchronized (NLoginTabletDialog.class) {
            synchronized(mProgressDialogSync) {
                if (mNLoginGlobalDefaultProgressDialog != null) {
                    try {
                        // The listener is detached because the field is nulled directly below, so
                        // the dismiss callback has nothing left to do.
                        mNLoginGlobalDefaultProgressDialog.setOnDismissListener(null);
                        mNLoginGlobalDefaultProgressDialog.hide();
                        mNLoginGlobalDefaultProgressDialog.dismiss();
                        mNLoginGlobalDefaultProgressDialog = null;
                        return true;
                    } catch (Exception e) {
                        NidLog.w(TAG, e);
                        return false;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Dismisses the current confirm dialog, if there is one, but keeps the reference; the next
     * showConfirmDlg dismisses it again before replacing it.
     */
    protected void hideConfirmDlg() {
        synchronized(mAlertDialogSync) {
            try {
                if (mNLoginGlobalDefaultConfirmDialog != null) {
                    mNLoginGlobalDefaultConfirmDialog.dismiss();
                }
            } catch (Exception e) {
                NidLog.w(TAG, e);
            }
        }
    }
}
