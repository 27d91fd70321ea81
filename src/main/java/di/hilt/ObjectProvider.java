/*
 * A Provider2 of Object that also returns an inner Provider2 through getInner.
 */
package di.hilt;

public interface ObjectProvider extends Provider2<Object> {
    Provider2<?> getInner();
}
