/*
 * Lets the user browse storage folders and returns the chosen folder's absolute path to a target
 * fragment. A stack of FileEntry items records the path taken, and its top is the folder last
 * requested. Item clicks and path-bar picks push onto the stack, back pops it, and each change
 * starts a FileListTask. Results come in through onDirectoryLoaded, which fills the path bar, the
 * list and the empty view. onInitView must run first, since it builds the adapter, the path
 * navigator and the first stack entry.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.file;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;
import com.nhn.pwe.android.core.mail.ui.main.base.BaseContentFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

import screens.FragmentType;
import callbacks.TargetFragmentCallback;

/**
 * 파일을 선택하는 화면
 *
 */
public class FilePickerFragment extends BaseContentFragment implements PathNavigator.Listener {
  /**
   * Request code given to setTargetFragment in newInstance, so getTargetRequestCode returns it
   * when the result is delivered.
   */
  public static final int REQUEST_CODE_PICK_FILE = 5002;

  public static final String TAG = FragmentType.TYPE_PICKER_FILE.getTypeName();

  @BindView(R.id.path_scroll_view)
  HorizontalScrollView pathScrollView;
  @BindView(R.id.path_container)
  LinearLayout pathContainerLayout;
  @BindView(R.id.file_list_view)
  ListView fileListView;
  @BindView(R.id.folder_empty_view)
  View folderEmptyView;

  private FileListAdapter adapter;

  /**
   * The bottom entry is the start folder from onInitView and the top is the folder last requested.
   * Back pops down to the bottom entry and then closes the screen.
   */
  private Stack<FileEntry> pathStack;
  private PathNavigator pathNavigator;
  /**
   * Replaced by the keyPickerType argument when present; createFileFilter uses it to choose the
   * filter.
   */
  private PickerType.Kind pickerType = PickerType.Kind.TYPE_FILE;

  /**
   * Default title, replaced by the keyTitleResId argument when that key is given.
   */
  private int titleResId = R.string.safe_string;

  /**
   * Set to the external storage directory in onInitView and passed to the start FileEntry and to
   * every FileListTask.
   */
  private File currentDir;

  /**
   * 새 object 를 만든다
   *
   * @param args 파라미터를 설정해서 넘겨준다
   * @return object 를 리턴한다
   */
  public static FilePickerFragment newInstance(FilePickerArgs args) {
    FilePickerFragment fragment = new FilePickerFragment();
    Fragment targetFragment = FilePickerArgs.extractTargetFragment(args);
    fragment.setTargetFragment(targetFragment, REQUEST_CODE_PICK_FILE);
    Bundle arguments = FilePickerArgs.extractArguments(args);
    // onInitView reads these arguments; the picker type, title and default open path keys are each
    // optional.
    fragment.setArguments(arguments);
    return fragment;
  }

  public FilePickerFragment() {
    this.pathStack = new Stack();
  }

  private FileFilter createFileFilter(PickerType.Kind type) {
    // For TYPE_DIRECTORY the two filters are joined with and, so an entry must pass both. Every
    // other kind uses only the visibility filter.
    switch (type) {
      case TYPE_DIRECTORY:
        return FileFilters.of(VisibleFilter.getInstance()).and(DirectoryFilter.getInstance());
      default:
        return FileFilters.of(VisibleFilter.getInstance());
    }
  }

  private void loadDirectory() {
    // Peeks without a check. This relies on onInitView pushing the start entry and on
    // onBackPressed never popping the last one.
    FileEntry rootEntry = pathStack.peek();
    // Passes the start folder, the folder to list and the filter for the current picker kind.
    FileListTask task = new FileListTask(this, currentDir, rootEntry.getFile(),
        createFileFilter(pickerType));
    task.execute();
  }

  private void confirmSelection() {
    Fragment targetFragment = getTargetFragment();
    if (targetFragment instanceof TargetFragmentCallback) {
      Intent intent = new Intent();
      // The result is the folder on top of the stack, which is the one being browsed, not a tapped
      // row. The target gets it under keySelectedSinglePath with result code 0.
      File selectedPath = pathStack.peek().getFile();
      intent.putExtra("keySelectedSinglePath", selectedPath.getAbsolutePath());
      ((TargetFragmentCallback) targetFragment).onFragmentResult(getTargetRequestCode(),
          0, intent);
    }
    // Runs even when the target has no callback, so the screen closes without sending a result.
    popFragment();
  }

  /**
   * 하위 폴더로 진입을 했을 때 파일 목록을 보여주기 위해 호출되는 함수
   *
   * @param root root path
   * @param pathList path 목록
   * @param fileList file, directory 목록
   */
  public void onDirectoryLoaded(File root, List<FileEntry> pathList, List<FileEntry> fileList) {
    File rootPath = pathStack.peek().getFile();
    // Drops listings that no longer match the stack top. For example, a listing for /a that
    // arrives after the user has moved on to /a/b is ignored.
    if (StringUtils.equals(rootPath.getAbsolutePath(), root.getAbsolutePath())) {
      pathNavigator.showPath(pathList);
      adapter.replaceItems(fileList);
      // An empty listing shows the empty-folder view instead of rows.
      folderEmptyView.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    menuInflater.inflate(R.menu.file_picker_menu, menu);
    MenuItem save = menu.findItem(R.id.save);
    if (save != null) {
      // The save item uses an action view, so its clicks come through this listener and not
      // through onOptionsItemSelected.
      save.getActionView().setOnClickListener(this::onSaveClicked);
    }
  }

  @OnItemClick(R.id.file_list_view)
  public void onItemClick(int position) {
    FileEntry entry = adapter.getItem(position);
    // Pushing the clicked entry and reloading opens it, and back pops it again.
    if (entry != null) {
      pathStack.push(entry);
      loadDirectory();
    }
  }

  @Override
  public boolean onBackPressed() {
    // With only the start entry left, back leaves the screen instead of emptying the stack. For
    // example, start, tap a, tap b gives a stack of three: two backs return to start and a third
    // closes. Returning true marks the press as handled.
    if (pathStack.size() <= 1) {
      popFragment();
    } else {
      pathStack.pop();
      loadDirectory();
    }
    return true;
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
    getActionBar().setStyle(ActionBarController.ActionBarStyle.STYLE_PREV);
    getActionBar().setTitle(MailApplication.getResourceString(titleResId));
  }

  @Override
  public void onPathSelected(FileEntry entry) {
    // Path-bar picks are pushed like item clicks rather than trimming the stack, so back after one
    // returns to the folder shown before it.
    pathStack.push(entry);
    loadDirectory();
  }

  @Override
  public void onFragmentPause() {
    if (getActionBar() != null) {
      // The action bar may be null at pause, hence the check; the reset happens before super.
      getActionBar().reset();
    }
    super.onFragmentPause();
  }

  @Override
  protected void onInitView(Bundle savedInstanceState, boolean isVisibleToUser) {
    super.onInitView(savedInstanceState, isVisibleToUser);

    Bundle arguments = getArguments();
    // Each key is optional, and a missing one keeps the field's default.
    if (arguments.containsKey("keyPickerType")) {
      int typeInt = arguments.getInt("keyPickerType");
      pickerType = PickerType.Kind.fromValue(typeInt);
    }

    if (arguments.containsKey("keyTitleResId")) {
      titleResId = arguments.getInt("keyTitleResId");
    }

    pathNavigator = new PathNavigator(getActivity(), pathScrollView, pathContainerLayout);
    pathNavigator.setListener(this);

    // A fresh mutable list is needed because replaceItems clears and refills the adapter's list.
    adapter = new FileListAdapter(getActivity(), 0, new ArrayList<>());
    fileListView.setAdapter(adapter);

    String defaultOpenPath = "";
    if (arguments.containsKey("keyDefaultOpenPath")) {
      defaultOpenPath = arguments.getString("keyDefaultOpenPath", "");
    }

    currentDir = Environment.getExternalStorageDirectory();
    // Clearing means a repeated init starts from a single entry instead of stacking onto old
    // history.
    pathStack.clear();
    // A missing or empty keyDefaultOpenPath opens the storage root itself.
    if (StringUtils.isNotEmpty(defaultOpenPath)) {
      // 기본 오픈 경로가 지정된 경우
      FileEntry entry = new FileEntry(new File(defaultOpenPath), currentDir);
      pathStack.push(entry);
    } else {
      // 기본 오픈 경로가 지정되지 않은 경우
      FileEntry entry = new FileEntry(currentDir, currentDir);
      pathStack.push(entry);
    }
    loadDirectory();
  }

  private void onSaveClicked(View view) {
    confirmSelection();
  }

  @Override
  protected View createContentView(LayoutInflater inflater) {
    return inflater.inflate(R.layout.file_picker_fragment_layout, null);
  }

  /**
   * Carries the argument bundle and the result target into newInstance. The static extract helpers
   * give package-level access alongside the public getters.
   */
  public static class FilePickerArgs {
    private Bundle arguments;
    private Fragment targetFragment;

    /**
     * object 를 생성
     *
     * @param argument 파라미터 bundle object
     * @param targetFragment 결과를 받을 fragment
     */
    public FilePickerArgs(Bundle argument, Fragment targetFragment) {
      arguments = argument;
      this.targetFragment = targetFragment;
    }

    static Fragment extractTargetFragment(FilePickerArgs args) {
      return args.targetFragment;
    }

    static Bundle extractArguments(FilePickerArgs args) {
      return args.arguments;
    }

    /**
     * 결과를 받을 fragment 리턴
     *
     * @return fragment 를 리턴한다
     */
    public Fragment getTargetFragment() {
      return targetFragment;
    }

    /**
     * 파라미터 bundle 리턴
     *
     * @return bundle 을 리턴한다
     */
    public Bundle getArguments() {
      return arguments;
    }
  }
}
