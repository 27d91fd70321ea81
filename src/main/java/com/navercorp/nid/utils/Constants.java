/*
 * Empty final class with no members; being final, it cannot be subclassed.
 */
package com.navercorp.nid.utils;

public final class Constants {
}
