/*
 * Fans out lifecycle, back key and activity result events to registered StateControllable
 * children. It keeps its own ControlState and each child's ControlState: a child gets onResume
 * only when it is not already RESUMED, and onPause only when it is RESUMED, so repeated events do
 * not reach a child twice. The same class is used by the fragment and activity bases, which create
 * one lazily and call it from their own lifecycle methods.
 */
package com.nhn.android.baseapi;

import android.content.Intent;
import android.os.Handler;

import com.nhn.android.guitookit.AutoFragment;
import com.nhn.android.guitookit.AutoViewActivity;

import java.util.Vector;

/**
 * onResume 및 onPause 에 대한 통제를 담당하기 위해 설계된 객체임.
 */
public class StateController implements StateControllable {	
	
	/**
	 * Created on the first add. onResume, onPause, onBackKeyPressed, onActivityResult and remove
	 * iterate or use it directly, so they need a prior add; onDestroy checks for null.
	 */
	protected Vector<StateControllable> mViewList = null;
	
	@Override
	public void finish() {
		
	}
	
	@Override
	public boolean init() {
		return false;
	}

	public StateController getController(Object object){
		if(object instanceof AutoFragment){
		}
		else if(object instanceof AutoViewActivity){
		}
		
		return null;
	}
	
	
	/**
	 * A child that equals one already present is rejected and false is returned. Otherwise the
	 * child is stored, and onResume is posted to run on a later loop pass, not immediately,
	 * unless this controller is paused by then.
	 */
	public boolean add(StateControllable stateControllable){
		
		if(mViewList==null){
			mViewList = new Vector<StateControllable>();			
		}
		else{
			for(StateControllable registered : mViewList){
				// Duplicates are found with equals, one comparison per registered child.
				if(registered.equals(stateControllable)){
					return false;
				}				
			}
		}
		
		mViewList.add(stateControllable);
		
		// The posted runnable resumes all children, including the new one, unless onPause has run
		// first.
		mHandler.post(new Runnable() {			
			@Override
			public void run() {
				if(!mState.equeal(ControlState.PAUSED)){
					onResume();
				}
			}
		});
		
		return true;
	}
	
	public void remove(StateControllable stateControllable){
		mViewList.remove(stateControllable);
	}
	
	/**
	 * Bound to the Looper of the thread that constructs the controller; posted runnables run on
	 * that thread.
	 */
	Handler mHandler = new Handler();
	
	@Override
	public void onResume() {
		
		mState.set(ControlState.RESUMED);
		// Null entries are skipped. The child's state is set before its callback, so a resume
		// triggered from inside the callback skips it.
		for(StateControllable stateControllable : mViewList){
			
			if(stateControllable!=null){
				if(stateControllable.getState().equeal(ControlState.RESUMED)){
					continue;					
				}
				
				stateControllable.getState().set(ControlState.RESUMED);
				stateControllable.onResume();
			}
			
		}
		
	}
	
	@Override
	public void onPause() {
	
		mState.set(ControlState.PAUSED);
		for(StateControllable stateControllable : mViewList){
			
			// Unlike resume, the callback runs before the state changes to PAUSED.
			if(stateControllable.getState().equeal(ControlState.RESUMED)){
				stateControllable.onPause();
				stateControllable.getState().set(ControlState.PAUSED);
			}
			
		}
		
	}

	@Override
	public boolean onBackKeyPressed() {
		
		// The first child returning true ends the loop; later children are not asked.
		for(StateControllable stateControllable : mViewList){
			if(stateControllable.onBackKeyPressed()){
				return true;
			}
		}

		return false;
	}

	@Override
	public void onDestroy() {
		
		if(mViewList!=null){
			for(StateControllable stateControllable : mViewList){
				// Every child is destroyed whatever its state, and the list is then emptied, so
				// later events reach no one.
				stateControllable.onDestroy();
				stateControllable.getState().set(ControlState.DESTORYED);
			}
			if(mViewList!=null){
				mViewList.clear();
			}
		}
	}

	@Override
	public ControlState getState() {
		return mState;
	}
	/**
	 * Starts at UNKNOWN, so a resume posted by add proceeds until onPause sets PAUSED.
	 */
	ControlState mState = new ControlState(ControlState.UNKNOWN);


	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		for(StateControllable stateControllable : mViewList){
			stateControllable.onActivityResult(requestCode, resultCode, data);
		}

		// Always false, whatever the children return.
		return false;
	}


}
