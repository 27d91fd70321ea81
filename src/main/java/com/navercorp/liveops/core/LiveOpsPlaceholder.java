/*
 * Final class with no declared members beyond the implicit public constructor.
 */
package com.navercorp.liveops.core;

public final class LiveOpsPlaceholder {
}
