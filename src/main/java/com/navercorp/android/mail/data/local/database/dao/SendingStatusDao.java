/*
 * Declares the Room queries for the SendingStatus table: listing queued mail numbers, inserting
 * rows that replace any conflicting row, picking the next operation to send, and deleting or
 * re-marking rows by mail number.
 */
package com.navercorp.android.mail.data.local.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import mail.entity.SendingStatusEntity;
import local.attachment.SendTarget;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface SendingStatusDao {
	@Query("SELECT mailSN FROM SendingStatus")
	@NotNull
	List<Integer> getSendingMailSNs();

	@Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertSendingStatuses(@NotNull SendingStatusEntity... entities);

	/**
	 * Picks one row: highest priority first, and among equal priorities the earliest savedTime,
	 * skipping the listed statuses. It returns null when no row qualifies.
	 */
	@Query("SELECT mailSN, sendingOperationType FROM SendingStatus WHERE sendingStatus NOT IN (:excludeStatusList) ORDER BY sendingPriority DESC, savedTime ASC LIMIT 1")
	@Nullable
	SendTarget getNextSendingOperation(@NotNull List<Integer> excludeStatusList);

	/**
	 * Deletes a mail's rows unless their status is in the exclusion list, and returns how many
	 * were removed.
	 */
	@Query("DELETE FROM SendingStatus WHERE mailSN = :mailSN AND sendingStatus NOT IN (:excludeStatusList)")
	int deleteSendingStatuses(int mailSN, @NotNull List<Integer> excludeStatusList);

	@Query("DELETE FROM SendingStatus")
	void deleteAll();

	@Query("UPDATE SendingStatus SET sendingStatus = :status WHERE mailSN = :mailSN")
	void updateSendingStatus(int mailSN, int status);

	@Query("DELETE FROM SendingStatus WHERE mailSN = :mailSN")
	int deleteByMailSN(int mailSN);
}
