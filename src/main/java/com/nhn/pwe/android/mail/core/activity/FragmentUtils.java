/*
 * Static helpers that turn FragmentType tags into fragments held by a FragmentManager. Each lookup
 * calls findFragmentByTag with the type's tag and skips types that have no fragment.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class FragmentUtils {

   /**
    * Returns matches in the order of fragmentTypes. Absent types are skipped, so the result can be
    * shorter than the input or empty.
    */
   public static List<Fragment> findFragments(FragmentManager fragmentManager, List<FragmentType> fragmentTypes) {
      List<Fragment> fragments = new ArrayList<>();
      for (FragmentType fragmentType : fragmentTypes) {
         Fragment fragment = fragmentManager.findFragmentByTag(fragmentType.getTag());
         if (fragment != null) {
            fragments.add(fragment);
         }
      }
      return fragments;
   }

   /**
    * Treats the argument order as priority: the first type with a fragment wins, and null means no
    * listed type has one.
    */
   @Nullable
   public static Fragment findFirstNotNullFragment(FragmentManager fragmentManager,
                                                   FragmentType... fragmentTypes) {
      for (FragmentType fragmentType : fragmentTypes) {
         Fragment fragment = fragmentManager.findFragmentByTag(fragmentType.getTag());
         if (fragment != null) {
            return fragment;
         }
      }
      return null;
   }

   /**
    * Compares with equals, which for a support Fragment is identity, so only the same instance
    * counts as contained.
    */
   public static boolean containsFragment(List<Fragment> fragmentList, Fragment fragment) {
      for (Fragment listFragment : fragmentList) {
         if (listFragment.equals(fragment)) {
            return true;
         }
      }
      return false;
   }
}
