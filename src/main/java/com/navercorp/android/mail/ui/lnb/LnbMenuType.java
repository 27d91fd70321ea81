/*
 * Lists the drawer menu kinds, each with a fixed int id that getId returns.
 */
package com.navercorp.android.mail.ui.lnb;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum LnbMenuType {
    unknown            (-1000),

    Total              (-1),
    InBox              (0),
    Sent               (1),
    Temporary          (4),

    /**
     * A Title entry sits at a multiple of 100 and its group entry at that value plus one, for
     * example 100 and 101.
     */
    SendToMeTitle      (100),
    SendToMe           (101),

    SmartMailGroupTitle(200),
    SmartMailGroup     (201),

    VipMailGroupTitle  (300),
    VipMailGroup       (301),

    MyMailingGroupTitle(400),
    MyMailingGroup     (401),

    Spam               (1800),
    Trash              (1900),

    Separator          (2000),

    ImportSetting      (3001),
    Brand              (3003);

    /**
     * Built once from values() when the enum loads, so getEntries returns the same list, in
     * declaration order, on every call.
     */
    private static final EnumEntries<LnbMenuType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    LnbMenuType(int id) {
        this.id = id;
    }

    @NotNull
    public static EnumEntries<LnbMenuType> getEntries() {
        return $ENTRIES;
    }

    public final int getId() {
        return id;
    }
}
