/*
 * Lets the user pick folders from a list, either the single folder the app opens on first or the
 * set of folders that raise notifications, as chosen by the MailSettingMode passed in.
 * onViewCreated seeds the selection from the account, builds the adapter and posts a
 * LoadFolderEvent; onFolderListLoaded then fills the list. Clicks edit selectedFolderSNList, which
 * the adapter reads to mark rows and to enable saving. onSave posts an event that carries both the
 * new and the initial selection.
 */
package com.nhn.pwe.android.mail.core.setting.front;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.pwe.android.core.mail.appwidget.front.MailAppWidgetConstant;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.folder.model.FolderType;
import com.nhn.pwe.android.mail.core.folder.model.LocalFolderLoadingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MailSettingNormalFirstScreenContainer extends MailSettingBaseContainer
    implements AdapterView.OnItemClickListener {

  /**
   * Used only in first-screen mode, to report which kind of folder was clicked and when the user
   * saved.
   */
  private StatsService statsService = CommonServiceProvider.getStatsService();

  /**
   * Working selection that rows are drawn from; it is edited in place by clicks and replaced on
   * state recovery.
   */
  private ArrayList<Integer> selectedFolderSNList;

  /**
   * Starts empty so the adapter can report zero rows until onFolderListLoaded supplies the real
   * list.
   */
  private List<Folder> folderList = Collections.emptyList();
  private MailSettingFirstScreenListAdapter adapter;

  private final int FOLDER_DEPTH_PADDING;
  private final int FOLDER_BASE_PADDING;

  /**
   * Fixed at construction; decides the header, the click rules, save-button visibility and which
   * event onSave posts.
   */
  private MailSettingMode mailSettingMode;

  /**
   * Bundle key written only when the save button is visible, so it is never present in
   * first-screen mode.
   */
  private static final String STATE_KEY_SELECTED_LIST = "StateKeySettingSelectedList";

  /**
   * Selection as it was when the view opened; onSave sends it beside the new one.
   */
  private List<Integer> initSelectedFolderSNList;

  public MailSettingNormalFirstScreenContainer(MailSettingMode mailSettingMode) {
    this.mailSettingMode = mailSettingMode;
    FOLDER_DEPTH_PADDING = getResources().getDimensionPixelSize(R.dimen.mail_folder_depth_padding);
    FOLDER_BASE_PADDING = getResources().getDimensionPixelSize(R.dimen.mail_folder_base_padding);
  }

  @Override
  protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.mail_setting_normal_sub_layout, container);
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();

    ListView listView = (ListView) findViewById(R.id.mailSettingNormalSubListView);

    // The guide header is added before setAdapter; its click yields a null item in onItemClick.
    if (mailSettingMode == MailSettingMode.SETTING_NORMAL_FIRSTSCREEN) {
      View headerView = getLayoutInflater().inflate(R.layout.mail_setting_normal_sub_header_layout,
          null);

      TextView infoTextView = (TextView) headerView.findViewById(R.id.mailSettingNormalSubInfoTextView);
      infoTextView.setText(R.string.settings_default_box_config_guide);
      listView.addHeaderView(headerView);
      
      // First-screen mode keeps a one-element list so the same list code serves both modes.
      initSelectedFolderSNList = new ArrayList<Integer>();
      initSelectedFolderSNList.add(AccountServiceProvider.getAccountService().getAccount()
          .getAppFirstScreen());
    } else {
      initSelectedFolderSNList = AccountServiceProvider.getAccountService().getAccount()
          .getNotificationSetting().getNotiFolderSN();
    }
    
    // A copy, so edits to the working selection leave the initial list unchanged.
    selectedFolderSNList = new ArrayList<Integer>(initSelectedFolderSNList);

    adapter = new MailSettingFirstScreenListAdapter();
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);

    LocalFolderLoadingType type = null;
    if (mailSettingMode == MailSettingMode.SETTING_NORMAL_FIRSTSCREEN) {
      type = LocalFolderLoadingType.FIRST_SCREEN;
    } else {
      type = LocalFolderLoadingType.NOTI_FOLDER;
    }
    // The third argument is true only in notification mode.
    postEvent(new MailSettingEvent.LoadFolderEvent(getMode(), type, mailSettingMode == MailSettingMode.SETTING_NOTIFICATION_FOLDER));
  }

  @Override
  protected int getTitleStringResourceId() {
    // Any mode other than the two named falls back to the first-screen title.
    switch (getMode()) {
      case SETTING_NORMAL_FIRSTSCREEN:
        return R.string.settings_first_screen_config;
      case SETTING_NOTIFICATION_FOLDER:
        return R.string.settings_noti_target_mailbox_access;
      default:
        return R.string.settings_first_screen_config;
    }
  }

  @Override
  protected MailSettingMode getMode() {
    return mailSettingMode;
  }

  @Override
  protected boolean isSaveButtonVisible() {
    // First-screen mode has no save button; its choice is saved through onSaveState instead.
    return mailSettingMode != MailSettingMode.SETTING_NORMAL_FIRSTSCREEN;
  }

  @Override
  public void onItemClick(AdapterView<?> lvFolder, View view, int position, long id) {
    // Header rows return null here, so they are ignored.
    Folder clickedFolder = (Folder) lvFolder.getItemAtPosition(position);
    if (clickedFolder == null) {
      return;
    }
    
    int folderSN = clickedFolder.getFolderSN();

    // Group folder rows are only section labels; they change no selection, though in first-screen
    // mode they still reach the stats code below.
    if (!FolderUtils.isMyGroupFolderFolder(folderSN)) {
      if (mailSettingMode == MailSettingMode.SETTING_NORMAL_FIRSTSCREEN) {
        selectedFolderSNList.clear();
        selectedFolderSNList.add(folderSN);
      } else {
        // In notification mode the total folder excludes all others. If [5, 7] is selected and the
        // total folder is clicked, the list is cleared and the toggle below adds that folder. If
        // the list holds -1 and folder 5 is clicked, -1 is dropped and 5 is added, giving [5].
        if (!isTotalFolderSelected() && FolderUtils.isTotalFolder(folderSN)) {
          selectedFolderSNList.clear();
        } else if (isTotalFolderSelected() && !FolderUtils.isTotalFolder(folderSN)) {
          selectedFolderSNList.remove(Integer.valueOf(-1));
        }

        // Toggles the clicked folder, so clicking a selected folder again can leave the list
        // empty, which disables save.
        if (selectedFolderSNList.contains(folderSN)) {
          selectedFolderSNList.remove(Integer.valueOf(folderSN));
        } else {
          selectedFolderSNList.add(folderSN);
        }
      }

      adapter.notifyDataSetChanged();
    }

    // Stats are sent only in first-screen mode.
    if (mailSettingMode != MailSettingMode.SETTING_NORMAL_FIRSTSCREEN) {
      return;
    }

    if (FolderUtils.isTotalFolder(folderSN)) {
      statsService.sendNclicks("set_gnr*d.all");
    } else if (FolderUtils.isInboxFolder(folderSN)) {
      statsService.sendNclicks("set_gnr*d.inbox");
    } else if (FolderUtils.isWriteToMeFolder(folderSN)) {
      statsService.sendNclicks("set_gnr*d.tomebox");
    } else if (FolderUtils.isUnreadFolder(folderSN)) {
      statsService.sendNclicks("set_gnr*d.unread");
    } else if (FolderUtils.isFlaggedFolder(folderSN)) {
      statsService.sendNclicks("set_gnr*d.star");
    } else if (FolderUtils.isAttachmentFolder(folderSN)) {
      statsService.sendNclicks("set_gnr*d.attach");
    } else if (FolderUtils.isVipFolder(folderSN)) {
      statsService.sendNclicks("set_gnr*d.vip");
    } else if (FolderUtils.isVipFolder(folderSN)) {
      statsService.sendNclicks("set_gnr*d.vip");
    } else if (clickedFolder.getFolderType() == FolderType.USER) {
      statsService.sendNclicks("set_gnr*d.mybox");
    }

  }

  @Override
  public boolean onSave() {
    if (mailSettingMode == MailSettingMode.SETTING_NORMAL_FIRSTSCREEN) {
      
      statsService.sendNclicks("set_gnr*d.save");

      // get(0) needs a non-empty list. In this mode it holds exactly one entry, since it starts as
      // a one-item copy and each click clears it and adds one.
      postEvent(new MailSettingEvent.SetFirstFolderEvent(getMode(), selectedFolderSNList.get(0),
          initSelectedFolderSNList.get(0)));
      // Tells any app widget that the first folder changed.
      UIUtils.sendBroadcast(MailAppWidgetConstant.ACTION_FOLDER_CHANGED);
    } else {
      // An empty notification selection is not posted.
      if (Utils.isNotEmpty(selectedFolderSNList)) {
        postEvent(new MailSettingEvent.ChangeNotificaionFolder(MailSettingMode.SETTING_NOTIFICATION_FOLDER, selectedFolderSNList, initSelectedFolderSNList));
      }
    }
    return super.onSave();
  }

  @Override
  public void onFolderListLoaded(List<Folder> list) {
    folderList = list;
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onFirstFolderChangeFailed() {
    showToast(R.string.settings_first_screen_failed_to_save_toast, Toast.LENGTH_SHORT);
  }

  @Override
  public void onSetNotificationFoldersFailed(List<Integer> prevFolderSNList) {
    showToast(R.string.settings_fail_to_change_notification, Toast.LENGTH_SHORT);
  }

  @Override
  protected void onSaveState(Bundle outState) {
    // Without a save button the choice is saved right away. Otherwise the unsaved selection goes
    // into the bundle and onRecoverState restores it.
    if(!isSaveButtonVisible()) { 
    	onSave();
    } else {
    	outState.putIntegerArrayList(STATE_KEY_SELECTED_LIST, selectedFolderSNList);
    }
    super.onSaveState(outState);
  }

  @Override
  protected void onRecoverState(Bundle savedState) {
    super.onRecoverState(savedState);
    // The key is absent in first-screen mode, so that mode keeps the selection built in
    // onViewCreated.
    if (savedState.containsKey(STATE_KEY_SELECTED_LIST)) {
      selectedFolderSNList = savedState.getIntegerArrayList(STATE_KEY_SELECTED_LIST);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * True when -1 is among the selected SNs.
   */
  private boolean isTotalFolderSelected() {
    return selectedFolderSNList.contains(Integer.valueOf(-1));
  }

  /**
   * Rows come from folderList by position; the list header is not counted here.
   */
  private class MailSettingFirstScreenListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return folderList.size();
    }

    @Override
    public Object getItem(int position) {
      return folderList.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final Folder folder = folderList.get(position);
      // Group-folder rows are inflated fresh with no tag, so the getTag() check below never reuses
      // them as folder rows.
      if (FolderUtils.isMyGroupFolderFolder(folder.getFolderSN())) {
        View headerView = View.inflate(getActivityContext(), R.layout.mail_setting_normal_sub_info_layout,
            null);

        TextView infoTextView = (TextView) headerView.findViewById(R.id.mailSettingNormalSubInfoTextView);
        infoTextView.setBackgroundColor(getResources().getColor(R.color.gray_E7));
        infoTextView.setTextColor(getResources().getColor(R.color.textItemColor_7A));
        infoTextView.setText(folder.getFolderName());

        return headerView;
      } else {
        FolderItemViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
          viewHolder = (FolderItemViewHolder) convertView.getTag();
        } else {
          convertView = View.inflate(getActivityContext(), R.layout.mail_setting_normal_firstscreen_item_layout,
              null);
          viewHolder = new FolderItemViewHolder(convertView);
        }

        // Depth is not used for indentation; each row gets the base padding, and nesting shows
        // through the merged path instead.
        viewHolder.folderNameView.setPadding(FOLDER_BASE_PADDING, 0, 0, 0);

        // 2depth 부터 부모폴더 추가해서 보여주기
        viewHolder.folderNameView.setText(mergeParentFolderSN(folder));

        if (getMode() == MailSettingMode.SETTING_NOTIFICATION_FOLDER) {
          // Notification mode swaps the radio look for a checkbox drawable on the same
          // RadioButton.
          viewHolder.folderSendCheckView.setButtonDrawable(getResources().getDrawable(
              R.drawable.mail_setting_checkbox_selector));
        }
        // State is set on both branches so a recycled view never keeps the previous row's check or
        // colour.
        if (selectedFolderSNList.contains(Integer.valueOf(folder.getFolderSN()))) {
          viewHolder.folderNameView
              .setTextColor(getResources().getColor(R.color.search_highlight));
          viewHolder.folderSendCheckView.setChecked(true);
        } else {
          viewHolder.folderSendCheckView.setChecked(false);
          viewHolder.folderNameView.setTextColor(getResources().getColor(R.color.gray_33));
        }

        // Root folders are drawn bold, and the flag is cleared again on deeper rows because views
        // are recycled.
        if (folder.getFolderDepth() == 0) {
          viewHolder.folderNameView.setPaintFlags(viewHolder.folderNameView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
          viewHolder.folderNameView.setTextColor(convertView.getContext().getResources()
              .getColor(selectedFolderSNList.contains(Integer.valueOf(folder.getFolderSN()))
                  ? R.color.search_highlight : R.color.gray_33));
        } else {
          viewHolder.folderNameView.setPaintFlags(viewHolder.folderNameView.getPaintFlags()
              & ~Paint.FAKE_BOLD_TEXT_FLAG);
          viewHolder.folderNameView.setTextColor(convertView.getContext().getResources()
              .getColor(selectedFolderSNList.contains(Integer.valueOf(folder.getFolderSN()))
                  ? R.color.search_highlight : R.color.gray_33));
        }

        return convertView;
      }
    }

    /**
     * Builds the display path by walking parent SNs within folderList. If folder B has parent A
     * and A has parent SN 0, the result is "A/B".
     */
    private String mergeParentFolderSN(Folder folder) {
      // A parent SN of zero or less, or a parent missing from the loaded list, stops the walk at
      // this folder's own name.
      if (folderList == null || folder.getParentFolderSN() <= 0) {
        return folder.getFolderName();
      }

      Folder parentFolder = FolderUtils.getFolder(folderList, folder.getParentFolderSN());
      if (parentFolder == null) {
        return folder.getFolderName();
      }

      StringBuffer folderDisplayNamebuffer = new StringBuffer();
      folderDisplayNamebuffer.append(mergeParentFolderSN(parentFolder));
      folderDisplayNamebuffer.append("/").append(folder.getFolderName());

      return folderDisplayNamebuffer.toString();
    }

    /**
     * Every refresh also recomputes whether saving is allowed: only when at least one folder is
     * selected.
     */
    @Override
    public void notifyDataSetChanged() {
      super.notifyDataSetChanged();

      setSaveEnabled(Utils.isNotEmpty(selectedFolderSNList));
    }

    /**
     * Caches a folder row's two child views and is stored as the view's tag.
     */
    private class FolderItemViewHolder {
      private TextView folderNameView;
      private RadioButton folderSendCheckView;

      public FolderItemViewHolder(View convertView) {
        folderNameView = (TextView) convertView.findViewById(R.id.mailSettingNormalFirstScreenItemTextView);
        folderSendCheckView = (RadioButton) convertView.findViewById(R.id.mailSettingNormalFirstScreenItemRadioButton);
      }
    }
  }
}
