/*
 * Empty final class with no fields, methods or declared constructors.
 */
package kotlinx.serialization.json.internal;

public final class h0_2 {
}
