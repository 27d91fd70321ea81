/*
 * Drives the mail compose screen around one shared MailExtensionData model. The model comes from
 * an intent, a fresh empty instance, saved state, or the read service by mail serial number, and
 * is handed to the container interface. The view pushes edits back through
 * MailWriteModelChangeListenerImpl, which writes straight into that model. Bus events trigger
 * sending, saving drafts, contact search, thumbnails, attachment downloads and gallery picking,
 * each delegated to a service. Results return through MailWriteServiceCallbackImpl, the thumbnail
 * callback and the download callback, which forward to whatever container is attached and filter
 * downloads by the model's mail serial number.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.nhn.pwe.android.common.stickermodule.PWEStickerManager;
import com.nhn.pwe.android.common.stickermodule.PWEStickerManagerProvider;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailEvent;
import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailService;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegator;
import com.nhn.pwe.android.mail.core.common.attach.thumbnail.ThumbnailCacheKey;
import com.nhn.pwe.android.mail.core.common.base.BasePresenter;
import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.front.AddressControllerType;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.front.picker.gallery.GalleryPickerEvent;
import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.common.model.AttachInfo;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.MailStatusUtil;
import com.nhn.pwe.android.mail.core.common.model.SecurityLevel;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadCallback;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadManager;
import com.nhn.pwe.android.mail.core.common.service.attach.AttachDownloadService;
import com.nhn.pwe.android.mail.core.common.service.contact.service.ContactApiService;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.send.SendingOperationType;
import com.nhn.pwe.android.mail.core.common.utils.WriteIntentSchemeParser;
import com.nhn.pwe.android.mail.core.list.attach.service.AttachmentService;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.read.service.MailReadService;
import com.nhn.pwe.android.mail.core.read.service.MailReadServiceCallback;
import mail.write.SendBlock;
import com.nhn.pwe.android.mail.core.write.service.MailWriteService;
import com.nhn.pwe.android.mail.core.write.service.MailWriteServiceCallback;
import com.nhn.pwe.android.mail.core.write.service.WriteType;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MailWritePresenter extends BasePresenter {

    /**
     * Action codes passed to AttachDownloadManager.downloadAttach and echoed back as
     * downloadedAction in onDownloadEnd, where they choose the follow-up: nothing, post an open
     * event, or post a share event.
     */
    public static final int ACTION_DOWNLADED_NONE = 0;

    public static final int ACTION_DOWNLADED_OPEN = 1;

    public static final int ACTION_DOWNLADED_SHARE = 2;

    /**
     * Bundle keys written by onSaveState and read by onRecoverState; finding the write-type key is
     * also what sets recovered to true.
     */
    private static final String STATE_SAVE_KEY_WRITE_TYPE = "stateSaveKeyWriteType";

    private static final String STATE_SAVE_KEY_MAILSN = "stateSaveKeyMailSN";

    private static final String STATE_SAVE_KEY_EXTENSION_DATA = "stateSaveKeyExtensionData";

    /**
     * Can be replaced from saved state; it picks the onViewReady branch and decides whether
     * setWriteMailExtensionData moves a loaded body into the original body.
     */
    private WriteType writeType;

    private MailWriteService writeService;

    private MailReadService readService;

    private ContactApiService contactService;

    private AttachmentService attachmentService;

    private AttachmentThumbnailService attachmentThumbnailService;

    /**
     * Starts as EMPTY and is reset to EMPTY on detach, so service and download callbacks arriving
     * without an attached container never dereference null.
     */
    private MailWriteContainerInterface containerInterface = MailWriteContainerInterface.EMPTY;

    /**
     * Created in onViewReady, so the send, draft, search and attach handlers that pass it to
     * services depend on the view having become ready first.
     */
    private MailWriteServiceCallback mailWriteServiceCallback;

    /**
     * Serial number of the mail to load; negative values are read only from local storage, zero or
     * more go through loadOrSyncBodyUnderNetwork. Stays 0 unless the mailSN constructor or
     * restored state sets it.
     */
    private int mailSN;

    private boolean recovered = false;

    /**
     * True only when the intent constructor received a non-null intent; passed along in every
     * container load notification.
     */
    private boolean useforIntentScheme = false;

    /**
     * The single draft model that every handler reads and mutates; null means onViewReady still
     * has to create or load it.
     */
    private MailExtensionData writeMailExtensionData = null;

    private PWEStickerManager stickerManager;

    /**
     * Together with lastAction, remembers the single-attachment download request so onDownloadEnd
     * runs its follow-up only for that content and action; -1 marks that nothing is pending.
     */
    private int lastActionContentSN;

    private int lastAction;

    public MailWritePresenter(
            WriteType writeType, MailWriteService writeService,
            MailReadService readService, ContactApiService contactService,
            AttachmentService attachmentService,
            AttachmentThumbnailService attachmentThumbnailService) {
        this.writeType = writeType;
        this.writeService = writeService;
        this.readService = readService;
        this.contactService = contactService;
        this.attachmentService = attachmentService;
        this.attachmentThumbnailService = attachmentThumbnailService;

        // The download callback is registered here at construction and only removed in
        // onViewDestroying or unbindAttachDrawer.
        this.stickerManager = PWEStickerManagerProvider.getInstance();
        AttachDownloadManager.getInstance().addCallback(attachDownloadCallbackHandler);
    }

    public MailWritePresenter(
            WriteType writeType, MailWriteService writeService,
            MailReadService readService, ContactApiService contactService,
            AttachmentService attachmentService,
            AttachmentThumbnailService attachmentThumbnailService, int mailSN) {
        this(writeType, writeService, readService, contactService, attachmentService,
                attachmentThumbnailService);
        // Used for drafts, replies and forwards, where onViewReady later loads the mail with this
        // serial number.
        this.mailSN = mailSN;
    }

    public MailWritePresenter(
            WriteType writeType, MailWriteService writeService,
            MailReadService readService, ContactApiService contactService,
            AttachmentService attachmentService,
            AttachmentThumbnailService attachmentThumbnailService, DriveAppDelegator driveAppDelegator, Intent intent) {
        this(writeType, writeService, readService, contactService, attachmentService,
                attachmentThumbnailService);

        // With an intent, the parser builds the model from it; the over-size toast is only a
        // warning and parsing continues. Without one, a fresh empty model is set, so onViewReady
        // takes its first branch either way.
        if (intent != null) {
            WriteIntentSchemeParser intentSchemeParser = new WriteIntentSchemeParser(driveAppDelegator,
                    AccountServiceProvider.getAccountService(), getApplicationContext());
            if (intentSchemeParser.isIncludeOverSizeGoogleFile(intent)) {
                MailToast.showToast(getApplicationContext(),R.string.can_attach_only_10mb_or_less, Toast.LENGTH_LONG);
            }
            useforIntentScheme = true;
            writeMailExtensionData = intentSchemeParser.makeMailExtentionData(intent);
        } else {
            writeMailExtensionData = new MailExtensionData();
        }
    }

    @Override
    public void onViewReady(boolean recovered) {
        super.onViewReady(recovered);

        mailWriteServiceCallback = new MailWriteServiceCallbackImpl();

        // An existing model wins over writeType, so a model from the intent constructor or
        // restored from the Bundle is shown as-is. For example, a recovered reply with saved
        // extension data skips loadAndSyncMailExtensionData entirely.
        if (writeMailExtensionData != null) {
            containerInterface.onMailExtensionDataLoaded(MailResultCode.RESULT_SUCCESS, writeType,useforIntentScheme, writeMailExtensionData);
        } else if (writeType == WriteType.TYPE_NEW) { // 새메일작성
            writeMailExtensionData = new MailExtensionData();
            containerInterface.onMailExtensionDataLoaded(MailResultCode.RESULT_SUCCESS, writeType, useforIntentScheme, writeMailExtensionData);
        } else { // 임시보관함, 답장, 전달
            // Drafts, replies and forwards reach this branch only when no model exists yet, which
            // is why mailSN must have been set.
            loadAndSyncMailExtensionData(mailSN, writeType);
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putSerializable(STATE_SAVE_KEY_WRITE_TYPE, writeType);
        outState.putInt(STATE_SAVE_KEY_MAILSN, mailSN);
        // Saving the whole model keeps edits made through the change listener across activity
        // recreation.
        outState.putParcelable(STATE_SAVE_KEY_EXTENSION_DATA, writeMailExtensionData);
    }

    @Override
    protected void onRecoverState(Bundle savedState) {
        if (savedState.containsKey(STATE_SAVE_KEY_WRITE_TYPE)) {
            recovered = true;
            writeType = (WriteType)savedState.getSerializable(STATE_SAVE_KEY_WRITE_TYPE);
        }

        if (savedState.containsKey(STATE_SAVE_KEY_MAILSN)) {
            mailSN = savedState.getInt(STATE_SAVE_KEY_MAILSN);
        }

        if (savedState.containsKey(STATE_SAVE_KEY_EXTENSION_DATA)) {
            writeMailExtensionData = savedState.getParcelable(STATE_SAVE_KEY_EXTENSION_DATA);
            // A restored model without basic data gets an empty MailBasicData, because the change
            // listener, fillAdditionalInfoToMailExtensionData and the download callbacks all
            // dereference getBasicData.
            if(writeMailExtensionData != null && writeMailExtensionData.getBasicData() == null) {
                writeMailExtensionData.setBasicData(new MailBasicData());
            }
        }

    }

    @Override
    public void onViewDestroying() {
        // The handler is removed before the field is nulled, since removeCallback needs the same
        // instance that was added.
        AttachDownloadManager.getInstance().removeCallback(attachDownloadCallbackHandler);
        attachDownloadCallbackHandler = null;
        super.onViewDestroying();
    }

    /**
     * Negative serial numbers load locally only; others may sync the body over the network. Both
     * paths store the result through setWriteMailExtensionData and then notify the container, the
     * failure path passing whatever data came back, possibly null. The reported writeType is this
     * parameter, which can differ from the field, as when reload events pass TYPE_DRAFT.
     */
    private void loadAndSyncMailExtensionData(int mailSN, final WriteType writeType) {

        if (mailSN < 0) {
            readService.loadFromLocal(mailSN, false, new MailReadServiceCallback() {
                @Override
                public void onMailReadLoadFinished(MailExtensionData extensionData) {
                    setWriteMailExtensionData(extensionData);
                    containerInterface.onMailExtensionDataLoaded(MailResultCode.RESULT_SUCCESS, writeType,useforIntentScheme, extensionData);
                }

                @Override
                public void onMailReadLoadFailed(MailResultCode resultCode, MailExtensionData extensionData) {
                    setWriteMailExtensionData(extensionData);
                    containerInterface.onMailExtensionDataLoadFailed(
                            resultCode, writeType,useforIntentScheme, extensionData);
                }
            });
        } else {
            readService.loadOrSyncBodyUnderNetwork(mailSN, new MailReadServiceCallback() {

                @Override
                public void onMailReadLoadFinished(MailExtensionData extensionData) {
                    setWriteMailExtensionData(extensionData);
                    containerInterface.onMailExtensionDataLoaded(MailResultCode.RESULT_SUCCESS, writeType, useforIntentScheme, extensionData);
                }

                @Override
                public void onMailReadLoadFailed(MailResultCode resultCode, MailExtensionData extensionData) {
                    setWriteMailExtensionData(extensionData);
                    containerInterface.onMailExtensionDataLoadFailed(resultCode, writeType,useforIntentScheme, extensionData);
                }

            });
        }
    }

    private void setWriteMailExtensionData(MailExtensionData data) {
        // A null result keeps the previous model instead of clearing it.
        if (data == null) {
            return;
        }

        writeMailExtensionData = data;
        // For forward, reply and reply-all, a non-empty loaded body is moved aside so the compose
        // body starts empty and the quoted text survives separately. Example: replying to a mail
        // whose body is "Hi" gives originalBody "Hi" and body null. The check uses the writeType
        // field, not the loader's parameter.
        if (StringUtils.isNotEmpty(writeMailExtensionData.getBody()) &&
                (writeType == WriteType.TYPE_FORWARD
                        || writeType == WriteType.TYPE_REPLY
                        || writeType == WriteType.TYPE_REPLY_ALL)) {

            writeMailExtensionData.setOriginalBody(writeMailExtensionData.getBody());
            writeMailExtensionData.setBody(null);
        }
    }

    /**
     * Stamps the model with send metadata right before sendMail or saveAsDraft; it requires a
     * model with basic data. Every send or save is marked read and fully synced.
     */
    private void fillAdditionalInfoToMailExtensionData(WriteType writeType, SendingOperationType sendingOperationType, boolean isSendToMe) {
        writeMailExtensionData.getBasicData().setSendType(writeType.getStringValue());
        writeMailExtensionData.getBasicData().setToMe(isSendToMe);
        writeMailExtensionData.getBasicData().setSendingOperationType(sendingOperationType);

        MailStatusUtil.setRead(writeMailExtensionData.getBasicData(), true);
        writeMailExtensionData.getBasicData().setFullSynced(true);

        // Only new mails are forced to NORMAL security; replies, forwards and drafts keep the
        // level they were loaded with.
        if (writeType == WriteType.TYPE_NEW) {
            writeMailExtensionData.getBasicData().setSecurityLevel(SecurityLevel.NORMAL);
        }
    }

    @Override
    public void attachContainerInterface(Object clsContainer) {
        // The cast throws ClassCastException for any container that does not implement
        // MailWriteContainerInterface; each attach installs a new change listener.
        containerInterface = (MailWriteContainerInterface)clsContainer;
        containerInterface.setMailWriteModelChangeListener(new MailWriteModelChangeListenerImpl());
    }

    @Override
    public void detachContainerInterface() {
        containerInterface = MailWriteContainerInterface.EMPTY;
    }

    /**
     * Copies view edits into the shared model and ignores them while the model or its basic data
     * is missing. TO and FROM live on the basic data, CC and BCC on the extension data itself.
     */
    public class MailWriteModelChangeListenerImpl implements MailWriteModelChangeListener {

         @Override
         public void onAddressChanged(AddressControllerType addressControllerType,
                                List<Address> addressList) {
             if (writeMailExtensionData == null || writeMailExtensionData.getBasicData() == null) {
                 return;
             }

             if (addressControllerType == AddressControllerType.TO) {
                 writeMailExtensionData.getBasicData().setToList(addressList);
             } else if (addressControllerType == AddressControllerType.CC) {
                 writeMailExtensionData.setCcList(addressList);
             } else if (addressControllerType == AddressControllerType.BCC) {
                 writeMailExtensionData.setBccList(addressList);
             } else if (addressControllerType == AddressControllerType.FROM) {
                 // Only the first address is used for FROM, so the list passed for FROM must
                 // contain at least one entry.
                 writeMailExtensionData.getBasicData().setFromAddress(addressList.get(0));
             }
         }

         @Override
         public void onSubjectChanged(String subject) {
             if (writeMailExtensionData == null || writeMailExtensionData.getBasicData() == null) {
                 return;
             }
             writeMailExtensionData.getBasicData().setSubject(subject);
         }

         @Override
         public void onBodyChanged(String body) {
             if (writeMailExtensionData == null || writeMailExtensionData.getBasicData() == null) {
                 return;
             }
             writeMailExtensionData.setBody(body);
         }

         @Override
         public void onAttachmentModelListChanged(List<AttachmentModel> attachmentModels) {
             if (writeMailExtensionData == null || writeMailExtensionData.getBasicData() == null) {
                 return;
             }
             writeMailExtensionData.setAttachmentModelList(attachmentModels);
         }
     }

    @Subscribe
    public void sendWriteMail(MailWriteEvent.SendEvent event){
        // Metadata is filled in place on the same model instance that is then handed to the
        // service.
        fillAdditionalInfoToMailExtensionData(writeType, SendingOperationType.TYPE_SEND, event.isSendToMe());
        writeService.sendMail(writeMailExtensionData, mailWriteServiceCallback);
    }

    @Subscribe
    public void saveAsDraft(MailWriteEvent.SaveAsDraftEvent event){
        fillAdditionalInfoToMailExtensionData(writeType, SendingOperationType.TYPE_SAVE_AS_DRAFT , event.isSendToMe());
        writeService.saveAsDraft(writeMailExtensionData, mailWriteServiceCallback);
    }

    @Subscribe
    public void searchAutoCompleteAddress(MailWriteEvent.MailAutoCompleteAddressEvent event) {
        // The event tag is echoed back in onSearchContact so the view can match results to the
        // field that asked.
        contactService.search(event.tag, event.keyword, mailWriteServiceCallback);
    }

    @Subscribe
    public void loadLocalAttachmentThumbnail(AttachmentThumbnailEvent event) {
        // Attachments with a file URI get a thumbnail generated from the local file; otherwise the
        // service is asked by cache key with the constant 2.
        if (event.getAttachmentModel().getFileUri() != null) {
            attachmentThumbnailService.loadAttachmentThumbnailFromFile(event.getCacheKey(), event.getAttachmentModel(), thumbnailServiceCallback);
        } else {
            attachmentThumbnailService.loadAttachmentFileThumbnail(event.getCacheKey(), 2, thumbnailServiceCallback);
        }
    }

    @Subscribe
    public void loadRefreshMailExtensionData(final MailWriteEvent.ReloadEvent event) {
        // Reloads are always reported as drafts, whatever the current writeType.
        loadAndSyncMailExtensionData(event.getMailSN(), WriteType.TYPE_DRAFT);
    }

    @Subscribe
    public void downloadAttachments(MailWriteEvent.MailWriteAttachmentDownEvent event) {
        // A single attachment is opened at once if already downloaded and opening was asked for;
        // otherwise it is downloaded with the open or none action, and its content serial number
        // and action are remembered. Entries that are not AttachInfo are skipped.
        if (event.attachList == null || event.attachList.isEmpty()) {
            return;
        }
        if (event.attachList.size() == 1) {
            if (! (event.attachList.get(0) instanceof AttachInfo)) {
                return;
            }

            AttachInfo attachInfo = (AttachInfo) event.attachList.get(0);
            if (AttachDownloadManager.getInstance().isDownloaded(attachInfo) && event.isDownloadedOpen) {
                postEvent(new FragmentsEvent.OpenContentEvent(attachInfo.getStoredPath()));
            } else {
                final int action = event.isDownloadedOpen ? ACTION_DOWNLADED_OPEN : ACTION_DOWNLADED_NONE;
                AttachDownloadManager.getInstance().downloadAttach(getBoundActivity(), attachInfo, action);
                lastActionContentSN = attachInfo.getContentSN();
                lastAction = action;
            }
        } else {
            // With several attachments, only AttachInfo entries are downloaded, with no follow-up
            // action, and the pending content serial number is cleared to -1. Example: two files
            // downloaded together never trigger an open when they finish.
            List<AttachInfo> attaches = new ArrayList<>();
            for (AttachmentModel model : event.attachList) {
                if (model instanceof AttachInfo) {
                    attaches.add((AttachInfo) model);
                }
            }
            AttachDownloadManager.getInstance().downloadAttach(getBoundActivity(), attaches, ACTION_DOWNLADED_NONE);
            lastActionContentSN = -1;
            lastAction = ACTION_DOWNLADED_NONE;
        }
    }

    @Subscribe
    public void bindAndOpenAttachDrawer(MailWriteEvent.BindAndOpenAttachDrawerEvent event) {
        // Re-registers the same handler the constructor added while the attachment drawer is
        // bound.
        AttachDownloadManager.getInstance().addCallback(attachDownloadCallbackHandler);
    }

    @Subscribe
    public void unbindAttachDrawer(MailWriteEvent.UnBindAttachDrawerEvent event) {
        AttachDownloadManager.getInstance().removeCallback(attachDownloadCallbackHandler);
    }

    @Subscribe
    public void attachFiles(final MailWriteEvent.AttachFileEvent event) {
        if (event.getLocalAttachFileModel() == null) {
            return;
        }
        // A null file model is ignored; success or failure comes back through
        // onLocalFileAttachSuccess or onLocalFileAttachFailed.
        writeService.saveAndAttachFiles(event.getLocalAttachFileModel(), mailWriteServiceCallback);
    }

    @Subscribe
    public void requestGalleryPickder(final GalleryPickerEvent.RequestGalleryPickerEvent event) {
        // Deferred to a later message loop turn; skipped if no fragment is bound by then
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getBoundFragment() == null){
                    return ;
                }
                // The picker receives the event's bucket, folder name and file count under these
                // keys, with request code 1000.
                Bundle bundle = new Bundle();
                bundle.putString("bucket_id", event.bucketID);
                bundle.putString("folder_name", event.folderName);
                bundle.putInt("file_count", event.fileCount);
                openCommonPickerForResult(CommonPickerType.TYPE_GALLERY, 1000, bundle);
            }
        }, 0);
    }

    /**
     * Success always replaces the shared model; failure replaces it only when data came back, then
     * the container is told either way.
     */
    public class MailWriteServiceCallbackImpl extends MailWriteServiceCallback {
        @Override
        public void onMailExtensionDataLoaded(MailExtensionData extensionData) {
            writeMailExtensionData = extensionData;
            containerInterface.onMailExtensionDataLoaded(MailResultCode.RESULT_SUCCESS, writeType, useforIntentScheme, extensionData);
        }

        @Override
        public void onMailExtensionDataLoadedingFailed(MailResultCode resultCode, MailExtensionData extensionData) {
            if (extensionData != null) {
                writeMailExtensionData = extensionData;
            }
            containerInterface.onMailExtensionDataLoadFailed(resultCode, writeType, useforIntentScheme, extensionData);
        }

        @Override
        public void onMailSendRequestFailed(MailResultCode resultCode, SendBlock sendBlock) {
            Resources resource = ContextProvider.getContext().getResources();
            String message;

            // Known limit and network codes get their own messages; any other code falls back to
            // the generic send-failed toast.
            if(resultCode == MailResultCode.RESULT_FAIL_NETWORK_UNAVAILABLE) {
                message = resource.getString(R.string.maillist_resend_when_stable_network_toast);
            } else if(resultCode == MailResultCode.RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER) {
                message = resource.getString(R.string.write_limited_attach_size_popup);
            } else if (resultCode == MailResultCode.RESULT_FAIL_UPLOAD_ATTACHMENT) {
                message = resource.getString(R.string.write_attach_file_upload_fail);
            } else if (resultCode == MailResultCode.RESULT_FAIL_SEND_COUNT_OVER_ON_INTERVAL_ERROR) {
                message = resource.getString(R.string.write_send_count_over_on_interval);
            } else if (resultCode == MailResultCode.RESULT_FAIL_SEND_COUNT_OVER_OF_DAY_ERROR) {
                message = resource.getString(R.string.write_send_count_over_of_day);
            } else if (resultCode == MailResultCode.RESULT_FAIL_SEND_RECEIVER_COUNT_OVER_OF_DAY_ERROR) {
                message = resource.getString(R.string.write_send_receiver_count_over_of_day);
            } else {
                message = resource.getString(R.string.maillist_send_failed_toast);
            }
            showToast(message, Toast.LENGTH_SHORT);
        }

        @Override
        public void onSearchContact(Object tag, String keyword, List<Address> result) {
            containerInterface.onAutoCompleteContactSearched(tag, keyword, result);
        }

        @Override
        public void onSearchContactFail(MailResultCode resultCode) {
            containerInterface.onAutoCompleteContactSearchFailed(resultCode);
        }

        @Override
        public void onLocalFileAttachSuccess(List<File> fileList) {
            containerInterface.onLocalAttachFileSuccess(fileList);
        }

        @Override
        public void onLocalFileAttachFailed() {
            containerInterface.onLocalAttachFileFailed();
        }
    }

    /**
     * A generated thumbnail asks the container to refresh; a missing one is reported by the
     * attachment index from its cache key.
     */
    private AttachmentThumbnailService.AttachmentThumbnailServiceCallback thumbnailServiceCallback = new AttachmentThumbnailService.AttachmentThumbnailServiceCallback() {
        @Override
        public void onThumbnailGenerated(ThumbnailCacheKey cacheKey) {
            containerInterface.onAttachmentThumbnailLoaded();
        }

        @Override
        public void onThumbnailNotExist(ThumbnailCacheKey cacheKey) {
            containerInterface.onAttachmentThumbnailNotExist(cacheKey.getAttachIndex());
        }
    };

    /**
     * Each method drops events whose mail serial number differs from the current model's, so
     * downloads for other mails never reach this screen. The check assumes basic data is present
     * whenever the model is.
     */
    private AttachDownloadCallback attachDownloadCallbackHandler = new AttachDownloadCallback() {
        @Override
        public void onWaitingList(int mailSN, List<? extends AttachmentModel> attachInfoList) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN) {
                return;
            }
            containerInterface.onAttachWaitingLoaded(attachInfoList);
        }

        @Override
        public void onDownloadStart(int mailSN, int contentSN, String url,
                                    String fileName) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN ) {
                return;
            }
            containerInterface.onAttachDownloadStarted(contentSN, fileName);
        }

        @Override
        public void onDownloadProgress(int mailSN, int contentSN, String url,
                                       String fileName, int progress) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN) {
                return;
            }
            containerInterface.onAttachDownloadInProgress(contentSN, fileName, progress);
        }

        @Override
        public void onDownloadWait(int mailSN, int contentSN, String fileName) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN) {
                return;
            }
            containerInterface.onAttachWaitingListAdded(contentSN, fileName);
        }

        @Override
        public void onDownloadEnd(int mailSN, int contentSN, String url,
                                  String filePath, String fileName, int downloadedAction,
                                  boolean hasRemaining) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN) {
                return;
            }
            // The container hears of every matching finish, but the open or share follow-up runs
            // only when both content serial number and action match the request remembered by
            // downloadAttachments. Example: pending content 42 with action 1; an end for 42 with
            // action 1 posts an open event, while an end for 43 only updates the view.
            containerInterface.onAttachDownloadFinished(contentSN, fileName, AttachDownloadService.CODE_DOWNLOAD_END, hasRemaining);
            if (lastActionContentSN == contentSN && lastAction == downloadedAction) {
                switch (downloadedAction) {
                    case ACTION_DOWNLADED_NONE:
                        // do Nothing
                        break;
                    case ACTION_DOWNLADED_OPEN:
                        postEvent(new FragmentsEvent.OpenContentEvent(filePath));
                        break;
                    case ACTION_DOWNLADED_SHARE:
                        postEvent(new FragmentsEvent.ShareContentEvent(filePath));
                        break;
                    // Action codes outside the three constants throw.
                    default: throw new IllegalStateException("Unsupported action reached : " + downloadedAction);
                }
                // Clearing both values to -1 stops a later end for the same content from repeating
                // the follow-up.
                lastActionContentSN = -1;
                lastAction = -1;
            }
        }
        @Override
        public void onDownloadCanceled(int mailSN, int contentSN, String fileName, boolean isPopupCancel) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN) {
                return;
            }
            // Cancel, failure and malware blocking all report finish with their own code and no
            // remaining downloads.
            containerInterface.onAttachDownloadFinished(contentSN, fileName, AttachDownloadService.CODE_DOWNLOAD_CANCLED, false);
        }

        @Override
        public void onDownloadFailed(int mailSN, int contentSN, String fileName, boolean isPopupCancel) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN) {
                return;
            }

            containerInterface.onAttachDownloadFinished(contentSN, fileName, AttachDownloadService.CODE_DOWNLOAD_FAIL, false);
        }

        @Override
        public void onDownloadMalwareBlocked(int mailSN, int contentSN, String fileName, boolean showMessage) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN) {
                return;
            }
            containerInterface.onAttachDownloadFinished(contentSN, fileName, AttachDownloadService.CODE_DOWNLOAD_MALWARE_BLOCK, false);
        }

        // For big files the downloaded file's path is posted as the content to open.
        @Override
        public void onBigFileDownloaded(int mailSN, String filePath) {
            if (writeMailExtensionData == null || writeMailExtensionData.getBasicData().getMailSN() != mailSN) {
                return;
            }
            postEvent(new FragmentsEvent.OpenContentEvent(filePath));
        }
    };

    public void addAttachFiles(File file) {

    }
}
