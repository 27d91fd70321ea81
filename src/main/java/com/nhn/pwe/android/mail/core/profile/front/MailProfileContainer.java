/*
 * Renders a profile dialog for one mail address and handles its buttons. The address and the write
 * flag are set before the view is built. Both onViewCreated and onLoadedContactInfo call
 * refeshContact, which fills in the name, email and VIP state and, for a ContactProfile, the
 * contact fields, hiding any row whose text is empty. Taps on mobile, phone, email, add and share
 * start intents or dialogs. A VIP tap flips the toggle at once and posts an event. The presenter's
 * later callback then either keeps that state, showing a toast and a one-time notification-type
 * prompt, or flips it back.
 */
package com.nhn.pwe.android.mail.core.profile.front;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.OnClick;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.base.BaseDialogContainer;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.NotificationSetting;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.NetworkUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.profile.model.ContactProfile;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;
import com.nhn.pwe.android.mail.core.profile.model.MailProfileEvent;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.setting.model.NotificationType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MailProfileContainer extends BaseDialogContainer implements MailProfileContainerInterface {

  /**
   * Preference key whose true value records that the notification-type prompt has already been
   * shown, so it appears at most once per install.
   */
  private static final String NOTIFICAION_TYPE_CHANGE_KEY = "profileVipChangeNotiType";

  /**
   * Shared by rendering and every click handler. After a successful VIP change it is replaced with
   * a ContactProfile copy that carries the new VIP flag.
   */
  private Address address;

  /**
   * When false, the email row is disabled and clickEmail returns without opening the compose
   * screen.
   */
  private boolean writeOpenable = true;

  private Context context;

  private StatsService statsService;

  /**
   * The stats service is looked up once here. Every click handler reuses it to send its click
   * statistic.
   */
  public MailProfileContainer(Context context) {
    this.statsService = CommonServiceProvider.getStatsService();
    this.context = context;
  }

  @Override
  protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.mail_profile_dialog_layout, container);
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    // The address comes from setAddress, which the dialog fragment calls before the view exists,
    // so the first render already has data.
    refeshContact(address);
  }

  /**
   * Rebuilds every profile view from the given address and keeps it as the current one. A null
   * address returns at once and leaves the views untouched.
   */
  private void refeshContact(final Address address) {
    if (address == null) {
      return;
    }

    this.address = address;
    TextView textView = (TextView) findViewById(R.id.mailProfileTopNameTextView);
    textView.setText(address.getNameOrAddress());
    textView.setContentDescription(address.getNameOrAddress());
    // Executive addresses show the name in the highlight color, and all others in gray.
    if (address.isExecutive()) {
      textView.setTextColor(getResources().getColor(R.color.searchStringHighlightColor));
    } else {
      textView.setTextColor(getResources().getColor(R.color.gray_33));
    }

    setText(R.id.mailProfileTopEmailTextView, address.getAddress());
    // This must run before the content-description step at the end, which reads the toggle state
    // set here.
    setCheckVipButton(address.isVip());

    if (address instanceof ContactProfile) {
      ContactProfile contactAddress = (ContactProfile) address;

      // The Naver app type shows only the joined group names, for example "Family, Work". Other
      // app types show department, position, company and a public-addressbook label for
      // COMMON_CONTACT entries.
      if (ContextProvider.getConfiguration().getAppType().isNaver()) {
        if (contactAddress.getGroupNameList() != null && contactAddress.getGroupNameList().size() > 0) {
          setText(R.id.mailProfileTopGroupTextView, StringUtils.join(contactAddress.getGroupNameList(), ", "));
        }
      } else {
        setText(R.id.mailProfileTopDepartmentTextView, contactAddress.getDepartment());
        setText(R.id.mailProfileTopPositionTextView, contactAddress.getDisplayPosition());
        setText(R.id.mailProfileTopCompanyTextView, contactAddress.getCompany());
        if (contactAddress.getAddressType() == Address.COMMON_CONTACT) {
          setText(R.id.mailProfileTopCommonAddressTextView, context.getResources()
              .getString(R.string.public_addressbook));
        }
      }

      // The layout/label form hides the whole row (GONE) when the number is empty, so only rows
      // with data remain tappable.
      setText(R.id.mailProfileTopMobileLayoutView, R.id.mailProfileTopMobileTextView, contactAddress
          .getMobile());
      setText(R.id.mailProfileTopPhoneLayoutView, R.id.mailProfileTopPhoneTextView, contactAddress
          .getPhone());

      if (StringUtils.isNotEmpty(contactAddress.getMobile())
          && StringUtils.isNotEmpty(contactAddress.getMobile())) {
        findViewById(R.id.mailProfileTopPhoneIconView)
            .setVisibility(View.INVISIBLE);
      }
    }

    // Only the arrow and the email row change here. The email layout lookup is null-checked before
    // it is disabled.
    if (!writeOpenable) {
      ImageView arrowImageView = (ImageView) findViewById(R.id.mailProfileTopMobileArrowImageView);
      arrowImageView.setVisibility(View.INVISIBLE);

      final View emailLayout = findViewById(R.id.mailProfileTopEmailLayoutView);
      if (emailLayout != null) {
        emailLayout.setEnabled(false);
        emailLayout.setSelected(false);
      }
    }

    final View vipLayout = findViewById(R.id.mailProfileBottomVipContactLayout);

    // Network state is read on each refresh. Offline, the VIP row is disabled and dimmed to 40%
    // opacity, and online it is restored to full opacity.
    if (NetworkUtils.isNetworkUnavailable()) {
      vipLayout.setEnabled(false);
      vipLayout.setAlpha(0.4f);
    } else {
      vipLayout.setEnabled(true);
      vipLayout.setAlpha(1f);
    }

    ToggleButton vipButton = (ToggleButton) findViewById(R.id.mailProfileBottomVipContactButton);
    if (vipButton.isChecked()) {
      vipLayout.setContentDescription(getString(R.string.contact_unset_vip_title));
    } else {
      vipLayout.setContentDescription(getString(R.string.contact_set_vip_title));
    }
  }

  /**
   * Keeps the toggle, its label and the row's accessibility text in step. When checked, the label
   * offers to unset VIP, and otherwise it offers to set it.
   */
  private void setCheckVipButton(boolean checked) {
    ToggleButton vipButton = (ToggleButton) findViewById(R.id.mailProfileBottomVipContactButton);
    CheckedTextView vipText = (CheckedTextView) findViewById(R.id.mailProfileBottomVipContactText);
    vipButton.setChecked(checked);
    vipText.setChecked(checked);

    String buttonTitle;
    if (checked) {
      buttonTitle = getString(R.string.contact_unset_vip_title);
    } else {
      buttonTitle = getString(R.string.contact_set_vip_title);
    }

    vipText.setText(buttonTitle);
    findViewById(R.id.mailProfileBottomVipContactLayout).setContentDescription(buttonTitle);
  }

  /**
   * Single-id form for views that are their own container: the same id is used for both visibility
   * and text.
   */
  private void setText(final int layoutId, final String text) {
    setText(layoutId, layoutId, text);
  }

  private void setText(final int layoutId, final int labelId, final String label) {
    setText(layoutId, labelId, label, getContainerView());
  }

  /**
   * The label is looked up under rootView and the layout through the container. Non-empty text
   * makes the layout VISIBLE and is trimmed, for example " 010 " becomes "010". Null or empty text
   * makes it GONE.
   */
  private void setText(final int layoutId, final int labelId, final String label, View rootView) {
    TextView textView = (TextView) rootView.findViewById(labelId);

    if (StringUtils.isNotEmpty(label)) {
      findViewById(layoutId).setVisibility(View.VISIBLE);

      textView.setText(label.trim());
    } else {
      findViewById(layoutId).setVisibility(View.GONE);
    }
  }


  public void setAddress(Address address) {
    this.address = address;
  }

  public void setWriteOpenable(boolean writeOpenable) {
    this.writeOpenable = writeOpenable;
  }


  @Override
  public void onLoadedContactInfo(Address address) {
    refeshContact(address);
  }

  @Override
  public void onLoadedDlInfo(final List<DlProfile> dlProfiles) {


  }

  private void alertVipAlarmSetting() {

    AlertDialog.Builder dialog = new AlertDialog.Builder(context)
        .setTitle(String.format(context.getString(R.string.settings_confirm_change_noti_config_popup)));

    List<String> items = new ArrayList<String>();
    items.add(context.getString(R.string.settings_confirm_change_noti_config_popup));
    items.add(context.getString(R.string.settings_confirm_change_noti_config_popup));

    String[] itemsArray = items.toArray(new String[items.size()]);


    dialog.setItems(itemsArray, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {

      }
    });
  }

  /**
   * The cast assumes the current address is a ContactProfile and throws ClassCastException
   * otherwise.
   */
  @OnClick(R.id.mailProfileTopMobileLayoutView)
  public void clickMobile() {
    statsService.sendNclicks("rdm_prf.phone");
    dialNumber(((ContactProfile) address).getMobile());
  }

  @OnClick(R.id.mailProfileTopPhoneLayoutView)
  public void clickPhone() {
    statsService.sendNclicks("rdm_prf.phone");
    dialNumber(((ContactProfile) address).getPhone());
  }

  /**
   * Optimistic update: the toggle flips before the server call. The presenter handles the posted
   * event, and its callback later confirms the new state or reverts it.
   */
  @OnClick(R.id.mailProfileBottomVipContactLayout)
  public void clickVip() {
    statsService.sendNclicks("rdm_prf.vip");
    ToggleButton vipButton = (ToggleButton) findViewById(R.id.mailProfileBottomVipContactButton);
    boolean setVip = !vipButton.isChecked();
    setCheckVipButton(setVip);
    postEvent(new MailProfileEvent.SetImportContactEvent(address, setVip));
  }

  /**
   * Opens the app's own compose screen through an event, targeted at this package and carrying the
   * address as an extra, then closes the dialog.
   */
  @OnClick(R.id.mailProfileTopEmailLayoutView)
  public void clickEmail() {
    if (!writeOpenable) {
      return;
    }

    statsService.sendNclicks("rdm_prf.mail");
    String targetName =
        ((TextView) findViewById(R.id.mailProfileTopNameTextView)).getText().toString();
    String targetAddress = address.getAddress();

    Intent writeIntent = new Intent(Intent.ACTION_SEND);
    writeIntent.setPackage(ContextProvider.getContext().getPackageName());
    writeIntent.putExtra("com.nhn.android.mail.intent.extra.address", address);
    postEvent(new FragmentsEvent.OpenWriteFragmentFromIntentEvent(getBoundFragment(), writeIntent));
    dismiss();
  }

  /**
   * Closes the dialog, then asks the system contacts app to insert a contact prefilled from this
   * address. Empty fields are left out by putExtraIntent.
   */
  @OnClick(R.id.mailProfileBottomContactAddLayout)
  public void addContact() {
    dismiss();
    statsService.sendNclicks("rdm_prf.save");

    Intent intent = new Intent(Intent.ACTION_INSERT);
    intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);

    putExtraIntent(intent, ContactsContract.Intents.Insert.NAME, address.getNameOrAddress());
    putExtraIntent(intent, ContactsContract.Intents.Insert.EMAIL, address.getAddress());

    if (address instanceof ContactProfile) {
      ContactProfile contactProfile = (ContactProfile) address;
      // With a mobile number, mobile becomes the primary phone (TYPE_MOBILE) and phone the
      // secondary one (TYPE_HOME). Without it, the phone number becomes primary with TYPE_HOME;
      // for example, mobile "" and phone "02-1234" gives PHONE "02-1234" and PHONE_TYPE TYPE_HOME.
      if (StringUtils.isNotEmpty(contactProfile.getMobile())) {
        putExtraIntent(intent, ContactsContract.Intents.Insert.PHONE, contactProfile.getMobile(),
            ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        putExtraIntent(intent, ContactsContract.Intents.Insert.SECONDARY_PHONE, contactProfile.getPhone(),
            ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
      } else {
        putExtraIntent(intent, ContactsContract.Intents.Insert.PHONE, contactProfile.getPhone(),
            ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
      }
      putExtraIntent(intent, ContactsContract.Intents.Insert.COMPANY, contactProfile.getCompany());
      putExtraIntent(intent, ContactsContract.Intents.Insert.JOB_TITLE, contactProfile.getDisplayPosition());
    }

    openActivity(intent);
  }

  @OnClick(R.id.mailProfileBottomContactShareLayout)
  public void shareContact() {
    statsService.sendNclicks("rdm_prf.share");
    String myFromName =
        AccountServiceProvider.getAccountService().loadLastAccount().getSelectedFromName();

    MailProfileShareDialog mailProfileShareDialog = MailProfileShareDialog.newInstance(
        getBoundActivity(), myFromName, address, CommonServiceProvider.getStatsService());

    UIUtils.show(mailProfileShareDialog, ((FragmentActivity) context).getSupportFragmentManager(),
        MailProfileShareDialog.TAG);

    // This dialog is dismissed 100 ms after the share dialog is shown, not at the same moment.
    UIUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dismiss();
      }
    }, 100);
  }

  /**
   * Value-only form: passing a null type key means no type extra is written.
   */
  private void putExtraIntent(Intent intent, String key, String value) {
    putExtraIntent(intent, key, value, null, -1);
  }

  /**
   * Writes nothing when value is empty. The type extra is added only alongside a non-empty value
   * and a non-empty type key.
   */
  private void putExtraIntent(Intent intent, String key, String value, String typeKey, int typeValue) {
    if (StringUtils.isNotEmpty(value)) {
      intent.putExtra(key, value);
      if (StringUtils.isNotEmpty(typeKey)) {
        intent.putExtra(typeKey, typeValue);
      }
    }
  }

  /**
   * ACTION_DIAL opens the dialer with the number filled in and does not place the call.
   */
  private void dialNumber(String number) {
    Intent intentCall = new Intent(Intent.ACTION_DIAL);
    intentCall.setData(Uri.parse("tel:" + number));
    openActivity(intentCall);
  }


  @Override
  public void onSetImportantContactSuccessed(long resultCode) {

    NotificationType notificationType;

    ToggleButton vipButton = (ToggleButton) findViewById(R.id.mailProfileBottomVipContactButton);

    // A negative result means the change failed, so revert the VIP state and stop here.
    if (resultCode < 0) {
      setCheckVipButton(!vipButton.isChecked());
      return;
    }

    // The toggle already holds the confirmed state, so the stored address is rebuilt as a
    // ContactProfile with that VIP flag.
    ContactProfile contactProfile = new ContactProfile(address);
    contactProfile.setVip(vipButton.isChecked());
    address = contactProfile;


    Spannable resultString;
    boolean checked = vipButton.isChecked();
    String appName =
        ContextProvider.getApplication().getConfiguration().getSimpleName();

    // The toast text is chosen by app type (Naver, NCS or Works), with the VIP wording
    // highlighted. Adding uses the highlight color and removing uses the delete color.
    if (checked) {
      int resId = 0;
      if (ContextProvider.getApplication().getConfiguration().getAppType().isNaver()) {
        resId = R.string.profile_registered_naver_vip_toast;
      } else if (ContextProvider.getApplication().getConfiguration().getAppType().isNCS()) {
        resId = R.string.profile_registered_ncs_vip_toast;
      } else if (ContextProvider.getApplication().getConfiguration().getAppType().isWorks()) {
        resId = R.string.profile_registered_works_vip_toast;
      }


      resultString = WordHighlighter.create(resId)
          .highlight(R.string.contact_add_vip, R.color.searchStringHighlightColor)
          .getResult();
    } else {
      int resId = 0;

      if (ContextProvider.getApplication().getConfiguration().getAppType().isNaver()) {
        resId = R.string.profile_removed_naver_vip_toast;
      } else if (ContextProvider.getApplication().getConfiguration().getAppType().isNCS()) {
        resId = R.string.profile_remvoed_ncs_vip_toast;
      } else if (ContextProvider.getApplication().getConfiguration().getAppType().isWorks()) {
        resId = R.string.profile_removed_works_vip_toast;
      }

      resultString = WordHighlighter.create(resId)
          .highlight(R.string.contact_remove_vip, R.color.actionDeleteLayoutApply)
          .getResult();

    }

    MailToast.showToast(ContextProvider.getContext(), resultString, Toast.LENGTH_SHORT);


    // Only when VIP was just set and the account's notification type is not TYPE_VIP. The flag is
    // saved right after the prompt opens, whatever the user picks.
    if (vipButton.isChecked()) {
      notificationType = AccountServiceProvider.getAccountService().getAccount().getNotificationSetting().getNotificationType();
      if (notificationType != NotificationType.TYPE_VIP) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
            getApplicationContext().getPackageName(), 0);
        boolean shownPopup = prefs.getBoolean(NOTIFICAION_TYPE_CHANGE_KEY, false);
        if (!shownPopup) {
          showNewNotificaionTypeDialog();

          SharedPreferences.Editor editor = prefs.edit();
          editor.putBoolean(NOTIFICAION_TYPE_CHANGE_KEY, true);
          editor.commit();
        }
      }
    }
  }

  /**
   * Undoes the optimistic flip made in clickVip, returning the toggle and its label to their state
   * before the tap.
   */
  @Override
  public void onSetImportantContactFailed() {
    ToggleButton vipButton = (ToggleButton) findViewById(R.id.mailProfileBottomVipContactButton);
    setCheckVipButton(!vipButton.isChecked());
  }

  /**
   * Item index 0 selects TYPE_FOLDER and any other index selects TYPE_VIP. The choice is saved to
   * the local account first, then posted for the presenter to send to the server together with the
   * folder serial number.
   */
  private void showNewNotificaionTypeDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getBoundActivity());
    builder.setTitle(R.string.settings_confirm_change_noti_config_popup);
    builder.setItems(R.array.mailProfileChangeNotificaionTypeItems,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            NotificationSetting notificationSetting = AccountServiceProvider.getAccountService().getAccount()
                .getNotificationSetting();
            NotificationType newNotiType =
                which == 0 ? NotificationType.TYPE_FOLDER : NotificationType.TYPE_VIP;
            notificationSetting.setNotificaionType(newNotiType);
            AccountServiceProvider.getAccountService().saveAccount();


            UIEventDispatcher.getInstance().post(
                new MailProfileEvent.SetNotificaionType(newNotiType, notificationSetting.getNotiFolderSN()));
          }
        });
    builder.create().show();
  }

  /**
   * Runs when the server rejects a notification-type change that was already saved locally. It
   * sets the local type to the reverse of the reported type and saves the account again.
   */
  @Override public void onSetNotificationTypeRemoteFailed(NotificationType notificationType) {
    MailToast.showToast(getActivityContext(), R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);

    AccountServiceProvider.getAccountService().getAccount().getNotificationSetting().setNotificaionType(
        notificationType.reverseType());
    AccountServiceProvider.getAccountService().saveAccount();
  }


}
