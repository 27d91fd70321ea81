/*
 * Lists the screen kinds as enum constants, each tied to a fixed tag string. FragmentUtils passes
 * getTag() to FragmentManager.findFragmentByTag, so the tag is the key for finding an added
 * fragment of that kind. getFragmentTypesWithout builds the complement of a given set of types.
 */
package com.nhn.pwe.android.mail.core.activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

public enum FragmentType {
   TYPE_FOLDER("FragmentTagFolder"),
   TYPE_LIST_TIME("FragmentTagListTime"),
   TYPE_LIST_SENDER("FragmentTagListSender"),
   TYPE_LIST_ATTACHMENT("FragmentTagListAttachment"),
   TYPE_LIST_SPECIFIC_SENDER("FragmentTagListSpecificSender"),
   TYPE_LIST_CONVERSATION_GROUP("FragmentTagConversationGroup"),
   TYPE_LIST_CONVERSATION_ITEM("FragmentTagConversationItem"),
   TYPE_READ_STATUS_LIST("FragmentTagReadStatusList"),
   TYPE_READ_STATUS_DETAIL("FragmentTagReadStatusDetail"),
   TYPE_READ("FragmentTagRead"),
   TYPE_WRITE("FragmentTagWrite"),
   TYPE_SEARCH("FragmentTagSearch"),
   TYPE_PICKER_FOLDER("FragmentTagPickerFolder"),
   TYPE_PICKER_GALLERY("FragmentTagPickerGallery"),
   TYPE_PICKER_GALLERY_FOLDER("FragmentTagPickerGalleryFolder"),
   TYPE_SETTING("FragmentTagSetting"),
   ;

   /**
    * Must stay unique across constants, because FragmentUtils looks fragments up by this string
    * alone.
    */
   private final String tag;

   FragmentType(String tag) {
      this.tag = tag;
   }

   public String getTag() {
      return tag;
   }

   /**
    * 특정 타입들을 제외한 나머지 프래그먼트 타입들을 반환한다.
    *
    * @param excludeTypes 반환 안할 타입들
    * @return 제외된 타입들을 제외한 FragmentType 들
    */
   public static List<FragmentType> getFragmentTypesWithout(FragmentType... excludeTypes) {
      // A set makes repeated exclusions harmless and keeps each lookup constant-time.
      Set<FragmentType> excludeTypeSet = new HashSet<>();
      List<FragmentType> fragmentTypes = new ArrayList<>();
      // ArrayUtils.isEmpty is true for both a null array and a zero-length array, so either case
      // excludes nothing and all 16 types are returned.
      if (!ArrayUtils.isEmpty(excludeTypes)) {
         for (FragmentType fragmentType : excludeTypes) {
            excludeTypeSet.add(fragmentType);
         }
      }
      // Walking values() keeps declaration order; for example, excluding TYPE_READ and TYPE_WRITE
      // returns the other 14 types, starting with TYPE_FOLDER.
      for (FragmentType fragmentType : FragmentType.values()) {
         if (!excludeTypeSet.contains(fragmentType)) {
            fragmentTypes.add(fragmentType);
         }
      }
      return fragmentTypes;
   }
}
