/*
 * Keeps the picker's navigation history as a stack of folders and drives loading through
 * StorageService. onViewReady resets the stack to the requested start folder, or to the storage
 * root, and loads it. Load events push onto the stack and back events pop from it, and each change
 * is followed by a load of the folder on top. The result comes back through onFilePathLoaded,
 * which forwards it to the attached container only while it still matches the top of the stack.
 * The picker type chooses the file filter used for every load.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.file;

import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerEvent.BackToPreviousPathEvent;
import com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerEvent.LoadPathEvent;
import com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme.FilePickerType;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

import static com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme.Request.KEY_PICKER_DEFAULT_OPEN_PATH;
import static com.nhn.pwe.android.mail.core.common.front.picker.file.FilePickerScheme.Request.KEY_PICKER_TYPE;

public class FilePickerPresenter extends BasePresenter implements StorageServiceCallbacks {

    /**
     * Read from the arguments in onViewReady and used by getFileFilter on every load.
     */
    private FilePickerType filePickerType = FilePickerType.TYPE_FILE;
    private FilePickerContainerInterface containerInterface;
    /**
     * History of visited folders with the current one on top; it is never empty after onViewReady,
     * because back refuses to pop the last entry.
     */
    private Stack<FileItem> pathStack = new Stack<FileItem>();
    private StorageService storageService;

    public FilePickerPresenter(StorageService storageService) {
        this.storageService = storageService;
    }

    /**
     * Accepts only a FilePickerContainerInterface and throws IllegalArgumentException for anything
     * else.
     */
    @Override
    public void attachContainerInterface(Object containerInterface) {
        if (containerInterface instanceof FilePickerContainerInterface) {
            this.containerInterface = (FilePickerContainerInterface) containerInterface;
        } else {
            throw new IllegalArgumentException(FilePickerPresenter.class.getCanonicalName() +
                    " does not support the interface : " + containerInterface);
        }
    }

    @Override
    public void detachContainerInterface() {
        // Swaps in the no-op EMPTY, so a load that finishes after detach is dropped instead of
        // reaching a view that is gone.
        containerInterface = FilePickerContainerInterface.EMPTY;
    }

    @Override
    public void onViewReady(boolean isFirstViewCreated) {
        super.onViewReady(isFirstViewCreated);

        Bundle bundle = getArguments();
        if (bundle.containsKey(KEY_PICKER_TYPE)) {
            filePickerType = FilePickerType.ofId(bundle.getInt(KEY_PICKER_TYPE));
        }

        String defaultOpenPath = "";

        if (bundle.containsKey(KEY_PICKER_DEFAULT_OPEN_PATH)) {
            defaultOpenPath = bundle.getString(KEY_PICKER_DEFAULT_OPEN_PATH, "");
        }
        // Clearing first makes a recreated view start again from the start folder instead of
        // stacking on the old history.
        pathStack.clear();
        if (StringUtils.isNotEmpty(defaultOpenPath)) {
            pathStack.push(new FileItem(new File(defaultOpenPath), storageService.getRootFile()));
        } else {
            pathStack.push(new FileItem(storageService.getRootFile(), storageService.getRootFile()));
        }
        loadLastPath();
    }

    @Subscribe
    public void loadPath(LoadPathEvent event) {
        pathStack.push(event.fileItem);
        loadLastPath();
    }

    @Subscribe
    public void backToPreviousPath(BackToPreviousPathEvent event) {
        // With one folder left, back closes the picker rather than emptying the stack, so peek()
        // never meets an empty stack.
        if (pathStack.size() <= 1) {
            finish();
        } else {
            pathStack.pop();
            loadLastPath();
        }
    }

    private void loadLastPath() {
        FileItem fileItem = pathStack.peek();
        storageService.loadPath(this, fileItem.getFile(), getFileFilter(filePickerType));
    }

    /**
     * If the user goes back from A to root while A is still loading, the top becomes root, so A's
     * late result fails the match and only root's result reaches the view.
     */
    @Override
    public void onFilePathLoaded(File filePath, List<FileItem> pathList, List<FileItem> fileList) {
        // ignore results for a path that is no longer current
        if (!StringUtils.equals(getCurrentPath().getFile().getAbsolutePath(), filePath.getAbsolutePath())) {
            return;
        }

        containerInterface.onFilePathLoaded(filePath, pathList, fileList);
    }

    private FileItem getCurrentPath() {
        return pathStack.peek();
    }

    /**
     * Hidden entries are always left out; directory mode also drops regular files, so only folders
     * remain, and the default branch matches file mode.
     */
    private FileFilter getFileFilter(FilePickerType filePickerType) {
        switch (filePickerType) {
            case TYPE_FILE: {
                return FilterChain.create(FilterHidden.excluding());
            }
            case TYPE_DIRECTORY: {
                return FilterChain.create(FilterHidden.excluding())
                        .addFilter(FilterFile.excluding());
            }
            default: {
                return FilterChain.create(FilterHidden.excluding());
            }
        }
    }
}
