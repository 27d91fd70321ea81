/*
 * Uploads mail attachments to a big-file server in two calls each: a precheck that sends the name,
 * content type, ordinary index and size, then the upload itself. The precheck result decides the
 * path. -2 and any other non-zero code end the method with a MailException, and only 0 goes on to
 * the upload. The first method uploads a local file read from its URI. The second asks the server
 * to take a file already held remotely, described by owner, share and path fields, and reads the
 * outcome from the last line of the response body.
 */
package com.nhn.pwe.android.mail.core.write.store;

import android.net.Uri;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.exception.MailException;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.common.model.NdriveAttachmentModel;
import com.nhn.pwe.android.mail.core.common.service.login.AccountServiceProvider;
import com.nhn.pwe.android.mail.core.common.service.mail.MailRemoteStore;
import com.nhn.pwe.android.mail.core.common.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public class MailWriteBigFileRemoteStore extends MailRemoteStore {
    /**
     * Retrofit-style service interface that performs both the precheck and the upload calls; it is
     * supplied once through the constructor.
     */
    private MailWriteBigFileRemoteStoreInterface mailWriteBigFileRemoteStoreInterface;

    public MailWriteBigFileRemoteStore(final MailWriteBigFileRemoteStoreInterface mailWriteBigFileRemoteStoreInterface) {
        this.mailWriteBigFileRemoteStoreInterface = mailWriteBigFileRemoteStoreInterface;
    }

    /**
     * Throws instead of returning a status, so a caller learns of any failure only through the
     * MailException result code.
     */
    public void uploadBigFileAttachment(final AttachmentModel attachmentModel, final String sessionId) throws MailException {

        File srcFile = new File(attachmentModel.getFileUri());
        // A missing local file is rejected before any network call, so the server never sees a
        // precheck for it.
        if (!srcFile.exists()) {
            throw new MailException(MailResultCode.RESULT_FAILE_FILE_NOT_EXIST);
        }

        // The size sent here is the on-disk length of the file, not a size stored in the model.
        int precheckResultCode = mailWriteBigFileRemoteStoreInterface.precheckBigFile(sessionId, srcFile.getName(),
                attachmentModel.getContentType(), attachmentModel.getOrdinaryIndex(), srcFile.length());
        // -2: send limit exceeded, 0: OK
        if (precheckResultCode == -2) {
            throw new MailException(MailResultCode.RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER);
        } else if (precheckResultCode != 0) {
            // Any code other than 0 and -2, for example -1, is reported as a generic upload
            // failure.
            throw new MailException(MailResultCode.RESULT_FAIL_UPLOAD_BIGFILE_ATTACHMENT);
        }

        // The MIME type of the uploaded body comes from the file URI, while the content type from
        // the model is sent as a separate field.
        TypedFile file = new TypedFile(FileUtils.getMimeType(attachmentModel.getFileUri()), srcFile);
        // The name is percent-encoded for the request, so "my file.pdf" is sent as
        // "my%20file.pdf"; the precheck above used the raw name.
        String fileName = Uri.encode(srcFile.getName());

        // Index and length go as strings here, unlike the numeric values passed to the precheck.
        int resultCode = mailWriteBigFileRemoteStoreInterface.uploadBigFile(sessionId, fileName, attachmentModel.getContentType(),
                String.valueOf(attachmentModel.getOrdinaryIndex()), String.valueOf(srcFile.length()), file);

        if(resultCode != 0) {
            throw new MailException(MailResultCode.RESULT_FAIL_UPLOAD_BIGFILE_ATTACHMENT);
        }
    }

    /**
     * No local file is read; the size is the model's decoded content size and the MIME type is
     * derived from the file name, both for the precheck and for the upload.
     */
    public void uploadNdriveFilaAttachment(NdriveAttachmentModel attachmentModel, String sessionID) throws MailException {

        String fileName = attachmentModel.getFilename();

        int precheckResultCode = mailWriteBigFileRemoteStoreInterface.precheckBigFile(sessionID, fileName,
                FileUtils.getMimeType(attachmentModel.getFilename()), attachmentModel.getOrdinaryIndex(),
                attachmentModel.getDecodedContentSize());

        // -2: send limit exceeded, 0: OK
        if (precheckResultCode == -2) {
            throw new MailException(MailResultCode.RESULT_FAIL_BIGFILE_SEND_LIMIT_OVER);
        } else if (precheckResultCode != 0) {
            throw new MailException(MailResultCode.RESULT_FAIL_UPLOAD_BIGFILE_ATTACHMENT);
        }

        // The current account's user id is read from the account service at call time, together
        // with the owner, share and path fields of the model.
        TypedInput typedInput = mailWriteBigFileRemoteStoreInterface.uploadNdriveFile(fileName,
                attachmentModel.getDecodedContentSize(), attachmentModel.getOrdinaryIndex(),
                attachmentModel.getOwnerIdcNo(), AccountServiceProvider.getAccountService().getAccount().getUserId(),
                attachmentModel.getUserIdx(), attachmentModel.getOwnerId(), attachmentModel.getSubpath(),
                attachmentModel.getOwnerIdx(), attachmentModel.getShareNo(), attachmentModel.getFilePath(),
                sessionID, FileUtils.getMimeType(attachmentModel.getFilename())).getBody();

        try {
            // the last line of the response body holds the result code
            int resultCode = Integer.parseInt(getLastLine(typedInput));

            if (resultCode != 0) {
                throw new MailException(MailResultCode.RESULT_FAIL_UPLOAD_BIGFILE_ATTACHMENT);
            }
        } catch (IOException e) {
            // Only read errors land here and are reported with the general attachment upload code,
            // keeping the cause.
            throw new MailException(MailResultCode.RESULT_FAIL_UPLOAD_ATTACHMENT, e);
        }

    }

    /**
     * Reads the whole body line by line and keeps only the last line, so "a\nb\n0" returns "0"; an
     * empty body returns null.
     */
    private String getLastLine(final TypedInput responseBody) throws IllegalStateException, IOException {
        String line = null;
        String responseLine = null;
        InputStream inputStream = responseBody.in();
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        try {
            while ((line = bufferedReader.readLine()) != null) {
                responseLine = line;
            }
        } finally {
            // The reader, the stream reader and the raw stream are all closed quietly in the
            // finally block, so a close error cannot hide a read error or the result.
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(inputStream);
        }

        return responseLine;
    }
}
