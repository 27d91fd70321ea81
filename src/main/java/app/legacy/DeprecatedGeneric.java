/*
 * Empty generic class with no members, annotated as deprecated and as published API.
 */
package app.legacy;

import kotlin.PublishedApi;
import kotlin.Deprecated;

@Deprecated(message = "Will be removed")
@PublishedApi
public class DeprecatedGeneric<T> {
}
