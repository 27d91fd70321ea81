/*
 * Wires Android view listeners to annotated methods by reflection: bindEvent scans the given
 * object's own declared methods for Click, ItemClick, GroupItemClick or ChildItemClick. For each
 * view id in the annotation, it finds that view under the container and installs a listener that
 * invokes the method on the object. Objects held in fields marked EventListener are scanned the
 * same way, against the same container, before the object itself. Only getDeclared* is used, so
 * inherited fields and methods are not scanned, and exceptions are printed and swallowed.
 */
package com.nhn.pwe.android.mail.core.write.front.richedit.eventbinder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressWarnings({"rawtypes", "unchecked"})
public class UIEventBinder {
	
	// Fields are scanned first, then the object's own methods. A view keeps one listener of each
	// kind, so if a field's object and the parent both annotate the same id, the parent's handler
	// is bound last and replaces the field's.
	public static void bindEvent(final View uiViewContainer, final Object parent) {
		bindEventListenersOnFields(uiViewContainer, parent);
		bindEventListenersOnMethods(uiViewContainer, parent);
	}
	
	private static void bindEventListenersOnFields(final View uiViewContainer, final Object parent) {
		final Field[] fields = parent.getClass().getDeclaredFields();
		final int fieldCount = fields.length;
		Annotation annotation = null;
		for (int i = 0; i < fieldCount; i++) {
			annotation = fields[i].getAnnotation(EventListener.class);
			if (annotation == null) {
				continue;
			}
			
			try {
				// The field's current value becomes the handler target, so it must already be
				// assigned; any failure here skips only that field.
				bindEventListenersOnMethods(uiViewContainer, fields[i].get(parent));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static void bindEventListenersOnMethods(final View uiViewContainer, final Object parent) {
		final Method[] methods = parent.getClass().getDeclaredMethods();
		final int methodCount = methods.length;
		Annotation annotation = null;
		for (int i = 0; i < methodCount; i++) {
			
			// Each method is bound for at most one annotation, checked in this order, so a method
			// with both Click and ItemClick gets only the click binding.
			if ((annotation = methods[i].getAnnotation(Click.class)) != null) {
				bindClickListener(uiViewContainer, (Click) annotation, parent, methods[i]);
				continue;
			}
			
			if ((annotation = methods[i].getAnnotation(ItemClick.class)) != null) {
				bindItemClickListener(uiViewContainer, (ItemClick) annotation, parent, methods[i]);
				continue;
			}
			
			if ((annotation = methods[i].getAnnotation(GroupItemClick.class)) != null) {
				bindGroupItemClickListener(uiViewContainer, (GroupItemClick) annotation, parent, methods[i]);
				continue;
			}
			
			if ((annotation = methods[i].getAnnotation(ChildItemClick.class)) != null) {
				bindChildItemClickListener(uiViewContainer, (ChildItemClick) annotation, parent, methods[i]);
				continue;
			}
			
		}
	}
	
	private static void bindClickListener(final View uiViewContainer, final Click annotation, final Object parent, final Method eventMethod) {
		final int[] uiIds = annotation.value();
		final int idCount = uiIds.length;
		View targetView = null;
		for (int i = 0; i < idCount; i++) {
			// Ids not found under the container are skipped without error; each found view gets
			// its own listener calling the same method.
			targetView = uiViewContainer.findViewById(uiIds[i]);
			if (targetView != null) {
				targetView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The handler must take a single View parameter; a signature mismatch
							// surfaces here as an exception that is printed, not rethrown.
							eventMethod.invoke(parent, v);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
	
	private static void bindItemClickListener(final View uiViewContainer, final ItemClick annotation, final Object parent, final Method eventMethod) {
		final int[] uiIds = annotation.value();
		final int idCount = uiIds.length;
		View targetView = null;
		for (int i = 0; i < idCount; i++) {
			targetView = uiViewContainer.findViewById(uiIds[i]);
			if (targetView != null) {
				// Views that are not AdapterView subclasses are ignored, since only those accept
				// an item click listener.
				if (targetView instanceof AdapterView) {
					((AdapterView) targetView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
							try {
								eventMethod.invoke(parent, adapterView, view, position, id);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}
	}
	
	private static void bindGroupItemClickListener(final View uiViewContainer, final GroupItemClick annotation, final Object parent, final Method eventMethod) {
		final int[] uiIds = annotation.value();
		final int idCount = uiIds.length;
		View targetView = null;
		for (int i = 0; i < idCount; i++) {
			targetView = uiViewContainer.findViewById(uiIds[i]);
			if (targetView != null) {
				if (targetView instanceof ExpandableListView) {
					((ExpandableListView) targetView).setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
						@Override
						public boolean onGroupClick(ExpandableListView listView, View v, int groupPosition, long id) {
							try {
								eventMethod.invoke(parent, listView, v, groupPosition, id);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Returning true marks the group click as handled, so the
							// ExpandableListView's default expand or collapse does not run.
							return true;
						}
					});
				}
			}
		}
	}
	
	private static void bindChildItemClickListener(final View uiViewContainer, final ChildItemClick annotation, final Object parent, final Method eventMethod) {
		final int[] uiIds = annotation.value();
		final int idCount = uiIds.length;
		View targetView = null;
		for (int i = 0; i < idCount; i++) {
			targetView = uiViewContainer.findViewById(uiIds[i]);
			if (targetView != null) {
				if (targetView instanceof ExpandableListView) {
					((ExpandableListView) targetView).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView listView, View v, int groupPosition, int childPosition, long id) {
							try {
								eventMethod.invoke(parent, listView, v, groupPosition, childPosition, id);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// True consumes the child click even when the invoked handler threw.
							return true;
						}
					});
				}
			}
		}
	}
	
}
