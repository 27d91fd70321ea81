/*
 * Provides the custom view for the gallery picker's action mode: a selection summary text and an
 * attach button. The owning fragment calls updateSelectionInfo whenever the selection changes, and
 * attachToActionMode to install the view. A tap on the attach button goes back to the fragment's
 * onDoneClicked.
 */
package com.nhn.pwe.android.core.mail.ui.main.picker.gallery;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.FileSizeUtils;

public class GalleryFileActionMode {
    @BindView(R.id.selected_count)
    TextView selectedCount;

    @BindView(R.id.attach_button)
    Button attachButton;

    private View customView;

    GalleryFilePickerFragment fragment;

    public GalleryFileActionMode(GalleryFilePickerFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        customView = inflater.inflate(R.layout.gallery_picker_action_mode_layout, null);
        ButterKnife.bind(this, customView);
    }

    /**
     * Builds a two-colored label: the pluralized count message in white, followed by the formatted
     * total size in parentheses in the attach button text color.
     */
    public void updateSelectionInfo(int selectedCount, long size) {
        String message = MailApplication.getAppResources().getQuantityString(R.plurals.gallery_picker_selection_info, selectedCount, selectedCount);
        String sizeString = " (" + FileSizeUtils.format(size) + ")";
        int sizeColor = MailApplication.getAppResources().getColor(R.color.galleryAttachButtonTextColor);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(message);
        builder.setSpan(new ForegroundColorSpan(Color.WHITE), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(sizeString);
        // The size span starts where the message ends. For a 10-character message and a
        // 9-character size string, it covers offsets 10 to 19.
        builder.setSpan(new ForegroundColorSpan(sizeColor), message.length(), message.length() + sizeString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.selectedCount.setText(builder);

        // Attaching is allowed only with at least one file selected.
        attachButton.setEnabled(selectedCount > 0);
    }

    public void attachToActionMode(ActionMode actionMode) {
        actionMode.setCustomView(customView);
    }

    @OnClick(R.id.attach_button)
    void onAttachButtonClicked() {
        fragment.onDoneClicked();
    }
}
