package nlogapi

/**
 * The analytics log collector's API (no call of it is made yet).
 */
interface NLogApi
