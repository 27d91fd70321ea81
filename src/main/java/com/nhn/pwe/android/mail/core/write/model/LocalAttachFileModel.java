/*
 * Holds the alternative sources of local files to attach: a ready File list, an Intent whose data
 * Uri names one file, or a Uri list. LocalFileAttachTask uses the first of these that is set.
 */
package com.nhn.pwe.android.mail.core.write.model;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;

public class LocalAttachFileModel {

    private List<File> files;
    private Intent intent;
    private List<Uri> uriList;

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public List<File> getFiles() {
        return this.files;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return this.intent;
    }

    public void setUriList(List<Uri> uriList) {
        this.uriList = uriList;
    }

    public List<Uri> getUriList() {
        return this.uriList;
    }


}
