/*
 * Fills an object's declared fields from a JSONObject by reflection. populateFields picks each
 * field's key from SerialName, or else the field name, and reads it through JsonParser according
 * to the field's type. It wraps arrays and objects in fresh ArrayList, HashMap or JSONMap copies
 * made by the copy helpers. Other types that have a public no-arg constructor are created and
 * filled recursively, and a per-thread set of classes stops endless recursion on self-referencing
 * types when keys are absent. Missing or mistyped values become zero, false, null or empty
 * containers rather than errors.
 */
package json;

import com.navercorp.nid.log.NidLog;
import com.navercorp.nid.log.SafetyStackTracer;
import com.navercorp.nid.network.annotation.SerialName;
import com.navercorp.nid.network.vo.JSONMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionJsonMapper
{
	/**
	 * Per thread, the classes being instantiated for an absent key along the current recursion
	 * chain. The set is thread-local so that mappings running on different threads cannot block
	 * each other's types.
	 */
	private static final ThreadLocal<Set<Class<?>>> ABSENT_PATH = new ThreadLocal<Set<Class<?>>>()
	{
		@Override
		protected Set<Class<?>> initialValue()
		{
			return new HashSet<>();
		}
	};
	
	/**
	 * Copies every key of jsonObj into map with its raw org.json value, so nested JSONObject or
	 * JSONArray values are stored unconverted. A key whose get fails is logged and skipped. A null
	 * jsonObj does nothing.
	 */
	private static void copyJsonObject(final JSONMap map, final JSONObject jsonObj)
	{
		if( jsonObj != null )
		{
			final Iterator< String > iterator;
			for( iterator = jsonObj.keys(); iterator.hasNext(); )
			{
				final String key;
				key = iterator.next();
				
				try
				{
					map.put( key, jsonObj.get( key ) );
				} catch( final JSONException e ) {
					e.printStackTrace();
					NidLog.d( "ReflectionConstructor", e.getMessage() );
				}
			}
		}
	}
	
	/**
	 * Appends the elements in array order. An element whose get fails is logged and skipped, so
	 * the list can end up shorter than the array.
	 */
	private static void copyJsonArray(final ArrayList<Object> list, final JSONArray jsonArray)
	{
		if( jsonArray == null || jsonArray.length() <= 0 ) return;
		
		for( int i = 0;  i < jsonArray.length();  i += 1 )
		{
			try
			{
				list.add( jsonArray.get( i ) );
			} catch( final JSONException e ) {
				e.printStackTrace();
				NidLog.d("ReflectionConstructor", e.getMessage());
			}
		}
	}
	
	/**
	 * Same copy as copyJsonObject, but into a plain HashMap for Map-typed fields.
	 */
	private static void copyJsonObjectToMap(final HashMap<String, Object> map, final JSONObject jsonObj)
	{
		if( jsonObj != null )
		{
			final Iterator< String > iterator;
			for( iterator = jsonObj.keys(); iterator.hasNext(); )
			{
				final String str;
				str = iterator.next();
				
				try
				{
					map.put( str, jsonObj.get( str ) );
				} catch( final JSONException e ) {
					e.printStackTrace();
					NidLog.d( "ReflectionConstructor", e.getMessage() );
				}
			}
		}
	}
	/**
	 * Only fields declared directly by clazz are visited; inherited fields are not filled. A null
	 * jsonObj is allowed: each reader then returns its fallback, so every handled field gets its
	 * default.
	 */
	public static void populateFields(Class<?> clazz, final Object obj, final JSONObject jsonObj)
	{
		Field[] declaredFields = clazz.getDeclaredFields();
		
		if( declaredFields.length > 0 )
		{
			for(Field field : declaredFields)
			{
				String name = null;
				
				try
				{
					SerialName serialName = field.getAnnotation(SerialName.class);
					if(serialName != null)
					{
						name = serialName.value();
					}
					else
					{
						name = field.getName();
					}
					
					Class<?> fieldClass = field.getType();
					field.setAccessible( true );
					
					// This tests whether a String could be stored in the field. Fields typed
					// Object or CharSequence therefore also land here, and branch order decides
					// which reader wins.
					if( fieldClass.isAssignableFrom( String.class ) )
					{
						field.set( obj, JsonParser.optString( jsonObj, name ) );
					}
					else if( fieldClass.isAssignableFrom( int.class ) )
					{
						// A missing or non-numeric value stores 0.
						field.set( obj, JsonParser.optInt( jsonObj, name, 0 ) );
					}
					else if( fieldClass.isAssignableFrom( List.class ) )
					{
						// A Collection or Iterable field also matches this branch. A missing key
						// or a non-array value still yields an empty list, never null.
						final ArrayList<Object> list = new ArrayList<>();
						
						copyJsonArray( list, JsonParser.optJsonArray( jsonObj, name ) );
						
						field.set( obj, list );
					}
					else if( fieldClass.isAssignableFrom( Map.class ) )
					{
						// An absent key or a non-object value leaves the new HashMap empty.
						final HashMap<String, Object> map = new HashMap<>();
						
						copyJsonObjectToMap( map, JsonParser.optJsonObject( jsonObj, name ) );
						
						field.set( obj, map );
					}
					else if( fieldClass.isAssignableFrom( Long.class ) || fieldClass.isAssignableFrom( long.class ) )
					{
						// Long, long or Number fields reach here.
						field.set( obj, JsonParser.optLong( jsonObj, name, 0 ) );
					}
					else if( fieldClass.isAssignableFrom( boolean.class ) )
					{
						// optBoolean returns a boxed Boolean, which Field.set unboxes into the
						// primitive field.
						field.set( obj, JsonParser.optBoolean( jsonObj, name, false ) );
					}
					else if( fieldClass.isAssignableFrom( Integer.class ) )
					{
						// A boxed Integer field is never left null; a missing key stores 0.
						field.set( obj, JsonParser.optInt( jsonObj, name, 0 ) );
					}
					else if( fieldClass.isAssignableFrom( Boolean.class ) )
					{
						field.set( obj, JsonParser.optBoolean( jsonObj, name, false ) );
					}
					else if( fieldClass.isAssignableFrom( Double.class ) )
					{
						// A missing key stores 0.0 rather than null.
						field.set( obj, JsonParser.optDouble( jsonObj, name, 0 ) );
					}
					else if( fieldClass.isAssignableFrom( JSONMap.class ) )
					{
						// Copies the nested object's entries into a fresh JSONMap; an absent key
						// leaves it empty.
						final JSONMap jsonMap = new JSONMap();
						
						copyJsonObject( jsonMap, JsonParser.optJsonObject( jsonObj, name ) );
						
						field.set( obj, jsonMap );
					}
					else
					{
						// Nested object: instantiate via a no-arg constructor and fill it recursively.
						final Constructor<?>[] constructors = fieldClass.getConstructors();
						
						// Only public constructors are seen; without a public no-arg one the field
						// is left as is. An absent key still creates the object with every nested
						// field at its default, unless that type is already being created for an
						// absent key further up, in which case the field is left as is.
						for( final Constructor<?> constructor : constructors )
						{
							if(constructor.getParameterTypes().length == 0)
							{
								// nestedObj is null both when the key is absent and when its value
								// is not an object.
								final JSONObject nestedObj = JsonParser.optJsonObject( jsonObj, name );
								final Set<Class<?>> absentPath = ABSENT_PATH.get();
								// add returns false when this class is already on the absent path,
								// which prevents unbounded recursion. For class Node { Node next;
								// } and input {}: the outer call adds Node and creates n1. Filling
								// n1 finds next absent again, add fails, and n1.next stays null.
								// The outer field then receives n1.
								if( nestedObj == null && !absentPath.add( fieldClass ) ) break;
								try
								{
									Object fieldObj = fieldClass.newInstance();
									// The recursive call receives the possibly null nestedObj, so
									// an absent key gives the new object every field at its
									// default.
									populateFields(fieldObj.getClass(), fieldObj, nestedObj );
									field.set(obj, fieldObj);
								}
								finally
								{
									// This removes only the entry this frame added, since frames
									// with a present key never add. It runs in finally, so the set
									// is empty again after each top-level call even if
									// instantiation throws.
									if( nestedObj == null ) absentPath.remove( fieldClass );
								}
								break;
							}
						}
					}
				}
				catch(IllegalAccessException e)
				{
					// Only these two reflection exceptions are caught per field. The failed field
					// keeps its previous value, the loop goes on, and any other exception
					// propagates out of populateFields.
					SafetyStackTracer.print("ReflectionConstructor", e);
					NidLog.e("ReflectionConstructor", e.getMessage());
				}
				catch(InstantiationException e)
				{
					SafetyStackTracer.print("ReflectionConstructor", e);
					NidLog.e("ReflectionConstructor", e.getMessage());
				}
			}
		}
		else
		{
			// Reached for a class with no declared fields; obj is left untouched.
			NidLog.d("ReflectionConstructor", "Not a class with a field.");
		}
	}
}
