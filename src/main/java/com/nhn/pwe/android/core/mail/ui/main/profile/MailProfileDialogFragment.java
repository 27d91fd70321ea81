/*
 * Shows a centred profile dialog for one mail address and turns taps on its rows into actions.
 * newInstance packs a parcelable address and a writable flag into the arguments; onCreate reads
 * them back, and onCreateView fills the name, e-mail, group and phone rows, hiding the empty ones.
 * Taps add the person to device contacts, open a share dialog, post a compose intent on the event
 * bus, open the dialer, or toggle VIP. The VIP toggle updates the UI first and then runs a contact
 * task. On success it runs a status task, shows a toast, calls the optional listener, and may once
 * offer to switch notifications to VIP mode, which is sent to the server.
 */
package com.nhn.pwe.android.core.mail.ui.main.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.api.ApiCallbacks;
import com.nhn.pwe.android.core.mail.api.ApiClient;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.common.utils.MessageBuilder;
import com.nhn.pwe.android.core.mail.common.utils.NetworkUtils;
import com.nhn.pwe.android.core.mail.model.ApiResponse;
import com.nhn.pwe.android.core.mail.model.contacts.ContactAddress;
import com.nhn.pwe.android.core.mail.model.mail.MailAddress;
import com.nhn.pwe.android.core.mail.model.preferences.MailPreferences;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.TaskCallbacks;
import com.nhn.pwe.android.core.mail.task.contacts.UpdateVipContactTask;
import com.nhn.pwe.android.core.mail.task.status.UpdateVipStatusTask;
import com.nhn.pwe.android.core.mail.ui.main.MailMainActivity;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import settings.NotificationSettings;

import event.MailEventBus;
import event.Events;

import notification.NotificationType;

import toast.ToastUtils;

import result.TaskResult;

public class MailProfileDialogFragment extends DialogFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate; both must stay in step.
     */
    private static final String KEY_ADDRESS = "key_address";
    private static final String KEY_WRITABLE = "key_writable";
    @BindView(R.id.name) TextView nameView;
    @BindView(R.id.group) TextView groupView;
    @BindView(R.id.mail_layout) View mailLayout;
    @BindView(R.id.mail) TextView mailView;
    @BindView(R.id.mail_write_arrow) View mailWriteArrow;
    @BindView(R.id.mobile_layout) View mobileLayout;
    @BindView(R.id.mobile) TextView mobileView;
    @BindView(R.id.phone_layout) View phoneLayout;
    @BindView(R.id.phone_icon) View phoneIcon;
    @BindView(R.id.phone) TextView phoneView;
    @BindView(R.id.vip_layout) View vipLayout;
    @BindView(R.id.vip_toggle_button) ToggleButton vipButton;
    @BindView(R.id.vip) CheckedTextView vipView;
    /**
     * Read from the arguments in onCreate; onVipSaved replaces it with a ContactAddress copy
     * carrying the new VIP flag.
     */
    private MailAddress address;
    /**
     * When false, onCreateView disables the mail row and onMail returns at once.
     */
    private boolean writable = true;

    /**
     * Set directly by newInstance and not placed in the arguments bundle; it may be null, and it
     * is called with vipButton after a VIP change is saved.
     */
    private View.OnClickListener clickListener;

    public static final String TAG = MailProfileDialogFragment.class.getSimpleName();

    @OnClick(R.id.contact_add_layout)
    public void onContactAdd() {
        // The dialog is dismissed before the contacts editor is launched, so the profile does not
        // stay behind it.
        dismiss();
        MailApplication.sendTrackerPage("rdm_prf.save");
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        // The mobile number takes the primary phone slot; the other number then moves to the secondary one.
        String keyName = ContactsContract.Intents.Insert.PHONE;
        String keyType = ContactsContract.Intents.Insert.PHONE_TYPE;
        putExtraIfNotEmpty(intent, ContactsContract.Intents.Insert.NAME, address.getName());
        putExtraIfNotEmpty(intent, ContactsContract.Intents.Insert.EMAIL, address.getAddress());
        // Only a ContactAddress carries phone numbers, company and job title; a plain MailAddress
        // fills just the name and e-mail.
        if (address instanceof ContactAddress) {
            ContactAddress contactAddress = (ContactAddress) address;
            // Example: with both numbers set, the mobile goes to PHONE as TYPE_MOBILE and the
            // phone goes to SECONDARY_PHONE as TYPE_HOME; with only the phone set, it goes to
            // PHONE.
            if (StringUtils.isNotEmpty(contactAddress.getMobile())) {
                putExtraIfNotEmpty(intent, ContactsContract.Intents.Insert.PHONE, contactAddress.getMobile());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                keyName = ContactsContract.Intents.Insert.SECONDARY_PHONE;
                keyType = ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE;
            }
            if (StringUtils.isNotEmpty(contactAddress.getPhone())) {
                putExtraIfNotEmpty(intent, keyName, contactAddress.getPhone());
                intent.putExtra(keyType, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
            }
            putExtraIfNotEmpty(intent, ContactsContract.Intents.Insert.COMPANY, contactAddress.getCompany());
            putExtraIfNotEmpty(intent, ContactsContract.Intents.Insert.JOB_TITLE, contactAddress.getJobTitle());
        }
        ((MailMainActivity) getActivity()).startActivitySafely(intent);
    }

    @OnClick(R.id.contact_share_layout)
    public void onContactShare() {
        MailApplication.sendTrackerPage("rdm_prf.share");
        dismiss();
        // The share dialog gets the signed-in account's e-mail as well as the shown address.
        DeviceUtils.showDialog(MailProfileShareDialog.newInstance(
                MailPreferences.getInstance().getAccount().getEmailAddress(), address),
                getActivity().getSupportFragmentManager(), MailProfileShareDialog.TAG);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        ((MailMainActivity) getActivity()).startActivitySafely(intent);
    }

    /**
     * which is the index of the tapped item in the notification-type list: 0 selects folder mode,
     * and any other index selects VIP mode.
     */
    private void changeNotificationType(DialogInterface dialog, int which) {
        final NotificationSettings settings = MailPreferences.getInstance().getAccountSettings().getNotificationSettings();

        final NotificationType type;
        if (which == 0) {
            type = NotificationType.TYPE_FOLDER;
        } else {
            type = NotificationType.TYPE_VIP;
        }

        // Choosing the mode already in effect sends no request.
        if (type == settings.getNotificationType()) {
            return;
        }

        // The current folder list is sent back unchanged alongside the new type; local settings
        // change and are saved only after the server reports success.
        ApiClient.getService().updateNotificationType(type.getValue(), FolderIdUtils.join(settings.getFolders()))
                .enqueue(new ApiCallbacks.ApiCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    settings.setNotificationType(type);
                    MailPreferences.getInstance().save();
                }
                else {
                    // A reply that arrives but is not successful shows the same failure toast as a
                    // transport error.
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String response) {
                ToastUtils.showToast(MailProfileDialogFragment.this.getActivity(),
                        R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Use this instead of the constructor, so that the address and the flag survive in the
     * arguments bundle.
     */
    public static MailProfileDialogFragment newInstance(MailAddress address, boolean writable, View.OnClickListener clickListener) {
        Bundle argument = new Bundle();
        argument.putParcelable(KEY_ADDRESS, address);
        argument.putBoolean(KEY_WRITABLE, writable);
        MailProfileDialogFragment fragment = new MailProfileDialogFragment();
        fragment.setArguments(argument);
        fragment.clickListener = clickListener;
        return fragment;
    }

    /**
     * Null or empty values are skipped, so the contact form receives no blank fields.
     */
    private void putExtraIfNotEmpty(Intent intent, String key, String value) {
        if (StringUtils.isNotEmpty(value)) {
            intent.putExtra(key, value);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        this.address = bundle.getParcelable(KEY_ADDRESS);
        this.writable = bundle.getBoolean(KEY_WRITABLE);
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, or it does not
        // apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting while only the
        // animation and gravity change.
        windowLayoutParams.copyFrom(window.getAttributes());
        windowLayoutParams.windowAnimations = android.R.style.Animation_Dialog;
        windowLayoutParams.gravity = Gravity.CENTER;
        window.setAttributes(windowLayoutParams);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mail_profile_dialog_layout, null);
        ButterKnife.bind(this, view);

        nameView.setText(address.getName());
        nameView.setContentDescription(address.getName());

        // A highlighted address shows its name in the search-highlight colour; otherwise it uses
        // the normal grey.
        if (address.isHighlighted()) {
            nameView.setTextColor(MailApplication.getAppResources().getColor(R.color.searchStringHighlightColor));
        }
        else {
            nameView.setTextColor(MailApplication.getAppResources().getColor(R.color.gray_33));
        }

        // The text view is also passed as the view to hide, so an empty address hides just that
        // line.
        setTextOrHide(mailView, mailView, address.getAddress());

        // The arrow is made INVISIBLE rather than GONE so the row keeps its layout, and the row is
        // disabled so it does not react to taps.
        if (!writable) {
            mailWriteArrow.setVisibility(View.INVISIBLE);
            mailLayout.setEnabled(false);
            mailLayout.setSelected(false);
        }

        if (address instanceof ContactAddress) {
            ContactAddress contactAddress = (ContactAddress) address;

            // The group row is only touched when groups exist; otherwise its visibility stays as
            // the layout inflates it.
            if (CollectionUtils.isNotEmpty(contactAddress.getGroups())) {
                setTextOrHide(groupView, groupView, StringUtils.join(contactAddress.getGroups(), ", "));
            }

            setTextOrHide(mobileView, mobileLayout, contactAddress.getMobile());
            setTextOrHide(phoneView, phoneLayout, contactAddress.getPhone());

            // With both numbers shown, the second row's icon is hidden but keeps its space, so one
            // icon serves both rows.
            if (StringUtils.isNotEmpty(contactAddress.getMobile()) && StringUtils.isNotEmpty(contactAddress.getPhone())) {
                phoneIcon.setVisibility(View.INVISIBLE);
            }
        }

        // The initial state also sets whether the VIP row is enabled, based on the network.
        updateVipState(address.isVip());

        return view;
    }

    @OnClick(R.id.mail_layout)
    public void onMail() {
        if (!writable) {
            return;
        }

        MailApplication.sendTrackerPage("rdm_prf.mail");

        // The send intent is limited to this app's package and carries the address; it is posted
        // on the event bus instead of being started here, and the dialog closes afterwards.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(MailApplication.getAppContext().getPackageName());
        intent.putExtra("com.nhn.android.mail.intent.extra.address", address);

        MailEventBus.getInstance().post(new Events.ShareIntentEvent(intent));

        dismiss();
    }

    @OnClick(R.id.mobile_layout)
    public void onMobile() {
        MailApplication.sendTrackerPage("rdm_prf.phone");
        // The mobile and phone rows are filled only for a ContactAddress, which is the type this
        // cast expects.
        dialPhone(((ContactAddress)address).getMobile());
    }

    @OnClick(R.id.phone_layout)
    public void onPhone() {
        MailApplication.sendTrackerPage("rdm_prf.phone");
        dialPhone(((ContactAddress)address).getPhone());
    }

    /**
     * Visibility is set on view, which may be a wrapping layout, while the text goes to textView
     * trimmed. Example: " 123 " shows "123", and a whitespace-only string keeps the row visible
     * with empty text.
     */
    private void setTextOrHide(TextView textView, View view, String text) {
        if (StringUtils.isNotEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            textView.setText(text.trim());
        }
        else {
            view.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.vip_layout)
    public void onVip() {
        MailApplication.sendTrackerPage("rdm_prf.vip");

        // The new state is the opposite of what the toggle shows now, because the toggle itself is
        // changed only in updateVipState.
        final boolean isVip = !vipButton.isChecked();

        // The UI flips before the task runs; a failed task flips it back in the callback.
        updateVipState(isVip);

        // The task runs only when the network precondition holds.
        new UpdateVipContactTask(address, isVip)
                .addPrecondition(MailTask.ApiTaskPrecondition.PRECONDITION_NETWORK)
                .setCallback(new TaskCallbacks.TaskCallback<Long>() {
                    @Override
                    public void onTaskFinished(int taskUid, TaskResult result, Long object) {
                        // Success needs both a successful result and a returned value of 0;
                        // anything else restores the previous toggle state.
                        if (result.isSuccess() && object == 0) {
                            onVipSaved(isVip);
                        }
                        else {
                            // Roll the toggle back to the state before the click.
                            applyVipState(MailProfileDialogFragment.this, !vipButton.isChecked());
                        }
                    }
                }).executeTask();
    }

    /**
     * The title names the action the next tap will do: a VIP shows the unset title. The row is
     * enabled only while the network is available and is dimmed to 0.4 alpha otherwise.
     */
    private void updateVipState(boolean isVip) {
        final String title = isVip ?
                MailApplication.getString2(R.string.contact_unset_vip_title) :
                MailApplication.getString2(R.string.contact_set_vip_title);

        vipView.setText(title);
        vipView.setChecked(isVip);
        vipButton.setChecked(isVip);
        vipLayout.setContentDescription(title);

        if (NetworkUtils.isNetworkUnavailable()) {
            vipLayout.setEnabled(false);
            vipLayout.setAlpha(0.4f);
        }
        else {
            vipLayout.setEnabled(true);
            vipLayout.setAlpha(1.0f);
        }
    }

    /**
     * Static helper that applies updateVipState to the given fragment; the task callback uses it.
     */
    static void applyVipState(MailProfileDialogFragment lockedSelf, boolean isVip) {
        lockedSelf.updateVipState(isVip);
    }

    public void onVipSaved(boolean isVip) {
        // The status update runs with no callback, so its outcome does not affect the dialog.
        new UpdateVipStatusTask(address.getAddress(), isVip).executeTask();

        // The address is copied into a new ContactAddress whose VIP flag comes from the toggle,
        // which equals isVip after updateVipState.
        address = new ContactAddress(address);
        address.setVip(vipButton.isChecked());

        // The toast highlights the add phrase in the search colour or the remove phrase in the
        // delete colour.
        Spannable text = isVip ? MessageBuilder.from(R.string.profile_registered_naver_vip_toast)
                .highlight(R.string.contact_add_vip, R.color.searchStringHighlightColor).build() :
                MessageBuilder.from(R.string.profile_removed_naver_vip_toast)
                        .highlight(R.string.contact_remove_vip, R.color.actionDeleteLayoutApply).build();

        ToastUtils.showSpannableToast(MailApplication.getAppContext(), text, Toast.LENGTH_SHORT);

        if (clickListener != null) {
            clickListener.onClick(vipButton);
        }

        // Offer switching notifications to VIP mode once, after the first VIP is added.
        if (isVip && MailPreferences.getInstance().getAccountSettings().getNotificationSettings().getNotificationType() != NotificationType.TYPE_VIP) {
            // The flag is stored before the dialog appears, so the offer is never repeated, even
            // if it is dismissed without a choice.
            if (!MailPreferences.getInstance().isNotificationTypePopupShown()) {
                MailPreferences.getInstance().setNotificationTypePopupShown();
                showNotificationTypeDialog();
            }
        }
    }

    private void showNotificationTypeDialog() {
        // This is reached from an asynchronous task callback, by which point the fragment may no
        // longer be attached to an activity.
        if (!isAdded()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.settings_confirm_change_noti_config_popup);
        builder.setItems(R.array.mailProfileChangeNotificaionTypeItems, (dialog, which) -> changeNotificationType(dialog, which));
        builder.create().show();
    }

}
