/*
 * Keeps the mail list's active folder, list type and filter in step and reports changes to an
 * OnListModeControllerListener. Call init with a non-null folder before the change methods,
 * because changeFolder and showCurrentMode return early while no folder is set. A type change goes
 * through notifyListTypeChanged, which also writes the type into the active Folder. A filter
 * change in time mode uses notifyFilterChanged. One tag string links showing, finding and
 * dismissing the mode dialog fragment, and a view switch also plays a short fade-in, fade-out
 * banner.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.animation.Animator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.FolderUtils;
import com.nhn.pwe.android.mail.core.common.utils.LoggingUtils;
import com.nhn.pwe.android.mail.core.common.utils.NLog;
import com.nhn.pwe.android.mail.core.folder.model.Folder;

public class ListModeController {
    private FragmentActivity ownerActivity;
    private StatsService statsService;
    private OnListModeControllerListener controllerListener;

    private Folder activeFolder;
    private ListType activeListType = ListType.MODE_TIME;
    private ListFilter activeListFilter = ListFilter.FILTER_NONE;
    private ViewGroup modeInfoContainer = null;
    /**
     * Pixel offsets read once from dimension resources; showListModeInfoView uses one of them as
     * the banner text's top margin, chosen by list type.
     */
    private int timeViewmodeTopMargin;
    private int conversationViewModeTopMargin;
    private int senderViewModeTopMargin;

    public ListModeController(FragmentActivity ownerActivity, StatsService statsService,
                              OnListModeControllerListener controllerListener) {
        this.ownerActivity = ownerActivity;
        this.statsService = statsService;
        this.controllerListener = controllerListener;
        // Looked up among the owner activity's views, so that layout must already be set; a null
        // here would make showListModeInfoView fail.
        modeInfoContainer = (ViewGroup) ownerActivity.findViewById(R.id.listModeInfoContainer);
        timeViewmodeTopMargin = ownerActivity.getResources().getDimensionPixelOffset(R.dimen.time_viewmode_text_margin_top);
        conversationViewModeTopMargin = ownerActivity.getResources().getDimensionPixelOffset(R.dimen.conversation_viewmode_text_margin_top);
        senderViewModeTopMargin = ownerActivity.getResources().getDimensionPixelOffset(R.dimen.sender_viewmode_text_margin_top);
    }

    /**
     * Takes the list type stored in the folder and always starts with no filter; no listener
     * notification is sent.
     */
    public void init(Folder activeFolder) {
        setActiveFolder(activeFolder);
        setActiveListType(activeFolder.getListType());
        setActiveListFilter(ListFilter.FILTER_NONE);
    }

    public void showCurrentMode() {
        if (activeFolder == null) {
            NLog.w("active folder is null");
            return;
        }
        // The type and the filter are passed by their integer ids.
        ListModeFragment fragment = ListModeFragment.createFragment(activeFolder.getFolderSN(),
                                                                    activeListType.getId(),
                                                                    activeListFilter.getId());
        fragment.show(ownerActivity.getSupportFragmentManager(), "ListModeFragmentTag");
    }

    public boolean isListModeViewVisible() {
        Fragment fragment = ownerActivity.getSupportFragmentManager().findFragmentByTag("ListModeFragmentTag");
        if (fragment == null) {
            return false;
        }

        // A fragment that is found but already being removed counts as hidden.
        return !fragment.isRemoving();
    }

    public void hideListModeView() {
        DialogFragment dialog = (DialogFragment) ownerActivity.getSupportFragmentManager()
                                                              .findFragmentByTag("ListModeFragmentTag");
        if (dialog != null) {
            // Dismisses even after the activity's state has been saved, where a plain dismiss
            // would throw.
            dialog.dismissAllowingStateLoss();
        }
    }


    /**
     * Swaps in fresh data only for a folder with the same serial number; the type and filter stay
     * as they are and no listener is notified.
     */
    public void changeFolderDataIfEqual(Folder changedFolder) {
        if (changedFolder == null || activeFolder == null) {
            return;
        }

        if (changedFolder.getFolderSN() == activeFolder.getFolderSN()) {
            activeFolder = changedFolder;
        }
    }

    /**
     * Every switch that gets past the checks takes the new folder's list type and resets the
     * filter to FILTER_NONE. Example: going from time mode with FILTER_UNREAD to a time-mode
     * folder gives onListFilterChanged(folder, FILTER_NONE). Going from conversation mode to that
     * same folder gives onListTypeChanged(folder, MODE_TIME, FILTER_NONE).
     */
    public void changeFolder(Folder changedFolder) {
        if (changedFolder == null || activeFolder == null) {
            NLog.w("changeFolder is called with null value : currentActiveFolder : " + LoggingUtils.getClassName(activeFolder) +
                    " changedFolder : " + LoggingUtils.getClassName(changedFolder));
            return;
        }

        NLog.d("changeFolder : name : " + changedFolder.getFolderName() + " listType : " + changedFolder.getListType());

        if (FolderUtils.equals(activeFolder, changedFolder)) {
            NLog.d("changeFolder : skipped. already in the folder.");
            return;
        }

        // Moving into or out of a tracking folder always counts as a type change, even when both
        // folders use time mode.
        if (FolderUtils.isMailTrackingFolder(changedFolder.getFolderSN())
                || FolderUtils.isMailTrackingFolder(activeFolder.getFolderSN())) {
            setActiveInfo(changedFolder,
                          changedFolder.getListType(),
                          ListFilter.FILTER_NONE);
            notifyListTypeChanged();
            return;
        }

        if (activeListType == ListType.MODE_TIME && changedFolder.getListType() == ListType.MODE_TIME) {
            setActiveInfo(changedFolder,
                          changedFolder.getListType(),
                          ListFilter.FILTER_NONE);
            notifyFilterChanged();
        } else {
            setActiveInfo(changedFolder,
                          changedFolder.getListType(),
                          ListFilter.FILTER_NONE);
            notifyListTypeChanged();
        }
    }

    private void showListModeInfoView(ListType listType) {
        // Any running fade is cancelled first, then the view is shown fully transparent so the
        // fade-in starts from alpha 0.
        modeInfoContainer.animate().cancel(); // cancel running animation.
        modeInfoContainer.setVisibility(View.VISIBLE);
        modeInfoContainer.setAlpha(0.0f);

        TextView textView = (TextView) modeInfoContainer.findViewById(R.id.listModeInfoText);
        textView.setText(listType.getTextResId());
        // set top margin
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // Holds one of the pixel offsets read in the constructor; list types not listed here get a
        // zero margin.
        int marginTopDimensionId;
        if (listType == ListType.MODE_TIME) {
            marginTopDimensionId = timeViewmodeTopMargin;
        } else if (listType == ListType.MODE_CONVERSATION) {
            marginTopDimensionId = conversationViewModeTopMargin;
        } else if (listType == ListType.MODE_SENDER) {
            marginTopDimensionId = senderViewModeTopMargin;
        } else {
            marginTopDimensionId = 0;
        }

        layoutParams.setMargins(0, marginTopDimensionId, 0, 0);
        textView.setLayoutParams(layoutParams);

        ((ImageView) modeInfoContainer.findViewById(R.id.listModeInfoIcon)).setImageResource(listType.getIconResId());
        // After a 400 ms fade-in, the banner stays for 1250 ms, fades out over 300 ms and is then
        // hidden; if the fade-in is cancelled, the banner is hidden at once.
        modeInfoContainer.animate().alpha(1.0f).setDuration(400).setListener(new AnimationDoneListener() {
                @Override
                protected void onAnimationDone(Animator animation, boolean isCanceled) {
                    if (isCanceled) {
                        modeInfoContainer.setVisibility(View.GONE);
                        return;
                    }

                    // View.animate() returns the same animator each time and keeps its settings,
                    // so the delay and listener are cleared before the fade-out is chained.
                    modeInfoContainer.animate().setStartDelay(0).setListener(null);
                    modeInfoContainer.animate().alpha(0.0f).setDuration(300)
                                     .setStartDelay(1250).setListener(new AnimationDoneListener() {
                        @Override
                        protected void onAnimationDone(Animator animation, boolean isCanceled) {
                            // Clearing the 1250 ms delay here stops it from delaying the next
                            // banner's fade-in.
                            modeInfoContainer.animate().setStartDelay(0).setListener(null); // reset
                            modeInfoContainer.setVisibility(View.GONE);
                        }
                    });
                }
            });
    }

    /**
     * Picking a view mode always drops the current filter.
     */
    public void changeViewMode(ListType listType) {
        changeViewMode(listType, ListFilter.FILTER_NONE);
    }

    private void changeViewMode(ListType listType, ListFilter listFilter) {
        // Returns early only when both the type and the filter match. Example: in MODE_TIME with
        // FILTER_UNREAD, changeViewMode(MODE_TIME) still differs in filter, so a type change is
        // sent and the banner shows.
        if (activeListType == listType && activeListFilter == listFilter) {
            return;
        }
        setActiveListType(listType);
        setActiveListFilter(listFilter);
        notifyListTypeChanged();
        showListModeInfoView(activeListType);
    }

    /**
     * Filters are set only together with MODE_TIME. In time mode only the filter changes, with no
     * banner. In any other mode, choosing a filter switches to MODE_TIME with that filter, sends a
     * type change and shows the banner.
     */
    public void changeFilterOption(ListFilter listFilter) {
        switch (activeListType) {
            case MODE_TIME:
                if (activeListFilter == listFilter) {
                    return;
                }
                setActiveListFilter(listFilter);
                notifyFilterChanged();
                break;
            default:
                changeViewMode(ListType.MODE_TIME, listFilter);
                break;
        }
    }


    private void notifyFilterChanged() {
        controllerListener.onListFilterChanged(activeFolder, activeListFilter);
    }

    private void notifyListTypeChanged() {
        // The listener is called before the type is stored in the folder, so the folder still
        // holds its previous type during the call; activeFolder must not be null here.
        controllerListener.onListTypeChanged(activeFolder, activeListType, activeListFilter);
        activeFolder.setListType(activeListType);
    }

    public Folder getActiveFolder() {
        return activeFolder;
    }

    public ListType getActiveListType() {
        return activeListType;
    }


    public ListFilter getActiveListFilter() {
        return activeListFilter;
    }

    /**
     * Sets all three values without notifying anyone; callers send the matching notification.
     */
    public void setActiveInfo(Folder folder, ListType listType, ListFilter listFilter) {
        setActiveFolder(folder);
        setActiveListType(listType);
        setActiveListFilter(listFilter);
    }

    private void setActiveFolder(Folder activeFolder) {
        // A null folder throws here, because its name is read for the log.
        NLog.d("setActiveFolder : activeFolder : " + activeFolder.getFolderName());
        this.activeFolder = activeFolder;
    }

    public void setActiveListType(ListType activeListType) {
        NLog.d("setActiveListType : activeListType : " + activeListType);
        this.activeListType = activeListType;
    }

    public void setActiveListFilter(ListFilter activeListFilter) {
        NLog.d("setActiveListFilter : activeListFilter : " + activeListFilter);
        this.activeListFilter = activeListFilter;
    }

    /**
     * Whether the list type and filter may be changed in a folder of the given type.
     */
    public static boolean canChangeListOptions(int activeFolderType) {
        // Only the six listed folder types return false; any other value returns true.
        switch (activeFolderType) {
            // folder types whose list options are fixed
            case FolderUtils.FOLDER_VIP:
            case FolderUtils.FOLDER_ATTCHMENT:
            case FolderUtils.FOLDER_FLAGGED:
            case FolderUtils.FOLDER_UNREAD:
            case FolderUtils.FOLDER_TRACKING:
            case FolderUtils.FOLDER_DRAFT:
                return false;
        }
        return true;
    }

    /**
     * A type change also carries the current filter, while a filter change leaves the type as it
     * is.
     */
    public interface OnListModeControllerListener {
        void onListTypeChanged(Folder folder, ListType listType, ListFilter listFilter);

        void onListFilterChanged(Folder folder, ListFilter listFilter);
    }
}
