package nlogdomain

/**
 * The analytics log repository (no call of it is made yet).
 */
interface NLogRepository
