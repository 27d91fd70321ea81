/*
 * Fragment base that inflates a layout and fills its DefineView-annotated fields with views found
 * in it by reflection. Resume, pause and destroy are forwarded to a StateController that exists
 * only after addToStateController is called. Resume and pause are forwarded after the framework
 * call; destroy is forwarded before it.
 */
package com.nhn.android.guitookit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.baseapi.ControlState;
import com.nhn.android.baseapi.StateControllable;
import com.nhn.android.baseapi.StateController;
import com.nhn.android.log.Logger;

import java.lang.reflect.Field;

public class AutoFragment extends Fragment{
	
	/**
	 * Set true once inflateViewMaps has mapped a view.
	 */
	boolean mViewMap = false;
	ControlState mState = new ControlState(ControlState.UNKNOWN);
	
	protected StateController mStateController = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The only state change this class makes to mState.
		mState.set(ControlState.CREATED);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * Inflates with no parent, so root layout params from XML are not applied. Fields of the
	 * fragment's class are then filled from that view.
	 */
	public View inflateViewMaps(LayoutInflater inflater, int layoutResourceId){

		View view = inflater.inflate(layoutResourceId, null);
		mappingViews(this, (ViewGroup)view);
		mViewMap = true;
		return view;
	}
	
	/**
	 * The controller's add rejects a child equal to one already registered.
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
	
	/**
	 * Fields are read from obj's own class and assigned into obj, with views looked up
	 * in host. Resources are taken from host's context.
	 */
	protected static void mappingViews(Object obj, ViewGroup host){
    	
		Context owner = host.getContext();
		
    	// getDeclaredFields returns only fields of obj's runtime class, so annotated fields
    	// declared in a superclass are not filled.
    	Field[] fields = obj.getClass().getDeclaredFields();
    	int id = 0;
    	
        for( Field field : fields ) {
            DefineView anno = field.getAnnotation(DefineView.class);
            
            if (anno != null) {
                // An id of 0 means "look up by field name": a field named title resolves to
                // R.id.title in the app's package. getIdentifier returns 0 when no such id exists,
                // and the field is then skipped.
                id = anno.id();
                
                if (id == 0) {
                	
                	String resourceName = field.getName();
                	id = owner.getResources().getIdentifier(resourceName, "id", owner.getPackageName());
                }
                
                if(id != 0){
                	View view = host.findViewById(id);

                	if(view!=null){
                		// Requires the exact class: a field typed TextView is not filled when the
                		// view found is a subclass such as EditText.
                		if(view.getClass()==field.getType()){
                            try{
                            	field.setAccessible(true);
                            	field.set(obj, view);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                		}
                    	// Logged whenever a view is found, even when the type check failed and
                    	// nothing was assigned.
                    	Logger.i("Inject", field.getName()+","+id+","+view);                		
                	}
                }
            }
        }
    }
	
	
	public void onResume(){
		super.onResume();
		if(mStateController!=null){
			mStateController.onResume();
		}
		
	};
	
	public void onPause(){
		super.onPause();
		if(mStateController!=null){
			mStateController.onPause();
		}
		
	}
	
	public void onDestroy(){
		
		// Children are destroyed while the fragment is still before super.onDestroy.
		if(mStateController!=null){
			mStateController.onDestroy();
		}
		
		super.onDestroy();
	};

	
}
