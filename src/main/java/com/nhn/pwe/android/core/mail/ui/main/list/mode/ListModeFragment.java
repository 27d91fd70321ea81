/*
 * Shows a full-screen dialog for choosing how the mail list is arranged (time, conversation or
 * sender) and which filter applies (unread, flagged, attachment or VIP). onCreateView inflates the
 * layout, wires every button to onClick and makes them invisible through SlideAnimator.
 * onActivityCreated then reads the folder and the current mode and filter from the arguments,
 * marks the active buttons and, after a short delay, slides in only the buttons that folder
 * allows. A button tap, a background tap or the back key all start the same delayed exit, which
 * passes any chosen mode or toggled filter to the host activity's ListModeController and then
 * dismisses.
 */
package com.nhn.pwe.android.core.mail.ui.main.list.mode;

import android.animation.Animator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.nhn.android.mail.R;
import com.nhn.pwe.android.core.mail.MailApplication;
import com.nhn.pwe.android.core.mail.common.utils.AccessibilityUtils;
import com.nhn.pwe.android.core.mail.common.utils.DeviceUtils;
import com.nhn.pwe.android.core.mail.model.list.FilterMode;
import com.nhn.pwe.android.core.mail.model.list.ListMode;
import com.nhn.pwe.android.core.mail.ui.main.ListModeController;
import com.nhn.pwe.android.core.mail.ui.main.MailMainActivity;
import com.nhn.pwe.android.core.mail.ui.main.list.mode.SlideAnimator.SlideDirection;
import animation.AnimationEndListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 리스트 뷰 모드를 선택하는 다이얼로그.
 *
 */
public class ListModeFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Holds the modes and filters that computeSelection allows for one folder. The two sets are
     * kept as given and are only queried through hasMode and hasFilter.
     */
    private static class ModeFilterState {
        private Set<ListMode> modes;
        private Set<FilterMode> filters;

        public ModeFilterState(Set<ListMode> modes, Set<FilterMode> filters) {
            this.modes = modes;
            this.filters = filters;
        }

        public boolean hasFilter(FilterMode filter) {
            return filters.contains(filter);
        }

        public boolean hasMode(ListMode mode) {
            return modes.contains(mode);
        }
    }

    public static final String TAG = "ListModeFragmentTag";

    /**
     * Argument keys that newInstance writes and onActivityCreated reads back.
     */
    private static final String KEY_ACTIVE_FOLDER_SN = "keyActiveFolderSN";
    private static final String KEY_ACTIVE_TYPE_ID = "keyActiveTypeId";
    private static final String KEY_ACTIVE_FILTER_ID = "keyActiveFilterId";

    private View rootView;
    private ImageButton timeButton;
    private ImageButton conversationButton;
    private ImageButton senderButton;
    private ImageButton unreadButton;
    private ImageButton flaggedButton;
    private ImageButton attachButton;
    private ImageButton vipButton;

    /**
     * Stays null until a button is tapped. A background tap or the back key does not set it, so if
     * no button was tapped, the exit applies nothing.
     */
    private Integer selectedButtonId = null;

    private int folderSn;
    /**
     * Pixel sizes loaded in onActivityCreated. animateIn reads them, so they must be set before
     * the scheduled entry animation runs.
     */
    private int itemPadding;
    private int typeItemSize;
    private int filterItemSize;

    /**
     * Decoded from the argument ids. They mark the active buttons and decide whether tapping a
     * filter turns it off or on.
     */
    private ListMode activeMode;
    private FilterMode activeFilter;

    /**
     * Each group compares against a single value, so at most one mode button and one filter button
     * end up activated. A value that matches no button, such as FILTER_NONE, leaves its whole
     * group inactive. It must run after onCreateView has assigned the buttons.
     */
    private void updateActivatedButtons() {
        timeButton.setActivated(activeMode == ListMode.MODE_TIME);
        conversationButton.setActivated(activeMode == ListMode.MODE_CONVERSATION);
        senderButton.setActivated(activeMode == ListMode.MODE_SENDER);

        unreadButton.setActivated(activeFilter == FilterMode.FILTER_UNREAD);
        flaggedButton.setActivated(activeFilter == FilterMode.FILTER_MARK);
        attachButton.setActivated(activeFilter == FilterMode.FILTER_ATTACHMENT);
        vipButton.setActivated(activeFilter == FilterMode.FILTER_VIP);
    }

    /**
     * Starts with every mode and filter, then removes entries per folder. For folderSn 2 the
     * result is modes {TIME} and filters {ATTACHMENT, MARK}. For folderSn 4 it is modes {TIME,
     * SENDER} with all four filters. For 10000005 it is modes {TIME} with every filter except VIP.
     */
    private ModeFilterState computeSelection(int folderSn) {
        Set<ListMode> modes = new HashSet<ListMode>();
        modes.add(ListMode.MODE_TIME);
        modes.add(ListMode.MODE_CONVERSATION);
        modes.add(ListMode.MODE_SENDER);

        switch (folderSn) {
        case -1001:
        case -6:
        case -5:
        case -4:
        case -3:
        case -2:
        case 1:
        case 2:
        case 3:
        case 6:
            modes.remove(ListMode.MODE_CONVERSATION);
            modes.remove(ListMode.MODE_SENDER);
            break;
        case 4:
        case 5:
            modes.remove(ListMode.MODE_CONVERSATION);
            break;
        default:
            // This threshold is checked only for values that no listed case matched.
            if (folderSn >= 10000000) {
                modes.remove(ListMode.MODE_CONVERSATION);
                modes.remove(ListMode.MODE_SENDER);
            }
            break;
        }

        Set<FilterMode> filters = new HashSet<FilterMode>();
        filters.add(FilterMode.FILTER_VIP);
        filters.add(FilterMode.FILTER_ATTACHMENT);
        filters.add(FilterMode.FILTER_MARK);
        filters.add(FilterMode.FILTER_UNREAD);

        // The filter switch is independent of the mode switch, so negative folder numbers such as
        // -1001 reach the default branch here and keep all four filters.
        switch (folderSn) {
        case 1:
        case 6:
            filters.remove(FilterMode.FILTER_VIP);
            break;
        case 2:
            filters.remove(FilterMode.FILTER_UNREAD);
            filters.remove(FilterMode.FILTER_VIP);
            break;
        case 3:
            filters.remove(FilterMode.FILTER_UNREAD);
            filters.remove(FilterMode.FILTER_VIP);
            filters.remove(FilterMode.FILTER_ATTACHMENT);
            break;
        default:
            if (folderSn >= 10000000) {
                filters.remove(FilterMode.FILTER_VIP);
            }
            break;
        }

        return new ModeFilterState(modes, filters);
    }

    /**
     * The folder and the current mode and filter ids travel as fragment arguments, so they survive
     * the fragment being recreated.
     */
    public static ListModeFragment newInstance(int activeFolderSN, int activeTypeId, int activeFilterId) {
        Bundle args = new Bundle();
        args.putInt(KEY_ACTIVE_FOLDER_SN, activeFolderSN);
        args.putInt(KEY_ACTIVE_TYPE_ID, activeTypeId);
        args.putInt(KEY_ACTIVE_FILTER_ID, activeFilterId);

        ListModeFragment f = new ListModeFragment();
        f.setArguments(args);

        return f;
    }

    /**
     * Builds a fresh selection for the current folderSn. Buttons left out of the animator are
     * never made visible again and stay as onCreateView left them.
     */
    private SlideAnimator createFilterAnimator() {
        ModeFilterState selection = computeSelection(folderSn);

        List<View> filters = new ArrayList<View>();

        // 보이는 필터만 sliding anim 대상에 포함시킨다.
        if (selection.hasFilter(FilterMode.FILTER_VIP)) {
            // Buttons are added in the order VIP, attachment, flagged, unread, and the animator
            // receives them in that order.
            filters.add(vipButton);
        }
        if (selection.hasFilter(FilterMode.FILTER_ATTACHMENT)) {
            filters.add(attachButton);
        }
        if (selection.hasFilter(FilterMode.FILTER_MARK)) {
            filters.add(flaggedButton);
        }
        if (selection.hasFilter(FilterMode.FILTER_UNREAD)) {
            filters.add(unreadButton);
        }

        return SlideAnimator.create(SlideDirection.TO_LEFT, filters.toArray(new View[0]));
    }

    /**
     * Works like createFilterAnimator, but slides the allowed mode buttons toward the bottom
     * instead of to the left.
     */
    private SlideAnimator createModeAnimator() {
        ModeFilterState selection = computeSelection(folderSn);

        List<View> modes = new ArrayList<View>();

        // 보이는 모드만 sliding anim 대상에 포함시킨다.
        if (selection.hasMode(ListMode.MODE_TIME)) {
            modes.add(timeButton);
        }
        if (selection.hasMode(ListMode.MODE_CONVERSATION)) {
            modes.add(conversationButton);
        }
        if (selection.hasMode(ListMode.MODE_SENDER)) {
            modes.add(senderButton);
        }

        return SlideAnimator.create(SlideDirection.TO_BOTTOM, modes.toArray(new View[0]));
    }

    /**
     * Exit is two chained 100 ms posts: this one calls onAnimatedExit, which schedules
     * applySelectionAndDismiss another 100 ms later, so the selection lands about 200 ms after the
     * trigger.
     */
    private void scheduleAnimatedExit() {
        // The no-argument Handler uses the calling thread's looper. Every caller is a UI callback,
        // so the runnable runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onAnimatedExit();
            }
        }, 100);
    }

    private void onAnimatedExit() {
        scheduleSelectionApply();
    }

    private void scheduleSelectionApply() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applySelectionAndDismiss();
            }
        }, 100);
    }

    private void applySelectionAndDismiss() {
        FragmentActivity activity = getActivity();

        // The activity check covers the fragment having been detached while the delayed posts were
        // pending.
        if (selectedButtonId != null && activity != null) {
            // Assumes the host is always MailMainActivity. Any other activity would make this cast
            // throw.
            ListModeController controller = ((MailMainActivity) activity).getController();

            // A mode button always sets its mode. Each filter button toggles instead: tapping the
            // already active filter sends FILTER_NONE.
            switch (selectedButtonId) {
            case R.id.modeTimeButton:
                controller.setMode(ListMode.MODE_TIME);
                break;
            case R.id.modeConversationButton:
                controller.setMode(ListMode.MODE_CONVERSATION);
                break;
            case R.id.modeSenderButton:
                controller.setMode(ListMode.MODE_SENDER);
                break;
            case R.id.modeUnreadButton:
                // For example, with activeFilter UNREAD a tap on the unread button clears the
                // filter, while with activeFilter MARK the same tap switches to UNREAD.
                if (activeFilter == FilterMode.FILTER_UNREAD) {
                    controller.setFilter(FilterMode.FILTER_NONE);
                } else {
                    controller.setFilter(FilterMode.FILTER_UNREAD);
                }
                break;
            case R.id.modeFlaggedButton:
                if (activeFilter == FilterMode.FILTER_MARK) {
                    controller.setFilter(FilterMode.FILTER_NONE);
                } else {
                    controller.setFilter(FilterMode.FILTER_MARK);
                }
                break;
            case R.id.modeAttachButton:
                if (activeFilter == FilterMode.FILTER_ATTACHMENT) {
                    controller.setFilter(FilterMode.FILTER_NONE);
                } else {
                    controller.setFilter(FilterMode.FILTER_ATTACHMENT);
                }
                break;
            case R.id.modeVipButton:
                if (activeFilter == FilterMode.FILTER_VIP) {
                    controller.setFilter(FilterMode.FILTER_NONE);
                } else {
                    controller.setFilter(FilterMode.FILTER_VIP);
                }
                break;
            default:
                break;
            }
        }

        // Called whether or not anything was applied. The state-loss variant lets the dismissal
        // succeed even if it runs from the delayed post after the activity saved its state.
        dismissAllowingStateLoss();
    }

    /**
     * Mode buttons slide in first. The filter buttons start only from the mode animator's end
     * callback, which also fires when that animation is canceled.
     */
    private void animateIn() {
        float timeTopPos = 0;
        // The size difference is halved with integer division before the conversion to float. For
        // itemPadding 10, typeItemSize 60 and filterItemSize 45, (60 - 45) / 2 is 7, so
        // filterTopPos is 17.
        float filterTopPos = itemPadding + timeTopPos + (typeItemSize - filterItemSize) / 2;
        float filterOffsetY = -typeItemSize;

        final SlideAnimator filterAnimator = createFilterAnimator();
        SlideAnimator modeAnimator = createModeAnimator();

        modeAnimator.setOffset(-typeItemSize);
        modeAnimator.setVisible(true);
        modeAnimator.animate(timeTopPos, itemPadding, 300L, new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation, boolean canceled) {
                // filterTopPos is used as the filter animator's offset, and filterOffsetY is
                // passed as the first animate argument.
                filterAnimator.setOffset(filterTopPos);
                filterAnimator.setVisible(true);
                filterAnimator.animate(filterOffsetY, itemPadding, 300L, null);
            }
        });
    }

    /**
     * Delays the entry animation by 100 ms after onActivityCreated.
     */
    private void scheduleEnterAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        }, 100);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Resources resource = getResources();
        itemPadding = resource.getDimensionPixelSize(R.dimen.list_mode_item_padding);
        typeItemSize = resource.getDimensionPixelSize(R.dimen.list_type_item_size);
        filterItemSize = resource.getDimensionPixelSize(R.dimen.list_filter_item_size);

        // Assumes the fragment was built through newInstance. Otherwise getArguments returns null
        // and these reads fail.
        folderSn = getArguments().getInt(KEY_ACTIVE_FOLDER_SN);

        activeMode = ListMode.fromId(getArguments().getInt(KEY_ACTIVE_TYPE_ID));
        activeFilter = FilterMode.fromId(getArguments().getInt(KEY_ACTIVE_FILTER_ID));

        // Buttons are marked before the entry animation is scheduled, so they slide in already
        // showing their activated state.
        updateActivatedButtons();
        scheduleEnterAnimation();
        // Refreshes the options menu when the dialog opens. onDestroyView does the same when it
        // closes.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * A tap on the background leaves selectedButtonId as it is and just starts the exit.
     */
    private void onRootClick(View view) {
        scheduleAnimatedExit();
    }

    @Override
    public void onClick(View view) {
        String desc = StringUtils.EMPTY;
        // The id is stored before the tracking switch so the delayed applySelectionAndDismiss can
        // read it. An unknown id falls through, and the exit then changes nothing.
        selectedButtonId = view.getId();

        switch (selectedButtonId) {
        case R.id.modeTimeButton:
            MailApplication.sendTrackerPage("lst*v.time");
            desc = getString(R.string.app_accessible_time_view);
            break;
        case R.id.modeConversationButton:
            MailApplication.sendTrackerPage("lst*v.conversation");
            desc = getString(R.string.app_accessible_conversation_view);
            break;
        case R.id.modeSenderButton:
            MailApplication.sendTrackerPage("lst*v.sender");
            desc = getString(R.string.app_accessible_sender_view);
            break;
        case R.id.modeUnreadButton:
            MailApplication.sendTrackerPage("lst*v.unread");
            desc = getString(R.string.app_accessible_unread_filter);
            break;
        case R.id.modeFlaggedButton:
            MailApplication.sendTrackerPage("lst*v.important");
            desc = getString(R.string.app_accessible_star_filter);
            break;
        case R.id.modeAttachButton:
            MailApplication.sendTrackerPage("lst*v.attach");
            desc = getString(R.string.app_accessible_attachment_filter);
            break;
        case R.id.modeVipButton:
            MailApplication.sendTrackerPage("lst*v.vip");
            desc = getString(R.string.app_accessible_vip_filter);
            break;
        default:
            break;
        }

        // The announcement is the view description followed by a comma and a confirmation string.
        // Ids with no description are not announced.
        if (!StringUtils.isEmpty(desc)) {
            AccessibilityUtils.announce(view, desc + "," + getString(R.string.app_accessible_conformed));
        }

        scheduleAnimatedExit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment builds the dialog with the theme from setStyle, so the style must be set
        // before super.onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_FullScreenDialogFragmnet);

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes, so only the animation style, gravity and size
        // below are overridden.
        params.copyFrom(window.getAttributes());

        params.windowAnimations = R.style.PromotionPopup;
        params.gravity = Gravity.FILL;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return onDialogKey(dialog, keyCode, event);
            }
        });

        return dialog;
    }

    /**
     * Back is consumed so the dialog does not close at once. It runs the delayed exit instead,
     * which dismisses at the end. Other keys return false and keep their default handling.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            scheduleAnimatedExit();
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The landscape layout is used only on a landscape non-tablet device. Portrait devices and
        // all tablets get the default layout.
        if (!DeviceUtils.isLandscape(getResources()) || DeviceUtils.isTablet(getActivity())) {
            rootView = inflater.inflate(R.layout.listmode_fragment_layout, null);
        } else {
            rootView = inflater.inflate(R.layout.listmode_fragment_layout_land, null);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRootClick(view);
            }
        });

        timeButton = (ImageButton) rootView.findViewById(R.id.modeTimeButton);
        timeButton.setOnClickListener(this);

        conversationButton = (ImageButton) rootView.findViewById(R.id.modeConversationButton);
        conversationButton.setOnClickListener(this);

        senderButton = (ImageButton) rootView.findViewById(R.id.modeSenderButton);
        senderButton.setOnClickListener(this);

        unreadButton = (ImageButton) rootView.findViewById(R.id.modeUnreadButton);
        unreadButton.setOnClickListener(this);

        flaggedButton = (ImageButton) rootView.findViewById(R.id.modeFlaggedButton);
        flaggedButton.setOnClickListener(this);

        attachButton = (ImageButton) rootView.findViewById(R.id.modeAttachButton);
        attachButton.setOnClickListener(this);

        vipButton = (ImageButton) rootView.findViewById(R.id.modeVipButton);
        vipButton.setOnClickListener(this);

        // Both groups start invisible. The entry animation later reveals only the buttons the
        // folder allows.
        SlideAnimator.create(SlideDirection.TO_BOTTOM, timeButton, conversationButton, senderButton).setVisible(false);
        SlideAnimator.create(SlideDirection.TO_LEFT, unreadButton, flaggedButton, attachButton, vipButton).setVisible(
                false);

        View layout = rootView.findViewById(R.id.modeLayout);
        Resources resources = getResources();

        int holeRadius = resources.getDimensionPixelOffset(R.dimen.litmode_hole_radius);
        int holeMarginTop = resources.getDimensionPixelOffset(R.dimen.litmode_hole_top_margin);
        int holeMarginRight = resources.getDimensionPixelOffset(R.dimen.litmode_hole_right_margin);
        int maskColor = resources.getColor(R.color.gray_44_a40);

        // 멀티 윈도우 모드에서 캡션 바가 있으면 그만큼 구멍 위치와 레이아웃을 내린다.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity().isInMultiWindowMode()) {
            ViewGroup appRoot = (ViewGroup) getActivity().getWindow().getDecorView();
            if (appRoot.getChildCount() > 0
                    && StringUtils.equals(appRoot.getChildAt(0).getClass().getSimpleName(), "DecorCaptionView")) {
                int alignMargin = resources.getDimensionPixelOffset(R.dimen.litmode_hole_popup_margin);
                holeMarginTop += alignMargin;
                // This call also sets the left, right and bottom padding to zero.
                layout.setPadding(0, layout.getPaddingTop() + alignMargin, 0, 0);

            }
        }

        // The mask background is drawn with a hole anchored at the top right. It uses the possibly
        // shifted top margin, so the hole follows the layout.
        layout.setBackgroundDrawable(new HoleBackgroundDrawable(maskColor, Gravity.TOP | Gravity.RIGHT, holeRadius,
                holeMarginTop, 0, 0, holeMarginRight));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Refreshes the options menu again now that the dialog's view is gone.
        getActivity().invalidateOptionsMenu();
    }
}
