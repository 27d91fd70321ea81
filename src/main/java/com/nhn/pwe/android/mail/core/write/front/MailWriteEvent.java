/*
 * Holders for the events of the mail-write screen, each carrying the data of one action: saving a
 * draft, sending, reloading a mail by serial number, attaching local files, inserting a sticker,
 * downloading attachments or asking for address autocompletion. Most are immutable and filled in
 * their constructor. AttachFileEvent is built up through setters, and MailWriteAttachmentDownEvent
 * and MailAutoCompleteAddressEvent expose public mutable fields.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.content.Intent;
import android.net.Uri;

import com.nhn.pwe.android.common.stickermodule.Sticker;
import com.nhn.pwe.android.mail.core.common.model.AttachmentModel;
import com.nhn.pwe.android.mail.core.write.model.LocalAttachFileModel;

import java.io.File;
import java.util.List;

public interface MailWriteEvent {
  /**
   * This class and the next carry no data, so only the event's type is meaningful.
   */
  class UnBindAttachDrawerEvent {

  }

  class BindAndOpenAttachDrawerEvent {

  }

  class SaveAsDraftEvent {
    private final boolean isSendToMe;

    public SaveAsDraftEvent(boolean isSendToMe) {
      this.isSendToMe = isSendToMe;
    }

    public boolean isSendToMe() {
      return isSendToMe;
    }
  }

  class SendEvent {
    private final boolean isSendToMe;

    public SendEvent(boolean isSendToMe) {
      this.isSendToMe = isSendToMe;
    }

    public boolean isSendToMe() {
      return isSendToMe;
    }
  }

  class ReloadEvent {
    private final int mailSN;

    public ReloadEvent(int mailSN) {
      this.mailSN = mailSN;
    }

    public int getMailSN() {
      return mailSN;
    }
  }

  /**
   * getLocalAttachFileModel returns null until a setter runs. Each setter creates the model lazily
   * and reuses it afterwards, so calling several setters fills one shared model instead of
   * replacing it.
   */
  class AttachFileEvent {
    private LocalAttachFileModel localAttachFileModel;

    public LocalAttachFileModel getLocalAttachFileModel() {
      return localAttachFileModel;
    }

    public void setFiles(List<File> files) {
      if ( localAttachFileModel == null ) {
        localAttachFileModel = new LocalAttachFileModel();
      }
      localAttachFileModel.setFiles(files);
    }
    
    public void setIntent(Intent intent) {
      if ( localAttachFileModel == null ) {
        localAttachFileModel = new LocalAttachFileModel();
      }
      localAttachFileModel.setIntent(intent);
    }
    
    public void setUriList(List<Uri> uriList) {
      if ( localAttachFileModel == null ) {
        localAttachFileModel = new LocalAttachFileModel();
      }
      localAttachFileModel.setUriList(uriList);
    }
  }
  
  class StickerImageEvent {
    private final Sticker sticker;
    private final int catId;
    private final int stickerIdex;

    /**
     * The constructor's idex argument is stored as stickerIdex and returned by getStickerIdex.
     */
    public StickerImageEvent(Sticker sticker, int catId, int idex) {
      this.sticker = sticker;
      this.catId = catId;
      this.stickerIdex = idex;
    }

    public Sticker getSticker() {
      return sticker;
    }

    public int getCatId() {
      return catId;
    }

    public int getStickerIdex() {
      return stickerIdex;
    }
  }
  
  class MailWriteAttachmentDownEvent {

    /**
     * Public, non-final fields: any holder of the event can change them after construction.
     */
    public int mailSN;
    public List<AttachmentModel> attachList;
    public boolean isDownloadedOpen;

    public MailWriteAttachmentDownEvent(int mailSN, List<AttachmentModel> attach, boolean isDownloadedOpen) {

      this.mailSN = mailSN;
      this.attachList = attach;
      this.isDownloadedOpen = isDownloadedOpen;

    }
  }
  
  class MailAutoCompleteAddressEvent {
    public String keyword;
    /**
     * The tag is stored as an Object and returned unchanged; the keyword is the text to complete.
     */
    public Object tag;
    
    public MailAutoCompleteAddressEvent(Object tag, String keyword) {
      this.tag = tag;
      this.keyword = keyword;
    }
  }
}
