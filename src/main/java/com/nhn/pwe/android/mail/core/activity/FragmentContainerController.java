/*
 * Decides which of three layout containers (left, right or bottom) a fragment belongs in, based on
 * its tag, and looks up the fragments currently held in those containers. Tags are registered once
 * in a static block: right-side tags map to a depth (read 0, setting pages 1, their sub-pages 2),
 * bottom-side tags sit in a list, and every other tag falls to the left container. Callers use the
 * depth to compare how far into the right-side stack a fragment is. A separate fixed list names
 * the left-side fragment types that are treated as backable.
 */
package com.nhn.pwe.android.mail.core.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.read.front.MailReadPageFragment;
import com.nhn.pwe.android.mail.core.setting.front.MailSettingMode;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentContainerController {
    private static final int RIGHT_DEPTH_READ = 0;
    private static final int RIGHT_DEPTH_SETTING = 1;
    private static final int RIGHT_DEPTH_SETTING_SUB = 2;

    private static int bottomContainerId = R.id.mainBottomFragmentContainer;
    private static int leftContainerId = R.id.mainLeftFragmentContainer;
    private static int rightContainerId = R.id.mainRightFragmentContainer;

    /**
     * Maps each right-container tag to its depth. Setting modes are keyed by enum name, which must
     * match the tag that FragmentOrganizer.getSettingFragment gives non-main modes.
     */
    private static HashMap<String, Integer> rightContainerFragmentList = new HashMap<>();

    /**
     * Tags placed in the bottom container; lookups are a linear contains over this short list.
     */
    private static ArrayList<String> bottomContainerFragmentList = new ArrayList<>();

    static {

        // SETTING_MAIN is not registered here; its fragment carries the TYPE_SETTING tag, which
        // appears in the backable left list instead.
        rightContainerFragmentList.put(FragmentType.TYPE_READ.getTag(), RIGHT_DEPTH_READ);
        rightContainerFragmentList.put(MailSettingMode.SETTING_PROFILE.name(), RIGHT_DEPTH_SETTING);
        rightContainerFragmentList.put(MailSettingMode.SETTING_NORMAL.name(), RIGHT_DEPTH_SETTING);
        rightContainerFragmentList.put(MailSettingMode.SETTING_NOTIFICATION.name(), RIGHT_DEPTH_SETTING);
        rightContainerFragmentList.put(MailSettingMode.SETTING_HELP.name(), RIGHT_DEPTH_SETTING);
        rightContainerFragmentList.put(MailSettingMode.SETTING_INFO.name(), RIGHT_DEPTH_SETTING);

        rightContainerFragmentList.put(MailSettingMode.SETTING_NORMAL_SIGN.name(), RIGHT_DEPTH_SETTING_SUB);
        rightContainerFragmentList.put(MailSettingMode.SETTING_NORMAL_EXTERNAL.name(), RIGHT_DEPTH_SETTING_SUB);
        rightContainerFragmentList.put(MailSettingMode.SETTING_NOTIFICATION_FOLDER.name(), RIGHT_DEPTH_SETTING_SUB);



        // SETTING_NORMAL_FIRSTSCREEN is the one setting mode routed to the bottom container rather
        // than the right.
        bottomContainerFragmentList.add(FragmentType.TYPE_WRITE.getTag());
        bottomContainerFragmentList.add(MailSettingMode.SETTING_NORMAL_FIRSTSCREEN.name());
        bottomContainerFragmentList.add(FragmentType.TYPE_PICKER_GALLERY.getTag());
        bottomContainerFragmentList.add(FragmentType.TYPE_PICKER_GALLERY_FOLDER.getTag());
        bottomContainerFragmentList.add(FragmentType.TYPE_PICKER_FOLDER.getTag());
    }

    public static boolean isRightContainer(String fragmentTag) {
        return rightContainerFragmentList.containsKey(fragmentTag);
    }

    public static boolean isBottomContainer(String fragmentTag) {
        return bottomContainerFragmentList.contains(fragmentTag);
    }

    /**
     * Right wins over bottom if a tag were in both; any unregistered tag, including null, resolves
     * to the left container.
     */
    public static int getContainerId(String fragmentTag) {
        if (isRightContainer(fragmentTag)) {
            return rightContainerId;
        } else if (isBottomContainer(fragmentTag)) {
            return bottomContainerId;
        }
        return leftContainerId;
    }

    /**
     * Unknown or null tags give Integer.MAX_VALUE, which is larger than any registered depth, so
     * they compare as deeper than every right-side page.
     */
    public static int getRightDepth(String fragmentTag) {
        if (fragmentTag != null && rightContainerFragmentList.containsKey(fragmentTag)) {
            return rightContainerFragmentList.get(fragmentTag);
        } else {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * A null fragment gets the same MAX_VALUE as an unknown tag.
     */
    public static int getRightDepth(Fragment fragment) {
        if (fragment != null) {
            return getRightDepth(fragment.getTag());
        }

        return Integer.MAX_VALUE;
    }

    public static int getLeftContainerId() {
        return leftContainerId;
    }

    public static int getRightContainerId() {
        return rightContainerId;
    }

    public static int getBottomContainerId() {
        return bottomContainerId;
    }

    /**
     * A MailReadPageFragment counts as right-side whatever its container id; every other fragment
     * is judged by its id alone.
     */
    public static boolean isRightFragmentContainer(Fragment fragment) {
        if (fragment instanceof MailReadPageFragment) {
            return true;
        }

        return fragment.getId() == rightContainerId;
    }


    public static boolean isBottomFragmentContainer(Fragment fragment) {
        return fragment.getId() == bottomContainerId;
    }

    public static boolean isLeftFragmentContainer(Fragment fragment) {
        return fragment.getId() == leftContainerId;
    }


    public static Fragment getRightFragment(FragmentManager fm) {
        return fm.findFragmentById(rightContainerId);
    }

    public static Fragment getBottomFragment(FragmentManager fm) {
        return fm.findFragmentById(bottomContainerId);
    }

    /**
     * The activity must be a BaseActivity; any other Activity fails the cast with
     * ClassCastException.
     */
    public static Fragment getRightFragment(Activity activity) {
        return getRightFragment(((BaseActivity) activity).getSupportFragmentManager());
    }

    public static Fragment getLeftFragment(FragmentManager fm) {
        return fm.findFragmentById(leftContainerId);
    }

    /**
     * Left-side fragment types that isBackableLeftFragment matches by tag.
     */
    private static FragmentType backableLeftFragmentArrays[] = {
            FragmentType.TYPE_LIST_CONVERSATION_ITEM,
            FragmentType.TYPE_READ_STATUS_DETAIL,
            FragmentType.TYPE_LIST_SPECIFIC_SENDER,
            FragmentType.TYPE_SEARCH,
            FragmentType.TYPE_SETTING
    };

    public static boolean isBackableLeftFragment(Fragment fragment) {
        if (fragment == null) {
            return false;
        }

        return isBackableLeftFragment(fragment.getTag());
    }

    /**
     * Null gives false; otherwise the tag is compared case-insensitively against each listed
     * type's tag, so a tag that differs only in letter case still matches.
     */
    public static boolean isBackableLeftFragment(String tag) {
        if (tag == null) {
            return false;
        }

        for (FragmentType fragmentType : backableLeftFragmentArrays) {
            if (fragmentType.getTag().equalsIgnoreCase(tag)) {
                return true;
            }
        }

        return false;
    }
}
