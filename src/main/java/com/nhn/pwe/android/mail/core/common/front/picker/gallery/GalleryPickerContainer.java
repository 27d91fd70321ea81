/*
 * Runs the gallery grid screen: it shows one media folder, lets the user multi-select items inside
 * an action mode, and returns the chosen file paths as the picker result. On view creation it
 * builds an empty adapter, checks storage permission, then posts a LoadGalleryDataEvent. The
 * presenter answers through GalleryPickerContainerInterface with the cursor. Taps toggle the
 * selection in the adapter and drive the action mode: the first selection starts it, an empty
 * selection ends it, and ending it clears the selection. Before attaching or leaving, selected
 * paths are checked on disk and missing ones are unchecked.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.base.BaseContainer;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.ImageLruCache;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.front.picker.galleryfolder.GalleryFolderPickerEvent;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class GalleryPickerContainer extends BaseContainer
        implements
                GalleryPickerContainerInterface,
                AdapterView.OnItemClickListener,
                AdapterView.OnItemLongClickListener {

    private Button attachButton;
    private View attachButtonLayout;
    private View actionBarCustomView;
    private TextView galleryFolderName;
    private TextView galleryFolderFileCount;
    private GridView galleryPickerGridView;
    private TextView galleryPickerSelectedCountView;

    private GalleryCursorAdapter galleryCursorAdapter;

    private String folderName;
    /**
     * Starts from the arguments, and is replaced by the adapter's row count when selected files
     * turn out to be missing.
     */
    private int fileCount = 0;
    /**
     * Bucket to load; the presenter treats 0 as the whole gallery.
     */
    private int bucketId = 0;

    public GalleryPickerContainer(int bucketId) {
        this.bucketId = bucketId;
    }

    @Override
    protected View onCreateContainerView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent and attached to the action bar later, in onViewCreated.
        actionBarCustomView = inflater.inflate(R.layout.gallery_picker_actionbar_layout, null);
        return inflater.inflate(R.layout.gallery_picker_fragment_layout, container);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // A missing key gives a null folder name or a count of 0.
        Bundle args = getArguments();

        //args 에서 Folder Name 과 파일 수를 가져온다.
        folderName = args.getString("folder_name");
        fileCount = args.getInt("file_count");

        galleryPickerGridView = (GridView)findViewById(R.id.galleryPickerGridView);
        // Pauses tagged thumbnail requests during a fling and resumes them when the list is idle
        // or being dragged, so decoding happens mainly for frames the user actually stops on.
        galleryPickerGridView.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                        // Fetched from the provider at each scroll-state change. pauseTag and
                        // resumeTag act on requests tagged GALLERY_PICKER_TAG on this instance.
                        final Picasso picassoInstance = ThumbnailServiceProvider.getThumbnailPicasso();

                        if (i == SCROLL_STATE_IDLE || i == SCROLL_STATE_TOUCH_SCROLL) {
                            picassoInstance.resumeTag(GalleryCursorAdapter.GALLERY_PICKER_TAG);
                        } else {
                            picassoInstance.pauseTag(GalleryCursorAdapter.GALLERY_PICKER_TAG);
                        }
                    }

                    @Override
                    public void onScroll(
                            AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
                });

        // The adapter starts with no cursor and stays empty until onGalleryDataLoaded delivers
        // one.
        Picasso picassoInstance = ThumbnailServiceProvider.getWriteThumbnailPicasso();
        galleryCursorAdapter =
                new GalleryCursorAdapter(
                        getActivityContext(),
                        R.layout.gallery_picker_list_item_layout,
                        null,
                        false,
                        picassoInstance);

        galleryPickerGridView.setAdapter(galleryCursorAdapter);
        galleryPickerGridView.setOnItemClickListener(this);
        galleryPickerGridView.setOnItemLongClickListener(this);

        galleryFolderName = (TextView)actionBarCustomView.findViewById(R.id.galleryFolderName);
        galleryFolderFileCount = (TextView)actionBarCustomView.findViewById(R.id.galleryFolderFileCount);

        //set custom view to action bar
        getActionBar().setCustomView(actionBarCustomView);

		// Without write-storage permission the picker finishes through doCancel before any query,
		// so no load event is posted.
		if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			doCancel();
			return;
		}

		//load galleryPickerData
        postEvent(new GalleryPickerEvent.LoadGalleryDataEvent(bucketId));
    }

    @Override
    public void onResetActionBar() {
        super.onResetActionBar();

        getActionBar().showHomeAsUpButton(MailActionBar.HomeAsUpStyle.STYLE_PREV);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // A newly started mode has no custom view, so the layout is inflated and these three
        // fields are reassigned each time an action mode begins. They must exist before
        // updateActionModeTitle runs from onPrepareActionMode.
        if (mode.getCustomView() == null) {
            attachButtonLayout = inflate(R.layout.gallery_picker_action_mode_layout, null);
            attachButton = (Button)attachButtonLayout.findViewById(R.id.galleryPickerAttachButton);
            attachButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            doAttachSeletedImages();
                        }
                    });
            galleryPickerSelectedCountView =
                    (TextView)attachButtonLayout.findViewById(R.id.galleryPickerSelectedCountView);
        }

        mode.setCustomView(attachButtonLayout);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        super.onPrepareActionMode(mode, menu);

        // Runs whenever the mode is invalidated, refreshing the count and size title and the
        // attach button state.
        if (galleryCursorAdapter == null) {
            return false;
        }

        updateActionModeTitle(
                galleryCursorAdapter.getSelectedItemTotalCount(),
                galleryCursorAdapter.getSelectedItemTotalSize());

		return true;
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        super.onPrepareOptionMenu(menu);

        // The folder name and file count are shown again each time the options menu is prepared.
        updateActionBar(folderName, fileCount);
    }

    @Override
    public void onGalleryDataLoaded(Cursor data) {
        if (galleryCursorAdapter == null) {
            return;
        }

        // CursorAdapter.changeCursor closes the previous cursor. A null cursor from a loader reset
        // empties the grid.
        galleryCursorAdapter.changeCursor(data);
    }

    @Override
    public void onImageCacheChanged(ImageLruCache imageLruCache) {
        if (galleryCursorAdapter == null) {
            return;
        }

        galleryCursorAdapter.changeImageCache(imageLruCache);
    }

    @Override
    public void onThumbnailLoaded(long recordID) {
        if (galleryCursorAdapter == null) {
            return;
        }

        galleryCursorAdapter.onThumbnailLoaded(recordID);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (galleryCursorAdapter == null) {
            return;
        }

        // getItem moves the adapter's cursor to this position, and toggleCheck then copies that
        // row.
        galleryCursorAdapter.toggleCheck((Cursor) galleryCursorAdapter.getItem(position));

        // Outside an action mode, the first tap starts one. Inside one, dropping to zero
        // selections ends it, and onDestroyActionMode then clears the list. Otherwise,
        // invalidation re-runs onPrepareActionMode to refresh the title.
        if (!isActionMode()) {
            startActionMode();
            // Announces the new selection count and total size for accessibility.
            readTitleContentDesc(view);
            return;
        }

        if (galleryCursorAdapter.getSelectedItemTotalCount() == 0) {
            finishActionMode();
            return;
        }

        invalidateActionMode();
        readTitleContentDesc(view);
    }

    @Override
    public boolean onBackPressed() {
        // Ends any action mode, then cancels the picker. Returning true marks the back press as
        // handled.
        finishActionMode();
        doCancel();
        return true;
    }

    /**
     * Requires onCreateActionMode to have set the title view and attach button. The title has two
     * coloured parts: the pluralised count in white and the formatted total size in the
     * attach-button colour.
     */
    public void updateActionModeTitle(int itemCount, long selectedItemTotalSize) {
        // set title of my action mode
        String selectionInfo =
                getResources()
                        .getQuantityString(
                                R.plurals.gallery_picker_selection_info, itemCount, itemCount);
        String sizeInfo = " (" + FileUtils.formatFileSize(selectedItemTotalSize) + ")";
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(selectionInfo);
        sb.setSpan(
                new ForegroundColorSpan(Color.WHITE), 0, selectionInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(sizeInfo);
        int color = getResources().getColor(R.color.galleryAttachButtonTextColor);
        // The second span starts where the first ends. For example, if selectionInfo has 10
        // characters and sizeInfo has 9, the spans cover 0–10 and 10–19. EXCLUSIVE_EXCLUSIVE keeps
        // either span from growing over text inserted at its edges.
        sb.setSpan(
                new ForegroundColorSpan(color),
                selectionInfo.length(),
                selectionInfo.length() + sizeInfo.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        galleryPickerSelectedCountView.setText(sb);
        // Nothing can be attached while the count is 0.
        attachButton.setEnabled(itemCount > 0);
    }

    public void updateActionBar(String title, int fileCount) {
        galleryFolderName.setText(title);
        galleryFolderFileCount.setText(Integer.toString(fileCount));
        // Built from the text just set, so the spoken description matches what is shown.
        String updatedAccessibleContentDesc = getResources().getString(R.string.app_accessible_attach_gallery_file_count, galleryFolderName.getText(), galleryFolderFileCount.getText());
        actionBarCustomView.setContentDescription(updatedAccessibleContentDesc);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);
        // Must run before clearCheck below: once the selection is emptied, missing files can no
        // longer be detected, and the file count would not be refreshed.
        if (hasDeletedFiles()) {
            updateGalleryFileCount();
        }

        if (galleryCursorAdapter == null) {
            return;
        }

        galleryCursorAdapter.clearCheck();
    }

    @Override
    public boolean onActionHomeAsUpButtonClicked() {
        // The check for deleted files runs first, while the selection still exists.
        if (hasDeletedFiles()) {
            updateGalleryFileCount();
        }

        // In an action mode, Up only leaves selection; otherwise it leaves the picker.
        if (isActionMode()) {
            finishActionMode();
        } else {
            doCancel();
        }

        return true;
    }

    private void doCancel() {
        // Result code -1 with an empty intent, whereas attaching uses 0 with the path list.
        setCommonPickerResult(-1, new Intent());
        finish();
    }

    private void doAttachSeletedImages() {
        Intent resultIntent = new Intent();

        if (galleryCursorAdapter == null) {
            return;
        }

        //삭제된 파일 존재하면 처리
        if (hasDeletedFiles()) {
            // The missing files have already been unchecked. Here the counts are refreshed, the
            // action mode ends if nothing remains, a toast explains why, and nothing is attached;
            // the remaining selection is sent only on the next press.
            updateGalleryFileCount();
            updateActionModeFileCount();
            Context context = getActivityContext();
            if (context != null) {
                MailToast.showToast(context, context.getString(R.string.already_deleted_file_attached), Toast.LENGTH_LONG);
            }
            return;
        }

        //이전 gallery folder list picker 가 존재할 경우 이에 대한 close
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Posted with zero delay, so the close event goes out on a later pass of
                        // the main looper rather than inside the click handling.
                        UIEventDispatcher.getInstance().post(
                                new GalleryFolderPickerEvent.CloseGalleryFolderPickerEvent());
                    }
                },
                0);

        // Paths are listed in the order they were checked.
        resultIntent.putStringArrayListExtra(
                "keySelectedMediaPathList",
                galleryCursorAdapter.getSelectedPathList());

        setCommonPickerResult(0, resultIntent);
        // Must follow the extra being filled above, because ending the action mode clears the
        // adapter's selection.
        finishActionMode();
        finish();
    }

    private boolean hasDeletedFiles() {
        boolean bDeleted = false;
        // Iterates a copy from getSelectedPathList, so unCheck can remove entries from the
        // adapter's list during the loop. Every missing file is unchecked, not just the first.
        for (String path : galleryCursorAdapter.getSelectedPathList()) {
            if (!checkFileExist(path)) {
                //check 상태를 해제
                galleryCursorAdapter.unCheck(path);
                bDeleted = true;
            }
        }
        return bDeleted;
    }

    private void updateGalleryFileCount() {
        // getCount is the row count of the current cursor. The folder name is reused from the text
        // already shown.
        fileCount = galleryCursorAdapter.getCount();
        updateActionBar(galleryFolderName.getText().toString(), fileCount);
    }

    private void updateActionModeFileCount() {
        int itemCount = galleryCursorAdapter.getSelectedItemTotalCount();

        // With zero left, the action mode ends and its teardown clears the selection; otherwise
        // the title shows the reduced count and size.
        if (itemCount == 0) {
            finishActionMode();
        } else {
            updateActionModeTitle(
                    itemCount,
                    galleryCursorAdapter.getSelectedItemTotalSize());
        }
    }

    private boolean checkFileExist(String path) {
        File file = new File(path);
        // Only an existing regular file passes. Directories and missing paths are treated as
        // deleted.
        return file.exists() && file.isFile();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (galleryCursorAdapter == null) {
            return false;
        }

        // Toggles the same way as a tap. Inside an action mode it returns false straight after
        // toggling, leaving the long press unconsumed and skipping the announcement. Outside one,
        // it starts the mode and consumes the press.
        galleryCursorAdapter.toggleCheck((Cursor) galleryCursorAdapter.getItem(i));
        if (isActionMode()) {
            return false;
        } else {
            startActionMode();
        }
        readTitleContentDesc(view);

        return true;
    }


    private void readTitleContentDesc(View view) {
        // Speaks the current selection count and formatted total size.
        AccessibilityUtils.announce(view, getResources().getString(R.string.app_accessible_attach_select_count_size, galleryCursorAdapter.getSelectedItemTotalCount(), FileUtils.formatFileSize(galleryCursorAdapter.getSelectedItemTotalSize())));
    }
}
