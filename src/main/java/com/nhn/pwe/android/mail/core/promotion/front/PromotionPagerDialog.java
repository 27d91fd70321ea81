/*
 * Shows a non-cancelable full-window promotion made of the four-page pager, a row of page dots and
 * a quick start button. Page changes, from swiping or from the adapter's prev and next callbacks,
 * turn exactly one dot green. Pressing quick start fades the promotion out and the coach layout
 * in, after which the dialog becomes cancelable. A tap on the coach layout then dismisses it.
 * Views are looked up in onCreateView, so the click and page callbacks rely on it having run
 * first.
 */
package com.nhn.pwe.android.mail.core.promotion.front;

import android.animation.Animator;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.AnimationDoneListener;
import com.nhn.pwe.android.mail.core.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class PromotionPagerDialog extends DialogFragment implements ViewPager.OnPageChangeListener, PromotionPagerAdapter.OnAdapterEventListener,
        View.OnClickListener {
    public static final String TAG = "PromotionPagerDialog";
    private ViewPager pager;
    private PromotionPagerAdapter promotionPagerAdapter;

    private LinearLayout promotionLayout;
    private Button promotionQuickStart;

    private LinearLayout coachlayout;

    private ImageView pageDot1;
    private ImageView pageDot2;
    private ImageView pageDot3;
    private ImageView pageDot4;

    private Drawable dotgreen;
    private Drawable dotgray;

    /**
     * Starts non-cancelable, so back and outside touches cannot close the promotion before the
     * coach layout appears.
     */
    public static PromotionPagerDialog newInstance() {
        PromotionPagerDialog dialog = new PromotionPagerDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog, which builds the dialog from it.
        setStyle(STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Copies the current window attributes and overrides only the animation and gravity, so
        // the other attributes from the theme stay.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(window.getAttributes());
        wmlp.windowAnimations = R.style.PromotionPopup;
        wmlp.gravity = Gravity.FILL;
        window.setAttributes(wmlp);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the application context rather than the supplied inflater.
        final View view = View.inflate(ContextProvider.getApplication().getApplicationContext(), R.layout.promotionview_layout, null);
        promotionLayout = (LinearLayout) view.findViewById(R.id.promotion_layout);
        promotionQuickStart = (Button) view.findViewById(R.id.promotion_quick_start);
        promotionQuickStart.setOnClickListener(this);
        coachlayout = (LinearLayout) view.findViewById(R.id.coach_layout);
        coachlayout.setOnClickListener(this);

        pageDot1 = (ImageView) view.findViewById(R.id.slide_dot_1);
        pageDot2 = (ImageView) view.findViewById(R.id.slide_dot_2);
        pageDot3 = (ImageView) view.findViewById(R.id.slide_dot_3);
        pageDot4 = (ImageView) view.findViewById(R.id.slide_dot_4);

        dotgray = getResources().getDrawable(R.drawable.list_slide_dot_gray);
        dotgreen = getResources().getDrawable(R.drawable.list_slide_dot_green);

        // Marks the first dot here because ViewPager does not call onPageSelected for its initial
        // page.
        chagePageDotState(0);

        pager = (ViewPager) view.findViewById(R.id.mailPromotionViewPager);
        pager.addOnPageChangeListener(this);

        promotionPagerAdapter = new PromotionPagerAdapter(ContextProvider.getContext());
        promotionPagerAdapter.setOnAdapterEventListener(this);
        pager.setAdapter(promotionPagerAdapter);

        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        chagePageDotState(position);
    }

    /**
     * Resets all four dots to gray, then turns the dot for position green; a position outside 0 to
     * 3 leaves all of them gray.
     */
    private void chagePageDotState(int position) {
        pageDot1.setImageDrawable(dotgray);
        pageDot2.setImageDrawable(dotgray);
        pageDot3.setImageDrawable(dotgray);
        pageDot4.setImageDrawable(dotgray);

        if (position == 0) {
            pageDot1.setImageDrawable(dotgreen);
        } else if (position == 1) {
            pageDot2.setImageDrawable(dotgreen);
        } else if (position == 2) {
            pageDot3.setImageDrawable(dotgreen);
        } else if (position == 3) {
            pageDot4.setImageDrawable(dotgreen);
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // Tapping the coach layout closes the dialog even if the host's state is already saved.
        if (view.getId() == R.id.coach_layout) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.promotion_quick_start) {
            // Announces the coach description through the quick start button before that button is
            // hidden.
            AccessibilityUtils.announce(promotionQuickStart, getResources().getString(R.string.app_accessible_coach_desciption));
            promotionQuickStart.setVisibility(View.GONE);
            hidePromotionAndShowCoachLayout();
        }
    }

    private void hidePromotionAndShowCoachLayout() {
        // 코치마크 화면뷰 애니메이션 구현
        promotionLayout.animate().cancel();
        promotionLayout.setAlpha(1);
        promotionLayout.animate().alpha(0).setDuration(400).setListener(new AnimationDoneListener() {
            @Override
            protected void onAnimationDone(Animator animation, boolean isCancel) {
                promotionLayout.setVisibility(View.GONE);
                coachlayout.setVisibility(View.VISIBLE);
                setCancelable(true);

                coachlayout.animate().cancel();
                coachlayout.setAlpha(0);
                // ViewPropertyAnimator keeps a listener for later animations on the same view, so
                // null ensures no earlier listener on coachlayout runs.
                coachlayout.animate().alpha(1).setDuration(300).setListener(null);
            }
        });
    }

    @Override
    public void onPrevClick() {
        // Steps back one page, clamped at 0: from page 0, -1 becomes 0 and the pager stays put.
        int idx = pager.getCurrentItem() - 1;
        if (idx < 0) {
            idx = 0;
        }
        pager.setCurrentItem(idx);
    }

    @Override
    public void onNextClick() {
        int idx = pager.getCurrentItem() + 1;
        // The upper bound 3 is the last index of the adapter's four pages: from page 3, 4 is
        // clamped back to 3.
        if (idx > 3) {
            idx = 3;
        }
        pager.setCurrentItem(idx);
    }

}
