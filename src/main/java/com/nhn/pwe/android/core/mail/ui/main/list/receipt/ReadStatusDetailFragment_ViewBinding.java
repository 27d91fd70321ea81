/*
 * Binds the fragment's header, divider, list and cancel-all fields to views in its content view.
 * It routes clicks on the subject to onSubjectClicked and clicks on the cancel-all button to
 * retrieveMailFromMultiRecipient. Each lookup goes through ButterKnife's Utils and fails if a
 * required id is missing or has the wrong type. The two clickable views are kept in their own
 * fields so that unbind can detach their listeners after nulling the fragment's fields. unbind
 * clears target first, so a second call throws.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.receipt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class ReadStatusDetailFragment_ViewBinding implements Unbinder {
  private ReadStatusDetailFragment target;

  /**
   * Kept apart from the target so that unbind can remove the subject click listener.
   */
  private View viewSubject;

  /**
   * Same role as viewSubject, for the cancel-all button.
   */
  private View viewCancelAll;

  @UiThread
  public ReadStatusDetailFragment_ViewBinding(final ReadStatusDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // The subject view is both a bound field and a click target, so it is found once and then
    // cast, rather than found by type.
    view = Utils.findRequiredView(source, R.id.readStatusDetailSubjectView, "field 'detailSubjectView' and method 'onSubjectClicked'");
    target.detailSubjectView = Utils.castView(view, R.id.readStatusDetailSubjectView, "field 'detailSubjectView'", TextView.class);
    viewSubject = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not open the mail
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubjectClicked();
      }
    });
    target.detailTimeView = Utils.findRequiredViewAsType(source, R.id.readStatusDetailTimeView, "field 'detailTimeView'", TextView.class);
    target.detailTotalStatusView = Utils.findRequiredViewAsType(source, R.id.readTotalStatusDetailTimeView, "field 'detailTotalStatusView'", TextView.class);
    target.detailReceiverCountView = Utils.findRequiredViewAsType(source, R.id.readStatusDetailReceiverCountView, "field 'detailReceiverCountView'", TextView.class);
    target.detailTotalStatusContainer = Utils.findRequiredViewAsType(source, R.id.readStatusDetailTotalStatusContainer, "field 'detailTotalStatusContainer'", ViewGroup.class);
    // The divider is bound as a plain View because the fragment only toggles its visibility.
    target.detailDivider1 = Utils.findRequiredView(source, R.id.readStatusDetailDivider1, "field 'detailDivider1'");
    view = Utils.findRequiredView(source, R.id.readStatusDetailAllCancelButton, "field 'cancelAllButton' and method 'retrieveMailFromMultiRecipient'");
    target.cancelAllButton = Utils.castView(view, R.id.readStatusDetailAllCancelButton, "field 'cancelAllButton'", TextView.class);
    viewCancelAll = view;
    // A tap here only starts the confirmation flow. pendingAddresses changes only after the user
    // confirms.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retrieveMailFromMultiRecipient();
      }
    });
    target.cancelAllProgressView = Utils.findRequiredViewAsType(source, R.id.readStatusDetailCancelAllProgress, "field 'cancelAllProgressView'", ProgressBar.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.readStatusDetailListView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadStatusDetailFragment target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailSubjectView = null;
    target.detailTimeView = null;
    target.detailTotalStatusView = null;
    target.detailReceiverCountView = null;
    target.detailTotalStatusContainer = null;
    target.detailDivider1 = null;
    target.cancelAllButton = null;
    target.cancelAllProgressView = null;
    target.listView = null;

    // Detaching both listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    viewSubject.setOnClickListener(null);
    viewSubject = null;
    viewCancelAll.setOnClickListener(null);
    viewCancelAll = null;
  }
}
