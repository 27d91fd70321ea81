/*
 * Connects a PasscodePresenter to an inflated passcode layout. The constructor assigns the
 * presenter's seven view fields and gives each of the twelve buttons a debouncing click listener
 * that calls the matching presenter handler. Each button view is kept in a field so unbind can
 * detach its listener. unbind clears the presenter's view fields and the listeners, and a second
 * call throws.
 */
package com.nhn.pwe.android.core.mail.ui.main.passcode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class PasscodePresenter_ViewBinding implements Unbinder {
    /**
     * Holds the bound presenter until unbind; null afterwards marks the binding as cleared.
     */
    private PasscodePresenter presenter;

    /**
     * Button views kept only so unbind can remove their listeners.
     */
    private View button0View;
    private View button1View;
    private View button2View;
    private View button3View;
    private View button4View;
    private View button5View;
    private View button6View;
    private View button7View;
    private View button8View;
    private View button9View;
    private View buttonXView;
    private View buttonCancelView;

    @UiThread
    public PasscodePresenter_ViewBinding(PasscodePresenter presenter, View source) {
        this.presenter = presenter;
        // findRequiredView throws when the layout lacks the id, naming the field in the message,
        // so a missing view fails at bind time.
        presenter.inputFieldContainer = Utils.findRequiredView(source, R.id.passcode_input_field_container, "field 'inputFieldContainer'");
        presenter.inputFieldTitle = Utils.findRequiredViewAsType(source, R.id.passcode_input_field_title, "field 'inputFieldTitle'", TextView.class);
        presenter.inputFieldDescription = Utils.findRequiredViewAsType(source, R.id.passcode_input_field_desc, "field 'inputFieldDescription'", TextView.class);
        presenter.inputField1 = Utils.findRequiredView(source, R.id.passcode_input_field_1, "field 'inputField1'");
        presenter.inputField2 = Utils.findRequiredView(source, R.id.passcode_input_field_2, "field 'inputField2'");
        presenter.inputField3 = Utils.findRequiredView(source, R.id.passcode_input_field_3, "field 'inputField3'");
        presenter.inputField4 = Utils.findRequiredView(source, R.id.passcode_input_field_4, "field 'inputField4'");

        // The description string names the handler, so a missing button reports which method could
        // not be bound.
        View button0 = Utils.findRequiredView(source, R.id.passcode_button_0, "method 'onButton0'");
        button0View = button0;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // handling has been reset, so a quick double tap adds one digit, not two.
        button0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton0();
            }
        });

        View button1 = Utils.findRequiredView(source, R.id.passcode_button_1, "method 'onButton1'");
        button1View = button1;
        button1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton1();
            }
        });

        View button2 = Utils.findRequiredView(source, R.id.passcode_button_2, "method 'onButton2'");
        button2View = button2;
        button2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton2();
            }
        });

        View button3 = Utils.findRequiredView(source, R.id.passcode_button_3, "method 'onButton3'");
        button3View = button3;
        button3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton3();
            }
        });

        View button4 = Utils.findRequiredView(source, R.id.passcode_button_4, "method 'onButton4'");
        button4View = button4;
        button4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton4();
            }
        });

        View button5 = Utils.findRequiredView(source, R.id.passcode_button_5, "method 'onButton5'");
        button5View = button5;
        button5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton5();
            }
        });

        View button6 = Utils.findRequiredView(source, R.id.passcode_button_6, "method 'onButton6'");
        button6View = button6;
        button6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton6();
            }
        });

        View button7 = Utils.findRequiredView(source, R.id.passcode_button_7, "method 'onButton7'");
        button7View = button7;
        button7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton7();
            }
        });

        View button8 = Utils.findRequiredView(source, R.id.passcode_button_8, "method 'onButton8'");
        button8View = button8;
        button8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton8();
            }
        });

        View button9 = Utils.findRequiredView(source, R.id.passcode_button_9, "method 'onButton9'");
        button9View = button9;
        button9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButton9();
            }
        });

        View buttonX = Utils.findRequiredView(source, R.id.passcode_button_x, "method 'onButtonX'");
        buttonXView = buttonX;
        buttonX.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButtonX();
            }
        });

        View buttonCancel = Utils.findRequiredView(source, R.id.passcode_button_cancel, "method 'onButtonCancel'");
        buttonCancelView = buttonCancel;
        buttonCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                presenter.onButtonCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PasscodePresenter target = presenter;
        // A second unbind finds the field already null and throws, so bindings cannot be cleared
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so the guard above fires on any later call.
        presenter = null;

        // Nulling the presenter's view references lets the layout be released while the presenter
        // object lives on.
        target.inputFieldContainer = null;
        target.inputFieldTitle = null;
        target.inputFieldDescription = null;
        target.inputField1 = null;
        target.inputField2 = null;
        target.inputField3 = null;
        target.inputField4 = null;

        // Removing each listener detaches the presenter from the button views before the
        // references are dropped.
        button0View.setOnClickListener(null);
        button0View = null;
        button1View.setOnClickListener(null);
        button1View = null;
        button2View.setOnClickListener(null);
        button2View = null;
        button3View.setOnClickListener(null);
        button3View = null;
        button4View.setOnClickListener(null);
        button4View = null;
        button5View.setOnClickListener(null);
        button5View = null;
        button6View.setOnClickListener(null);
        button6View = null;
        button7View.setOnClickListener(null);
        button7View = null;
        button8View.setOnClickListener(null);
        button8View = null;
        button9View.setOnClickListener(null);
        button9View = null;
        buttonXView.setOnClickListener(null);
        buttonXView = null;
        buttonCancelView.setOnClickListener(null);
        buttonCancelView = null;
    }
}
