/*
 * Declares the methods grouped under the nidapi interface name, each tagged by NidAbsJSInterface
 * with the name it is known by. @Keep stops code shrinking from removing or renaming the
 * interface.
 */
package com.navercorp.nid.webkit.js;

import androidx.annotation.Keep;

import com.navercorp.nid.webkit.annotation.NidAbsJSInterface;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public interface OnDidCardJavascriptInterface extends OnNidJavaScriptInterface {

    @NotNull
    String INTERFACE_NAME = "nidapi";
    /**
     * Both this field's holder and the interface constant carry nidapi, so change them together.
     */
    @NotNull
    DidCardJsConstants Companion = DidCardJsConstants.INSTANCE;

    @NidAbsJSInterface(
            name = "isDidCardInstalled"
    )
    boolean isDidCardInstalled();

    @NidAbsJSInterface(
            name = "requestVp"
    )
    void requestVp();

    /**
     * Carries the same requestVp tag as the no-argument overload, so two methods share one name;
     * params may be null.
     */
    @NidAbsJSInterface(
            name = "requestVp"
    )
    void requestVp(@Nullable String params);

    public static final class DidCardJsConstants {
        @NotNull
        public static final String INTERFACE_NAME = "nidapi";
        static final DidCardJsConstants INSTANCE = new DidCardJsConstants();

        private DidCardJsConstants() {
        }
    }
}
