/*
 * Binds a FolderListFooter to its inflated footer view. The constructor fills pop3Layout,
 * pop3Image and pop3Text and routes debounced clicks on pop3Layout to onImportPop3Clicked. unbind
 * nulls those fields and removes the listener, and a second call throws IllegalStateException.
 */
package com.nhn.pwe.android.core.mail.ui.main.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class FolderListFooter_ViewBinding implements Unbinder {
  private FolderListFooter target;

  /**
   * Kept apart from the target field so unbind can still remove the listener after
   * target.pop3Layout is nulled.
   */
  private View pop3LayoutView;

  @UiThread
  public FolderListFooter_ViewBinding(final FolderListFooter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pop3_layout, "field 'pop3Layout' and method 'onImportPop3Clicked'");
    target.pop3Layout = view;
    pop3LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImportPop3Clicked();
      }
    });
    target.pop3Image = Utils.findRequiredViewAsType(source, R.id.import_pop3_arrow, "field 'pop3Image'", ImageView.class);
    target.pop3Text = Utils.findRequiredViewAsType(source, R.id.import_pop3_text_view, "field 'pop3Text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderListFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released, so any later unbind call throws.
    this.target = null;

    target.pop3Layout = null;
    target.pop3Image = null;
    target.pop3Text = null;

    pop3LayoutView.setOnClickListener(null);
    pop3LayoutView = null;
  }
}
