package com.nhn.pwe.android.mail.core.common.front.picker.file;

import com.nhn.pwe.android.mail.core.common.utils.Utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Runs in the background. It builds the breadcrumb items from the root down to path, and lists the
 * entries directly under path that pass fileFilter. onPostExecute then delivers the path, the
 * breadcrumbs and the entries through the callbacks on the main thread. The breadcrumbs travel in
 * a field, which is safe because AsyncTask runs doInBackground before onPostExecute.
 */
public class FilePathLoadTask extends FileAsyncTask<Void, Void, List<FileItem>> {

    private File rootFile;
    private File path;
    private FileFilter fileFilter;
    /**
     * This is written in doInBackground and read in onPostExecute, and stays null until the task
     * has run.
     */
    private List<FileItem> pathSegmentList = null;

    public FilePathLoadTask(StorageServiceCallbacks callbacks, File rootFile, File path, FileFilter fileFilter) {
        super(callbacks);
        this.rootFile = rootFile;
        this.path = path;
        this.fileFilter = fileFilter;
    }

    @Override
    protected List<FileItem> doInBackground(Void... params) {
        this.pathSegmentList = makePathItemList();

        return makeFileItemList();
    }

    @Override
    protected void onPostExecute(List<FileItem> fileList) {
        getCallbacks().onFilePathLoaded(path, pathSegmentList, fileList);
    }

    private List<FileItem> makePathItemList() {
        ArrayList<FileItem> pathList = new ArrayList<>();
        // Removes the first occurrence of the root path, leaving the part below it. For example,
        // root /sdcard and path /sdcard/Download/x become "/Download/x".
        String pathString = StringUtils.replaceOnce(path.getAbsolutePath(), rootFile.getAbsolutePath(), "");

        FileItem rootItem = new FileItem(new File(rootFile.getAbsolutePath()), rootFile);
        pathList.add(rootItem);

        // The leading separator produces an empty first segment, which the loop skips.
        // "/Download/x" splits into "", "Download", "x". A path equal to the root gives a single
        // empty segment and only the root item.
        String[] pathSegments = pathString.split(File.separator);
        if (Utils.isEmpty(pathSegments)) {
            return pathList;
        }
        int startSegmentCount = 0;
        int maxSegmentCount = pathSegments.length;

        // For a file, the last segment is dropped so the breadcrumb ends at its folder.
        // "/Download/a.txt" yields the root and Download only.
        if (path.isFile()) {
            maxSegmentCount--;
        }
        String segmentPathString = rootFile.getAbsolutePath();
        for (int i = startSegmentCount; i < maxSegmentCount; i++) {
            String pathSegment = pathSegments[i];
            if (StringUtils.isEmpty(pathSegment)) {
                continue;
            }
            // Segments are appended cumulatively, giving /sdcard/Download and then
            // /sdcard/Download/x, each marked against the same root.
            segmentPathString += File.separator + pathSegment;
            FileItem pathItem = new FileItem(new File(segmentPathString), rootFile);
            pathList.add(pathItem);

        }

        return pathList;
    }

    private List<FileItem> makeFileItemList() {
        List<FileItem> resultList = new ArrayList<>();
        File[] sourceFiles = path.listFiles(fileFilter);
        // listFiles returns null when path is not a readable directory. ArrayUtils.isEmpty covers
        // both null and no entries, and both give an empty list.
        if (ArrayUtils.isEmpty(sourceFiles)) {
            return resultList;
        }
        for (File sourceFile : sourceFiles) {
            FileItem newItem = new FileItem(sourceFile, rootFile);
            resultList.add(newItem);
        }

        return resultList;
    }

}
