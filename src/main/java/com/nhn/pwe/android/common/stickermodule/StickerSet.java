/*
 * Data holder for a sticker set: its id, name, active and inactive icons, free flag, hash and the
 * ordered list of its stickers.
 */
package com.nhn.pwe.android.common.stickermodule;

import java.util.ArrayList;
import java.util.List;

public class StickerSet {

    protected String id;
    protected String name;
    protected String icon;
    protected String iconInactive;
    /**
     * Starts as an empty list, so getStickerCount gives 0 before any stickers are added;
     * getStickers returns this same list object.
     */
    protected List<Sticker> stickers = new ArrayList<Sticker>();
    protected boolean isFree;
    protected String hash;

    public StickerSet() {
    }

    public String toString() {
        return "id:" + id +
                ", name:" + name +
                ", icon:" + icon +
                ", iconInactive:" + iconInactive +
                ", stickers:" + stickers;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getStickerCount() {
        return stickers.size();
    }
}
