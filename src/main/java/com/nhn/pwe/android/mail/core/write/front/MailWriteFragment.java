/*
 * Hosts the mail-write screen as a fragment. The static factories store a write type, plus either
 * a numeric data value or an Intent, in the arguments Bundle. onCreatePresenter reads them back to
 * build a MailWritePresenter wired to services from MailServiceProvider and
 * AttachmentThumbnailServiceProvider, while onCreateContainer supplies a fresh MailWriteContainer.
 * The Bundle keys are private, so arguments must come from these factories for the presenter to be
 * chosen as intended.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.content.Intent;
import android.os.Bundle;

import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.attach.DriveAppDelegatorFactory;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;
import com.nhn.pwe.android.mail.core.write.service.WriteType;

/**
 * 편지쓰기 프래그먼트 
 */
public class MailWriteFragment extends BaseFragment<MailWriteContainer, MailWritePresenter> {

  private static final String BUNDLE_KEY_BASIC_DATA = "bundleKeyBasicData";
  private static final String BUNDLE_KEY_WRITE_TYPE = "bundleKeyWriteType";
  private static final String BUNDLE_KEY_INTENT = "bundleKeyIntent";

  /**
   * 빈편지 쓰기 생성
   * @return 편지쓰기 프래그먼트
   */
  public static MailWriteFragment createFragment() {

    Bundle args = new Bundle();
    MailWriteFragment fragment = new MailWriteFragment();
    // Only the type is stored, so onCreatePresenter takes its Intent branch with a null Intent.
    args.putSerializable(BUNDLE_KEY_WRITE_TYPE, WriteType.TYPE_NEW);
    fragment.setArguments(args);
    return fragment;

  }

  public static MailWriteFragment createFragment(Intent intent) {
    // 인텐트 내용으로 새 편지 쓰기
    Bundle args = new Bundle();
    MailWriteFragment fragment = new MailWriteFragment();
    args.putSerializable(BUNDLE_KEY_WRITE_TYPE, WriteType.TYPE_NEW);
    // Stored under its own key; because no data key is set, onCreatePresenter picks the
    // constructor that takes an Intent.
    args.putParcelable(BUNDLE_KEY_INTENT, intent);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 편지 쓰기 생성 <br>
   * @param writeType 쓰기 타입
   * @param data 쓰기 type에 따른 데이터
   * @return 편지쓰기 프래그먼트
   */
  public static MailWriteFragment createFragment(WriteType writeType, int data) {

    Bundle args = new Bundle();
    MailWriteFragment fragment = new MailWriteFragment();
    args.putSerializable(BUNDLE_KEY_WRITE_TYPE, writeType);
    // What data means depends on writeType. With TYPE_NEW, the presence of this key makes
    // onCreatePresenter use the constructor that takes an int.
    args.putInt(BUNDLE_KEY_BASIC_DATA, data);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * This override and the lifecycle overrides below only delegate to BaseFragment.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected MailWriteContainer onCreateContainer(Bundle savedInstanceState) {
    return new MailWriteContainer();
  }

  @Override
  protected MailWritePresenter onCreatePresenter(Bundle savedInstanceState) {

    Bundle args = getArguments();
    WriteType writeType = (WriteType) args.getSerializable(BUNDLE_KEY_WRITE_TYPE);

    // -1 is only a starting value: every branch that builds an int-based presenter overwrites it
    // first.
    int basicData = -1;

    // A missing write type falls back to TYPE_NEW, so it behaves like the no-argument factory.
    if (writeType == null) {
      writeType = WriteType.TYPE_NEW;
    }

    MailWritePresenter presenter = null;
    switch (writeType) {

      // default also appears before TYPE_NEW, but the switch still sends TYPE_NEW to its own case.
      // Every other type reads the data value, which Bundle.getInt returns as 0 if the key is
      // absent.
      default:

        basicData = args.getInt(BUNDLE_KEY_BASIC_DATA);
        
        presenter = 
            new MailWritePresenter(writeType, 
                               MailServiceProvider.getMailWriteService(), 
                               MailServiceProvider.getMailReadService(),
                               MailServiceProvider.getContactApiService(),
                               MailServiceProvider.getAttachmentService(),
                               AttachmentThumbnailServiceProvider.getAttachmentThumbnailService(), 
                               basicData);
        
        break;

      case TYPE_NEW:
        Intent intent = null;
        // containsKey separates createFragment(TYPE_NEW, data) from the other two factories:
        // createFragment(TYPE_NEW, 5) builds the int-based presenter with 5, while
        // createFragment(intent) goes to the else branch.
        if(args.containsKey(BUNDLE_KEY_BASIC_DATA)) {
          basicData = args.getInt(BUNDLE_KEY_BASIC_DATA);
          presenter = 
              new MailWritePresenter(writeType, 
                                 MailServiceProvider.getMailWriteService(), 
                                 MailServiceProvider.getMailReadService(),
                                 MailServiceProvider.getContactApiService(),
                                 MailServiceProvider.getAttachmentService(),
                                 AttachmentThumbnailServiceProvider.getAttachmentThumbnailService(),
                                 basicData);
          
        } else {
          // getParcelable returns null when the no-argument factory was used. This constructor
          // also receives a drive app delegator made from this fragment.
          intent = args.getParcelable(BUNDLE_KEY_INTENT);
          presenter = 
              new MailWritePresenter(writeType, 
                                 MailServiceProvider.getMailWriteService(), 
                                 MailServiceProvider.getMailReadService(),
                                 MailServiceProvider.getContactApiService(),
                                 MailServiceProvider.getAttachmentService(),
                                 AttachmentThumbnailServiceProvider.getAttachmentThumbnailService(),
                                 DriveAppDelegatorFactory.getDriveAppDelegator(this),
                                 intent);
        }
        
        break;
    }

    return presenter;

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
