/*
 * Gathers the event payload classes nested in one interface. Most are plain holders whose public
 * fields are set once in the constructor. Classes extending OpenFragmentEvent also record, at
 * construction, the id of the layout that holds the requesting fragment's view. Classes with no
 * fields carry meaning by their type alone.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.setting.front.MailSettingMode;
import com.nhn.pwe.android.mail.core.write.service.WriteType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 각 fragment간의 이벤트 객체 사용하게 되는 클래스
 */
public interface FragmentsEvent {

   /**
    * Exposes its values both as public fields and as getters, which read the same fields.
    */
   class OpenSettingFragmentEvent {
      public MailSettingMode mode;
      public boolean landscapeMode;

      public OpenSettingFragmentEvent(MailSettingMode mode, boolean landscapeMode) {
         this.mode = mode;
         this.landscapeMode = landscapeMode;
      }

      public MailSettingMode getMode() {
         return mode;
      }

      public boolean getLandscapeMode() {
         return landscapeMode;
      }
   }

   /**
    * Does not extend OpenFragmentEvent, so it records no requesting layout id.
    */
   class ShowProfileDialogEvent {
      public Address address;
      public boolean writeOpenable;

      public ShowProfileDialogEvent(Address address, boolean writeOpenable) {
         this.address = address;
         this.writeOpenable = writeOpenable;
      }
   }

   /**
    * The constructor arguments run through super first, so the layout id is taken from the
    * fragment before the read data is stored.
    */
   class OpenReadFragmentEvent extends OpenFragmentEvent {
      public List<Integer> readMailList;
      public int readPosition;
      public boolean blockOperation;
      public int autoOpenAttachDrawerMailSN;

      /**
       * Wraps one mail: mailSN 42 gives readMailList [42] and readPosition 0, and
       * autoOpenAttachDrawerMailSN keeps its default 0.
       */
      public OpenReadFragmentEvent(Fragment removeFragment, Integer mailSN, boolean blockOperation) {
         super(removeFragment);

         readMailList = new ArrayList<>();
         readMailList.add(mailSN);
         readPosition = 0;
         this.blockOperation = blockOperation;
      }

      public OpenReadFragmentEvent(Fragment removeFragment,
                                   List<Integer> mailSNList,
                                   int mailPosition,
                                   boolean blockOperation,
                                   int autoOpenAttachDrawerMailSN) {
         super(removeFragment);
         // Keeps the caller's list object itself, so later changes to that list show up in the
         // event.
         this.readMailList = mailSNList;
         this.readPosition = mailPosition;
         this.blockOperation = blockOperation;
         this.autoOpenAttachDrawerMailSN = autoOpenAttachDrawerMailSN;
      }
   }

   /**
    * Has the same fields as OpenSpecificSearchedListFragmentEvent; only the class tells the two
    * requests apart.
    */
   class OpenSpecificListFragmentEvent extends OpenFragmentEvent {
      public String specificName, specificAddress;

      public OpenSpecificListFragmentEvent(Fragment removeFragment, String specificName,
                                           String specificAddress) {
         super(removeFragment);
         this.specificName = specificName;
         this.specificAddress = specificAddress;
      }
   }

   class OpenSpecificSearchedListFragmentEvent extends OpenFragmentEvent {
      public String specificName, specificAddress;

      public OpenSpecificSearchedListFragmentEvent(Fragment removeFragment, String specificName,
                                                   String specificAddress) {
         super(removeFragment);
         this.specificName = specificName;
         this.specificAddress = specificAddress;
      }
   }


   /**
    * This event and the next three carry nothing beyond the layout id inherited from
    * OpenFragmentEvent.
    */
   class OpenSearchFragmentEvent extends OpenFragmentEvent {
      public OpenSearchFragmentEvent(Fragment removeFragment) {
         super(removeFragment);
      }
   }

   class OpenListFragmentEvent extends OpenFragmentEvent {
      public OpenListFragmentEvent(Fragment removeFragment) {
         super(removeFragment);
      }
   }

   class OpenConversationGroupFragmentEvent extends OpenFragmentEvent {
      public OpenConversationGroupFragmentEvent(Fragment removeFragment) {
         super(removeFragment);
      }
   }

   class OpenConversationItemFragmentEvent extends OpenFragmentEvent {
      public int threadSN;
      public String threadId;

      public OpenConversationItemFragmentEvent(Fragment removeFragment, int threadSN, String threadId) {
         super(removeFragment);
         this.threadSN = threadSN;
         this.threadId = threadId;
      }
   }

   class OpenWriteFragmentEvent extends OpenFragmentEvent {
      public WriteType writeType;
      public int mailSN;

      public OpenWriteFragmentEvent(Fragment removeFragment, WriteType writeType, int mailSN) {
         super(removeFragment);
         this.writeType = writeType;
         this.mailSN = mailSN;
      }
   }

   class OpenWriteFragmentFromIntentEvent extends OpenFragmentEvent {
      public Intent intent;

      public OpenWriteFragmentFromIntentEvent(Fragment removeFragment, Intent intent) {
         super(removeFragment);
         this.intent = intent;
      }
   }

   class OpenReadStatusListFragmentEvent extends OpenFragmentEvent {
      public OpenReadStatusListFragmentEvent(Fragment removeFragment) {
         super(removeFragment);
      }
   }

   class OpenReadStatusDetailFragmentEvent extends OpenFragmentEvent {
      public MailBasicData mailData;

      public OpenReadStatusDetailFragmentEvent(Fragment removeFragment, MailBasicData mailData) {
         super(removeFragment);
         this.mailData = mailData;
      }
   }

   /**
    * Marker event with no data.
    */
   class ShowCurrentListModeEvent {
   }

   /**
    * 요청한 fragment의 부모 레이아웃 id를 기억한다. fragment나 그 view가 없으면 -1.
    */
   abstract class OpenFragmentEvent {
      /**
       * Set once in the constructor and never changed afterwards.
       */
      private int requestLayoutId;         // fragment가 포함될 레이아웃 아이디

      /**
       * getView() is null before the fragment's view is created or after it is destroyed, so such
       * a fragment also yields -1.
       */
      public OpenFragmentEvent(Fragment fragment) {
         if (fragment == null) {
            requestLayoutId = -1;
         } else {
            View fragmentView = fragment.getView();
            if (fragmentView != null) {
               // A parent ViewGroup without an id returns View.NO_ID, which is also -1 and cannot
               // be told apart from the missing-view case.
               requestLayoutId = ((ViewGroup) fragmentView.getParent()).getId();
            } else {
               requestLayoutId = -1;
            }
         }
      }

      public int getRequestLayoutId() {
         return requestLayoutId;
      }
   }

   class ShareContentEvent {
      public String filePath;

      public ShareContentEvent(String filePath) {
         this.filePath = filePath;
      }
   }

   class OpenContentEvent {
      public String filePath;
      public boolean isForceStart;

      /**
       * Equivalent to calling the two-argument constructor with isForceStart false.
       */
      public OpenContentEvent(String filePath) {
         this.filePath = filePath;
         this.isForceStart = false;
      }

      public OpenContentEvent(String filePath, boolean isForceStart) {
         this.filePath = filePath;
         this.isForceStart = isForceStart;
      }
   }

   /**
    * Passes on the four values given to the picker methods, so whoever handles it has the
    * requestCode and callbackFragment of the request.
    */
   class OpenCommonPickerEvent {
      public CommonPickerType pickerType;
      public int requestCode;
      public Bundle requestData;
      public Fragment callbackFragment;

      public OpenCommonPickerEvent(CommonPickerType pickerType, int requestCode, Bundle requestData,
                                   Fragment callbackFragment) {
         this.pickerType = pickerType;
         this.requestCode = requestCode;
         this.requestData = requestData;
         this.callbackFragment = callbackFragment;
      }
   }

   class NetworkStateChangedEvent {
      public boolean connected;

      public NetworkStateChangedEvent(boolean connected) {
         this.connected = connected;
      }
   }

   class FolderDataChangedEvent {
      public Set<Integer> dataChangedFolderSNSet;

      public FolderDataChangedEvent(Set<Integer> dataChangedFolderSNSet) {
         // Copies the given set so later changes to the caller's set do not reach the event; a
         // null set makes addAll throw NullPointerException.
         this.dataChangedFolderSNSet = new HashSet<>();
         this.dataChangedFolderSNSet.addAll(dataChangedFolderSNSet);
      }

      /**
       * Builds a one-element set, so contains is true only for that folder number.
       */
      public FolderDataChangedEvent(int dataChangedFolderSN) {
         this.dataChangedFolderSNSet = new HashSet<>();
         this.dataChangedFolderSNSet.add(dataChangedFolderSN);
      }

      /**
       * The int is boxed to Integer before the lookup, which matches the boxed values stored by
       * either constructor.
       */
      public boolean contains(int dataChangedFolderSN) {
         return dataChangedFolderSNSet.contains(dataChangedFolderSN);
      }
   }

   class PasscodeDataChangedEvent {
   }

   /**
    * The flag is only stored here; no code in this file reads it.
    */
   class TaskBroughtToFrontEvent {
      public boolean fromPowerSaving;

      public TaskBroughtToFrontEvent(boolean fromPowerSaving) {
         this.fromPowerSaving = fromPowerSaving;
      }
   }

   class RemoveRightContainerEvent {
   }

   /**
    * Bundles a folder with a ListFilter for one change.
    */
   class DisplayOptionChangedEvent {
      public Folder folder;
      public ListFilter listFilter;

      public DisplayOptionChangedEvent(Folder folder, ListFilter listFilter) {
         this.folder = folder;
         this.listFilter = listFilter;
      }
   }

   /**
    * Carries the same folder value that activeFolderDataChanged takes in
    * FragmentsContainerInterface.
    */
   class ActiveFolderDataChanged {
      public Folder folder;

      public ActiveFolderDataChanged(Folder folder) {
         this.folder = folder;
      }
   }

   class NotAppropriateFolderEvent {
      public Folder folder;

      public NotAppropriateFolderEvent(Folder folder) {
         this.folder = folder;
      }
   }

   /**
    * The three account events carry no data and correspond to accountMismatched,
    * accountUnauthenticated and accountAuthenticated in FragmentsContainerInterface.
    */
   class AccountMismatchedEvent {
   }

   class AccountUnauthenticatedEvent {
   }

   class AccountAuthenticatedEvent {
   }
}
