/*
 * Connects a PromotionPagerDialog to its inflated view tree. The constructor finds each annotated
 * view by id and fills the dialog's fields. It attaches click listeners for the coach overlay and
 * the quick-start button, and registers a page-change listener on the pager. unbind clears those
 * fields and removes each listener, and it can run only once per binding.
 */
package com.nhn.pwe.android.core.mail.ui.main.promotion;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nhn.android.mail.R;

public class PromotionPagerDialog_ViewBinding implements Unbinder {
  private PromotionPagerDialog target;

  private View coachLayoutView;

  private View pagerView;

  /**
   * Kept so unbind can remove exactly this listener, since the pager keeps a list of listeners
   * added with addOnPageChangeListener.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  private View quickStartView;

  @UiThread
  public PromotionPagerDialog_ViewBinding(final PromotionPagerDialog target, View source) {
    this.target = target;

    View view;
    target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.promotion_layout, "field 'promotionLayout'", LinearLayout.class);
    // A missing id or a view of the wrong type makes these lookups throw, naming the field or
    // method in the message.
    view = Utils.findRequiredView(source, R.id.coach_layout, "field 'coachlayout' and method 'onCoach'");
    target.coachlayout = Utils.castView(view, R.id.coach_layout, "field 'coachlayout'", LinearLayout.class);
    coachLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoach();
      }
    });
    view = Utils.findRequiredView(source, R.id.mailPromotionViewPager, "field 'pager' and method 'onPageChange'");
    target.pager = Utils.castView(view, R.id.mailPromotionViewPager, "field 'pager'", ViewPager.class);
    pagerView = view;
    // Only onPageSelected is forwarded, so the dialog hears about a page when it becomes selected,
    // not while it is being dragged.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageChange(p0);
      }

      @Override public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.pageDot1 = Utils.findRequiredViewAsType(source, R.id.slide_dot_1, "field 'pageDot1'", ImageView.class);
    target.pageDot2 = Utils.findRequiredViewAsType(source, R.id.slide_dot_2, "field 'pageDot2'", ImageView.class);
    target.pageDot3 = Utils.findRequiredViewAsType(source, R.id.slide_dot_3, "field 'pageDot3'", ImageView.class);
    target.pageDot4 = Utils.findRequiredViewAsType(source, R.id.slide_dot_4, "field 'pageDot4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.promotion_quick_start, "field 'promotionQuickStart' and method 'onPromotionQuickStart'");
    target.promotionQuickStart = Utils.castView(view, R.id.promotion_quick_start, "field 'promotionQuickStart'", Button.class);
    quickStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromotionQuickStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionPagerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail the check above instead of touching released
    // views.
    this.target = null;

    target.promotionLayout = null;
    target.coachlayout = null;
    target.pager = null;
    target.pageDot1 = null;
    target.pageDot2 = null;
    target.pageDot3 = null;
    target.pageDot4 = null;
    target.promotionQuickStart = null;

    // Each listener is detached from the stored view before that reference is dropped; the pager
    // listener is removed by reference, then both references are cleared.
    coachLayoutView.setOnClickListener(null);
    coachLayoutView = null;
    ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pagerView = null;
    quickStartView.setOnClickListener(null);
    quickStartView = null;
  }
}
