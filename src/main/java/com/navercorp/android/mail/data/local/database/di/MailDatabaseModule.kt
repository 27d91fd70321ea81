/*
 * Provides one shared Room MailDatabase per process, named after the current account, and hands
 * its DAOs to the dependency graph. Every DAO provider goes through provideMailDatabase, which
 * builds the database on first use and caches it in a volatile field under the object's lock.
 * close clears that cache unless it already holds the given account's file, so the next provider
 * call opens the new account's file. On first creation, a callback adds triggers that delete a
 * mail's attachment rows when the mail row is deleted.
 */
package com.navercorp.android.mail.data.local.database.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.account.AppPreferences
import app.inject.qualifier.QualifierMarker
import com.navercorp.android.mail.data.local.database.MailDatabase
import com.navercorp.android.mail.data.local.database.dao.AttachmentDao
import com.navercorp.android.mail.data.local.database.dao.FolderDao
import com.navercorp.android.mail.data.local.database.dao.MailDao
import com.navercorp.android.mail.data.local.database.dao.NDriveAttachmentDao
import com.navercorp.android.mail.data.local.database.dao.SenderDao
import com.navercorp.android.mail.data.local.database.dao.SendingStatusDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import di.component.AppComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Module
@InstallIn(AppComponent::class)
object MailDatabaseModule {
    @Volatile
    private var database: MailDatabase? = null

    @Provides
    fun provideMailDao(@QualifierMarker context: Context, appPreferences: AppPreferences): MailDao {
        // After the first build, every DAO provider returns from the same cached instance, so all
        // DAOs share one connection pool until close clears it.
        return provideMailDatabase(context, appPreferences).mailDao
    }

    @Provides
    fun provideSenderDao(@QualifierMarker context: Context, appPreferences: AppPreferences): SenderDao {
        return provideMailDatabase(context, appPreferences).senderDao
    }

    @Provides
    fun provideSendingStatusDao(@QualifierMarker context: Context, appPreferences: AppPreferences): SendingStatusDao {
        return provideMailDatabase(context, appPreferences).sendingStatusDao
    }

    @Provides
    fun provideFolderDao(@QualifierMarker context: Context, appPreferences: AppPreferences): FolderDao {
        return provideMailDatabase(context, appPreferences).folderDao
    }

    @Provides
    fun provideAttachmentDao(@QualifierMarker context: Context, appPreferences: AppPreferences): AttachmentDao {
        return provideMailDatabase(context, appPreferences).attachmentDao
    }

    @Provides
    fun provideNDriveAttachmentDao(@QualifierMarker context: Context, appPreferences: AppPreferences): NDriveAttachmentDao {
        return provideMailDatabase(context, appPreferences).ndriveAttachmentDao
    }

    @Provides
    @Synchronized
    fun provideMailDatabase(@QualifierMarker context: Context, appPreferences: AppPreferences): MailDatabase {
        // The account id at build time fixes the file name, for example "abc" gives "abc.db" and
        // no account gives "anonymous.db". A later account change keeps the old file until close
        // clears the cache.
        return database ?: run {
            val name = appPreferences.accountId ?: "anonymous"
            val databaseName = "$name.db"
            val builder = Room.databaseBuilder(context, MailDatabase::class.java, databaseName)
                .addCallback(TriggerCreationCallback())
                .addMigrations(MailDatabase.getMigration1057From1056(), MailDatabase.getMigration200From1057())
                .enableMultiInstanceInvalidation()

            // build() does not open the file; Room opens it on first access.
            builder.build().also { database = it }
        }
    }

    /**
     * Drops the database unless it is already the file of [accountId] (the account a login has
     * just loaded, null after a logout): the current account's file stays open, since the lists
     * and writes that hold it would reopen it beside a new instance (two connections on one file:
     * "database is locked", and each misses the other's table changes).
     */
    suspend fun close(accountId: String?) {
        val db = synchronized(this) {
            val current = database
            // With "abc.db" open, close("abc") returns here and keeps it. close(null) clears it.
            // When nothing is cached, current is null, the name check fails, and the close below
            // does nothing.
            if (current?.openHelper?.databaseName == "${accountId ?: "anonymous"}.db") return
            // Clearing inside the lock makes a concurrent provider call build a new instance
            // rather than return the one being closed.
            database = null
            current
        }
        // Closing runs on the IO dispatcher, outside the lock, so provider calls are not held up
        // by it.
        withContext(Dispatchers.IO) {
            db?.close()
        }
    }

    class TriggerCreationCallback : RoomDatabase.Callback() {
        /**
         * Runs only when the database file is first created, not when it is opened or migrated.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            db.execSQL("CREATE TRIGGER trigger_Attachment_after_delete_on_mail AFTER DELETE ON Mail BEGIN DELETE FROM Attachment WHERE mailSN = old.mailSN; END;")
            db.execSQL("CREATE TRIGGER trigger_NDriveAttachment_after_delete_on_mail AFTER DELETE ON Mail BEGIN DELETE FROM NDriveAttachment WHERE mailSN = old.mailSN; END;")
        }
    }
}
