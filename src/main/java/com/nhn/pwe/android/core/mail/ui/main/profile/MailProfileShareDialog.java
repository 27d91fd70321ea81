/*
 * Shows a contact's name, mail address and phone number in a small centered dialog, and lets the
 * user share them as text by mail, by SMS or through two apps from ShareTargets. newInstance
 * stores the recipient name and MailAddress in the fragment arguments. onCreate copies them into
 * fields, and onCreateView and buildShareText then read those fields, so onCreate must run before
 * either. Each share action logs a tracker page, takes its text from buildShareText and dismisses
 * the dialog. The mail path posts its intent to EventDispatcher instead of starting an activity
 * itself.
 */
package com.nhn.pwe.android.core.mail.ui.main.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c0.ShareTargets;
import c0.ShareTarget;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.common.util.PackageUtils;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.model.contacts.ContactAddress;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

import v0.EventDispatcher;
import v0.Events;

public class MailProfileShareDialog extends DialogFragment {

    public static final String TAG = MailProfileShareDialog.class.getSimpleName();

    /**
     * Argument keys that newInstance writes and onCreate reads back; the two must stay the same.
     */
    private static final String KEY_NAME = "key_name";
    private static final String KEY_ADDRESS = "key_address";
    private static final String SEPARATOR = " : ";
    private static final String NEWLINE = "\n";
    private static final String BULLET_PREFIX = "• ";

    @BindView(R.id.name_layout)
    View nameLayout;

    @BindView(R.id.name)
    TextView nameView;

    @BindView(R.id.mail_layout)
    View mailLayout;

    @BindView(R.id.mail)
    TextView mailView;

    @BindView(R.id.phone_number_layout)
    View phoneLayout;

    @BindView(R.id.phone_title)
    TextView phoneTitle;

    @BindView(R.id.phone_number)
    TextView phoneView;

    @BindView(R.id.share_by_mail)
    View shareByMail;

    @BindView(R.id.share_by_band)
    ImageButton shareByBand;

    @BindView(R.id.share_by_line)
    ImageButton shareByLine;

    /**
     * Filled from the arguments in onCreate, then read by onCreateView and, through
     * buildShareText, by every share path.
     */
    private String recipientName;
    private MailAddress mailAddress;

    /**
     * Writes one bullet line. With a title string T and content C, the buffer gains the bullet,
     * then T, the separator and C, then a newline.
     */
    private void appendLine(StringBuffer buffer, int titleResId, String content) {
        buffer.append(BULLET_PREFIX);
        buffer.append(getContext().getString(titleResId));
        buffer.append(SEPARATOR);
        buffer.append(content);
        buffer.append(NEWLINE);
    }

    /**
     * Builds the plain-text card that every share path sends. It starts with a heading formatted
     * with recipientName, followed by bullet lines for the name, at most one phone number, the
     * mail address and an install link, and it ends with a blank line. An empty name is replaced
     * by the no-name label, so the name line is always written.
     */
    private String buildShareText() {
        StringBuffer buffer = new StringBuffer();

        buffer.append(getString(R.string.profile_send_contact_toast_android, recipientName));
        buffer.append(NEWLINE);
        appendLine(buffer, R.string.profile_profile_name,
                StringUtils.isNotEmpty(mailAddress.getName()) ? mailAddress.getName() : getString(R.string.write_no_name_label));

        // Only a ContactAddress carries phone numbers. The mobile number wins over the landline,
        // so at most one phone line is written, and none when both numbers are empty.
        if (mailAddress instanceof ContactAddress) {
            ContactAddress contactAddress = (ContactAddress) mailAddress;

            if (StringUtils.isNotEmpty(contactAddress.getMobileNumber())) {
                appendLine(buffer, R.string.profile_profile_mobile, contactAddress.getMobileNumber());
            } else if (StringUtils.isNotEmpty(contactAddress.getTelNumber())) {
                appendLine(buffer, R.string.profile_profile_tel, contactAddress.getTelNumber());
            }
        }

        appendLine(buffer, R.string.profile_profile_mail, mailAddress.getAddress());
        appendLine(buffer, R.string.write_share_install_mailapp,
                getString(R.string.naver_mailapp_install_short_url));

        buffer.append(NEWLINE);

        return buffer.toString();
    }

    /**
     * When the target's package is installed, sends an ACTION_SEND text/plain intent limited to
     * that package by setPackage. Otherwise shows an alert offering the install page or a later
     * option. Either way this dialog is dismissed at once, even while the alert is still showing.
     */
    private void shareViaApp(ShareTarget target) {
        if (PackageUtils.isInstalled(getContext(), target.getPackageName())) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildShareText());
            shareIntent.setPackage(target.getPackageName());
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getContext().startActivity(shareIntent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            String shareTargetName = target.getAppName();

            builder.setTitle(getContext().getString(R.string.banner_alert_title, shareTargetName))
                    .setMessage(getContext().getString(R.string.banner_alert_message, shareTargetName))
                    .setPositiveButton(R.string.banner_alert_install,
                            (dialog, which) -> openInstallPage(target, dialog, which))
                    .setNegativeButton(R.string.banner_alert_later,
                            (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        }

        dismiss();
    }

    /**
     * Static and started on the application context, so it needs nothing from the fragment, which
     * shareViaApp has already dismissed by the time the button is pressed. The alert is closed
     * even when no app opens the URL.
     */
    private static void openInstallPage(ShareTarget target, DialogInterface dialog, int which) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse(target.getInstallUrl()));
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            MailApplication.getAppContext().startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // 처리할 앱이 없을 경우 아무동작도 하지 않음
        }

        dialog.dismiss();
    }

    /**
     * Unlike the install button, this only closes the alert; which is unused.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * onCreate reads both values back from these arguments; an instance made without them would
     * get null from getArguments.
     */
    public static MailProfileShareDialog newInstance(String name, MailAddress mailAddress) {
        final Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        args.putParcelable(KEY_ADDRESS, mailAddress);

        MailProfileShareDialog dialog = new MailProfileShareDialog();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Hides parentView when content is null or empty, leaving textView's old text untouched.
     */
    private void setTextOrHide(TextView textView, View parentView, String content) {
        if (StringUtils.isNotEmpty(content)) {
            parentView.setVisibility(View.VISIBLE);
            textView.setText(content);
        } else {
            parentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        this.recipientName = args.getString(KEY_NAME);
        this.mailAddress = args.getParcelable(KEY_ADDRESS);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog because the base class builds the Dialog
        // with the theme set here.
        setStyle(STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The current attributes are copied so only the animation and centered gravity change when
        // written back.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.windowAnimations = android.R.style.Animation_Dialog;
        layoutParams.gravity = Gravity.CENTER;

        window.setAttributes(layoutParams);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.mail_profile_send_dialog_layout, null);
        ButterKnife.bind(this, rootView);

        // Because of the no-name fallback the name row is never hidden, while the mail row hides
        // when the address is empty.
        final String nameString = StringUtils.isNotEmpty(mailAddress.getName()) ?
                mailAddress.getName() : getString(R.string.write_no_name_label);
        setTextOrHide(nameView, nameLayout, nameString);

        setTextOrHide(mailView, mailLayout, mailAddress.getAddress());

        // Mirrors buildShareText: mobile first, then landline, else hidden. The mobile branch
        // keeps the title from the layout, while the landline branch replaces it with the landline
        // label. For any other MailAddress the row keeps its inflated visibility.
        if (mailAddress instanceof ContactAddress) {
            ContactAddress contactAddress = (ContactAddress) mailAddress;

            if (StringUtils.isNotEmpty(contactAddress.getMobileNumber())) {
                setTextOrHide(phoneView, phoneLayout, contactAddress.getMobileNumber());
            } else if (StringUtils.isNotEmpty(contactAddress.getTelNumber())) {
                setTextOrHide(phoneTitle, phoneLayout, getString(R.string.profile_profile_tel));
                setTextOrHide(phoneView, phoneLayout, contactAddress.getTelNumber());
            } else {
                phoneLayout.setVisibility(View.GONE);
            }
        }

        shareByMail.setContentDescription(getString(R.string.profile_share_naver_mail_access));

        shareByBand.setImageDrawable(ShareTargets.band().getIcon());
        shareByLine.setImageDrawable(ShareTargets.line().getIcon());

        return rootView;
    }

    @OnClick(R.id.share_by_mail)
    void onShareByMail() {
        MailApplication.sendTrackerPage("rdm_prf*s.nmail");

        // Sends HTML so that line breaks survive: the card is escaped and each newline becomes a
        // br tag. A ShareIntentEvent subscriber of EventDispatcher is left to start the intent.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/html");
        // Escaping must happen before the newline replacement. Otherwise the inserted <br> tags
        // would be escaped to &lt;br&gt; as well.
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                StringEscapeUtils.escapeHtml4(buildShareText()).replaceAll(NEWLINE, "<br>"));

        EventDispatcher.getInstance().post(new Events.ShareIntentEvent(shareIntent));

        dismiss();
    }

    @OnClick(R.id.share_by_band)
    void onShareByBand() {
        MailApplication.sendTrackerPage("rdm_prf*s.band");
        shareViaApp(ShareTargets.band());
    }

    @OnClick(R.id.share_by_line)
    void onShareLine() {
        MailApplication.sendTrackerPage("rdm_prf*s.line");
        shareViaApp(ShareTargets.line());
    }

    @OnClick(R.id.share_by_sms)
    void onSendBySms() {
        MailApplication.sendTrackerPage("rdm_prf*s.msg");

        // With no number after smsto: the user picks the recipient, and the card travels in the
        // sms_body extra.
        final Uri smsUri = Uri.parse("smsto:");
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        smsIntent.putExtra("sms_body", buildShareText());
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            // No app can send SMS on this device, so nothing happens.
        }

        dismiss();
    }
}
