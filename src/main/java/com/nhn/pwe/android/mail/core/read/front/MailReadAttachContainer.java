/*
 * Builds the attachment drawer panel of a mail read screen. It inflates a list layout, binds a
 * ListView and adapter over one shared attachment list, and requests data by posting events to the
 * UI event dispatcher. Results come back through onAttachLoaded and the download callbacks. These
 * refresh adapter rows and the isDownloading flag, which enables or disables the save-all menu
 * item. User actions such as single save, view, share, save all and drive upload first check
 * storage permission or Wi-Fi, then post events or pass the chosen attachments to a drive
 * delegator. Menu setup depends on the app type and on the last account's drive and download
 * rights.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegator;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegatorFactory;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.base.MailActionBar;
import com.nhn.pwe.android.mail.core.common.base.UIEventDispatcher;
import com.nhn.pwe.android.mail.core.common.front.AttachmentViewDialog;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.model.Account;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadManager;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.stats.StatsService;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;
import com.nhn.pwe.android.mail.core.common.utils.NetworkUtils;
import com.nhn.pwe.android.mail.core.common.utils.PermissionUtils;
import com.nhn.pwe.android.mail.core.common.utils.UIUtils;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.common.utils.WordHighlighter;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.PermissionListener;
import com.nhn.pwe.android.mail.core.common.utils.snackbar.SnackbarShop;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentUtils;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class MailReadAttachContainer implements MailReadAttachmentListAdapter.OnMailReadAttachmentListAdapterListener, MailReadDrawerInterface {

    /**
     * Assigned by ButterKnife in the constructor, so it is null until that bind runs.
     */
    @BindView(R.id.mailReadAttachmentListView) ListView attachListView;

    private final MailActionBar actionBar;

    /**
     * Inflated lazily on the first onPrepareOptionMenu call and reused on later calls.
     */
    private View actionBarCustomView;
    private Fragment fragment;
    private View containerView;
    private String tag;

    private MailBasicData mailData;
    /**
     * Shared with the adapter by reference. onAttachLoaded refills this same list object rather
     * than replacing it, so the adapter keeps seeing the current data.
     */
    private List<AttachmentModel> attchmentList;
    private MailReadAttachmentListAdapter attachListAdapter;

    private StatsService statsService;
    /**
     * True while any download is waiting or running for this mail. onPrepareOptionMenu reads it to
     * disable the save-all item.
     */
    private boolean isDownloading = false;

    private DriveAppDelegator driveAppDelegator;

    /**
     * Inflates the panel with no parent, binds the view fields and then fills it. The binding must
     * come before bindData, because bindData calls setAdapter on attachListView.
     */
    public MailReadAttachContainer(Fragment fragmentView, MailActionBar actionBar, MailBasicData mailData, StatsService statsService) {
        fragment = fragmentView;
        this.mailData = mailData;
        this.actionBar = actionBar;
        this.statsService = statsService;
        containerView = View.inflate(fragment.getActivity(), R.layout.mail_read_attachment_fragment_layout, null);
        this.driveAppDelegator = DriveAppDelegatorFactory.getDriveAppDelegator(fragmentView);
        ButterKnife.bind(this, containerView);
        bindData();
    }

    @Override
    public View getContainerView() {
        return containerView;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateOptionMenu(Menu menu, MenuInflater inflater) {
        // The title is cleared here because onPrepareOptionMenu sets it later from the attachment
        // count and total size.
        inflater.inflate(R.menu.mail_read_attachment_drawer_mode_menu, menu);
        actionBar.setTitle("");
        changeActionBarMenuIcon(menu, ContextProvider.getApplication().getConfiguration().getAppType());
    }

    @Override
    public void onPrepareOptionMenu(Menu menu) {
        // Deleted attachments are not counted, and the shown count is capped. For example, 150
        // attachments display as "99+" and 42 display as "42".
        int count = MailReadPageContainer.getNotDeletedCount(attchmentList);
        String fileCountText = count > 99 ? "99+" : String.valueOf(count);
        if (actionBarCustomView == null) {
            actionBarCustomView = View.inflate(fragment.getActivity(), R.layout.mail_write_actionbar_layout, null);
        }
        TextView attachFileCount = (TextView) actionBarCustomView.findViewById(R.id.writeAttachFileCount);
        TextView attachFileSize = (TextView) actionBarCustomView.findViewById(R.id.writeAttachFileSize);

        String attachCountText = ContextProvider.getContext().getResources().getString(R.string.read_attach_file_count,fileCountText);
        attachFileCount.setText(attachCountText);
        attachFileSize.setText("("+getReadableTotalSize()+")");

        MenuItem downloadItem = menu.findItem(R.id.actionTotalDownload);
        if (downloadItem != null) {
            // Disabling the item while isDownloading is set keeps a second save-all batch from
            // starting until the finish callback reports that nothing remains.
            downloadItem.setEnabled(!isDownloading);
        }

        actionBar.setTitle(attachCountText+" ("+getReadableTotalSize()+")");
    }

    @Override
    public boolean onOptionItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.actionTotalDownload) {
            normalTotalDownlaod();
            statsService.sendNclicks("rdm_atc.saveall");
        } else if (itemId == R.id.actionNdriveTotalDownload) {
            nDriveTotalDownload();
            statsService.sendNclicks("rdm_atc.nsaveall");
        }
        // Returns true for every item, including ids that neither branch handles.
        return true;
    }

    /**
     * Assumes the inflated menu holds the drive item at index 0 and the download item at index 1,
     * so reordering the menu resource changes which item gets which icon. The drive title is
     * formatted with the configured drive app name.
     */
    private void changeActionBarMenuIcon(Menu menu, Configuration.AppType appType) {
        MenuItem downItem = menu.getItem(1);
        MenuItem ndriveItem = menu.getItem(0);

        Drawable downIcon = null;
        Drawable ndrvieIcon = null;

        String menuTitle =  ContextProvider.getContext().getResources().getString(R.string.read_attachment_save_all_to_ndrive_android_access
                ,ContextProvider.getApplication().getConfiguration().getXXDriveAppName());
        // Naver and NCS app types get their own drive icons. Any other app type falls through to
        // the works drive and download icons.
        if (appType == Configuration.AppType.Naver_APP) {
            ndrvieIcon = ContextProvider.getContext().getResources().getDrawable(R.drawable.read_attachment_title_ndrive_selector);
            downIcon = ContextProvider.getContext().getResources().getDrawable(R.drawable.read_attachment_title_down_selector);
        } else if (appType == Configuration.AppType.NCS_APP) {
            ndrvieIcon = ContextProvider.getContext().getResources().getDrawable(R.drawable.read_attachment_title_officedrive_selector);
            downIcon = ContextProvider.getContext().getResources().getDrawable(R.drawable.read_attachment_title_down_selector);
        } else {
            ndrvieIcon = ContextProvider.getContext().getResources().getDrawable(R.drawable.read_attachment_title_worksdrive_selector);
            downIcon = ContextProvider.getContext().getResources().getDrawable(R.drawable.read_attachment_title_worksdown_selector);
        }

        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        // Without drive app rights the drive item is removed from the menu. Otherwise it receives
        // its icon and title.
        if (ndriveItem != null && ndrvieIcon != null) {
            if (!account.isHasDriveAppAuth()) {
                menu.removeItem(ndriveItem.getItemId());
            } else {
                ndriveItem.setIcon(ndrvieIcon);
                ndriveItem.setTitle(menuTitle);
            }
        }
        if (downItem != null && downIcon != null) {
            // A download-restricted account loses the plain download item entirely.
            if (account.isDownloadRestricted()) {
                menu.removeItem(downItem.getItemId());
            } else {
                downItem.setIcon(downIcon);
            }
        }
    }

    @Override
    public void onDrawerOpened() {
        // Each time the drawer opens, it asks for this mail's current download waiting list. The
        // answer arrives through onAttachWaitingLoaded, which restores the waiting rows and the
        // isDownloading flag.
        UIEventDispatcher.getInstance().post(new AttachDownloadManager.DownloadWaitingListRequest(mailData.getMailSN()));
    }

    @Override
    public void onDrawerClosed() {

    }

    /**
     * Starts with an empty list. It is filled only when onAttachLoaded answers the event posted at
     * the end of this method.
     */
    private void bindData() {
        attchmentList = new ArrayList<>();
        attachListAdapter = new MailReadAttachmentListAdapter(fragment.getActivity(),
                R.layout.mail_read_attachement_item_layout, attchmentList, mailData, ThumbnailServiceProvider.getReadThumbnailPicasso());

        attachListView.setAdapter(attachListAdapter);
        attachListAdapter.setOnMailReadAttachmentListAdapterListener(this);

        attachListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                Picasso picasso = ThumbnailServiceProvider.getReadThumbnailPicasso();
                // Thumbnail requests with this tag are paused during a fling and resumed when the
                // list is idle or touch-scrolling, which keeps image loading off the fastest
                // scroll phase.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    picasso.resumeTag("READ_ATTACH_LIST");
                } else {
                    picasso.pauseTag("READ_ATTACH_LIST");
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Requests this mail's attachments. The reply is expected through onAttachLoaded.
        UIEventDispatcher.getInstance().post(new MailReadPageEvent.AttachmentUpdateEvent(mailData.getMailSN()));
    }

    public void onAttachLoaded(List<AttachmentModel> attachmentModelList) {
        // Clearing and refilling in place keeps the adapter's reference valid before notifying it.
        attchmentList.clear();
        attchmentList.addAll(attachmentModelList);
        attachListAdapter.notifyDataSetChanged();
    }

    /**
     * Skips AttachInfo items marked deleted and counts every other item. For example, AttachInfo
     * sizes 1000, 2000 (deleted) and 500 sum to 1500, which is then passed to formatFileSize. The
     * sum is kept in an int.
     */
    public String getReadableTotalSize() {
        int size = 0;
        for (AttachmentModel model : attchmentList) {
            if (model instanceof AttachInfo) {
                if (((AttachInfo) model).isDeleted()) continue;
                size += model.getDecodedContentSize();
            } else {
                size += model.getDecodedContentSize();
            }
        }
        return FileUtils.formatFileSize(size);
    }

    /**
     * 실제 N드라이브로 전파되는 액션
     *
     */
    public void nDriveTotalDownload() {
        // Without Wi-Fi, the user must confirm in the charge-warning dialog before the upload view
        // opens. Both paths send only non-deleted attachments.
        if(!NetworkUtils.isWifiAvailable()){
            showWiFiAlertDialog(getNotDeletedAttachList());
        }else{
            showXXdriveFileUploadView(getNotDeletedAttachList());
        }

    }

    /**
     * Saves all non-deleted attachments. The false flag on the event means save only, without
     * opening a viewer.
     */
    public void normalTotalDownlaod() {
        final PermissionListener listener = new PermissionListener() {
            @Override
            public void onAllow() {
                UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailReadAttachmentDownEvent(mailData.getMailId(), getNotDeletedAttachList(), false));
            }

            @Override
            public void onDeny() {
                SnackbarShop.makeLongSnack(containerView, R.string.denied_storage_permission).show();
            }
        };

        // Without storage permission nothing is posted at once. A snackbar offers a confirm action
        // that requests the permission, and the same event is posted only in onAllow. A denial
        // shows a second snackbar instead.
        if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SnackbarShop.makeLongSnack(containerView, R.string.request_storage_read_permission).setAction(R.string.popup_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.runWithPermissions(fragment.getActivity(), listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }).show();
        } else {
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailReadAttachmentDownEvent(mailData.getMailId(), getNotDeletedAttachList(), false));
        }
    }

    /**
     * Uses the same deleted filter as getReadableTotalSize, so the menu count, the size and the
     * save-all batch describe the same items.
     */
    public List<AttachmentModel> getNotDeletedAttachList() {
        List<AttachmentModel> modelList = new ArrayList<>();
        for (AttachmentModel model : attchmentList) {
            if (model instanceof AttachInfo) {
                if (((AttachInfo) model).isDeleted()) continue;
                modelList.add(model);
            } else {
                modelList.add(model);
            }
        }
        return modelList;
    }

    public void onLoadedThumbnail(Bitmap bitmap, int position) {
        attachListAdapter.onImageThumbnailLoaded(position, bitmap);
    }

    public void notifyDataChanged() {
        attachListAdapter.notifyDataSetChanged();
    }

    /**
     * The key's attach index is used as the adapter position, and a missing item is ignored. The
     * flag is set without notifying the adapter, so a later notifyDataChanged call refreshes the
     * row.
     */
    public void onThumbnailNotExist(ThumbnailCacheKey key) {

        AttachmentModel item = attachListAdapter.getItem(key.getAttachIndex());
        if (item == null) {
            return;
        }

        item.setThumbnailNotExist(true);
    }

    public void onAttachWaitAdded(int attachSN, String fileName) {
        // The row is located by attachment SN, not by list position.
        attachListAdapter.onDownloadWait(attachListView, attachSN);
    }

    public void onAttachWaitingLoaded(final List<AttachmentModel> downloadWaitingList) {
        // An empty or null-free empty list clears the flag, and a non-empty one sets it. Each
        // waiting item's row is then marked by its content SN.
        isDownloading = Utils.isNotEmpty(downloadWaitingList);
        for (AttachmentModel model : downloadWaitingList) {
            int attachSN = model.getContentSN();
            // 다운로드 대기 상태 업데이트
            attachListAdapter.onDownloadWait(attachListView, attachSN);
        }
    }

    public void onAttachDownloadStarted(final int attachSN, String fileName) {
        // Setting the flag here also covers downloads that start without a prior waiting-list
        // update.
        isDownloading = true;
        attachListAdapter.onDownloadStart(attachListView, attachSN);
    }

    public void onAttachDownloadInProgress(final int progress, final int attachSN) {
        // Progress is forwarded to the row matching attachSN, not to a list position.
        attachListAdapter.onDownloadProgress(attachListView, attachSN, progress);
    }

    /**
     * The field is cleared only when the caller reports that nothing is still downloading.
     */
    public void onAttachDownloadFinished(int attachSN, String attachFileName, int resultCode, boolean hasRemaining) {
        // The result code lets the adapter show the row's outcome for that attachment.
        attachListAdapter.onDownloadFinish(attachListView, resultCode, attachSN);
        if (!hasRemaining) {
            this.isDownloading = false;
        }
    }

    @Override
    public void onNDriveAttachmentDownloadClicked(AttachInfo item) {
        statsService.sendNclicks("rdm_atc.nsave");
        onNDriveAttachmentDownloadClicked(Arrays.asList((AttachmentModel) item));
    }

    public void onNDriveAttachmentDownloadClicked(final List<AttachmentModel> nDriveAttachmentList){
        if(!NetworkUtils.isWifiAvailable()){
            showWiFiAlertDialog(nDriveAttachmentList);
        }else{
            showXXdriveFileUploadView(nDriveAttachmentList);
        }
    }

    @Override
    public void onShareButtonClicked(final AttachInfo item) {
        statsService.sendNclicks("rdm_atc.share");
        final PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onAllow() {
                UIEventDispatcher.getInstance().post(new MailReadPageEvent.AttachmentShareEvent(mailData.getMailId().getMailSN(), item));
            }

            @Override
            public void onDeny() {
                SnackbarShop.makeLongSnack(containerView, R.string.denied_storage_permission).show();
            }
        };
        if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SnackbarShop.makeLongSnack(containerView, R.string.request_storage_read_permission).setAction(R.string.popup_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.runWithPermissions(fragment.getActivity(), permissionListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }).show();
        } else {
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.AttachmentShareEvent(mailData.getMailId().getMailSN(), item));
        }
    }

    @Override
    public void onAttachmentDownloadClicked(final AttachInfo item, final boolean isExecute) {
        if (isExecute) {
            statsService.sendNclicks("rdm_atc.viewer");
        } else {
            statsService.sendNclicks("rdm_atc.save");
        }
        final PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onAllow() {
                attachmentDownload(item, isExecute);
            }

            @Override
            public void onDeny() {
                SnackbarShop.makeLongSnack(containerView, R.string.denied_storage_permission).show();
            }
        };
        if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SnackbarShop.makeLongSnack(containerView, R.string.request_storage_read_permission).setAction(R.string.popup_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtils.runWithPermissions(fragment.getActivity(), permissionListener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }).show();
        } else {
            attachmentDownload(item, isExecute);
        }
    }

    /**
     * For non-Naver app types with a download-restricted account, nothing is downloaded. Images
     * and document types that support thumbnails open a preview dialog instead, and every other
     * type shows a restriction toast and returns. All remaining cases post a normal download
     * event.
     */
    private void attachmentDownload(AttachInfo item, boolean isExecute) {
        Account account = AccountServiceProvider.getAccountService().loadLastAccount();
        if (!ContextProvider.getApplication().getConfiguration().getAppType().isNaver() && account != null && account.isDownloadRestricted()) {
            if (!AttachmentUtils.isImageExtensionType(item.getFilename()) && !AttachmentUtils.isDocumentThumbnailSupportedType(item.getFilename())) {
                Spannable text = WordHighlighter.create(R.string.restricted_attach_file_view)
                                                 .highlight(R.string.restrict_attach_highlight, R.color.actionDeleteLayoutApply)
                                                 .getResult();
                MailToast.showToast(ContextProvider.getContext(), text, Toast.LENGTH_SHORT);
                return;
            }
            UIUtils.show(AttachmentViewDialog.newInstance(item.getMailSN(), item.getContentSN(), item.getFilename(), AttachmentUtils.isImageExtensionType(item.getFilename())),
                    fragment.getActivity().getSupportFragmentManager(), AttachmentViewDialog.TAG);
            // Tells the user that the preview may differ from the original file.
            MailToast.showToast(fragment.getActivity(), R.string.restrict_attach_file_different_original, Toast.LENGTH_LONG);
        } else {
            UIEventDispatcher.getInstance().post(new MailReadPageEvent.MailReadAttachmentDownEvent(mailData.getMailId(), Arrays.asList((AttachmentModel)item), isExecute));
        }
    }

    /**
     * The positive button continues to the upload view with the same list. The negative button,
     * back press and outside touch all close the dialog without uploading.
     */
    private void showWiFiAlertDialog(final List<AttachmentModel> nDriveAttachmentList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(ContextProvider.getContext().getResources().getString(R.string.popup_default_title))
                .setMessage(ContextProvider.getContext().getResources().getString(R.string.read_additional_charge_caution_popup))
                .setCancelable(true)
                .setPositiveButton(ContextProvider.getContext().getResources().getString(R.string.read_save_popup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showXXdriveFileUploadView(nDriveAttachmentList);
                    }
                }).setNegativeButton(ContextProvider.getContext().getResources().getString(R.string.read_cancel_saving_popup), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(true);
        alert.show();

    }

    /**
     * Rebuilds the selection from attchmentList in container order, matching items by content
     * offset, and the break adds each container item at most once. For example, offsets [10,20,30]
     * with a selection of [30,10] give [10,30]. Every item in both lists must be an AttachInfo for
     * the casts to succeed. A JSONException from the delegator is printed and the upload does not
     * start.
     */
    private void showXXdriveFileUploadView(List<AttachmentModel> attachList){
        try {

            List<AttachmentModel> nDriveAttachmentList = new ArrayList<>();
            for(AttachmentModel attachment : attchmentList){
                AttachInfo tempAttach = (AttachInfo)attachment;
                for(AttachmentModel selectedAttach :  attachList){
                    AttachInfo tAttach = (AttachInfo) selectedAttach;
                    if(tempAttach.getContentOffset() == tAttach.getContentOffset()){
                        nDriveAttachmentList.add(tempAttach);
                        break;
                    }
                }
            }
            driveAppDelegator.startDriveActivityToUpload(nDriveAttachmentList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
