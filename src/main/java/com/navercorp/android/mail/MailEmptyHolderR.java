/*
 * Declares an empty final class with no fields or methods.
 */
package com.navercorp.android.mail;

public final class MailEmptyHolderR {}
