/*
 * Shows a browsable folder view for picking a path: a horizontal path bar and a list of the
 * entries in the current folder, configured from the fragment arguments. Taps on the list or the
 * path bar and the back key are not handled here; they are posted as events, which the presenter
 * turns into a storage load. The presenter then calls onFilePathLoaded, which records the current
 * folder and refreshes both adapters. onCreateContainerView must run before onViewCreated, because
 * the adapters wrap the views it finds. The done menu action returns the folder last loaded as the
 * result.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme.Request.KEY_PICKER_COUNT_DISPLAYABLE;
import static com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme.Request.KEY_PICKER_SUPPORT_MULTI_SELECTION;
import static com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme.Request.KEY_PICKER_TITLE_RESOURCE_ID;
import static com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme.Request.KEY_PICKER_TYPE;
import static com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme.Response.KEY_SELECTED_SINGLE_PATH;

public class FilePickerContainer extends BaseContainer implements FilePickerContainerInterface, AdapterView.OnItemClickListener,
        FilePathViewAdapter.OnFilePathSelectedListener {

    /**
     * Defaults used when the arguments omit the matching key; the type decides how list taps are
     * handled.
     */
    private FilePickerScheme.FilePickerType filePickerType = FilePickerScheme.FilePickerType.TYPE_FILE;
    private int titleResId = R.string.safe_string;
    private boolean supportMultiSelection = false;
    private CountDisplayable countDisplayable = new CountDisplayable();

    private LinearLayout filePathContainer;
    private HorizontalScrollView filePathScrollView;
    private ListView fileListView;
    private View folderEmptyView;
    private FilePathViewAdapter filePathViewAdapter;
    private FileListAdapter fileListAdapter;

    /**
     * Folder last reported by onFilePathLoaded; null until the first load arrives, and actionDone
     * does nothing while it is null.
     */
    private File currentFilePath = null;

    /**
     * Inflates the layout without attaching it and keeps the views that onViewCreated wraps in
     * adapters; the list reports its taps to onItemClick.
     */
    @Override
    protected View onCreateContainerView(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.file_picker_fragment_layout, null);

        filePathScrollView = (HorizontalScrollView) view.findViewById(R.id.filePathScrollView);
        filePathContainer = (LinearLayout) view.findViewById(R.id.filePathContainer);
        fileListView = (ListView) view.findViewById(R.id.fileListView);
        fileListView.setOnItemClickListener(this);
        folderEmptyView = view.findViewById(R.id.folderEmptyView);
        return view;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Reads the bundle built by FilePickerScheme.FilePickerArgumentBuilder; it is used without
        // a null check, so arguments must be set before the view is created.
        Bundle bundle = getArguments();
        if (bundle.containsKey(KEY_PICKER_TYPE)) {
            // ofId returns null for an id that matches no type.
            filePickerType = FilePickerScheme.FilePickerType.ofId(bundle.getInt(KEY_PICKER_TYPE));
        }
        if (bundle.containsKey(KEY_PICKER_TITLE_RESOURCE_ID)) {
            titleResId = bundle.getInt(KEY_PICKER_TITLE_RESOURCE_ID);
        }
        // Read without a containsKey check, so a missing key gives false.
        supportMultiSelection = bundle.getBoolean(KEY_PICKER_SUPPORT_MULTI_SELECTION);
        if (bundle.containsKey(KEY_PICKER_COUNT_DISPLAYABLE)) {
            countDisplayable = bundle.getParcelable(KEY_PICKER_COUNT_DISPLAYABLE);
        }

        filePathViewAdapter = new FilePathViewAdapter(getActivityContext(), filePathScrollView, filePathContainer);
        filePathViewAdapter.setOnFilePathSelectedListener(this);

        // The list starts empty; rows arrive through swapFileList once the presenter's first load
        // completes.
        fileListAdapter = new FileListAdapter(getActivityContext(), 0, new ArrayList<FileItem>());
        fileListView.setAdapter(fileListAdapter);
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();

        // The title comes from the resource id in the arguments, or from the field's default when
        // none was given.
        getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
        getActionBar().setTitle(getString(titleResId));
    }

    @Override
    public void onViewDestroying() {
        // Ends the action bar's fake action mode before the base teardown; this is skipped when
        // getActionBar() returns null.
        if (getActionBar() != null) {
            getActionBar().finishFakeActionMode();
        }
        super.onViewDestroying();
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        // The click listener is set on the done item's action view, not on the menu item itself.
        inflater.inflate(R.menu.file_picker_menu, menu);

        MenuItem itemSearch = menu.findItem(R.id.actionDone);
        // Returns without wiring anything when the inflated menu has no done item.
        if (itemSearch == null) {
            return;
        }
        itemSearch.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                actionDone();
            }
        });
    }

    @Override
    public void onFilePathSelected(FileItem fileItem) {
        // A path bar tap is posted as the same load event as a list tap, so the presenter pushes
        // that folder onto its history.
        postEvent(new FilePickerEvent.LoadPathEvent(fileItem));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FileItem fileItem = fileListAdapter.getItem(position);
        if (fileItem == null) {
            return;
        }

        // In file mode only directory taps navigate and file taps are ignored; in directory mode
        // every tap navigates, since the presenter's filter for that type leaves regular files out
        // of the list.
        switch (filePickerType) {
            case TYPE_FILE: {
                if (fileItem.isDirectory()) {
                    postEvent(new FilePickerEvent.LoadPathEvent(fileItem));
                }
                break;
            }
            case TYPE_DIRECTORY: {
                postEvent(new FilePickerEvent.LoadPathEvent(fileItem));
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Always consumes the back key; the presenter pops its history, or finishes when only the
        // starting folder is left.
        postEvent(new FilePickerEvent.BackToPreviousPathEvent());
        return true;
    }

    @Override
    public void onFilePathLoaded(File currentPath, List<FileItem> pathList, List<FileItem> fileList) {
        // Receives the loaded folder, its path entries and its filtered contents from the
        // presenter.
        currentFilePath = currentPath;

        filePathViewAdapter.swapFilePathList(pathList);
        fileListAdapter.swapFileList(fileList);
        // An empty result shows the empty view instead, for example a folder whose entries are all
        // hidden.
        folderEmptyView.setVisibility(fileList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the absolute path of the folder currently shown, not of a tapped file, as the
     * single-path extra with result code 0, then closes the picker.
     */
    private void actionDone() {
        if (currentFilePath == null) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra(KEY_SELECTED_SINGLE_PATH, currentFilePath.getAbsolutePath());

        setCommonPickerResult(0, intent);
        finish();
    }

}
