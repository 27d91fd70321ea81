/*
 * Annotation with one required element, topLevelClass, naming a class.
 */
package app.meta2;

public @interface ModuleClassMarker {
    Class<?> topLevelClass();
}
