package com.nhn.pwe.android.common.stickermodule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole sticker metadata: the sticker sets in display order, and every sticker by its id.
 * Both start empty; parseXML fills them.
 */
public class StickerSetGroup {

    protected List<StickerSet> stickerset = new ArrayList<StickerSet>();

    protected Map<String, Sticker> stickers = new HashMap<String, Sticker>();

    public int getStickerSetCount() {
        return stickerset == null ? 0 : stickerset.size();
    }
}
