/*
 * Helpers for web pages: host checks for NAVER origins, a check for the modal page type, and a
 * dialog that sends the user to the market to install the system WebView. showMarketDialog calls
 * callMarket when confirmed and reports the choice through Callback.
 */
package com.navercorp.nid.webkit

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AlertDialog
import androidx.webkit.WebViewCompat

import java.net.MalformedURLException
import java.net.URL

object NidWebkitUtil {

    @JvmStatic
    fun callMarket(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.webview"))
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun hasWebViewPackage(context: Context): Boolean {
        // Null when no WebView package is currently available.
        val packageInfo = WebViewCompat.getCurrentWebViewPackage(context)
        return packageInfo != null
    }

    @JvmStatic
    fun isEkycOrigin(url: String?): Boolean {
        return if (url == null) {
            false
        } else try {
            val urlObj = URL(url)
            // True for the host itself and any host ending with it, e.g. "a.ekyc.naver.com"; a
            // malformed URL or an unknown protocol gives false.
            urlObj.host.contains("ekyc.naver.com") && urlObj.host.endsWith("ekyc.naver.com")
        } catch (e: MalformedURLException) {
            false
        }

    }

    @JvmStatic
    fun isModalView(url: String?): Boolean {
        if (url == null) {
            return false
        }
        // Opaque URIs such as "mailto:a@b" are rejected before getQueryParameter, which throws on
        // them.
        return Uri.parse(url).let { !it.isOpaque && it.getQueryParameter("type") == "modal" }
    }

    @JvmStatic
    fun isNaverSignOrigin(url: String?): Boolean {
        // Null and empty strings are rejected before either host check runs.
        return !(url == null || url.isEmpty()) && (isEkycOrigin(url) || isNidOrigin(url))
    }

    @JvmStatic
    fun isNidOrigin(url: String?): Boolean {
        return if (url == null) {
            false
        } else try {
            val urlObj = URL(url)
            urlObj.host.contains("nid.naver.com") && urlObj.host.endsWith("nid.naver.com")
        } catch (e: MalformedURLException) {
            false
        }

    }

    @JvmStatic
    fun isPayOrigin(url: String?): Boolean {
        return if (url == null) {
            false
        } else try {
            val urlObj = URL(url)
            urlObj.host.contains("pay.naver.com") && urlObj.host.endsWith("pay.naver.com")
        } catch (e: MalformedURLException) {
            false
        }

    }

    @JvmStatic
    fun showMarketDialog(context: Context, callback: Callback) {
        // Not cancelable, so only the two buttons close it and one of the two callback methods
        // always runs.
        val dialog = AlertDialog.Builder(context)
            .setTitle("WebView앱 동작 불가 안내")
            .setMessage("Android 기본앱이 정상 동작하지 않아 앱을 실행할 수 없습니다. 앱 설치 후 재시도 해주세요.")
            .setCancelable(false)
            .setPositiveButton("확인") { dialog, which ->
                NidWebkitUtil.callMarket(context)
                // Runs after the market intent has been started.
                callback.onComplete()
            }
            .setNegativeButton("취소") { dialog, which -> callback.onCancel() }
            .create()
        dialog.show()
    }
}
