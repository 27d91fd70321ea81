package com.navercorp.nid.webkit.annotation

/**
 * Marks a method of a web view's JavaScript interface with the name the page calls it by.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class NidAbsJSInterface(val name: String)
