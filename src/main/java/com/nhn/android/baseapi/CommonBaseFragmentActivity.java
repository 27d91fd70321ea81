/*
 * Base FragmentActivity that keeps two static counters shared by every subclass: activities
 * created and not yet destroyed, and activities currently resumed. It records recently resumed
 * class names and forwards resume, pause, destroy, back key and activity results to a
 * StateController, which exists only after addToStateController is called. Background and destroy
 * checks reach AppActiveChecker through runnables posted on the decor view, so they run on a later
 * main-loop pass after the lifecycle callback has returned. When state is saved, it marks the
 * fragment manager as not saved through reflection.
 */
package com.nhn.android.baseapi;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nhn.android.guitookit.AutoViewMapper;
import com.nhn.android.log.Logger;
import com.nhn.android.system.AppActiveChecker;
import com.nhn.android.system.AppDetailReport;
import com.nhn.android.system.RuntimePermissions;
import com.nhn.android.system.SystemInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Stack;

/**
 * 기본 FragmentActivity 클래스입니다.
 * AppActiveChecker 와 StateController 를 라이프사이클에 연동합니다.
 *
 * 디버깅용 키 이벤트 (화면기록 모드가 아니면 동작하지 않음)
 * 	볼륨 다운 키 - 화면 보고서 종료, 볼륨 업 키 - 화면 캡처, 메뉴 키 - 로그 보고
 */
public class CommonBaseFragmentActivity extends FragmentActivity {
    
	/**
	 * Resume 상태인 Activity 수를 세는 카운터
	 */
	public static int mRunningActivityCount = 0;
	/**
	 * mActivityCount 는 Create 된 Activity 수를 의미한다.
	 * Create 된 수를 Destory 되면 뺌.
	 */
	protected static int mActivityCount = 0;
	/**
	 * True from onSaveInstanceState until the next onResume or onRestoreInstanceState.
	 */
	protected boolean mIsSavedState = false;
	protected boolean mIsLowMemory = false;
	
	/**
	 * Created lazily, so it stays null when nothing is registered, and every forwarding call
	 * checks for null first.
	 */
	protected StateController mStateController = null;
	
	
	/**
	 * Static and shared by all activities; holds at most 12 simple class names, oldest at index 0.
	 */
	public static final Stack<String> sResumedStack = new Stack<String>();
	
	@TargetApi(9)
	public static void pushToResumedList(String clsName) {
		// Only consecutive repeats are skipped. Resuming A, A, B, A gives [A, B, A]. A 13th push
		// drops index 0, so the size stays at 12.
		if( clsName != null && (sResumedStack.isEmpty() || !clsName.equals(sResumedStack.peek()))) {
			sResumedStack.push(clsName);
			if (sResumedStack.size() > 12) {
				sResumedStack.remove(0);
			}
		}
	}
    
	public CommonBaseFragmentActivity()
	{
		
	}
	
	/**
	 * StateController.add returns false for a child equal to one already registered, and that
	 * result is ignored here.
	 */
	public void addToStateController(StateControllable stateControllable){
		if(mStateController==null){
			mStateController = new StateController();
		}
		
		mStateController.add(stateControllable);
	}
	
	public StateController getStateController(){
		return mStateController;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Incremented before the call, so the count passed to AppActiveChecker already includes
		// this activity.
		mActivityCount++;
		AppActiveChecker.start(this, mActivityCount, true);		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {

		mIsSavedState = false;
		pushToResumedList( getClass().getSimpleName() );
		
		// Static, so it counts resumes across all subclasses; onPause decrements it.
		mRunningActivityCount++;

		super.onResume();
		
		if(mStateController!=null){
			mStateController.onResume();
		}
		
		AppActiveChecker.resume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		mRunningActivityCount--;
		
		// The onStop condition is the exact negation of this one, so exactly one of onPause and
		// onStop posts the pause check.
		if (SystemInfo.isNaverWebView() == false && SystemInfo.useLifeCycleCallbacks() == false ) {
			// The same Runnable instance is posted each time; it runs after onPause returns, not
			// inside it.
			getWindow().getDecorView().post(mPauseCheckRunnable);
		}

		super.onPause();
		
		if(mStateController!=null){
			mStateController.onPause();
		}
	}
	
	/**
	 * NaverWebView 이거나 LifeCycleCallbacks 를 사용하는 경우에는
	 * onPause 대신 onStop 시점에 백그라운드 여부를 확인한다.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if ( SystemInfo.isNaverWebView() || SystemInfo.useLifeCycleCallbacks()) {
			getWindow().getDecorView().post(mPauseCheckRunnable);
        }
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if(mStateController!=null){
			mStateController.onDestroy();
		}		
		
		// Decremented before posting; the runnable reads the static field when it runs, so later
		// creates or destroys are reflected too.
		mActivityCount--;
		getWindow().getDecorView().post(mDestoryCheckRunnable);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(mStateController!=null){
			mStateController.onActivityResult(requestCode, resultCode, data);
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Controller children are told first and their result is ignored; only a true from the
		// subclass hook consumes the key-up.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(mStateController!=null){
            	mStateController.onBackKeyPressed();
            }
            if ( onBackKeyPressed() ) {
                return true;
            }
		} 
		// An exception from the framework handler is printed, and the event is reported as
		// handled.
		try {
			return super.onKeyUp(keyCode, event);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		return true;
		
	}

	/**
     * 기능 : 
     *  볼륨업키, 볼륨다운키, 메뉴키의 기능 관련 메소드 Override
     *  볼륨다운키는 기능 실행을 종료함. 볼륨업키는 스크린캡쳐 기능 실행. 
     *  
     */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// volume down
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			
			if (AppDetailReport.mIsReportMode)
				AppDetailReport.finish(getApplicationContext());
			
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				
			if (AppDetailReport.mIsReportMode) {
				try {
					if (AppDetailReport.captureScreenToFile(getWindow()
							.getDecorView()))
						Toast.makeText(getApplicationContext(),
								"Screen shot just saved ...",
								Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} else if ( keyCode == KeyEvent.KEYCODE_MENU ) {
			
			if (AppDetailReport.mIsReportMode) {
				Toast.makeText(getApplicationContext(),
						"C/S Reporting...", Toast.LENGTH_SHORT)
						.show();

				AppDetailReport.reportLog(getApplicationContext());
			}
		}
		
		// The debug actions above never consume the key; it always continues to the framework
		// handler.
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Subclass hook for back key-up; return true to stop the event here.
	 */
	protected boolean onBackKeyPressed() {
	    return false;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		mIsSavedState = true;
		// Runs after the framework has saved state, so the flag and fragment manager change apply
		// to this save.
		invokeFragmentManagerNoteStateNotSaved();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		mIsSavedState = false;
	}
	
	
	/**
	 * Activity 의 mFragments 필드를 리플렉션으로 찾아 noteStateNotSaved 를 호출한다.
	 * API 11 미만에서는 동작하지 않는다.
	 */
	private void invokeFragmentManagerNoteStateNotSaved() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
	
		try {
			// Walks up the superclasses until one has the simple name "Activity"; the field is
			// looked up on that class. If none matches, getSuperclass reaches null and the
			// resulting exception falls into the catch below.
			Class clsForFM = this.getClass();

			do {
				clsForFM = clsForFM.getSuperclass();
			} while (!"Activity".equals(clsForFM.getSimpleName()));

			Field fmField = clsForFM.getDeclaredField("mFragments");
			fmField.setAccessible(true);
			Object fragmentObj = fmField.get(this);
			// getDeclaredMethod searches only the runtime class of the field value, not its
			// superclasses.
			Method noteMethod = fragmentObj.getClass().getDeclaredMethod("noteStateNotSaved");
			noteMethod.invoke(fragmentObj);
			Logger.d("DLOutState", "Successful call for noteStateNotSaved!!!");
		}
		catch (Exception ex) {
			// Any reflection failure is only logged, and state saving carries on.
			Logger.e("DLOutState", "Exception on worka FM.noteStateNotSaved", ex);
		}
	}
	
	/**
	 * layoutId 의 레이아웃을 DecorView 에 붙이고 DefineView 필드를 매핑한다.
	 */
	public View inflateViewMaps(int layoutID) {
		// The layout is added as a child of the decor view, on top of whatever content is already
		// there.
		ViewGroup decor = (ViewGroup)getWindow().getDecorView();
		View view = AutoViewMapper.inflateViewMaps(this, decor, layoutID);
		// The activity's own fields are filled; the call above maps only the DecorView's.
		AutoViewMapper.mappingViews(this, this, decor);
		return view;
	}
	
	/**
	 * Reports the pause, then calls the restartTimerCheck hook.
	 */
	final Runnable mPauseCheckRunnable = new Runnable() 
	{
        @Override
        public void run() {
        	AppActiveChecker.pause(getApplicationContext());
        	restartTimerCheck();
        }
    };
    
    final Runnable mDestoryCheckRunnable = new Runnable() 
	{
        @Override
        public void run() {
        	AppActiveChecker.destroy(getApplicationContext(), mActivityCount);
        }
    };   
    
    /**
     * Empty hook run after each pause check; subclasses override it.
     */
    protected void restartTimerCheck(){}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to RuntimePermissions after the framework handler.
        RuntimePermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
