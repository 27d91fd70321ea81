/*
 * ButterKnife binding for MailTranslationDialogFragment. The constructor assigns the progress
 * view, the content container and the two pickers to the fragment's fields, and wires the confirm
 * button to translationConfirmed. It keeps the button reference so unbind can detach the listener
 * later. unbind nulls the fields, removes the click listener and throws if it is called a second
 * time.
 */
package com.nhn.pwe.android.core.mail.ui.main.read.translate;

import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class MailTranslationDialogFragment_ViewBinding implements Unbinder {
    private MailTranslationDialogFragment target;

    /**
     * Held only so unbind can remove the click listener it installed.
     */
    private View confirmButton;

    @UiThread
    public MailTranslationDialogFragment_ViewBinding(final MailTranslationDialogFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks the id, so every view field is non-null
        // after construction.
        target.progressView = Utils.findRequiredView(source, R.id.prepare_progress, "field 'progressView'");
        target.contentLayout = Utils.findRequiredView(source, R.id.content_container, "field 'contentLayout'");
        target.sourceLocalePicker = Utils.findRequiredViewAsType(source, R.id.src_locale_picker, "field 'sourceLocalePicker'", NumberPicker.class);
        target.targetLocalePicker = Utils.findRequiredViewAsType(source, R.id.dest_locale_picker, "field 'targetLocalePicker'", NumberPicker.class);
        View view;
        view = Utils.findRequiredView(source, R.id.translate_confirm_button, "method 'translationConfirmed'");
        confirmButton = view;
        // DebouncingOnClickListener ignores clicks that arrive immediately after one it already
        // handled, so a double tap does not run translationConfirmed twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.translationConfirmed(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MailTranslationDialogFragment target = this.target;
        // target is nulled on the first call, which is how a repeated unbind is detected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressView = null;
        target.contentLayout = null;
        target.sourceLocalePicker = null;
        target.targetLocalePicker = null;

        // Removing the listener drops the anonymous class's reference to the fragment, so the
        // button no longer calls into it.
        confirmButton.setOnClickListener(null);
        confirmButton = null;
    }
}
