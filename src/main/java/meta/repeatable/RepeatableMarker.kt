/*
 * Marker annotation, repeatable on classes and properties, kept only in source.
 */
package meta.repeatable

@MustBeDocumented
@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class RepeatableMarker
