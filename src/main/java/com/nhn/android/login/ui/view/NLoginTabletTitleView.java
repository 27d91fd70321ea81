/*
 * Provides a tablet title bar whose back button hides the soft keyboard and finishes the hosting
 * activity. Debug builds also reveal a size and density label. The click handler casts the view's
 * context to Activity, so the view must be created with one.
 */
package com.nhn.android.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.android.login.NLoginGlobalUIManager;
import com.nhn.android.login.R;
import com.nhn.android.login.proguard.AppConfig;

public class NLoginTabletTitleView extends LinearLayout implements View.OnClickListener {

    private ImageButton backButton = null;
    /**
     * Looked up and shown only in debug builds; it stays null otherwise.
     */
    private TextView dpiChecker = null;

    // constructor
    public NLoginTabletTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    // constructor
    public NLoginTabletTitleView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.nloginresource_commonlayout_title, this, false));

        backButton = (ImageButton) findViewById(R.id.nloginresource_simple_id_btn_done);
        backButton.setClickable(true);
        backButton.setOnClickListener(this);

        if (AppConfig.debug) {
            // enable wxh & dpi checker
            dpiChecker = (TextView) findViewById(R.id.nloginresource_common_dpi_checker);
            dpiChecker.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        this.setClickable(true);
    }

    /**
     * GONE removes the button from layout instead of leaving an empty gap.
     */
    public void showBackButton(boolean showBackButton) {
        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back button triggers this; any other view using this listener is ignored.
        if (backButton == v) {
            NLoginGlobalUIManager.hideKeyboard(getContext(), backButton);

            // A context that is not an Activity, such as a wrapped one, makes this cast throw a
            // ClassCastException.
            Activity activity = (Activity) getContext();
            activity.finish();
        }
    }

}
