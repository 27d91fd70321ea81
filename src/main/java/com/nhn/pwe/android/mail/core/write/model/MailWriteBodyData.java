/*
 * Gson-mapped data for writing a mail, including sender name, security period, big-file host and
 * two attachment lists. On the first read of the attachment list, entries lacking a contentSN take
 * it from the attachInfo list, matched by file name.
 */
package com.nhn.pwe.android.mail.core.write.model;

import com.google.gson.annotations.SerializedName;
import com.nhn.pwe.android.mail.core.common.model.SecurityPeriod;
import com.nhn.pwe.android.mail.core.common.utils.Utils;

import java.util.List;

import model.attachment.RemoteAttachInfoModel;
import model.attachment.RemoteAttachmentModel;

import org.apache.commons.lang3.StringUtils;

public class MailWriteBodyData {
    @SerializedName("selectedFromName")
    private String selectedFromName;

    @SerializedName("securityPeriod")
    private SecurityPeriod securityPeriod;

    @SerializedName("bigfileHost")
    private String bigfileHost;
    @SerializedName("attachId")
    private String attachId;
    /**
     * Set after the first merge, so later reads return the list as is, even if either list has
     * changed since.
     */
    private boolean mergedAttachmentData = false;
    @SerializedName("autoSaveMailSN")
    private String autoSaveMailSN;

    @SerializedName("attachList")
    private List<RemoteAttachmentModel> attachmentModelList;
    @SerializedName("attachInfo")
    private List<RemoteAttachInfoModel> attachInfoModelList;

    public String getAttachId() {
        return attachId;
    }

    public List<RemoteAttachmentModel> getRemoteAttachmentModelList() {
        if (!mergedAttachmentData) {
            mergeAttachInfoModelData();
        }
        return attachmentModelList;
    }

    public List<RemoteAttachInfoModel> getRemoteAttachInfoModelList() {
        return attachInfoModelList;
    }

    public String getSelectedFromName() {
        return selectedFromName;
    }

    public SecurityPeriod getSecurityPeriod() {
        return securityPeriod;
    }

    public String getBigfileHost() {
        return bigfileHost;
    }

    private void mergeAttachInfoModelData() {
        if (Utils.isNotEmpty(attachmentModelList)) {
            for (RemoteAttachmentModel model : attachmentModelList) {
                if (model.getContentSN() != RemoteAttachmentModel.UNSET) {
                    continue;
                }
                for (RemoteAttachInfoModel infoModel : attachInfoModelList) {
                    // File names are compared ignoring case, and each info entry is used once via
                    // its merged flag. So two attachments both named A.txt take the first two
                    // unused info entries in list order, and an attachment with no match keeps
                    // UNSET.
                    if (!infoModel.getMergedInfoData() && StringUtils.equalsIgnoreCase(model.getName(), infoModel.getFilename())) {
                        model.setContentSN(infoModel.getContentSN());
                        infoModel.setMergedInfoData(true);
                        break;
                    }
                }
            }
        }
        mergedAttachmentData = true;
    }

}
