/*
 * Gives download broadcast receivers a shared base whose onReceive is empty, while @CallSuper
 * makes lint require every override to call it.
 */
package com.navercorp.android.mail.data.network.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.CallSuper

/**
 * 다운로드 관련 Broadcast 수신자의 기반 클래스
 */
abstract class AbstractDownloadReceiver : BroadcastReceiver() {

    @CallSuper
    override fun onReceive(context: Context, intent: Intent?) {
    }
}
