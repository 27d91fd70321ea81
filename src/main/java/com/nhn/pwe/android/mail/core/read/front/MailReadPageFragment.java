/*
 * Hosts one mail read page. getFragment stores the mail serial number, a block-operation flag and
 * an auto-open drawer serial number in the fragment arguments. The base class then asks for a
 * container and for a presenter built from that serial number and shared services.
 * onCreateAnimation keeps the page on screen while a parent fragment is being removed, by timing a
 * no-change animation to match the parent's exit animation.
 */
package com.nhn.pwe.android.mail.core.read.front;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nhn.pwe.android.mail.core.common.attach.AttachmentThumbnailServiceProvider;
import com.nhn.pwe.android.mail.core.common.base.BaseFragment;
import com.nhn.pwe.android.mail.core.common.service.login.CommonServiceProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

import java.lang.reflect.Field;

public class MailReadPageFragment extends BaseFragment<MailReadPageContainer, MailReadPagePresenter> {

    public static final String MAILSN_KEY = "MailReadPageFragmentMailSnKey";

    public static final String BLOCKOPERATION_KEY = "MailReadPageFragmentMailBlockOperationKey";

    public static final String AUTOOPENDRAWERMAILSN_KEY = "MailReadPageFragmentMailAutoOpenDrawerMailSN";

    private MailReadPageContainer container;

    /**
     * Values travel in the arguments Bundle so that they survive the system recreating the
     * fragment.
     */
    public static MailReadPageFragment getFragment(int mailSN, boolean blockOperation, int autoOpenDrawerMailSN) {
        MailReadPageFragment fragment = new MailReadPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MAILSN_KEY, mailSN);
        bundle.putBoolean(BLOCKOPERATION_KEY, blockOperation);
        bundle.putInt(AUTOOPENDRAWERMAILSN_KEY, autoOpenDrawerMailSN);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MailReadPageContainer onCreateContainer(Bundle bundle) {
        container = new MailReadPageContainer();
               return container;
    }

    @Override
    protected MailReadPagePresenter onCreatePresenter(Bundle bundle) {
        // Only MAILSN_KEY is read here; Bundle.getInt gives 0 if the key is absent.
        int mailSN = this.getArguments().getInt(MAILSN_KEY);
        return new MailReadPagePresenter(
                mailSN,
                MailServiceProvider.getMailService(),
                MailServiceProvider.getAttachmentService(),
                MailServiceProvider.getMailReadService(),
                MailServiceProvider.getContactApiService(),
                CommonServiceProvider.getStatsService(),
                AttachmentThumbnailServiceProvider.getAttachmentThumbnailService());
    }

    @Override
    public MailReadPageContainer getContainer() {
        return container;
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parentFragment = getParentFragment();
        int defaultDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // Applies only when this page is leaving and its parent is being removed; otherwise the
        // default animation is used. An alpha of 1 to 1 changes nothing visible but keeps the page
        // in place until it ends, so the child does not vanish before the parent finishes
        // animating.
        if (!enter && parentFragment != null && parentFragment.isRemoving()) {
            Animation dummyAnim = new AlphaAnimation(1, 1);
            dummyAnim.setDuration(getNextAnimationDuration(parentFragment, defaultDuration));
            return dummyAnim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Reads the parent's private mNextAnim field by reflection and loads that animation resource
     * to learn its length. Each failure falls back to defaultDuration, the system medium animation
     * time: a missing field, blocked access, or an id that is not a valid animation, including 0
     * when none was set.
     */
    private static long getNextAnimationDuration(Fragment fragment, long defaultDuration) {
        try {
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mNextAnim");
            childFragmentManagerField.setAccessible(true);
            int nextAnimValue = childFragmentManagerField.getInt(fragment);
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimValue);
            return (nextAnim == null) ? defaultDuration : nextAnim.getDuration();
        } catch (NoSuchFieldException e) {
            return defaultDuration;
        } catch (IllegalAccessException e) {
            return defaultDuration;
        } catch (Resources.NotFoundException e) {
            return defaultDuration;
        }
    }
}
