package com.nhn.pwe.android.mail.core.common.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.widget.Toast;

import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.activity.CommonPickerType;
import com.nhn.pwe.android.mail.core.activity.FragmentStackControllable;
import com.nhn.pwe.android.mail.core.activity.FragmentsEvent;
import com.nhn.pwe.android.mail.core.common.front.MailToast;
import com.nhn.pwe.android.mail.core.common.front.picker.PickerResultReceivable;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

import java.lang.ref.WeakReference;

/**
 * Front 레벨에서 bind 된 Fragment 에 대한 접근과 Fragment 생명주기 콜백을 제공한다.
 */
public class BaseFront {
    /**
     * A weak reference keeps this front from holding the fragment alive. Before bindFragment, or
     * once the fragment is collected, every accessor returns null or does nothing.
     */
    private WeakReference<Fragment> boundOwnerWeakRef;

    /**
     * Never returns null. An unbound fragment, or one with no arguments, yields a fresh empty
     * Bundle, and writes to that Bundle are not kept.
     */
    protected Bundle getArguments() {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return new Bundle();
        }
        Bundle args = boundFragment.getArguments();
        if (args == null) {
            return new Bundle();
        }

        return args;
    }

    /**
     * Replaces any earlier binding. BaseFragment calls this on each onCreateView.
     */
    public final void bindFragment(Fragment fragment) {
        boundOwnerWeakRef = new WeakReference<Fragment>(fragment);
    }

    @Nullable
    protected final Fragment getBoundFragment() {
        if (boundOwnerWeakRef == null) {
            return null;
        }
        return boundOwnerWeakRef.get();
    }

    /**
     * Fragment 에서 보장되지 않은 방법으로 가져온 부모 액티비티.
     * 
     * @return a activity or null
     */
    @Nullable
    protected final Activity getBoundActivity() {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return null;
        }
        return boundFragment.getActivity();
    }

    /**
     * Application context 로부터 PackageManager 를 가져온다.
     * 
     * @return the package manager object of this fragment
     */
    protected PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    /**
     * bind 된 fragment 의 FragmentManager 를 가져온다.
     * 
     * @return a instance of FragmentManager or null
     */
    @Nullable
    protected final FragmentManager getFragmentManager() {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return null;
        }
        return boundFragment.getFragmentManager();
    }

    /**
     * @return a instance of FragmentManager or null
     */
    @Nullable
    protected FragmentManager getChildFragmentManager() {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return null;
        }
        return boundFragment.getChildFragmentManager();
    }

    /**
     * @return a instance of LoaderManager or null
     */
    @Nullable
    protected final LoaderManager getLoaderManager() {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return null;
        }
        return boundFragment.getLoaderManager();
    }

    /**
     * front level 에서 기본 intent action 을 호출할 때 사용하는 메소드. IntentForResult 가 아닌 일반적인 인텐트 액션을 호출합니다.
     * 
     * @param intent the
     *            intent to be send to other app
     */
    public final void openActivity(Intent intent) {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return;
        }

        // A missing handler activity is reported by a toast instead of crashing. No activity is
        // started and the caller is not told.
        try {
            boundFragment.startActivity(intent);
        } catch (ActivityNotFoundException ne) {
            MailToast.showToast(boundFragment.getActivity().getApplicationContext(),
                    boundFragment.getString(R.string.read_mail_not_support_device),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 다른 외부 액티비티로 부터 결과를 받기 위한 Intent 를 동작시키는 메소드.
     * 
     * @param requestCode the
     *            code to verify after receiving result.
     * @param intent the
     *            intent to be send to other app
     */
    public final void openActivityForResult(int requestCode, Intent intent) {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return;
        }

        // The result comes back through the fragment's onActivityResult, which BaseFragment
        // forwards only to the container.
        try {
            boundFragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ne) {
            MailToast.showToast(boundFragment.getActivity().getApplicationContext(),
                    boundFragment.getString(R.string.read_no_openable_application),
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 자기 자신을 관리하고 있는 부모 Fragment 를 가져온다.
     * <p>
     * Null 경우에 대한 예외처리를 항상 해야만 한다.
     * 
     * @return a instance of parent fragment or null
     */
    @Nullable
    protected Fragment getParentFragment() {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return null;
        }

        return boundFragment.getParentFragment();
    }

    /**
     * 현재 수행하고 있는 Fragment 의 Tag 를 가져온다.
     * <p>
     * Null 경우에 대한 예외처리를 항상 해야만 한다.
     * 
     * @return current tag of this fragment
     */
    @Nullable
    protected String getFragmentTag() {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return null;
        }

        return boundFragment.getTag();
    }

    /**
     * 부모 액티비티의 Context 를 가져온다.
     * 보장되지 않은 방법으로 가져왔으므로 Null 경우에 대한 예외처리를 항상 해야만 한다.
     * 
     * @return context of parent activity
     */
    @Nullable
    protected Context getActivityContext() {
        Activity boundActivity = getBoundActivity();
        if (boundActivity == null) {
            return null;
        }

        return boundActivity;
    }

    /**
     * Application context 를 가져온다.
     * 
     * @return context of application
     */
    protected Context getApplicationContext() {
        // Comes from the application, not the binding, so it still works after the fragment or
        // activity is gone.
        return ContextProvider.getApplication().getApplicationContext();
    }

    /**
     * Resources 를 가져온다.
     * 
     * @return object for getting resources
     */
    protected Resources getResources() {
        return ContextProvider.getApplication().getResources();
    }

    /**
     * Resource id를 이용해서 문자열을 가져온다.
     * 
     * @param res resource id
     * @param formatArgs format arguments
     * @return new string from given resource id
     */
    protected String getString(int res, Object... formatArgs) {
        return ContextProvider.getApplication().getResources().getString(res, formatArgs);
    }

    /**
     * 화면에 메시지를 보여준다. 액티비티가 없으면 보여주지 않는다.
     * 
     * @param text message to show to the user
     * @param length time duration for showing message
     */
    protected void showToast(CharSequence text, int length) {
        showToastInternal(getActivityContext(), text, length);
    }

    /**
     * 화면에 메시지를 보여준다. 액티비티가 없으면 보여주지 않는다.
     * 
     * @param resId resource id of string
     * @param length time duration for showing message
     */
    protected void showToast(int resId, int length) {
        showToastInternal(getActivityContext(), getString(resId), length);
    }

    /**
     * Activity Context 대신 Application Context 를 기준으로 보여준다.
     * 액티비티가 삭제된 상황에서 사용해야 할 경우가 있으므로.
     * 
     * @param text message to show to the user
     * @param length time duration for showing message
     */
    protected void showApplicationToast(CharSequence text, int length) {
        showToastInternal(getApplicationContext(), text, length);
    }

    /**
     * Activity Context 대신 Application Context 를 기준으로 보여준다.
     * 액티비티가 삭제된 상황에서 사용해야 할 경우가 있으므로.
     * 
     * @param resId resource id of string
     * @param length time duration for showing message
     */
    protected void showApplicationToast(int resId, int length) {
        showToastInternal(getApplicationContext(), getString(resId), length);
    }

    private void showToastInternal(Context context, CharSequence text, int length) {
        // The context only decides whether to show anything. The toast itself always uses the
        // application context, so showToast does nothing when no activity is bound.
        if (context == null) {
            return;
        }

        MailToast.showToast(ContextProvider.getApplication().getApplicationContext(), text, length);
    }

    /**
     * picker 에 대해서 targetFragment 로 결과를 돌려줄 떄 사용한다.
     * 
     * @param resultCode result code of activity
     * @param data result data of activity
     */
    protected void setCommonPickerResult(int resultCode, Intent data) {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return;
        }

        // 대상이 되는 targetFragment 추출 및 해당 Fragment 가 result 를
        // 받을 수 있는 상태가 되는 지 검사
        Fragment targetFragment = boundFragment.getTargetFragment();

        if (!(targetFragment instanceof PickerResultReceivable)) {
            return;
        }

        // targetFragment 에 targetRequestCode 를 통해 결과 전달
        PickerResultReceivable resultReceivable = (PickerResultReceivable) targetFragment;
        // The target's own request code is sent back, so the receiver can match the result to the
        // request it made.
        resultReceivable.onCommonPickerResult(boundFragment.getTargetRequestCode(), resultCode, data);
    }

    /**
     * picker 를 실행한다.
     * 
     * @param type picker 종류
     * @param requestCode request code of picker
     */
    protected void openCommonPickerForResult(CommonPickerType type, int requestCode) {
        // An empty Bundle is passed, so the picker always gets a non-null Bundle.
        openCommonPickerForResult(type, requestCode, new Bundle());
    }

    /**
     * picker 를 실행한다.
     * 
     * @param type picker 종류
     * @param requestCode request code of picker
     * @param pickerBundle picker 에 전달할 데이터
     */
    protected void openCommonPickerForResult(CommonPickerType type, int requestCode, Bundle pickerBundle) {
        Fragment boundFragment = getBoundFragment();
        if (boundFragment == null) {
            return;
        }

        // The bound fragment travels with the event so the picker result can be routed back to it.
        UIEventDispatcher.getInstance().post(
                new FragmentsEvent.OpenCommonPickerEvent(type, requestCode, pickerBundle, boundFragment));
    }

    /**
     * 이전 Fragment 로 돌아간다.
     */
    protected void finish() {
        finish(false);
    }

    /**
     * 액티비티가 FragmentStackControllable 이면 이전 Fragment 로 돌아간다.
     * 
     * @param deactivating backToPreviousFragment 에 전달할 값
     */
    protected void finish(boolean deactivating) {
        // Does nothing when no activity is bound or the activity is not FragmentStackControllable.
        Activity boundActivity = getBoundActivity();
        if (boundActivity instanceof FragmentStackControllable) {
            ((FragmentStackControllable) boundActivity).backToPreviousFragment(deactivating);
        }
    }

    protected void postEvent(Object event) {
        UIEventDispatcher.getInstance().post(event);
    }

    public void postEvent(Object event, long delay) {
        UIEventDispatcher.getInstance().post(event, delay);
    }

    /**
     * BaseFragment calls these empty hooks. On view creation the order is onViewCreated, then
     * onRecoverState, then onViewReady.
     */
    public void onViewResume() {}

    public void onViewPause() {}

    public void onViewStop() {}

    public void onViewCreated() {}

    /**
     * recovered is true when the view is rebuilt after an earlier onDestroyView of the same
     * fragment.
     */
    public void onViewReady(boolean recovered) {}

    public void onViewDestroying() {}

    public void onHiddenStatusChanged(boolean hidden) {}

    /**
     * The container and presenter write into one shared Bundle, so each needs distinct keys.
     */
    protected void onSaveState(Bundle outState) {}

    protected void onRecoverState(Bundle savedState) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /**
     * picker 의 결과를 받는다.
     *
     * @param requestCode 요청에 대한 코드값 체크를 위해.
     * @param resultCode 결과 값이 정상적인지
     * @param resultData 피커에서 전달된 데이터.
     */
    public void onCommonPickerResult(int requestCode, int resultCode, Intent resultData) {}

}
