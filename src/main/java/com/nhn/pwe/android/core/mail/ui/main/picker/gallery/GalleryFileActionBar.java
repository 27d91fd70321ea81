/*
 * Wraps the gallery picker's custom action bar view, which shows a folder name and a file count.
 * The constructor inflates the layout and binds its views once. bind installs the view into the
 * given ActionBarController and fills both texts; after that, updateFileCount can refresh the
 * count alone.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.ui.main.actionbar.ActionBarController;

public class GalleryFileActionBar {
    @BindView(R.id.folder_name)
    TextView folderName;

    @BindView(R.id.file_count)
    TextView fileCount;

    private View contentView;

    public GalleryFileActionBar(LayoutInflater inflater) {
        contentView = inflater.inflate(R.layout.gallery_picker_actionbar_layout, null);
        ButterKnife.bind(this, contentView);
    }

    public void bind(ActionBarController actionBarController, String folderName, int fileCount) {
        actionBarController.setContentView(contentView);
        this.folderName.setText(folderName);
        this.updateFileCount(fileCount);
    }

    public void updateFileCount(int fileCount) {
        this.fileCount.setText(Integer.toString(fileCount));

        // The accessibility description reads the name back from folderName, so it includes the
        // right name only after bind has set it.
        String contentDescription = MailApplication.getString(R.string.app_accessible_attach_gallery_file_count, folderName.getText(), fileCount);
        contentView.setContentDescription(contentDescription);
    }
}
