/*
 * Shows the mail folder list so the user can pick one folder to move to, and returns its SN to the
 * target fragment. onInitView fetches the folders with FolderListFetchTask and hands them to the
 * adapter together with the default folder SN. Item clicks change the adapter selection and
 * refresh the menu, whose move item is enabled only for a non-negative selection other than the
 * default folder. Move runs through onMoveRequested, an optional confirm dialog and
 * applySelection, which sends the result and closes. Back sends a different result code with an
 * empty Intent.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.folder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.FolderIdUtils;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.model.folder.Folder;
import com.nhn.pwe.android.core.mail.model.folder.FolderListResponse;
import com.nhn.pwe.android.core.mail.model.folder.FolderScreen;
import com.nhn.pwe.android.core.mail.model.folder.FolderType;
import com.nhn.pwe.android.core.mail.task.MailTask;
import com.nhn.pwe.android.core.mail.task.folder.FolderListFetchTask;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;
import com.nhn.pwe.android.core.mail.ui.main.base.BaseContentFragment;

import results.TaskResult;
import screens.FragmentType;
import callbacks.TargetFragmentCallback;

/**
 * 폴더를 선택하는 화면
 *
 */
public class FolderPickerFragment extends BaseContentFragment {
  /**
   * Request code set on the target in newInstance; getTargetRequestCode returns it with each
   * result.
   */
  public static final int REQUEST_CODE_PICK_FOLDER = 5000;

  public static final String TAG = FragmentType.TYPE_PICKER_FOLDER.getTypeName();

  private FolderPickerListAdapter listAdapter = null;

  /**
   * Read from keyConfirmDialogType. A value of 2 makes onMoveRequested ask first, and any other
   * value moves at once. A bundle without the key yields 0.
   */
  private int confirmDialogType;

  @BindView(R.id.list_view)
  ListView listView;

  /**
   * 새 object 를 만든다
   * 
   * @param arguments 파라미터를 설정해서 넘겨준다
   * @param targetFragment 결과를 받을 fragment
   * @return object 를 리턴한다
   */
  public static FolderPickerFragment newInstance(Bundle arguments, Fragment targetFragment) {
    FolderPickerFragment fragment = new FolderPickerFragment();
    fragment.setTargetFragment(targetFragment, REQUEST_CODE_PICK_FOLDER);
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * 파라미터로 사용하는 bundle 을 생성한다
   * 
   * @param defaultFolderSN default folder sn
   * @param includeSendFolder send folder 포함 여부
   * @param confirmDialogType 다이얼로그 종류
   * @return 파라미터 bundle
   */
  public static Bundle createArguments(int defaultFolderSN, boolean includeSendFolder,
      int confirmDialogType) {

    Bundle arguments = new Bundle();
    arguments.putInt("keyDefaultFolderSN", defaultFolderSN);
    // The includeSendFolder flag is stored under keyShowSentFolder, which onInitView reads to
    // choose the folder screen.
    arguments.putBoolean("keyShowSentFolder", includeSendFolder);
    arguments.putInt("keyConfirmDialogType", confirmDialogType);
    return arguments;
  }

  /**
   * 파라미터로 사용하는 기본 bundle 을 생성한다
   * 
   * @param defaultFolderSN default folder sn
   * @param includeSendFolder send folder 포함 여부
   * @return 파라미터 bundle
   */
  public static Bundle createDefaultArguments(int defaultFolderSN, boolean includeSendFolder) {
    // Dialog type 1 means no confirmation, since only 2 opens the dialog.
    return createArguments(defaultFolderSN, includeSendFolder, 1);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.folder_picker_menu, menu);
  }

  @OnItemClick(R.id.list_view)
  public void onItemClick(int position) {
    // The menu is invalidated so onPrepareOptionsMenu re-evaluates the move item for the new
    // selection.
    listAdapter.toggleItem(position);
    invalidateMenu();

    int selectedBoxSN = listAdapter.getSelectedId();
    // The tracker page follows the first matching check: inbox, spam, trash, then user folders.
    // Any other folder sends nothing.
    if (FolderIdUtils.isInbox(selectedBoxSN)) {
      MailApplication.sendTrackerPage("mov.inbox");
    } else if (FolderIdUtils.isSpam(selectedBoxSN)) {
      MailApplication.sendTrackerPage("mov.spam");
    } else if (FolderIdUtils.isTrash(selectedBoxSN)) {
      MailApplication.sendTrackerPage("mov.trash");
    } else if (listAdapter.getSelectedType() == FolderType.USER) {
      MailApplication.sendTrackerPage("mov.mybox");
    }
  }

  private void onMoveConfirmed(DialogInterface dialog, int which) {
    // The dialog and button index are ignored; any positive click applies the selection.
    applySelection();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.actionMoveOnMoreMenu:
        onMoveRequested();
        // Tracked after onMoveRequested returns, so it is sent whether the move ran, a dialog
        // opened or nothing happened.
        MailApplication.sendTrackerPage("mov.move");
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    int defaultFolderSN = getArguments().getInt("keyDefaultFolderSN");
    // Example: with a default SN of 3, selecting SN 3 disables move and selecting SN 7 enables it.
    // A negative id, or no adapter yet, also disables it.
    if (listAdapter != null && listAdapter.getSelectedId() >= 0 && listAdapter.getSelectedId() != defaultFolderSN) {
      DeviceUtils.setMenuItemState(menu, R.id.actionMoveOnMoreMenu, Boolean.TRUE);
    } else {
      DeviceUtils.setMenuItemState(menu, R.id.actionMoveOnMoreMenu, Boolean.FALSE);
    }
  }

  private void applySelection() {
    int selectedId = listAdapter.getSelectedId();
    int defaultFolderSN = getArguments().getInt("keyDefaultFolderSN");

    // Choosing the default folder sends nothing and leaves the screen open.
    if (selectedId == defaultFolderSN) {
      // 현재 위치와 동일하면 no operation
      return;
    }

    Intent intent = new Intent();
    // The target reads the choice from keySelectedFolderSN, and the result code is 0.
    intent.putExtra("keySelectedFolderSN", selectedId);

    Fragment targetFragment = getTargetFragment();
    if (targetFragment instanceof TargetFragmentCallback) {
      ((TargetFragmentCallback) targetFragment).onFragmentResult(getTargetRequestCode(),
          0, intent);
    }

    // Closes even when the target has no callback, so the result is dropped.
    popFragment();
  }

  private void onMoveRequested() {
    // 다이얼로그 종류가 2 이면 이동 전에 확인 다이얼로그를 보여준다
    if (confirmDialogType == 2) {
      // The selected folder's name fills in the dialog message.
      Folder selectedItem = listAdapter.getSelectedItem();

      AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
      builder.setTitle(R.string.continuous_message_title);
      builder.setMessage(MailApplication.getResourceString(R.string.continuous_message_android,
          selectedItem.getName()));
      builder.setPositiveButton(R.string.popup_confirm, this::onMoveConfirmed);
      // Cancel has no listener, so it only closes the dialog and keeps the picker open.
      builder.setNegativeButton(R.string.popup_cancel, null);
      builder.create().show();
    } else {
      applySelection();
    }
  }

  @Override
  public boolean onBackPressed() {
    Fragment targetFragment = getTargetFragment();
    if (targetFragment instanceof TargetFragmentCallback) {
      ((TargetFragmentCallback) targetFragment).onFragmentResult(getTargetRequestCode(),
          -1, new Intent());
    }
    popFragment();
    // Returning true marks the back press as handled.
    return true;
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
    getActionBar().setStyle(ActionBarController.ActionBarStyle.STYLE_PREV);
    getActionBar().setTitleWithOption(MailApplication.getResourceString(R.string.mailbox_move_box_picker_title_name), 0);
    // Picker mode is turned on here and off again in onFragmentPause.
    getActionBar().setPickerMode(true);
    getActionBar().refresh();
    // Action bar menus stay disabled while the picker is shown.
    getActionBar().setMenuEnabled(false);
  }

  @Override
  public void onFragmentPause() {
    if (getActionBar() != null) {
      getActionBar().setPickerMode(false);
      getActionBar().reset();
    }
    super.onFragmentPause();

  }

  @Override
  protected void onInitView(Bundle savedInstanceState, boolean isVisibleToUser) {
    super.onInitView(savedInstanceState, isVisibleToUser);

    listAdapter = new FolderPickerListAdapter(getActivity());
    listView.setAdapter(listAdapter);

    // Read here, before any click can occur, so onMoveRequested sees the caller's value.
    confirmDialogType = getArguments().getInt("keyConfirmDialogType");

    boolean showSentFolder = getArguments().getBoolean("keyShowSentFolder", false);
    FolderScreen folderScreen =
        showSentFolder ? FolderScreen.MOVE_INCLUDE_SENT : FolderScreen.MOVE;
    FolderListFetchTask task = new FolderListFetchTask(false, folderScreen.getCode());
    task.setCallback(new MailTask.TaskCallback<FolderListResponse>() {
      @Override
      public void onTaskResult(int requestId, TaskResult result,
          FolderListResponse answer) {
        // On failure or an empty answer, the adapter keeps the empty list it was created with.
        if (result.isSuccess() && answer != null) {
          int defaultFolderSN = getArguments().getInt("keyDefaultFolderSN");
          // The default folder SN goes along with the list for the adapter's single selection.
          listAdapter.setSingleSelection(answer.getFolderList(), defaultFolderSN);
        }
      }
    }).start(new Void[0]);
  }

  @Override
  protected View createContentView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.folder_picker_fragment_layout, null);
  }
}
