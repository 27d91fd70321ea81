package com.navercorp.android.mail.data.local.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import mail.entity.ConversationUpdateModel;
import mail.entity.MailBodyInsertModel;
import mail.entity.MailBodyUpdateModel;
import mail.entity.MailEntity;
import mail.entity.MailReadStatusUpdateModel;
import mail.entity.MailSearchEntry;
import mail.entity.MailSearchEntryCompat;
import entity.OutgoingMailEntity;

/**
 * Room access to the `Mail` table. Every adapter and statement here writes that one table through
 * its own fixed column list. The REPLACE inserts reset the columns they leave out, while the
 * UPDATE adapters keep them.
 */
public final class MailDaoImpl implements MailDao {

    /**
     * All adapters and statements are built against this database, and the delete methods open
     * their transactions on it.
     */
    private final RoomDatabase database;

    /**
     * Insert adapters. All three use INSERT OR REPLACE, each with a different column list.
     */
    private final EntityInsertionAdapter<MailEntity> insertionAdapter;
    private final EntityInsertionAdapter<OutgoingMailEntity> mailInsertAdapter;
    private final EntityInsertionAdapter<MailBodyInsertModel> mailBodyInsertAdapter;

    /**
     * Update adapters. Each rewrites its own subset of columns and finds the row by mailSN.
     */
    private final EntityDeletionOrUpdateAdapter<MailEntity> mailDeletionOrUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<MailSearchEntry> mailSearchEntryUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<MailSearchEntryCompat> mailSearchEntryCompatUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<MailReadStatusUpdateModel> recipientsUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<MailBodyUpdateModel> headerUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<OutgoingMailEntity> outgoingMailUpdateAdapter;
    private final EntityDeletionOrUpdateAdapter<ConversationUpdateModel> conversationUpdateAdapter;

    /**
     * Single-purpose statements, compiled once and shared. A caller acquires one, binds every
     * parameter and releases it.
     */
    private final SharedSQLiteStatement updateThreadCountStatement;
    private final SharedSQLiteStatement moveFolderMailsStatement;
    private final SharedSQLiteStatement moveMailStatement;
    private final SharedSQLiteStatement updateMailStatusStatement;
    private final SharedSQLiteStatement updateStatusStatement;
    private final SharedSQLiteStatement updateFromVipStatement;
    private final SharedSQLiteStatement deleteByMailSNStatement;
    private final SharedSQLiteStatement deleteByMailSNAndFolderStatement;
    private final SharedSQLiteStatement deleteThreadStatement;
    private final SharedSQLiteStatement deleteByFolderStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteTemporaryStatement;
    private final SharedSQLiteStatement deleteLocalMailStatement;
    private final SharedSQLiteStatement moveToFolderTwoStatement;
    private final SharedSQLiteStatement clearToKeywordsStatement;
    private final SharedSQLiteStatement resetRetryStatement;
    private final SharedSQLiteStatement resetRetryAndOperationStatement;
    private final SharedSQLiteStatement updateRetryStatement;
    private final SharedSQLiteStatement updateSendKeyStatement;
    private final SharedSQLiteStatement updateOriginalSNStatement;

    /**
     * Only builds the adapters and statements. Each SQL text is compiled when it is first
     * acquired, not here.
     */
    public MailDaoImpl(@NonNull final RoomDatabase db) {
        this.database = db;
        // Full-row insert of all 48 columns from a MailEntity. The bind() positions must follow
        // the column order in createQuery().
        this.insertionAdapter = new EntityInsertionAdapter<MailEntity>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailEntity entity) {
                // Position 1 fills mailSN. Each getter is null-checked because unboxing a null
                // would throw, and a null is stored as SQL NULL.
                if (entity.B0() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.B0().intValue());
                }

                if (entity.u0() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.u0().intValue());
                }

                if (entity.b1() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.b1());
                }

                if (entity.G0() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.G0());
                }

                if (entity.C0() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.C0());
                }

                if (entity.h1() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.h1());
                }

                if (entity.r0() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.r0());
                }

                if (entity.O0() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.O0());
                }

                if (entity.N0() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.N0());
                }

                // attachCount at 10 is bound as a number, but attachTotalSize at 11 is bound as
                // text. The same holds in every adapter that writes these columns.
                if (entity.n0() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.n0().intValue());
                }

                if (entity.p0() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.p0());
                }

                if (entity.o0() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.o0());
                }

                // Position 13 fills status through longValue(). Bit tests such as `status & 0x100`
                // in deleteThreadStatement read this column.
                if (entity.a1() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.a1().longValue());
                }

                if (entity.H0() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.H0().intValue());
                }

                if (entity.Q0() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.Q0());
                }

                // Positions 16 to 20 fill size, toMe, receivedTime, sentTime and firstLocatedTime.
                // Size and the three times go through longValue().
                if (entity.Y0() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.Y0().longValue());
                }

                if (entity.j1() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.j1().intValue());
                }

                if (entity.J0() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.J0().longValue());
                }

                if (entity.X0() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.X0().longValue());
                }

                if (entity.t0() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.t0().longValue());
                }

                // Positions 21 to 28 fill sendingOperationType, fromVip, fromInfo, originalSN,
                // searchNameCardKeyword, hideImage, sendKey and sendLastErrorCode.
                // mailBodyInsertAdapter skips sendingOperationType and sendKey.
                if (entity.W0() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.W0().intValue());
                }

                if (entity.x0() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.x0().intValue());
                }

                if (entity.w0() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.w0());
                }

                if (entity.E0() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.E0().intValue());
                }

                if (entity.P0() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.P0());
                }

                if (entity.z0() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.z0().intValue());
                }

                if (entity.R0() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.R0());
                }

                if (entity.S0() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.S0().intValue());
                }

                // Positions 29 to 33 fill spamType and the thread columns. threadId at 33 is text
                // and is the value that updateThreadCountStatement and deleteThreadStatement match
                // on.
                if (entity.Z0() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.Z0());
                }

                if (entity.d1() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.d1().intValue());
                }

                if (entity.g1() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, entity.g1().intValue());
                }

                if (entity.f1() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.f1().intValue());
                }

                if (entity.e1() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.e1());
                }

                if (entity.A0() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.A0());
                }

                if (entity.D0() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.D0());
                }

                if (entity.v0() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.v0());
                }

                if (entity.L0() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.L0());
                }

                if (entity.i1() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.i1());
                }

                if (entity.s0() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.s0());
                }

                if (entity.q0() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, entity.q0());
                }

                // receiverCount and readCount at 41 and 42 are numbers. totalStatus at 43 is text
                // here and in every adapter that writes it.
                if (entity.K0() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindLong(41, entity.K0().intValue());
                }

                if (entity.I0() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, entity.I0().intValue());
                }

                if (entity.k1() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.k1());
                }

                if (entity.y0() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, entity.y0().intValue());
                }

                if (entity.F0() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindLong(45, entity.F0().intValue());
                }

                if (entity.M0() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, entity.M0().intValue());
                }

                if (entity.T0() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, entity.T0());
                }

                // Position 48 fills temporary, the last column. deleteTemporaryStatement removes
                // rows where it equals 1.
                if (entity.c1() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindLong(48, entity.c1().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // INSERT OR REPLACE does not merge rows. When the new row clashes with an existing
                // one on a unique key, SQLite deletes the old row and inserts this one, so no
                // column keeps its earlier value. The list names all 48 columns and has 48
                // placeholders, and bind() fills them in the same order. A new column needs its
                // name here, one more placeholder, and one more bind at the matching position.
                return "INSERT OR REPLACE INTO `Mail` (`mailSN`,`folderSN`,`subject`,`preview`,`messageId`,`toKeywords`,`bodyKeywords`,`searchBody`,`searchAll`,`attachCount`,`attachTotalSize`,`attachSimpleList`,`status`,`priority`,`securityLevel`,`size`,`toMe`,`receivedTime`,`sentTime`,`firstLocatedTime`,`sendingOperationType`,`fromVip`,`fromInfo`,`originalSN`,`searchNameCardKeyword`,`hideImage`,`sendKey`,`sendLastErrorCode`,`spamType`,`threadFolderSN`,`threadUnreadCount`,`threadTotalCount`,`threadId`,`htmlbody`,`mimeSN`,`fromAddress`,`replyTo`,`toList`,`ccList`,`bccList`,`receiverCount`,`readCount`,`totalStatus`,`fullySynced`,`pendingStatus`,`retry`,`sendType`,`temporary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Insert for OutgoingMailEntity over 28 columns. See its createQuery() for what a replace
        // leaves behind.
        this.mailInsertAdapter = new EntityInsertionAdapter<OutgoingMailEntity>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final OutgoingMailEntity entity) {
                // Positions follow the 28-column list, so they do not line up with
                // insertionAdapter. For example, status is 8 here and 13 there.
                if (entity.k() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.k().intValue());
                }

                if (entity.f() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.f().intValue());
                }

                if (entity.z() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.z());
                }

                if (entity.p() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.p());
                }

                if (entity.l() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.l());
                }

                if (entity.a() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.a().intValue());
                }

                if (entity.b() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.b());
                }

                if (entity.y() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.y().longValue());
                }

                if (entity.q() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.q().intValue());
                }

                if (entity.t() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.t());
                }

                if (entity.B() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.B().intValue());
                }

                if (entity.r() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.r().longValue());
                }

                if (entity.x() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.x().longValue());
                }

                if (entity.e() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.e().longValue());
                }

                if (entity.w() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.w().intValue());
                }

                if (entity.g() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.g());
                }

                if (entity.n() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.n().intValue());
                }

                if (entity.i() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.i().intValue());
                }

                if (entity.u() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.u().intValue());
                }

                if (entity.j() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.j());
                }

                if (entity.m() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.m());
                }

                if (entity.A() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.A());
                }

                if (entity.d() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.d());
                }

                if (entity.c() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.c());
                }

                if (entity.h() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.h().intValue());
                }

                if (entity.o() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.o().intValue());
                }

                if (entity.s() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, entity.s().intValue());
                }

                if (entity.v() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.v());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // Only 28 of the Mail columns are named here. REPLACE deletes a clashing row
                // before inserting, so writing over an existing mail through this adapter resets
                // the 20 columns left out to their defaults (NULL unless the table declares one).
                // Those columns are toKeywords, bodyKeywords, searchBody, searchAll,
                // attachTotalSize, size, fromVip, searchNameCardKeyword, sendKey, spamType,
                // threadFolderSN, threadUnreadCount, threadTotalCount, threadId, fromAddress,
                // replyTo, receiverCount, readCount, totalStatus and temporary.
                // outgoingMailUpdateAdapter writes the same 28 columns and keeps the others.
                return "INSERT OR REPLACE INTO `Mail` (`mailSN`,`folderSN`,`subject`,`preview`,`messageId`,`attachCount`,`attachSimpleList`,`status`,`priority`,`securityLevel`,`toMe`,`receivedTime`,`sentTime`,`firstLocatedTime`,`sendingOperationType`,`fromInfo`,`originalSN`,`hideImage`,`sendLastErrorCode`,`htmlbody`,`mimeSN`,`toList`,`ccList`,`bccList`,`fullySynced`,`pendingStatus`,`retry`,`sendType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Insert for MailBodyInsertModel over 46 columns.
        this.mailBodyInsertAdapter = new EntityInsertionAdapter<MailBodyInsertModel>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailBodyInsertModel entity) {
                // From position 21 on, positions sit one lower than in insertionAdapter (fromVip
                // is 21 here, 22 there). From 27 on they sit two lower (spamType is 27 here, 29
                // there).
                if (entity.k0() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.k0().intValue());
                }

                if (entity.d0() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.d0().intValue());
                }

                if (entity.G0() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.G0());
                }

                if (entity.p0() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.p0());
                }

                if (entity.l0() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.l0());
                }

                if (entity.M0() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.M0());
                }

                if (entity.a0() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.a0());
                }

                if (entity.x0() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.x0());
                }

                if (entity.w0() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.w0());
                }

                if (entity.W() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.W().intValue());
                }

                if (entity.Y() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.Y());
                }

                if (entity.X() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.X());
                }

                if (entity.F0() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.F0().longValue());
                }

                if (entity.q0() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.q0().intValue());
                }

                if (entity.z0() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.z0());
                }

                if (entity.D0() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.D0().longValue());
                }

                if (entity.O0() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.O0().intValue());
                }

                if (entity.s0() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.s0().longValue());
                }

                if (entity.C0() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.C0().longValue());
                }

                if (entity.c0() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.c0().longValue());
                }

                if (entity.g0() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.g0().intValue());
                }

                if (entity.f0() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.f0());
                }

                if (entity.n0() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.n0().intValue());
                }

                if (entity.y0() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.y0());
                }

                if (entity.i0() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.i0().intValue());
                }

                if (entity.A0() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.A0().intValue());
                }

                if (entity.E0() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.E0());
                }

                if (entity.I0() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.I0().intValue());
                }

                if (entity.L0() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.L0().intValue());
                }

                if (entity.K0() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.K0().intValue());
                }

                if (entity.J0() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindString(31, entity.J0());
                }

                if (entity.j0() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindString(32, entity.j0());
                }

                if (entity.m0() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.m0());
                }

                if (entity.e0() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.e0());
                }

                if (entity.u0() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.u0());
                }

                if (entity.N0() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.N0());
                }

                if (entity.b0() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.b0());
                }

                if (entity.Z() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.Z());
                }

                if (entity.t0() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindLong(39, entity.t0().intValue());
                }

                if (entity.r0() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindLong(40, entity.r0().intValue());
                }

                if (entity.P0() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindString(41, entity.P0());
                }

                if (entity.h0() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, entity.h0().intValue());
                }

                if (entity.o0() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindLong(43, entity.o0().intValue());
                }

                if (entity.v0() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, entity.v0().intValue());
                }

                if (entity.B0() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindString(45, entity.B0());
                }

                if (entity.H0() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, entity.H0().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // These are the columns of insertionAdapter minus sendingOperationType and
                // sendKey, 46 in all. Under REPLACE, an existing row rewritten here loses its
                // stored values for those two columns, and they fall back to their defaults.
                return "INSERT OR REPLACE INTO `Mail` (`mailSN`,`folderSN`,`subject`,`preview`,`messageId`,`toKeywords`,`bodyKeywords`,`searchBody`,`searchAll`,`attachCount`,`attachTotalSize`,`attachSimpleList`,`status`,`priority`,`securityLevel`,`size`,`toMe`,`receivedTime`,`sentTime`,`firstLocatedTime`,`fromVip`,`fromInfo`,`originalSN`,`searchNameCardKeyword`,`hideImage`,`sendLastErrorCode`,`spamType`,`threadFolderSN`,`threadUnreadCount`,`threadTotalCount`,`threadId`,`htmlbody`,`mimeSN`,`fromAddress`,`replyTo`,`toList`,`ccList`,`bccList`,`receiverCount`,`readCount`,`totalStatus`,`fullySynced`,`pendingStatus`,`retry`,`sendType`,`temporary`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Full-row update from a MailEntity, with the same 48 positions as insertionAdapter plus
        // the key again at 49.
        this.mailDeletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailEntity>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailEntity entity) {
                // Positions 1 to 48 match insertionAdapter exactly; only position 49 is added.
                if (entity.B0() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.B0().intValue());
                }

                if (entity.u0() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.u0().intValue());
                }

                if (entity.b1() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.b1());
                }

                if (entity.G0() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.G0());
                }

                if (entity.C0() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.C0());
                }

                if (entity.h1() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.h1());
                }

                if (entity.r0() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.r0());
                }

                if (entity.O0() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.O0());
                }

                if (entity.N0() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.N0());
                }

                if (entity.n0() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.n0().intValue());
                }

                if (entity.p0() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.p0());
                }

                if (entity.o0() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.o0());
                }

                if (entity.a1() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.a1().longValue());
                }

                if (entity.H0() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.H0().intValue());
                }

                if (entity.Q0() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.Q0());
                }

                if (entity.Y0() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.Y0().longValue());
                }

                if (entity.j1() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.j1().intValue());
                }

                if (entity.J0() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.J0().longValue());
                }

                if (entity.X0() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.X0().longValue());
                }

                if (entity.t0() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.t0().longValue());
                }

                if (entity.W0() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.W0().intValue());
                }

                if (entity.x0() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.x0().intValue());
                }

                if (entity.w0() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.w0());
                }

                if (entity.E0() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.E0().intValue());
                }

                if (entity.P0() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.P0());
                }

                if (entity.z0() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.z0().intValue());
                }

                if (entity.R0() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.R0());
                }

                if (entity.S0() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.S0().intValue());
                }

                if (entity.Z0() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.Z0());
                }

                if (entity.d1() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.d1().intValue());
                }

                if (entity.g1() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, entity.g1().intValue());
                }

                if (entity.f1() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.f1().intValue());
                }

                if (entity.e1() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindString(33, entity.e1());
                }

                if (entity.A0() == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindString(34, entity.A0());
                }

                if (entity.D0() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindString(35, entity.D0());
                }

                if (entity.v0() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindString(36, entity.v0());
                }

                if (entity.L0() == null) {
                    statement.bindNull(37);
                } else {
                    statement.bindString(37, entity.L0());
                }

                if (entity.i1() == null) {
                    statement.bindNull(38);
                } else {
                    statement.bindString(38, entity.i1());
                }

                if (entity.s0() == null) {
                    statement.bindNull(39);
                } else {
                    statement.bindString(39, entity.s0());
                }

                if (entity.q0() == null) {
                    statement.bindNull(40);
                } else {
                    statement.bindString(40, entity.q0());
                }

                if (entity.K0() == null) {
                    statement.bindNull(41);
                } else {
                    statement.bindLong(41, entity.K0().intValue());
                }

                if (entity.I0() == null) {
                    statement.bindNull(42);
                } else {
                    statement.bindLong(42, entity.I0().intValue());
                }

                if (entity.k1() == null) {
                    statement.bindNull(43);
                } else {
                    statement.bindString(43, entity.k1());
                }

                if (entity.y0() == null) {
                    statement.bindNull(44);
                } else {
                    statement.bindLong(44, entity.y0().intValue());
                }

                if (entity.F0() == null) {
                    statement.bindNull(45);
                } else {
                    statement.bindLong(45, entity.F0().intValue());
                }

                if (entity.M0() == null) {
                    statement.bindNull(46);
                } else {
                    statement.bindLong(46, entity.M0().intValue());
                }

                if (entity.T0() == null) {
                    statement.bindNull(47);
                } else {
                    statement.bindString(47, entity.T0());
                }

                if (entity.c1() == null) {
                    statement.bindNull(48);
                } else {
                    statement.bindLong(48, entity.c1().intValue());
                }

                // Position 49 is the WHERE key and reads the same getter as position 1. SET writes
                // that value back into mailSN, so this update keeps the row under the key it was
                // found by.
                if (entity.B0() == null) {
                    statement.bindNull(49);
                } else {
                    statement.bindLong(49, entity.B0().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // Every column is rewritten from the entity, then the key is matched in WHERE.
                // That makes 48 SET placeholders plus 1 WHERE placeholder, which is why bind()
                // runs to 49. An entity whose key matches no row changes nothing and is not
                // inserted. A null key binds as NULL, and `mailSN = NULL` is never true, so that
                // also updates nothing. OR ABORT undoes only this statement on a constraint
                // violation and leaves an enclosing transaction open.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachCount` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromVip` = ?,`fromInfo` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendKey` = ?,`sendLastErrorCode` = ?,`spamType` = ?,`threadFolderSN` = ?,`threadUnreadCount` = ?,`threadTotalCount` = ?,`threadId` = ?,`htmlbody` = ?,`mimeSN` = ?,`fromAddress` = ?,`replyTo` = ?,`toList` = ?,`ccList` = ?,`bccList` = ?,`receiverCount` = ?,`readCount` = ?,`totalStatus` = ?,`fullySynced` = ?,`pendingStatus` = ?,`retry` = ?,`sendType` = ?,`temporary` = ? WHERE `mailSN` = ?";
            }
        };
        // Update from a MailSearchEntry covering the first 29 columns, mailSN through spamType.
        this.mailSearchEntryUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailSearchEntry>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailSearchEntry entity) {
                // Position 1 fills mailSN from the same getter that is read again at 30 for WHERE.
                if (entity.j() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.j().intValue());
                }

                if (entity.f() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.f().intValue());
                }

                if (entity.A() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.A());
                }

                if (entity.m() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.m());
                }

                if (entity.k() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.k());
                }

                if (entity.B() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.B());
                }

                if (entity.d() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.d());
                }

                if (entity.q() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.q());
                }

                if (entity.p() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.p());
                }

                if (entity.a() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.a().intValue());
                }

                if (entity.c() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.c());
                }

                if (entity.b() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.b());
                }

                if (entity.z() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.z().longValue());
                }

                if (entity.n() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.n().intValue());
                }

                if (entity.s() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.s());
                }

                if (entity.x() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.x().longValue());
                }

                if (entity.C() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.C().intValue());
                }

                if (entity.o() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.o().longValue());
                }

                if (entity.w() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.w().longValue());
                }

                if (entity.e() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.e().longValue());
                }

                if (entity.v() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.v().intValue());
                }

                if (entity.h() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.h().intValue());
                }

                if (entity.g() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.g());
                }

                if (entity.l() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.l().intValue());
                }

                if (entity.r() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.r());
                }

                if (entity.i() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.i().intValue());
                }

                if (entity.t() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.t());
                }

                if (entity.u() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.u().intValue());
                }

                if (entity.y() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.y());
                }

                // The WHERE key, from the same getter as position 1.
                if (entity.j() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.j().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // There are 29 SET placeholders and 1 WHERE placeholder, matching the 30 positions
                // in bind(). threadFolderSN and every column after spamType keep their values.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachCount` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromVip` = ?,`fromInfo` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendKey` = ?,`sendLastErrorCode` = ?,`spamType` = ? WHERE `mailSN` = ?";
            }
        };
        // Update from a MailSearchEntryCompat over 28 columns. Its list has no fromInfo.
        this.mailSearchEntryCompatUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailSearchEntryCompat>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailSearchEntryCompat entity) {
                if (entity.i() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.i().intValue());
                }

                if (entity.f() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.f().intValue());
                }

                if (entity.z() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.z());
                }

                if (entity.l() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.l());
                }

                if (entity.j() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.j());
                }

                if (entity.A() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.A());
                }

                if (entity.d() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.d());
                }

                if (entity.p() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.p());
                }

                if (entity.o() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.o());
                }

                if (entity.a() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.a().intValue());
                }

                if (entity.c() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.c());
                }

                if (entity.b() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.b());
                }

                if (entity.y() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.y().longValue());
                }

                if (entity.m() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.m().intValue());
                }

                if (entity.r() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.r());
                }

                if (entity.w() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.w().longValue());
                }

                if (entity.B() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.B().intValue());
                }

                if (entity.n() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.n().longValue());
                }

                if (entity.v() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.v().longValue());
                }

                if (entity.e() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.e().longValue());
                }

                if (entity.u() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.u().intValue());
                }

                if (entity.g() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.g().intValue());
                }

                if (entity.k() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, entity.k().intValue());
                }

                if (entity.q() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.q());
                }

                if (entity.h() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.h().intValue());
                }

                if (entity.s() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.s());
                }

                if (entity.t() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, entity.t().intValue());
                }

                if (entity.x() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.x());
                }

                // The WHERE key, from the same getter as position 1.
                if (entity.i() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.i().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // fromInfo is not in this SET list, so an update through this adapter keeps the
                // stored fromInfo while rewriting the other 28 columns up to spamType. Positions
                // after 22 therefore sit one lower than in mailSearchEntryUpdateAdapter:
                // originalSN is 23 here and 24 there.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachCount` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromVip` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendKey` = ?,`sendLastErrorCode` = ?,`spamType` = ? WHERE `mailSN` = ?";
            }
        };
        // Update from a MailReadStatusUpdateModel. It touches only the key, status, recipient
        // lists, counts and totalStatus.
        this.recipientsUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailReadStatusUpdateModel>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailReadStatusUpdateModel entity) {
                if (entity.m() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.m().intValue());
                }

                // status is position 2 here, bound through longValue() as in the full-row
                // adapters.
                if (entity.p() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.p().longValue());
                }

                if (entity.q() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.q());
                }

                if (entity.l() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.l());
                }

                if (entity.k() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.k());
                }

                if (entity.o() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.o().intValue());
                }

                if (entity.n() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.n().intValue());
                }

                if (entity.r() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.r());
                }

                // The WHERE key, from the same getter as position 1.
                if (entity.m() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.m().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // Writes eight columns: mailSN, status, toList, ccList, bccList, receiverCount,
                // readCount and totalStatus. Everything else in the row is kept.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`status` = ?,`toList` = ?,`ccList` = ?,`bccList` = ?,`receiverCount` = ?,`readCount` = ?,`totalStatus` = ? WHERE `mailSN` = ?";
            }
        };
        // Update from a MailBodyUpdateModel over 28 columns plus the key.
        this.headerUpdateAdapter = new EntityDeletionOrUpdateAdapter<MailBodyUpdateModel>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final MailBodyUpdateModel entity) {
                if (entity.O() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.O().intValue());
                }

                if (entity.J() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.J().intValue());
                }

                if (entity.c0() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.c0());
                }

                if (entity.P() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.P());
                }

                if (entity.d0() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.d0());
                }

                if (entity.H() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.H());
                }

                if (entity.V() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.V());
                }

                if (entity.U() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.U());
                }

                if (entity.F() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.F());
                }

                if (entity.E() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.E());
                }

                if (entity.b0() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.b0().longValue());
                }

                if (entity.R() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.R().intValue());
                }

                if (entity.X() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.X());
                }

                if (entity.a0() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.a0().longValue());
                }

                if (entity.f0() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.f0().intValue());
                }

                if (entity.S() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.S().longValue());
                }

                if (entity.Z() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.Z().longValue());
                }

                if (entity.K() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.K());
                }

                if (entity.Q() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.Q().intValue());
                }

                if (entity.W() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.W());
                }

                if (entity.M() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.M().intValue());
                }

                if (entity.Y() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.Y().intValue());
                }

                if (entity.N() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.N());
                }

                if (entity.T() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.T());
                }

                if (entity.e0() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.e0());
                }

                if (entity.I() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, entity.I());
                }

                if (entity.G() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.G());
                }

                if (entity.L() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.L().intValue());
                }

                // The WHERE key, from the same getter as position 1.
                if (entity.O() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.O().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // There are 28 SET columns plus the key. The update does not write preview,
                // attachCount, firstLocatedTime, sendingOperationType, fromVip, sendKey, spamType,
                // the four thread columns, mimeSN, fromAddress, receiverCount, readCount,
                // totalStatus, pendingStatus, retry, sendType or temporary, so they keep their
                // values. Positions differ from the full-row adapters: subject is 3 and messageId
                // is 4 here because preview is skipped.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`fromInfo` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendLastErrorCode` = ?,`htmlbody` = ?,`replyTo` = ?,`toList` = ?,`ccList` = ?,`bccList` = ?,`fullySynced` = ? WHERE `mailSN` = ?";
            }
        };
        // Update from an OutgoingMailEntity that mirrors mailInsertAdapter column for column.
        this.outgoingMailUpdateAdapter = new EntityDeletionOrUpdateAdapter<OutgoingMailEntity>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final OutgoingMailEntity entity) {
                // Positions 1 to 28 match mailInsertAdapter; position 29 is the WHERE key.
                if (entity.k() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.k().intValue());
                }

                if (entity.f() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.f().intValue());
                }

                if (entity.z() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.z());
                }

                if (entity.p() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.p());
                }

                if (entity.l() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.l());
                }

                if (entity.a() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, entity.a().intValue());
                }

                if (entity.b() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.b());
                }

                if (entity.y() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, entity.y().longValue());
                }

                if (entity.q() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.q().intValue());
                }

                if (entity.t() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.t());
                }

                if (entity.B() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.B().intValue());
                }

                if (entity.r() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, entity.r().longValue());
                }

                if (entity.x() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.x().longValue());
                }

                if (entity.e() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.e().longValue());
                }

                if (entity.w() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, entity.w().intValue());
                }

                if (entity.g() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.g());
                }

                if (entity.n() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.n().intValue());
                }

                if (entity.i() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.i().intValue());
                }

                if (entity.u() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.u().intValue());
                }

                if (entity.j() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.j());
                }

                if (entity.m() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.m());
                }

                if (entity.A() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.A());
                }

                if (entity.d() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.d());
                }

                if (entity.c() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, entity.c());
                }

                if (entity.h() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindLong(25, entity.h().intValue());
                }

                if (entity.o() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.o().intValue());
                }

                if (entity.s() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindLong(27, entity.s().intValue());
                }

                if (entity.v() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindString(28, entity.v());
                }

                // The WHERE key, from the same getter as position 1.
                if (entity.k() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindLong(29, entity.k().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // These are the same 28 columns as mailInsertAdapter, in the same order. Unlike
                // that REPLACE insert, this UPDATE keeps the 20 columns it leaves out.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`attachCount` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromInfo` = ?,`originalSN` = ?,`hideImage` = ?,`sendLastErrorCode` = ?,`htmlbody` = ?,`mimeSN` = ?,`toList` = ?,`ccList` = ?,`bccList` = ?,`fullySynced` = ?,`pendingStatus` = ?,`retry` = ?,`sendType` = ? WHERE `mailSN` = ?";
            }
        };
        // Update from a ConversationUpdateModel covering mailSN through threadTotalCount.
        this.conversationUpdateAdapter = new EntityDeletionOrUpdateAdapter<ConversationUpdateModel>(db) {
            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final ConversationUpdateModel entity) {
                if (entity.R() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.R().intValue());
                }

                if (entity.N() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.N().intValue());
                }

                if (entity.i0() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.i0());
                }

                if (entity.U() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.U());
                }

                if (entity.S() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.S());
                }

                if (entity.m0() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.m0());
                }

                if (entity.L() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.L());
                }

                if (entity.Y() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.Y());
                }

                if (entity.X() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.X());
                }

                if (entity.I() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.I().intValue());
                }

                if (entity.K() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.K());
                }

                if (entity.J() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.J());
                }

                if (entity.h0() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindLong(13, entity.h0().longValue());
                }

                if (entity.V() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, entity.V().intValue());
                }

                if (entity.a0() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.a0());
                }

                if (entity.f0() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, entity.f0().longValue());
                }

                if (entity.n0() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.n0().intValue());
                }

                if (entity.W() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.W().longValue());
                }

                if (entity.e0() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.e0().longValue());
                }

                if (entity.M() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, entity.M().longValue());
                }

                if (entity.d0() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, entity.d0().intValue());
                }

                if (entity.P() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, entity.P().intValue());
                }

                if (entity.O() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.O());
                }

                if (entity.T() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, entity.T().intValue());
                }

                if (entity.Z() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.Z());
                }

                if (entity.Q() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, entity.Q().intValue());
                }

                if (entity.b0() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, entity.b0());
                }

                if (entity.c0() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, entity.c0().intValue());
                }

                if (entity.g0() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindString(29, entity.g0());
                }

                if (entity.j0() == null) {
                    statement.bindNull(30);
                } else {
                    statement.bindLong(30, entity.j0().intValue());
                }

                if (entity.l0() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindLong(31, entity.l0().intValue());
                }

                if (entity.k0() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindLong(32, entity.k0().intValue());
                }

                // The WHERE key, from the same getter as position 1.
                if (entity.R() == null) {
                    statement.bindNull(33);
                } else {
                    statement.bindLong(33, entity.R().intValue());
                }

            }

            @Override
            @NonNull
            protected String createQuery() {
                // Covers the first 32 columns, through threadTotalCount. threadId and every column
                // after it keep their stored values.
                return "UPDATE OR ABORT `Mail` SET `mailSN` = ?,`folderSN` = ?,`subject` = ?,`preview` = ?,`messageId` = ?,`toKeywords` = ?,`bodyKeywords` = ?,`searchBody` = ?,`searchAll` = ?,`attachCount` = ?,`attachTotalSize` = ?,`attachSimpleList` = ?,`status` = ?,`priority` = ?,`securityLevel` = ?,`size` = ?,`toMe` = ?,`receivedTime` = ?,`sentTime` = ?,`firstLocatedTime` = ?,`sendingOperationType` = ?,`fromVip` = ?,`fromInfo` = ?,`originalSN` = ?,`searchNameCardKeyword` = ?,`hideImage` = ?,`sendKey` = ?,`sendLastErrorCode` = ?,`spamType` = ?,`threadFolderSN` = ?,`threadUnreadCount` = ?,`threadTotalCount` = ? WHERE `mailSN` = ?";
            }
        };
        this.updateThreadCountStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Writes the same counts to every row that shares the thread id, so each mail of a
                // thread carries the thread's totals. The total is bound first and the unread
                // count second, which is the reverse of the column order the adapters use. For a
                // thread of 3 mails with 1 unread, binding (3, 1, id) gives all three rows
                // threadTotalCount 3 and threadUnreadCount 1. A NULL id matches no rows.
                final String query = "UPDATE Mail SET threadTotalCount = ?, threadUnreadCount = ? WHERE threadId = ?";
                return query;
            }
        };
        this.moveFolderMailsStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Moves every mail of one folder by rewriting folderSN only, so threadFolderSN
                // keeps its old value on each moved row. Binding the same folder twice changes
                // nothing, and a NULL source folder matches no rows.
                final String query = "UPDATE Mail SET folderSN = ? WHERE folderSN = ?";
                return query;
            }
        };
        this.moveMailStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Sets folderSN and threadFolderSN for one mail from two separate parameters, so
                // the caller decides whether they agree.
                final String query = "UPDATE Mail SET folderSN = ?, threadFolderSN = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateMailStatusStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Writes status only. pendingStatus is a separate column, set by
                // updateStatusStatement.
                final String query = "UPDATE Mail SET status = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateStatusStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Writes pendingStatus, not status. status is changed by
                // updateMailStatusStatement.
                final String query = "UPDATE Mail SET pendingStatus = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateFromVipStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Keyed by fromAddress, not mailSN, so every stored mail from that address changes
                // at once. Rows with a NULL fromAddress never match.
                final String query = "UPDATE Mail SET fromVip = ? WHERE fromAddress = ?";
                return query;
            }
        };
        this.deleteByMailSNStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes the row with this key whatever folder it is in.
                final String query = "DELETE FROM Mail WHERE mailSN = ?";
                return query;
            }
        };
        this.deleteByMailSNAndFolderStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Removes the row only if it sits in the given folder. A mail with this key in
                // another folder stays, and the call then changes nothing.
                final String query = "DELETE FROM Mail WHERE mailSN = ? AND folderSN = ?";
                return query;
            }
        };
        this.deleteThreadStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes the rows of one thread, with two exceptions. Rows whose folderSN is 1,
                // 2, 3, 4 or 5 stay. Rows with bit 0x100 (256) set in status also stay, because in
                // SQLite & binds tighter than =. For example, status 0x105 masks to 0x100 and the
                // row stays, while status 0x005 masks to 0 and the row is deleted. A NULL folderSN
                // or NULL status makes its test NULL rather than true, so such rows stay too.
                final String query = "DELETE FROM Mail WHERE threadId = ? AND Mail.folderSN NOT IN (1, 2, 3, 5, 4) AND status & 0x100 = 0";
                return query;
            }
        };
        this.deleteByFolderStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Matches on folderSN alone. threadFolderSN plays no part, so a row whose thread
                // folder matches but whose own folder differs stays.
                final String query = "DELETE FROM Mail WHERE folderSN = ?";
                return query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // There is no WHERE clause, so every row of Mail is removed, whatever its folder,
                // key or temporary value.
                final String query = "DELETE FROM Mail";
                return query;
            }
        };
        this.deleteTemporaryStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // temporary is quoted because TEMPORARY is an SQLite keyword. Only rows whose
                // value equals 1 are removed; 0, other values and NULL stay.
                final String query = "DELETE FROM Mail WHERE `temporary` = 1";
                return query;
            }
        };
        this.deleteLocalMailStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes only rows with a negative mailSN whose sendingOperationType is exactly
                // 0. A row with mailSN 0 or above, a non-zero type, or a NULL type stays.
                // resetRetryAndOperationStatement sets the type to 0, after which a row with a
                // negative key becomes eligible here.
                final String query = "DELETE FROM Mail WHERE mailSN < 0 AND sendingOperationType = 0";
                return query;
            }
        };
        this.moveToFolderTwoStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Moves one mail's folderSN and threadFolderSN to 2 together and sets fullySynced
                // to 0. moveMailStatement can give the two folder columns different values; this
                // one always sets both to 2.
                final String query = "UPDATE Mail SET folderSN = 2, threadFolderSN = 2, fullySynced = 0 WHERE mailSN = ?";
                return query;
            }
        };
        this.clearToKeywordsStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // There is no WHERE clause, so every mail in the table is changed. The column
                // becomes an empty string rather than NULL, so an IS NULL test will not find these
                // rows afterwards.
                final String query = "UPDATE Mail SET toKeywords = ''";
                return query;
            }
        };
        this.resetRetryStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Clears retry for one mail and leaves sendingOperationType as it is;
                // resetRetryAndOperationStatement clears both.
                final String query = "UPDATE Mail SET retry = 0 WHERE mailSN = ?";
                return query;
            }
        };
        this.resetRetryAndOperationStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Clears both retry and sendingOperationType for one mail, in one statement.
                final String query = "UPDATE Mail SET retry = 0, sendingOperationType = 0 WHERE mailSN = ?";
                return query;
            }
        };
        this.updateRetryStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Sets retry for one mail to the value the caller binds.
                final String query = "UPDATE Mail SET retry = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateSendKeyStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Sets sendKey for one mail. The adapters that write this column bind it as text.
                final String query = "UPDATE Mail SET sendKey = ? WHERE mailSN = ?";
                return query;
            }
        };
        this.updateOriginalSNStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                // Sets originalSN for one mail and leaves every other column alone.
                final String query = "UPDATE Mail SET originalSN = ? WHERE mailSN = ?";
                return query;
            }
        };
    }

    /**
     * Deletes one mail only when both its key and its folder match. The row count is not returned,
     * so a call that matched nothing looks the same to the caller as one that deleted a row.
     */
    @Override
    public void delete(final int mailSN, final int folderSN) {
        // Room throws here if the current thread is inside a suspending transaction, where a
        // blocking call like this one is not allowed.
        this.database.assertNotSuspendingTransaction();
        // The statement is shared across calls and must be released in the finally below.
        final SupportSQLiteStatement statement = this.deleteByMailSNAndFolderStatement.acquire();
        // Both parameters are bound on every call, since a reused statement still holds the values
        // from its previous use.
        statement.bindLong(1, mailSN);
        statement.bindLong(2, folderSN);
        try {
            // Even a single delete runs in a transaction opened through the database rather than
            // on the bare statement. This way Room's change tracking sees the write and observers
            // of Mail refresh. Inside a caller's transaction this one nests, and the outer
            // transaction decides whether anything commits.
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Reached only when the delete did not throw. Without this mark, endTransaction
                // rolls the delete back.
                this.database.setTransactionSuccessful();
            } finally {
                // Always runs, either committing or rolling back, so a failed delete does not
                // leave the transaction open.
                this.database.endTransaction();
            }
        } finally {
            // This release sits in the outer finally so the shared statement is handed back even
            // when beginTransaction itself throws. A statement never released stays marked in use,
            // and every later acquire compiles a new one.
            this.deleteByMailSNAndFolderStatement.release(statement);
        }
    }

    /**
     * Deletes a thread's rows subject to the folder and status exceptions in
     * deleteThreadStatement, so some rows of the thread can remain after this call.
     */
    @Override
    public void delete(final String threadId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = this.deleteThreadStatement.acquire();
        // A null thread id binds NULL. `threadId = NULL` is never true, so nothing is deleted.
        if (threadId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, threadId);
        }
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteThreadStatement.release(statement);
        }
    }

}
