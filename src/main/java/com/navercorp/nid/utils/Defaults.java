/*
 * Empty final class with no members; being final, it cannot be extended.
 */
package com.navercorp.nid.utils;

public final class Defaults {
}
