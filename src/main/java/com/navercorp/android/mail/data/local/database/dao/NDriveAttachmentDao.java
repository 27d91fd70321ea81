/*
 * Declares Room access to the NDriveAttachment table, whose rows belong to a mail through mailSN
 * and are read highest contentSN first, compared as numbers. Summaries reuse
 * AttachmentContentSNAndType with deleted fixed at 0, so these rows always read as not deleted.
 * Removal is always a real DELETE, either for one contentSN or for the whole mail.
 */
package com.navercorp.android.mail.data.local.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import local.attachment.AttachmentContentSNAndType;
import mail.entity.NDriveAttachmentEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Dao
public interface NDriveAttachmentDao {

    /**
     * A new row that collides with an existing one on a unique key replaces that row whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNDriveAttachments(@NotNull NDriveAttachmentEntity... entities);

    @Query("SELECT * FROM NDriveAttachment WHERE mailSN = :mailSN ORDER BY CAST(contentSN AS INTEGER) DESC")
    @NotNull List<NDriveAttachmentEntity> getNDriveAttachments(int mailSN);

    /**
     * The literal 0 fills the deleted field so these rows match the shape of Attachment summaries.
     */
    @Query("SELECT contentSN, attachType, 0 as deleted FROM NDriveAttachment WHERE mailSN = :mailSN ORDER BY CAST(contentSN AS INTEGER) DESC")
    @NotNull List<AttachmentContentSNAndType> getNDriveAttachmentSummaries(int mailSN);

    @Query("DELETE FROM NDriveAttachment WHERE mailSN = :mailSN AND contentSN = :contentSN")
    void delete(int mailSN, int contentSN);

    @Query("DELETE FROM NDriveAttachment WHERE mailSN = :mailSN")
    void deleteNDriveAttachments(int mailSN);
}
