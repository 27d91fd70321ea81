/*
 * Declares what an implementer offers its fragments: reacting to network, folder and account
 * state, showing profile dialogs, and opening pickers, settings, write, search, read, list and
 * read-status screens or files. Many methods take the same data that a matching class in
 * FragmentsEvent carries, for example openReadFragment and OpenReadFragmentEvent. EMPTY implements
 * every method with an empty body, so a reference can point at it instead of null and still be
 * called without a null check.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nhn.pwe.android.mail.core.common.model.Address;
import com.nhn.pwe.android.mail.core.folder.model.Folder;
import com.nhn.pwe.android.mail.core.list.mail.model.MailBasicData;
import com.nhn.pwe.android.mail.core.profile.model.DlProfile;
import com.nhn.pwe.android.mail.core.setting.front.MailSettingMode;
import com.nhn.pwe.android.mail.core.write.service.WriteType;

import java.util.List;

public interface FragmentsContainerInterface {
   void networkStateChanged(boolean connected);               // 네트워크 상태 변경
   /**
    * Takes no argument, unlike TaskBroughtToFrontEvent, which also carries a fromPowerSaving flag.
    */
   void onTaskBroughtToForeground();
   void changeActiveFolder(Folder activeFolder);           // active folder 변경
   void activeFolderDataChanged(Folder activeFolder);      // active folder data 변경
   void notAppropriateFolder(Folder folder);               // 부적절한 folder
   void removeRightContainer();                            // 오른쪽 컨테이너 제거
   void showCurrentListMode();                          // 현재 리스트모드 보여주기

   void showProfileDialog(Address address, boolean writeOpenable);   // 프로필 다이얼로그 보여주기
   /**
    * Takes the same values as showProfileDialog plus a list of DlProfile; ShowProfileDialogEvent
    * carries only the address and writeOpenable.
    */
   void showDlProfileDialog(Address address, List<DlProfile> dlProfiles, boolean writeOpenable);
   void onAccountChanging();                               // 현재 계정 변경 시작
   void openLoginInfo();                                   // 계정 로그인 정보 열기
   /**
    * The four picker methods share one signature, the same requestCode, requestData and
    * callbackFragment that OpenCommonPickerEvent carries alongside a picker type.
    */
   void openGalleryFolderPicker(int requestCode, Bundle data, Fragment callbackFragment); // 갤러리 폴더 피커 열기
   void openGalleryPicker(int requestCode, Bundle data, Fragment callbackFragment);       // 갤러리 사진 피커 열기
   void openFilePicker(int requestCode, Bundle data, Fragment callbackFragment); // 파일 피커 열기
   void openFolderPicker(int requestCode, Bundle data, Fragment callbackFragment);      // 폴더 선택 열기
   /**
    * OpenSettingFragmentEvent carries the same two values, with the boolean named landscapeMode.
    */
   void openSettingFragment(MailSettingMode mailSettingMode, boolean isWideScreen);  // 설정화면 열기
   /**
    * Each write overload has its own event: OpenWriteFragmentEvent holds writeType and mailSN,
    * while OpenWriteFragmentFromIntentEvent holds only the Intent.
    */
   void openWriteFragment(WriteType writeType, int mailSN);             // 작성창 열기
   void openWriteFragment(Intent intent);             // 작성창 열기
   /**
    * Both sender methods take a name and address pair, stored as specificName and specificAddress
    * in the two matching event classes.
    */
   void openSpecificSearchedListFragment(String name, String address);      // 발신자 조회 열기
   void openSpecificListFragment(String name, String address);              // 동일 발신자 선택 리스트 열기
   void openSearchFragment();                           // 검색창 열기
   /**
    * The four arguments map one-to-one onto the public fields of OpenReadFragmentEvent.
    */
   void openReadFragment(List<Integer> readMailList, int readPosition, boolean blockOperation, int autoOpenAttachDrawerMailSN);   // 읽기 창 열기(읽을 메일 sn 목록, 시작 포지션, 첨부파일 drawer 오픈시킬 메일sn)

   /**
    * OpenContentEvent's one-argument constructor fixes isForceStart at false, matching a call here
    * with false.
    */
   void openContent(String filePath, boolean isForceStart); // 파일 열기
   void shareContent(String filePath);                       // 파일 공유하기

   /**
    * Same pair of thread values that OpenConversationItemFragmentEvent stores.
    */
   void openConversationItemFragment(int threadSN, String threadId);
   void openListFragment();                                // 기본 리스트 형태창 열기
   void openReadStatusListFragment();                           // 읽음 확인 리스트 열기
   /**
    * Receives the MailBasicData that OpenReadStatusDetailFragmentEvent carries as mailData.
    */
   void openReadStatusDetailFragment(MailBasicData mailData);   // 읽음 확인 디테일 열기(mail MailBasic 데이터)


   // 계정 상태 관련 메소드
   void accountAuthenticated();                    // active account 승인 상태임으로 체크.
   void accountUnauthenticated();                  // active account 미승인 상태임으로 체크.
   void accountMismatched();                       // 계정 불일치
   void accountNotPermitted();                     // 계정 사용 불가

   /**
    * Overrides every declared method with an empty body, so any call on it, with any argument
    * including null, returns without effect. A new interface method must also be added here, or
    * this anonymous class stops compiling.
    */
   FragmentsContainerInterface EMPTY = new FragmentsContainerInterface() {
      @Override
      public void networkStateChanged(boolean connected) {
      }

      @Override
      public void changeActiveFolder(Folder activeFolder) {
      }

      @Override
      public void activeFolderDataChanged(Folder activeFolder) {
      }

      @Override
      public void notAppropriateFolder(Folder folder) {
      }

      @Override
      public void removeRightContainer() {
      }

      @Override
      public void showCurrentListMode() {
      }

      @Override
      public void showProfileDialog(Address address, boolean writeOpenable) {

      }

      @Override
      public void showDlProfileDialog(Address address, List<DlProfile> dlProfiles, boolean writeOpenable) {

      }

      @Override
      public void onTaskBroughtToForeground() {
      }

      @Override
      public void onAccountChanging() {
      }

      @Override
      public void openLoginInfo() {
      }

      @Override
      public void openGalleryFolderPicker(int requestCode, Bundle data, Fragment callbackFragment) {
      }

      @Override
      public void openGalleryPicker(int requestCode, Bundle data, Fragment callbackFragment) {
      }

      @Override
      public void openFilePicker(int requestCode, Bundle data, Fragment callbackFragment) {
      }

      @Override
      public void openFolderPicker(int requestCode, Bundle data, Fragment callbackFragment) {
      }

      @Override
      public void openSettingFragment(MailSettingMode mailSettingMode, boolean isWideScreen) {
      }

      @Override
      public void openWriteFragment(WriteType writeType, int mailSN) {
      }

      @Override
      public void openWriteFragment(Intent intent) {
      }

      @Override
      public void openSpecificSearchedListFragment(String name, String address) {
      }

      @Override
      public void openSpecificListFragment(String name, String address) {
      }

      @Override
      public void openSearchFragment() {
      }

      // Ignores all four arguments, so an empty or null mail list causes no failure here.
      @Override
      public void openReadFragment(List<Integer> readMailList, int readPosition, boolean blockOperation, int autoOpenAttachDrawerMailSN) {
      }

      @Override
      public void openContent(String filePath, boolean isForceStart) {
      }

      @Override
      public void shareContent(String filePath) {
      }

      @Override
      public void openConversationItemFragment(int threadSN, String threadId) {
      }

      @Override
      public void openListFragment() {
      }

      @Override
      public void openReadStatusListFragment() {
      }

      @Override
      public void openReadStatusDetailFragment(MailBasicData mailData) {
      }

      // The four account callbacks do nothing here either, so account state reported to EMPTY is
      // dropped.
      @Override
      public void accountAuthenticated() {
      }

      @Override
      public void accountUnauthenticated() {
      }

      @Override
      public void accountMismatched() {
      }

      @Override
      public void accountNotPermitted() {
      }
   };
}
