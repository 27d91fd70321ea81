/*
 * Static helpers that fill DefineView-annotated fields with views found under a host ViewGroup,
 * resolving an id of 0 from the field name through an Activity's resources. The inflateViewMaps
 * variants inflate a layout and then map it, either into the host itself or into a separate
 * object. ViewCtor declares two view factory methods and is not used by the code here.
 */
package com.nhn.android.guitookit;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.log.Logger;

import java.lang.reflect.Field;

public class AutoViewMapper {
	
	public static interface ViewCtor {
		View onCreateView(Context context);
		View onCreateView(Context context, AttributeSet attrs);
	}

	
	
    static public void mappingViews(Object obj, ViewGroup host){
    	
    	// Fields are read from the host's class and written into the host itself; obj is used only
    	// when an id must be resolved by name, and must then be an Activity for the cast.
    	Field[] fields = host.getClass().getDeclaredFields();
    	int id = 0;
    	
        for( Field field : fields ) {
            DefineView anno = field.getAnnotation(DefineView.class);
            
            if (anno != null) {
                id = anno.id();
                
                if (id == 0) {
                	Activity owner = (Activity)obj;
                	String resourceName = field.getName();
                	id = owner.getResources().getIdentifier(resourceName, "id", owner.getPackageName());
                }
                
                if(id != 0){
                	View view = host.findViewById(id);

                	if(view!=null){
                		// No type check here: an incompatible field makes field.set throw, and the
                		// failure is logged.
                		try{
                        	field.setAccessible(true);
                        	field.set(host, view);
                        } catch (Exception e) {
                        	Logger.e("Inject", field.getName()+","+id+","+view);   
                        }
                		
                	}
                }
            }
        }
    }
    
    
    static public void mappingViews(Activity activity, Object obj, ViewGroup host){
    	
    	// Fields come from obj's class, views from host. With a null activity, fields with an id
    	// of 0 keep 0 and are skipped.
    	Field[] fields = obj.getClass().getDeclaredFields();
    	int id = 0;
    	
        for( Field field : fields ) {
            DefineView anno = field.getAnnotation(DefineView.class);
            
            if (anno != null) {
                id = anno.id();
                
                if (id == 0) {
                	
                	if(activity !=null){
                		String resourceName = field.getName();
                		id = activity.getResources().getIdentifier(resourceName, "id", activity.getPackageName());                		
                	}
                }
                
                if(id != 0){
                	View view = host.findViewById(id);

                	if(view!=null){
                		try{
                        	field.setAccessible(true);
                        	field.set(obj, view);
                        } catch (Exception e) {
                        	Logger.e("Inject", field.getName()+","+id+","+view);   
                        }
                		
                	}
                }
            }
        }
    }
	
    
    public static View inflateViewMaps(Context context, ViewGroup host, int layoutResourceId){
    	// Inflated without a parent, so the root's XML layout params are not applied, then
    	// attached to host.
    	View view = LayoutInflater.from(context).inflate(layoutResourceId, null);
    	host.addView(view);
    	// The context is passed as obj, so it must be an Activity when any host field has an id of
    	// 0.
    	mappingViews(context, host);
    	return view;    	
    }
    
    public static View inflateViewMaps(Context context, Object obj, int layoutResourceId){		
		// The layout root must be a ViewGroup, and the context must be an Activity; the returned
		// view is not attached to anything.
		ViewGroup host = (ViewGroup) LayoutInflater.from(context).inflate(layoutResourceId, null);
		mappingViews((Activity)context, obj, host);
		return host;
	}
    
    
    
}
