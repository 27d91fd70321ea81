/*
 * Renders one swipeable list row: a content view slides horizontally over a colored background,
 * and a status icon container follows the drag. The list first calls setItemState to give the read
 * state, arrow mode and delete type. It then calls applySwipe on each drag step with a direction
 * and translation. onLayout must have run first, since it finds the four required child views and
 * computes the thresholds, startX and the background rects that applySwipe and onDraw use. Swiping
 * from the left shows a read/unread icon that swaps once past leftThreshold. Swiping from the
 * right shows a two-part delete icon whose cover tilts past rightThreshold.
 */
package com.nhn.pwe.android.core.mail.ui.main.widgets.swipeablelistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.common.utils.ListUtils;

import res.AppResources;

public class SwipeableItemView extends RelativeLayout {
    private final int readIcon = R.drawable.list_btn_read_enb;
    private final int unreadIcon = R.drawable.list_btn_unread_enb;
    private final int deleteCoverIcon = R.drawable.list_btn_del_cover;
    private final int deleteBoxIcon = R.drawable.list_btn_del_box;
    private final int permanentDeleteCoverIcon = R.drawable.list_btn_del_permanent_cover;
    private final int permanentDeleteBoxIcon = R.drawable.list_btn_del_permanent_box;

    public enum ArrowMode {
        MODE_NONE, MODE_LEFT_ARROW, MODE_RIGHT_ARROW
    }

    /**
     * Fractions of the row width used as flip thresholds; a 1000px-wide row gives leftThreshold
     * 300 and rightThreshold 370.
     */
    private static float leftSwipeRatio = 0.3f;
    private static float rightSwipeRatio = 0.37f;

    private int viewId;

    private Paint readBackPaint;
    private Paint deletePaint;

    private ImageView statusTopView;
    private ImageView statusBottomView;

    private View statusContainer;
    /**
     * Must exist in the layout as R.id.swipeContentView; onDraw compares its X with startX to
     * choose the background color.
     */
    private View contentView; // 좌 / 우 swipe에 사용되는 이벤트를 받을 것들

    private ArrowMode arrowMode;

    /**
     * Rect filled each frame by onDraw; it is set to the full padded area in onLayout while idle,
     * or to an arrow rect when a swipe direction begins.
     */
    private Rect backgroundBounds = new Rect();
    /**
     * Static, so each new instance overwrites the padding shared by every instance.
     */
    private static Rect shadowPadding;

    // 화살표가 좌 / 우측일 때 배경으로 사용할 Rect
    private static Rect leftArrowInset = new Rect();
    private Rect leftArrowBounds = new Rect();

    private static Rect rightArrowInset = new Rect();
    private Rect rightArrowBounds = new Rect();

    public SwipeableItemView(Context context) {
        super(context);
        initPaintsAndBounds(context);
    }

    public SwipeableItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintsAndBounds(context);
        readAttributes(context, attrs);
    }

    public SwipeableItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaintsAndBounds(context);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Each inset defaults to 0 when the attribute is absent.
        TypedArray a = context
                .obtainStyledAttributes(attrs, AppResources.Styleables.SwipeableItemView, 0, 0);
        // styleable indices: left, top, right, bottom inset of each arrow
        leftArrowInset = new Rect(a.getDimensionPixelSize(1, 0),
                a.getDimensionPixelSize(3, 0),
                a.getDimensionPixelSize(2, 0),
                a.getDimensionPixelSize(0, 0));

        rightArrowInset = new Rect(a.getDimensionPixelSize(5, 0),
                a.getDimensionPixelSize(7, 0),
                a.getDimensionPixelSize(6, 0),
                a.getDimensionPixelSize(4, 0));
        // TypedArray must be recycled after the reads above; it is not touched afterwards.
        a.recycle();
    }

    private void initPaintsAndBounds(Context context) {
        setWillNotDraw(false);        //onDraw() 함수를 호출할 수 있도록 함

        readBackPaint = new Paint();
        readBackPaint.setColor(context.getResources().getColor(R.color.swipeReadBackColor));

        deletePaint = new Paint();
        deletePaint.setColor(context.getResources().getColor(R.color.actionDeleteLayoutApply));

        shadowPadding = new Rect(context.getResources().getDimensionPixelSize(R.dimen.card_view_shadow_left),
                context.getResources().getDimensionPixelSize(R.dimen.card_view_shadow_top),
                context.getResources().getDimensionPixelSize(R.dimen.card_view_shadow_right),
                context.getResources().getDimensionPixelSize(R.dimen.card_view_shadow_bottom));
    }

    private boolean isRead;
    private boolean permanentDelete;

    /**
     * Must be called before swiping, since applySwipe picks icons and bounds from these values
     * when a direction starts.
     */
    public void setItemState(int viewId, boolean isRead, ArrowMode arrowMode, boolean permanentDelete) {
        this.viewId = viewId;
        this.isRead = isRead;
        this.arrowMode = arrowMode;
        this.permanentDelete = permanentDelete;
    }

    /**
     * True only while a right-to-left swipe has passed rightThreshold, i.e. the delete cover is
     * tilted open.
     */
    public boolean isDeleteArrowShown() {
        return direction == SwipeableListView.SwipeDirection.FROM_RIGHT && arrowFlipped;
    }

    public boolean isArrowFlipped() {
        return arrowFlipped;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewHasTransientState(boolean state) {
        // Marks the row as having transient state so an adapter view keeps this instance instead
        // of recycling it during animation.
        ViewCompat.setHasTransientState(this, state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A row dragged right paints the read color and one dragged left paints the delete color;
        // at exactly startX nothing is painted, showing only what super drew.
        if (contentView.getX() > startX) {
            canvas.drawRect(backgroundBounds, readBackPaint);
        } else if (contentView.getX() < startX) {
            canvas.drawRect(backgroundBounds, deletePaint);
        }
    }

    /**
     * Records whether the current drag has crossed its threshold, so icon swaps and rotations run
     * once per crossing rather than on every move.
     */
    private boolean arrowFlipped = false;
    private int leftThreshold = 0;
    private int rightThreshold = 0;
    /**
     * Last direction passed to applySwipe; comparing against it makes the icon and bounds setup
     * run only when the direction changes.
     */
    private SwipeableListView.SwipeDirection direction = SwipeableListView.SwipeDirection.NONE;
    private int startX;

    public void applySwipe(SwipeableListView.SwipeDirection direction, int translationX) {
        // translationX is relative to the padded start, so the content view's X is offset by the
        // left padding.
        int appliedX = translationX + getPaddingLeft();
        int backgroundPadding = 0;
        int takeVisibleOffset = 0;
        // Setup when a new direction begins: reset the cover tilt, choose the background rect for
        // the arrow mode (MODE_NONE keeps the onLayout rect), then position and fill the status
        // icons.
        if (this.direction != direction) {
            statusTopView.setRotation(0);
            if (arrowMode == ArrowMode.MODE_LEFT_ARROW) {
                backgroundBounds.set(leftArrowBounds);
                backgroundPadding = backgroundBounds.left;
            } else if (arrowMode == ArrowMode.MODE_RIGHT_ARROW) {
                backgroundBounds.set(rightArrowBounds);
            }
            if (direction == SwipeableListView.SwipeDirection.FROM_LEFT) {
                statusContainer.setX(getPaddingLeft() + backgroundPadding);
                statusTopView.setVisibility(VISIBLE);
                statusBottomView.setVisibility(GONE);
                statusTopView.setImageResource(isRead ? readIcon : unreadIcon);
            } else if (direction == SwipeableListView.SwipeDirection.FROM_RIGHT) {
                statusContainer.setX(getWidth() - statusContainer.getWidth() - getPaddingRight());
                statusTopView.setVisibility(VISIBLE);
                statusBottomView.setVisibility(VISIBLE);
                if (permanentDelete) {
                    statusTopView.setImageResource(permanentDeleteCoverIcon);
                    statusBottomView.setImageResource(permanentDeleteBoxIcon);
                } else {
                    statusTopView.setImageResource(deleteCoverIcon);
                    statusBottomView.setImageResource(deleteBoxIcon);
                }
            } else {
                statusTopView.setVisibility(GONE);
                statusBottomView.setVisibility(GONE);
            }
        }

        // Recomputed on every call because the setup block above only runs on a direction change.
        if (arrowMode == ArrowMode.MODE_LEFT_ARROW) {
            backgroundPadding = backgroundBounds.left;
        } else if (arrowMode == ArrowMode.MODE_RIGHT_ARROW) {
            takeVisibleOffset = rightArrowInset.right + getPaddingRight();
        }

        this.direction = direction;
        if (direction == SwipeableListView.SwipeDirection.FROM_LEFT) {
            // right와 left가 컨텐츠 뷰를 공유하고 있으므로 left이면서 이거보다 작을 때는 일단 논외로 한다.
            if (translationX >= 0) {
                contentView.setX(appliedX);
            }
            // status icon 처리함
            if (translationX <= leftThreshold && arrowFlipped) {
                arrowFlipped = false;
                statusTopView.setImageResource(isRead ? readIcon : unreadIcon);
            } else if (translationX > leftThreshold && !arrowFlipped) {
                arrowFlipped = true;
                statusTopView.setImageResource(isRead ? unreadIcon : readIcon);
            }
            float statusOffset;
            // status icon은 threshold 전까지는 글 시작 앞쪽만, 넘어가면 적정 위치로 이동
            if (translationX <= getPaddingLeft() + statusContainer.getWidth()) {
                statusOffset = getPaddingLeft() + backgroundPadding;
            } else {
                statusOffset = contentView.getX() / 2 - statusContainer.getWidth() / 2 + backgroundPadding;
            }
            statusContainer.setX(statusOffset);
        } else if (direction == SwipeableListView.SwipeDirection.FROM_RIGHT) {
            if (translationX <= 0) {
                contentView.setX(appliedX);
            }
            // Simplifies to translationX > -rightThreshold; e.g. with rightThreshold 370 a
            // translation of -400 tilts the cover to -38 degrees around its bottom-left corner,
            // and -300 tilts it back to 0.
            if ((getWidth() + translationX) > (getWidth() - rightThreshold) && arrowFlipped) {
                arrowFlipped = false;
                statusTopView.setPivotX(0);
                statusTopView.setPivotY(statusTopView.getHeight());
                statusTopView.animate().rotation(0).setInterpolator(new AccelerateInterpolator());
            } else if ((getWidth() + translationX) <= (getWidth() - rightThreshold) && !arrowFlipped) {
                arrowFlipped = true;
                statusTopView.setPivotX(0);
                statusTopView.setPivotY(statusTopView.getHeight());
                statusTopView.animate().rotation(-38).setInterpolator(new DecelerateInterpolator());
            }

            int offset;
            // status icon은 threshold 전까지는 글 시작 앞쪽만, 넘어가면 적정 위치로 이동
            if (translationX + getPaddingLeft() + contentView.getWidth() >= getWidth() - getPaddingRight() - statusContainer.getWidth()) {
                offset = getWidth() - getPaddingRight() - statusContainer.getWidth();
            } else {
                int contentRight = (int) contentView.getX() + contentView.getWidth();
                offset = contentRight + (getWidth() - getPaddingRight() - contentRight) / 2 - statusContainer.getWidth() / 2;
            }
            // In right-arrow mode the icon is shifted left by the arrow inset plus right padding.
            offset -= takeVisibleOffset;
            statusContainer.setX(offset);
        } else {
            // With no swipe direction the content returns to its padded start when translationX is
            // 0.
            contentView.setX(appliedX);
        }

        // Redraws so onDraw picks the background color for the new content position.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        statusContainer = findViewById(R.id.swipeStatusContainer);
        statusTopView = (ImageView) findViewById(R.id.swipeStatusTopView);
        statusBottomView = (ImageView) findViewById(R.id.swipeStatusBottomView);
        contentView = findViewById(R.id.swipeContentView);

        // Missing any of the four child IDs is a layout error and fails at the first layout pass.
        if (ListUtils.isAnyNull(statusContainer, statusTopView, statusBottomView, contentView)) {
            throw new IllegalArgumentException("SwipeListItemView must has following views : R.id.swipeStatusContainer, " +
                    "R.id.swipeStatusTopView, R.id.swipeStatusBottomView, R.id.swipeContentView");
        }

        // Thresholds and startX depend on the measured width, so they are recomputed on every
        // layout.
        leftThreshold = (int) (getWidth() * leftSwipeRatio);
        rightThreshold = (int) (getWidth() * rightSwipeRatio);
        startX = getPaddingLeft();

        int width = getWidth();
        int height = getHeight();

        // Only reset while idle, so a layout during a swipe does not replace the arrow rect
        // applySwipe chose.
        if (direction == SwipeableListView.SwipeDirection.NONE) {
            backgroundBounds.set(getPaddingLeft() + shadowPadding.left,
                    getPaddingTop() + shadowPadding.top,
                    width - getPaddingRight() - shadowPadding.right,
                    height - getPaddingBottom() - shadowPadding.bottom);
        }
        // Both arrow rects are the padded area shrunk by their insets; applySwipe copies one into
        // backgroundBounds when a direction starts.
        leftArrowBounds.set(getPaddingLeft() + leftArrowInset.left,
                getPaddingTop() + leftArrowInset.top,
                width - getPaddingRight() - leftArrowInset.right,
                height - getPaddingBottom() - leftArrowInset.bottom);

        rightArrowBounds.set(getPaddingLeft() + rightArrowInset.left,
                getPaddingTop() + rightArrowInset.top,
                width - getPaddingRight()  - rightArrowInset.right,
                height - getPaddingBottom() - rightArrowInset.bottom);
    }


}
