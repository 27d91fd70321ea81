/*
 * Generic supplier contract: get2 returns a value of type T.
 */
package di.hilt;

public interface Provider2<T> {
    T get2();
}
