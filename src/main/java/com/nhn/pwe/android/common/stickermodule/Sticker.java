/*
 * Data holder for one sticker: id, image URL and hash, with read access to the id and URL.
 */
package com.nhn.pwe.android.common.stickermodule;

public class Sticker {

    protected String id;
    protected String imageurl;
    protected String hash;

    public String toString() {
        return String.format("(Sticker: id=%s, imageurl=%s, hash=%s)", id, imageurl, hash);
    }

    public String getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }
}
