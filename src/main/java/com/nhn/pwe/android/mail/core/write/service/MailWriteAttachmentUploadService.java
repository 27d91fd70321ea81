/*
 * Uploads a mail's attachment changes to the server and then removes server-side attachments the
 * user dropped. The incoming attachments are copied and sorted by type, numbered, and then each is
 * sent through the normal remote store, or through a big-file store built for an address fetched
 * at call time. The existing remote attachment list sets where new real indexes start, and it is
 * matched by file name both to reuse indexes and to pick what to delete. The big-file store is
 * kept in a field between calls.
 */
package com.nhn.pwe.android.mail.core.write.service;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.AttachmentType;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.service.http.RestAdapterProvider;
import com.nhn.pwe.android.mail.core.common.utils.Utils;
import com.nhn.pwe.android.mail.core.read.model.MailExtensionData;
import com.nhn.pwe.android.mail.core.write.model.BigFileServerAddressModel;
import com.nhn.pwe.android.mail.core.write.model.BigFileSessionIdModel;
import com.nhn.pwe.android.mail.core.write.model.MailWriteInfoModel;
import model.attachment.RemoteAttachmentModel;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileRemoteStore;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileRemoteStoreInterface;
import com.nhn.pwe.android.mail.core.write.store.MailWriteBigFileServerInfoRemoteStore;
import com.nhn.pwe.android.mail.core.write.store.MailWriteRemoteStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MailWriteAttachmentUploadService {

    private final MailWriteRemoteStore mailWriteRemoteStore;
    private final MailWriteBigFileServerInfoRemoteStore mailWriteBigFileServerInfoRemoteStore;
    /**
     * Stays null until a call to uploadAttachmentFiles finds a big-file or ndrive attachment, and
     * is then reused by later calls that find none.
     */
    private MailWriteBigFileRemoteStore mailWriteBigFileRemoteStore = null;

    /**
     * 첨부파일 업로드시, 첨부파일의 "파일구분(type)" 속성을 기준으로 정렬하기 위한 Comparator
     */
    private Comparator<AttachmentModel> comparator = new Comparator<AttachmentModel>() {

        @Override
        public int compare(AttachmentModel lhs, AttachmentModel rhs) {
            // Orders ascending by the numeric type value, so the upload loop handles lower-valued
            // types first.
            if (lhs.getAttachmentType().getValue() > rhs.getAttachmentType().getValue()) {
                return 1;
            } else if (lhs.getAttachmentType().getValue() < rhs.getAttachmentType().getValue()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public MailWriteAttachmentUploadService(MailWriteRemoteStore mailWriteRemoteStore, MailWriteBigFileServerInfoRemoteStore mailWriteBigFileServerInfoRemoteStore) {
        this.mailWriteRemoteStore = mailWriteRemoteStore;
        this.mailWriteBigFileServerInfoRemoteStore = mailWriteBigFileServerInfoRemoteStore;
    }

    /**
     * Returns the first failure code met and stops there, so uploads done before a failure, or
     * before a failed delete, stay on the server.
     */
    public MailResultCode uploadAttachmentFiles(MailWriteInfoModel mailWriteInfoModel, MailExtensionData mailExtensionData) throws MailException {
        List<RemoteAttachmentModel> exportAttachmentList = mailWriteInfoModel.getMailWriteBodyData().getRemoteAttachmentModelList();
        String attachId = mailWriteInfoModel.getMailWriteBodyData().getAttachId();

        // get real index
        int realIndex = Utils.isEmpty(exportAttachmentList) ? 1 : exportAttachmentList.get(exportAttachmentList.size() - 1).getRealIndex() + 1;

        // Sort attachmentModelList
        List<AttachmentModel> attachmentModelList = Arrays.asList(new AttachmentModel[mailExtensionData.getAttachmentModelList()
            .size()]);
        // Collections.copy needs a destination at least as long as the source, which the equally
        // sized array-backed list gives. Only references are copied, so sorting leaves the
        // caller's list order alone, but the index setters below still change the shared models.
        Collections.copy(attachmentModelList, mailExtensionData.getAttachmentModelList());
        Collections.sort(attachmentModelList, comparator);

        boolean isBigFile = false;
        for (AttachmentModel vo : attachmentModelList) {
            if (vo.getAttachmentType() == AttachmentType.TYPE_BIG_FILE || vo.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                isBigFile = true;
                break;
            }
        }
        // The big-file server address is fetched only once per call, before any upload, and a
        // failed lookup returns before anything is sent.
        if (isBigFile) {
            BigFileServerAddressModel bigFileServerAddressModel = mailWriteBigFileServerInfoRemoteStore.getBigFileServerAddress();
            if (!bigFileServerAddressModel.isSuccess()) {
                return MailResultCode.RESULT_FAIL_UPLOAD_ATTACHMENT;
            }
            mailWriteBigFileRemoteStore = getBigFileRemoteStore("https://" + bigFileServerAddressModel.getServerAddress());
        }

        // set ordinary_index and real_index to each attachmentModel
        orderIndexOfAttachmentModelList(attachmentModelList, exportAttachmentList, realIndex);

        // 업로드
        for (AttachmentModel attach : attachmentModelList) {
            if (attach.getAttachmentType() == AttachmentType.TYPE_NORMAL) {
                // A normal attachment with an empty file URI is not uploaded here.
                if (!StringUtils.isEmpty(attach.getFileUri())) {
                    if (!mailWriteRemoteStore.uploadNormalAttachment(attach, attachId).isSuccess()) {
                        if (attach.getAttachmentType() == AttachmentType.TYPE_BIG_FILE) {
                            return MailResultCode.RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER;
                        } else {
                            return MailResultCode.RESULT_FAIL_UPLOAD_ATTACHMENT;
                        }
                    }
                }
            } else if (attach.getAttachmentType() == AttachmentType.TYPE_BIG_FILE) {
                if (!StringUtils.isEmpty(attach.getFileUri())) {
                    mailWriteBigFileRemoteStore.uploadBigFileAttachment(attach, null);
                }
            } else if (attach.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                // Ndrive-typed attachments must be NdriveAttachmentModel instances, or this cast
                // throws ClassCastException.
                NdriveAttachmentModel ndriveAttach = (NdriveAttachmentModel) attach;
                mailWriteBigFileRemoteStore.uploadNdriveFilaAttachment(ndriveAttach, null);
            }
        }

        // 이후 기존 첨부 삭제
        if (!Utils.isEmpty(exportAttachmentList)) {
            // An existing remote attachment is kept when some normal attachment has the same file
            // name; big-file and ndrive items never count as a match. Unmatched ones are deleted,
            // and a failed delete returns RESULT_FAIL_SERVER_ERROR.
            for (RemoteAttachmentModel exportAttach : exportAttachmentList) {
                boolean hasExportAttach = false;
                for (AttachmentModel attach : attachmentModelList) {
                    if (attach.getAttachmentType() == AttachmentType.TYPE_BIG_FILE || attach.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                        continue;
                    }
                    hasExportAttach = StringUtils.equals(exportAttach.getName(), attach.getFilename());
                    if (hasExportAttach) {
                        break;
                    }
                }

                if (!hasExportAttach && !mailWriteRemoteStore.deleteAttachmentFile(exportAttach, attachId).isSuccess()) {
                    return MailResultCode.RESULT_FAIL_SERVER_ERROR;
                }
            }
        }
        return MailResultCode.RESULT_SUCCESS;
    }

    public BigFileSessionIdModel getSessionIdModel() throws MailException {
        return mailWriteBigFileServerInfoRemoteStore.getBigFileSessionID();
    }

    /**
     * Gives every item a 1-based ordinary index in sorted order, but real indexes only to
     * non-big-file items. For example, with remote a.txt=1 and b.txt=2, and sorted items a.txt,
     * c.txt and big.zip, ordinary indexes are 1, 2, 3, a.txt reuses 1, c.txt gets 3, and big.zip
     * gets none.
     */
    private void orderIndexOfAttachmentModelList(List<AttachmentModel> attachmentModelList,
        List<RemoteAttachmentModel> exportAttachmentList, int realIndex) {
        if (attachmentModelList == null) {
            return;
        }

        int ordinaryIndex = 1;
        for (AttachmentModel attachmentModel : attachmentModelList) {
            attachmentModel.setOrdinaryIndex(ordinaryIndex++);
            if (attachmentModel.getAttachmentType() == AttachmentType.TYPE_BIG_FILE || attachmentModel.getAttachmentType() == AttachmentType.TYPE_NDRIVE) {
                continue;
            }
            if (exportAttachmentList != null) {
                for (RemoteAttachmentModel exportAttach : exportAttachmentList) {
                    if (StringUtils.equals(exportAttach.getName(), attachmentModel.getFilename())) {
                        attachmentModel.setRealIndex(exportAttach.getRealIndex());
                        break;
                    }
                }
            }
            // Only an item still at real index 0 takes the next free number, so a real index that
            // is already set is kept.
            if (attachmentModel.getRealIndex() == 0) {
                attachmentModel.setRealIndex(realIndex++);
            }
        }
    }

    /**
     * Builds a fresh store whose service interface comes from the big-file REST adapter for the
     * given base URL.
     */
    private MailWriteBigFileRemoteStore getBigFileRemoteStore(String baseUrl) {
        MailWriteBigFileRemoteStoreInterface bigFileService = RestAdapterProvider.getRestAdapterProvider()
            .getBigFileRestAdapter(baseUrl)
            .create(MailWriteBigFileRemoteStoreInterface.class);
        return new MailWriteBigFileRemoteStore(bigFileService);
    }
}
