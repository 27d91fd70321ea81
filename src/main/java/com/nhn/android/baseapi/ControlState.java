/*
 * Holds one lifecycle state as an int. The constants rise in lifecycle order, so isBeforeState
 * compares by number: RESUMED (2) is before PAUSED (3), and UNKNOWN (-1) is before every other
 * state.
 */
package com.nhn.android.baseapi;

public class ControlState {
	public static final int UNKNOWN 	= -1;
	
	public static final int CREATED 	= 0;
	public static final int STARTED 	= 1;
	public static final int RESUMED 	= 2;
	public static final int PAUSED 		= 3;
	public static final int STOPPED 	= 4;
	public static final int DESTORYED 	= 5;
	
	/**
	 * The constructor overwrites this with its argument.
	 */
	public int mState  = -1;
	public int mParam  = -1;
	public Object mObjParam  = null;

	static final int PARAM_NORMAL = 100;
	static final int PARAM_ERROR = 101;

	public ControlState(int initState){
		mState = initState;
	}
	
	public boolean equeal(int state){
		return mState == state;
	}
	
	public boolean isBeforeState(int state){
		return mState < state;
	}
	
	public boolean isBeforState(int state){
		return mState < state;
	}
	
	/**
	 * Body is empty; nothing is stored.
	 */
	public void setParam(int state, Object obj){

	}
	
	public void set(int state){
		mState = state;		
	}
	
	public int getState(){
		return mState;
	}
	
}
