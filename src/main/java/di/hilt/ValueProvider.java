/*
 * A Provider2 of Object that also exposes a value through getValue.
 */
package di.hilt;

public interface ValueProvider extends Provider2<Object> {
    Object getValue();
}
