/*
 * Holds four int values (enter, exit, popEnter, popExit) that can only be set through the static
 * create methods, because the constructor is private and there are no setters.
 */
package com.nhn.pwe.android.mail.core.activity;

public class FragmentTransitionPack {
   private int enter;
   private int exit;
   private int popEnter;
   private int popExit;

   /**
    * Sets all four values to 0, so any value a create method does not assign keeps that 0.
    */
   private FragmentTransitionPack() {
      this.enter = 0;
      this.exit = 0;
      this.popEnter = 0;
      this.popExit = 0;
   }

   /**
    * Sets only enter and exit, so create(a, b).getPopEnter() and getPopExit() both return 0.
    */
   public static FragmentTransitionPack create(int enter, int exit) {
      FragmentTransitionPack pack = new FragmentTransitionPack();
      pack.enter = enter;
      pack.exit = exit;
      return pack;
   }

   public static FragmentTransitionPack create(int enter, int exit, int popEnter, int popExit) {
      FragmentTransitionPack pack = new FragmentTransitionPack();
      pack.enter = enter;
      pack.exit = exit;
      pack.popEnter = popEnter;
      pack.popExit = popExit;
      return pack;
   }

   public int getEnter() {
      return enter;
   }

   public int getExit() {
      return exit;
   }

   public int getPopEnter() {
      return popEnter;
   }

   public int getPopExit() {
      return popExit;
   }
}
