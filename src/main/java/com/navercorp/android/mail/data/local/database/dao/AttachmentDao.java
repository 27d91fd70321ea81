/*
 * Declares the Room data-access contract for the Attachment table, whose rows belong to a mail
 * through mailSN and are told apart within it by contentSN. Rows are written whole by
 * insertAttachments or partly by updateAttachments. They are removed for real by delete and
 * deleteByMailSn, or only flagged through the deleted column by markDeletedExcludingContentSns.
 * The readers sort alike: rows whose bigFileExpireUnixTime is 0 come first, then contentSN
 * compared as a number, highest first.
 */
package com.navercorp.android.mail.data.local.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import local.attachment.AttachmentContentSNAndType;
import local.attachment.AttachmentFileInfo;
import mail.entity.AttachmentEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface AttachmentDao {

    /**
     * A new row that collides with an existing one on a unique key replaces that row completely,
     * so any field the new entity leaves null is stored as NULL.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAttachments(@NotNull AttachmentEntity... attachments);

    /**
     * Takes the narrower AttachmentFileInfo shape, so only its columns are written, matched by
     * mailSN and contentSN; columns outside that shape keep their stored values. Returns the
     * number of rows matched.
     */
    @Update(
            entity = AttachmentEntity.class
    )
    int updateAttachments(@NotNull AttachmentFileInfo... entities);

    @Query("DELETE FROM Attachment WHERE mailSN = :mailSN AND contentSN = :contentSN")
    void delete(int mailSN, int contentSN);

    @Query("DELETE FROM Attachment WHERE mailSN = :mailSN")
    void deleteByMailSn(int mailSN);

    /**
     * deleted = 1 인 항목까지 포함하여 반환 (삭제되지 않은 항목, 일반 첨부파일 순으로 정렬)
     */
    @Query("SELECT mailSN, contentSN, attachType, contentType, contentSize, decodedContentSize, fileUri, fileName, deleted, contentOffset, mimeSN, bigFileExpireUnixTime, bigFileFid " +
            "FROM Attachment " +
            "WHERE mailSN = :mailSN " +
            "ORDER BY Attachment.deleted ASC, (CASE WHEN bigFileExpireUnixTime = 0 THEN 0 ELSE 1 END) ASC, CAST(contentSN AS INTEGER) DESC")
    @NotNull List<AttachmentFileInfo> getAttachments(int mailSN);

    /**
     * deleted = 1 인 항목까지 포함하여 반환
     */
    @Query("SELECT CAST(contentSN AS INTEGER) AS contentSN, attachType, deleted FROM Attachment WHERE mailSN = :mailSN ORDER BY Attachment.deleted ASC, (CASE WHEN bigFileExpireUnixTime = 0 THEN 0 ELSE 1 END) ASC, CAST(contentSN AS INTEGER) DESC")
    @NotNull List<AttachmentContentSNAndType> getAttachmentSummaries(int mailSN);

    /**
     * deleted = 1 아닌 항목만 반환
     */
    @Query("SELECT mailSN, contentSN, attachType, contentType, contentSize, decodedContentSize, fileUri, fileName, deleted, contentOffset, mimeSN, bigFileExpireUnixTime, bigFileFid " +
            "FROM Attachment " +
            "WHERE mailSN = :mailSN AND deleted != 1 " +
            "ORDER BY (CASE WHEN bigFileExpireUnixTime = 0 THEN 0 ELSE 1 END) ASC, CAST(contentSN AS INTEGER) DESC")
    @NotNull List<AttachmentFileInfo> getActiveAttachments(int mailSN);

    /** contentSNList에 없는 첨부파일에 deleted=1 마킹 */
    @Query("UPDATE Attachment SET deleted = 1 " +
            "WHERE mailSN = :mailSN AND deleted = 0 AND contentSN NOT IN (:contentSNList)")
    @Transaction
    void markDeletedExcludingContentSns(int mailSN, @NotNull List<Integer> contentSNList);

}
