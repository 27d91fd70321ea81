/*
 * Builds a small action-bar view from a layout with a back button and a move button, and forwards
 * their clicks to an OnActionBarListener. Callers add the view from getActionBarView to their bar,
 * register a listener, and show or hide the move button as the selection changes. The click
 * handlers read the listener field at click time, so setOnActionBarListener must run before the
 * first click.
 */
package com.nhn.pwe.android.mail.core.common.front.picker.folder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nhn.pwe.android.mail.core.R;

public class FolderPickerActionBarAction {

    private ImageButton backToPrevButton;
    private ImageButton moveButton;
    private OnActionBarListener listener;
    private ViewGroup actionBarView;
    private View containerView;
    private LayoutInflater inflater;

    public FolderPickerActionBarAction(View containerView, LayoutInflater inflater) {
        this.containerView = containerView;
        this.inflater = inflater;

        // Inflated with no parent, so the caller decides where the returned view is attached.
        actionBarView = (ViewGroup) inflater.inflate(R.layout.folder_picker_actionbar_action_layout, null);
        backToPrevButton = (ImageButton) actionBarView.findViewById(R.id.folderPickerTitlePrevButton);
        moveButton = (ImageButton) actionBarView.findViewById(R.id.folderPickerMoveButton);

        // initialize
        backToPrevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackToPreviousFragment();
            }
        });

        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMoveButtonClicked();
            }
        });
    }

    public ViewGroup getActionBarView() {
        return actionBarView;
    }

    /**
     * A null listener is replaced by EMPTY, so after this call the click handlers always have an
     * object to call.
     */
    public void setOnActionBarListener(OnActionBarListener listener) {
        if (listener != null) {
            this.listener = listener;
        } else {
            this.listener = OnActionBarListener.EMPTY;
        }
    }

    public void enableMoveButton() {
        moveButton.setEnabled(true);
        moveButton.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the rest of the bar does not shift
     * when it toggles.
     */
    public void disableMoveButton() {
        moveButton.setEnabled(false);
        moveButton.setVisibility(View.INVISIBLE);
    }

    public interface OnActionBarListener {
        void onBackToPreviousFragment();

        void onMoveButtonClicked();

        /**
         * No-op listener used in place of null.
         */
        OnActionBarListener EMPTY = new OnActionBarListener() {
            @Override
            public void onBackToPreviousFragment() {

            }

            @Override
            public void onMoveButtonClicked() {

            }
        };
    }

}
