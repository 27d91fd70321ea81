package com.nhn.webkit;

/**
 * One entry of a web view's history list.
 */
public interface WebHistoryItem {
}
