package app.legacy;

import kotlin.c0_2;
import kotlin.l;

/**
 * Marked for removal and declares no members, so new code should not depend on it.
 */
@l(message = "Will be removed")
@c0_2
public class DeprecatedGeneric<T> {
}
