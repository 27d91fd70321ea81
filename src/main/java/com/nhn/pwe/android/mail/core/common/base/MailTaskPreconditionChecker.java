package com.nhn.pwe.android.mail.core.common.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nhn.pwe.android.mail.core.common.constants.MailResultCode;
import com.nhn.pwe.android.mail.core.common.utils.ApiCompatUtils;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;
import com.nhn.pwe.android.mail.core.provider.store.MailServiceProvider;

/**
 * Mail Task 수행 전에
 *
 * 1. 검증해야 하는 조건이 있거나 (ex-pending action)
 * 2. 필요한 환경 조건이 있는 경우 (ex-wifi)
 *
 * 체크를 위한 sort of utils.
 *
 */
public class MailTaskPreconditionChecker {

    /**
     * 수행 전 검증되어야 하는 조건
     *
     * @see #checkPrecondition(MailTaskPrecondition)
     */
    public static enum MailTaskPrecondition {
        PRECONDITION_NETWORK,
        PRECONDITION_WIFI,
        PRECONDITION_STORAGE,
        PRECONDITION_PENDING_COMMANDS
    }

    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, which is 10 MiB.
     */
    private static final long MIN_STORAGE_SIZE = 1024 * 1024 * 10;

    /**
     * @param precondition Mail Task 의 수행 전에 검증해야 하는 precondition
     * @return network / wifi 기타 환경이 ok 인 경우 SUCCESS 를,
     *         아닐 경우, 조건에 따른 error code 를 return 한다.
     */
    public static MailResultCode checkPrecondition(MailTaskPrecondition precondition) {
        // Switching on a null precondition throws NullPointerException before any case is reached.
        switch (precondition) {
            case PRECONDITION_NETWORK:
                return checkNetwork();
            case PRECONDITION_WIFI:
                return checkWiFi();
            case PRECONDITION_STORAGE:
                return checkStorage();
            case PRECONDITION_PENDING_COMMANDS:
                // This runs the pending commands synchronously on the worker thread, and their
                // result becomes the precondition result. The check has side effects and may take
                // time.
                return executePendingCommands();
            default:
                break;
        }
        // This is reached only for a constant with no case above.
        return MailResultCode.RESULT_FAIL_UNKNOWN;
    }

    /**
     * @return network 가 available 한 경우 SUCCESS 를, unavailable 한 경우 RESULT_FAIL_NETWORK_UNAVAILABLE 를 return.
     */
    private static MailResultCode checkNetwork() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            // A missing context gets its own code, separate from a network failure.
            return MailResultCode.RESULT_FAIL_CONTEXT_UNAVAILABLE;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A network that is still connecting counts as available here, whereas checkWiFi
            // requires a connected Wi-Fi network.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return MailResultCode.RESULT_SUCCESS;
            }
        }

        return MailResultCode.RESULT_FAIL_NETWORK_UNAVAILABLE;
    }

    private static MailResultCode checkWiFi() {
        Context context = ContextProvider.getContext();
        if (context == null) {
            return MailResultCode.RESULT_FAIL_CONTEXT_UNAVAILABLE;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return MailResultCode.RESULT_SUCCESS;
            }
        }
        // A Wi-Fi failure reports the same code as a general network failure.
        return MailResultCode.RESULT_FAIL_NETWORK_UNAVAILABLE;
    }

    private static MailResultCode checkStorage() {
        long blockSize = ApiCompatUtils.getBlockSize();
        long availableBlockSize = ApiCompatUtils.getAvailableBlocks();

        // The check is strict. For example, 2,560 free blocks of 4,096 bytes gives exactly 10 MiB,
        // which fails.
        if (MIN_STORAGE_SIZE < availableBlockSize * blockSize) {
            return MailResultCode.RESULT_SUCCESS;
        }

        return MailResultCode.RESULT_FAIL_INSUFFICIENT_STORAGE;
    }

    private static MailResultCode executePendingCommands() {
        return MailServiceProvider.getPendingCommandService().executePendingCommandSynchronous();
    }
}
