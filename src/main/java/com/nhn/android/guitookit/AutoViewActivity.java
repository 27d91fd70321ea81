/*
 * Activity base that fills its DefineView-annotated fields with views from its content when
 * setViewMaps is called. Lifecycle, back press and activity results are forwarded to a
 * StateController that exists only after addStatControl is called. setViewMaps has to run after
 * setContentView, because lookups use findViewById on the activity.
 */
package com.nhn.android.guitookit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.baseapi.StateControllable;
import com.nhn.android.baseapi.StateController;
import com.nhn.android.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * DefineView 필드를 View 에 매핑하는 Activity
 */
public class AutoViewActivity extends Activity{
	
	public boolean mAutoView = true;	
	StateController mViewStateController = null; 
	
	/**
     * 해당 객체는 매핑을 위해
     * Object를 객체 자체로 받는다.
     */
    private static void mappingViews(Object obj){
    	
    	// Anything that is not an Activity is ignored.
    	if(!(obj instanceof Activity)){
    		return;
    	}
    	
    	Activity owner = (Activity)obj;
    	
    	// Only fields declared on the runtime class are scanned, not those of its superclasses.
    	Field[] fields = owner.getClass().getDeclaredFields();
    	int id = 0;
    	
        for( Field field : fields ) {
            DefineView anno = field.getAnnotation(DefineView.class);
            
            if (anno != null) {
                id = anno.id();
                
                // With an id of 0, the field name is resolved as an id resource in the app
                // package; a field named title maps to R.id.title, and a missing name gives 0 and
                // skips the field.
                if (id == 0) {
                	
                	String resourceName = field.getName();
                	id = owner.getResources().getIdentifier(resourceName, "id", owner.getPackageName());
                }
                
                if(id != 0){
                	View view = owner.findViewById(id);

                	if(view!=null){
                		// Exact class equality is required, so a subclass view is not assigned.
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
                    	// Logged even when the type differed and the field stayed unset.
                    	Logger.i("Inject", field.getName()+","+id+","+view);                		
                	}
                }
            }
        }    	
    }
    
    /**
     * Method로서 작성될 수 있는 Tag 정보를 추출하는 메소드
     */
    private static void NMappingViews(Object obj){
    	
    	if(!(obj instanceof Activity)){
    		return;
    	}
    	
    	Activity owner = (Activity)obj;
    	
    	Method[] methods = owner.getClass().getDeclaredMethods();
    	
        for( Method method : methods ) {
            DefineView anno = method.getAnnotation(DefineView.class);
            
            if (anno != null) {
            	// Tags of annotated methods are only logged; nothing is assigned.
            	String tagID = anno.tag();
            	Logger.i("Inject",tagID);
            }
        }    	
    }
	
	/**
	 * These overloads only delegate; they do not map views, so setViewMaps must still be called.
	 */
	public void setContentView(int resourceId){
		super.setContentView(resourceId);
	}
	
	public void setContentView(View view){
		super.setContentView(view);
	}
	
	public void setContentView(View view, ViewGroup.LayoutParams params){
		super.setContentView(view, params);
	}
	
	/**
	 * Before setContentView, findViewById finds nothing and the fields stay unset.
	 */
	public void setViewMaps(){
		AutoViewActivity.mappingViews(this);
	}
	
	public boolean addStatControl(StateControllable stateControllable){
		
		if(mViewStateController==null){
			mViewStateController = new StateController();
		}
		
		// Returns false when an equal child is already registered.
		return mViewStateController.add(stateControllable);
	}
	
	public void removeStateControl(StateControllable stateControllable){
		// Needs a prior addStatControl, since the controller is created there.
		mViewStateController.remove(stateControllable);
	}
	
	protected void onResume(){
		super.onResume();
		if(mViewStateController!=null){
			mViewStateController.onResume();
		}
	}
	
	protected void onPause(){
		super.onPause();
		if(mViewStateController!=null){
			mViewStateController.onPause();
		}
	}
	
	protected void onDestroy(){
		// Children are destroyed before the framework's onDestroy runs.
		if(mViewStateController!=null){
			mViewStateController.onDestroy();
		}
		super.onDestroy();
	}
	
	public void onBackPressed(){
		// A child returning true consumes the back press; otherwise the default handling runs.
		if(mViewStateController!=null && mViewStateController.onBackKeyPressed()){
			return;
		}
		super.onBackPressed();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(mViewStateController!=null){
			mViewStateController.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	public View onCreateView(Context context, int resourceId){
		return null;
	}
	
}
