/*
 * Connects MailTranslationDialogFragment's annotated fields and click handler to its inflated
 * view. The constructor looks up the progress view, the content container and both NumberPickers
 * by id, failing if any is absent. It then gives the confirm button a debouncing listener that
 * forwards to translationConfirmed. unbind nulls those fields and removes the listener, and it
 * works only once per binding.
 */
package com.nhn.pwe.android.mail.core.translate.front;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.pwe.android.mail.core.R;

public class MailTranslationDialogFragment_ViewBinding implements Unbinder {
    private MailTranslationDialogFragment target;

    /**
     * Kept only so that unbind can detach the click listener from this button.
     */
    private View translateConfirmButton;

    @UiThread
    public MailTranslationDialogFragment_ViewBinding(final MailTranslationDialogFragment _target,
                                                     View _view) {
        target = _target;

        // findRequiredView throws when the id is missing from the layout; the string names the
        // field in that error.
        _target.prepareProgressView = Utils.findRequiredView(_view, R.id.prepare_progress, "field 'prepareProgressView'");
        _target.contentContainer = Utils.findRequiredView(_view, R.id.content_container, "field 'contentContainer'");
        _target.srcLocalePicker = Utils.findRequiredViewAsType(_view, R.id.src_locale_picker, "field 'srcLocalePicker'", NumberPicker.class);
        _target.destLocalePicker = Utils.findRequiredViewAsType(_view, R.id.dest_locale_picker, "field 'destLocalePicker'", NumberPicker.class);

        View view;
        view = Utils.findRequiredView(_view, R.id.translate_confirm_button, "method 'translationConfirmed'");
        translateConfirmButton = view;
        // DebouncingOnClickListener drops clicks that follow too closely, so a double tap does not
        // post two translation requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                _target.translationConfirmed(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        final MailTranslationDialogFragment _target = target;
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (_target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
        }

        _target.prepareProgressView = null;
        _target.contentContainer = null;
        _target.srcLocalePicker = null;
        _target.destLocalePicker = null;

        // Removing the listener stops a late click from reaching a fragment whose fields are
        // already null.
        translateConfirmButton.setOnClickListener(null);
        translateConfirmButton = null;
    }
}
