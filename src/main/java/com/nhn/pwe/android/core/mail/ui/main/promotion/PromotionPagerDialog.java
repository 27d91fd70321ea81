/*
 * Shows a full-window promotion that cannot be cancelled at first. It is a four-page ViewPager
 * with one indicator dot per page. After the quick-start button, it fades into a coach overlay
 * that a tap dismisses. The pager adapter calls goPrevious and goNext to move between pages, and
 * each page selection repaints the dots through updateDots. Cancelling becomes possible only once
 * the coach overlay has appeared.
 */
package com.nhn.pwe.android.core.mail.ui.main.promotion;

import android.animation.Animator;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.AccessibilityUtils;

import z.AnimationEndListener;

public class PromotionPagerDialog extends DialogFragment implements PromotionPagerAdapter.PagerNavigationListener {

    public static final String TAG = PromotionPagerDialog.class.getSimpleName();

    @BindView(R.id.mailPromotionViewPager)
    ViewPager pager;

    @BindView(R.id.slide_dot_1)
    ImageView pageDot1;

    @BindView(R.id.slide_dot_2)
    ImageView pageDot2;

    @BindView(R.id.slide_dot_3)
    ImageView pageDot3;

    @BindView(R.id.slide_dot_4)
    ImageView pageDot4;

    @BindView(R.id.promotion_layout)
    LinearLayout promotionLayout;

    @BindView(R.id.coach_layout)
    LinearLayout coachlayout;

    @BindView(R.id.promotion_quick_start)
    Button promotionQuickStart;

    private PromotionPagerAdapter pagerAdapter;
    private Drawable inactiveDotDrawable;
    private Drawable activeDotDrawable;

    /**
     * Cancelling stays disabled until onPromotionQuickStart's fade-out finishes and shows the
     * coach overlay.
     */
    public static PromotionPagerDialog newInstance() {
        PromotionPagerDialog dialog = new PromotionPagerDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void goPrevious() {
        int current = pager.getCurrentItem();
        int next = current - 1;
        if (next >= 0) {
            pager.setCurrentItem(next);
        }
    }

    /**
     * The limit of 4 matches the four dots. From page 3, next is 4, which fails the check, so the
     * pager stays on the last page, just as goPrevious stops at page 0.
     */
    @Override
    public void goNext() {
        int current = pager.getCurrentItem();
        int next = current + 1;
        if (next < 4) {
            pager.setCurrentItem(next);
        }
    }

    /**
     * Resets every dot to inactive, then activates the one for index; an index outside 0 to 3
     * leaves all four inactive.
     */
    private void updateDots(int index) {
        pageDot1.setImageDrawable(inactiveDotDrawable);
        pageDot2.setImageDrawable(inactiveDotDrawable);
        pageDot3.setImageDrawable(inactiveDotDrawable);
        pageDot4.setImageDrawable(inactiveDotDrawable);

        if (index == 0) {
            pageDot1.setImageDrawable(activeDotDrawable);
        } else if (index == 1) {
            pageDot2.setImageDrawable(activeDotDrawable);
        } else if (index == 2) {
            pageDot3.setImageDrawable(activeDotDrawable);
        } else if (index == 3) {
            pageDot4.setImageDrawable(activeDotDrawable);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.Theme_DialogFragmnet);
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        final Window window = dialog.getWindow();
        // Without the dim flag, whatever lies behind the dialog stays undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.windowAnimations = R.style.PromotionPopup;
        layoutParams.gravity = Gravity.FILL;

        window.setAttributes(layoutParams);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(MailApplication.getAppContext(), R.layout.promotionview_layout, null);
        ButterKnife.bind(this, rootView);

        // The adapter gets this dialog as its navigation listener before it is attached, so its
        // pages can call goPrevious and goNext.
        pagerAdapter = new PromotionPagerAdapter(MailApplication.getAppContext());
        pagerAdapter.setNavigationListener(this);
        pager.setAdapter(pagerAdapter);

        inactiveDotDrawable = getResources().getDrawable(R.drawable.list_slide_dot_gray);
        activeDotDrawable = getResources().getDrawable(R.drawable.list_slide_dot_green);
        // onPageChange fires only when a page is selected, so the dot for the first page is
        // painted here.
        updateDots(0);

        return rootView;
    }

    @OnPageChange(R.id.mailPromotionViewPager)
    void onPageChange(int index) {
        updateDots(index);
    }

    @OnClick(R.id.promotion_quick_start)
    void onPromotionQuickStart() {
        AccessibilityUtils.announce(promotionQuickStart,
                getResources().getString(R.string.app_accessible_coach_desciption));

        promotionQuickStart.setVisibility(View.GONE);
        // Any running fade is cancelled and alpha reset to 1, so the 400 ms fade-out always starts
        // from fully visible.
        promotionLayout.animate().cancel();
        promotionLayout.setAlpha(1.f);
        promotionLayout.animate().alpha(0.f).setDuration(400).setListener(new AnimationEndListener() {

            @Override
            public void onAnimationFinished(Animator animation, boolean isBinded) {
                promotionLayout.setVisibility(View.GONE);
                coachlayout.setVisibility(View.VISIBLE);
                setCancelable(true);

                coachlayout.animate().cancel();
                coachlayout.setAlpha(0.f);
                // Clearing the listener keeps one set earlier on this view's animator from firing
                // again when the fade-in ends.
                coachlayout.animate().alpha(1.f).setDuration(300).setListener(null);
            }
        });
    }

    @OnClick(R.id.coach_layout)
    void onCoach() {
        // Unlike dismiss, this does not throw if the activity has already saved its state.
        dismissAllowingStateLoss();
    }
}
