/*
 * Stateless singleton destination that kotlinx.serialization handles as an object. serializer()
 * returns one ObjectSerializer, created lazily on first request and then cached, and that
 * serializer always decodes to INSTANCE.
 */
package com.navercorp.android.mail.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

import org.jetbrains.annotations.NotNull;

@Serializable
@StabilityInferred(parameters = 1)
public final class DestinationDetailReceipt {
    public static final int STABILITY_FLAGS = 0;
    /**
     * PUBLICATION mode lets concurrent first callers each build a serializer, but only one is
     * published. The extra copies are equivalent and are dropped.
     */
    private static final Lazy<KSerializer<Object>> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> {
        return $cachedSerializer$lambda$0();
    });
    @NotNull
    public static final DestinationDetailReceipt INSTANCE = new DestinationDetailReceipt();

    private DestinationDetailReceipt() {
    }

    private static final KSerializer $cachedSerializer$lambda$0() {
        // INSTANCE is read only when the lazy value is first requested, after static
        // initialization has assigned it, even though the delegate field is declared earlier.
        return new ObjectSerializer<>("com.navercorp.android.mail.ui.DestinationDetailReceipt", INSTANCE, new Annotation[0]);
    }

    private final KSerializer get$cachedSerializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }

    @NotNull
    public final KSerializer<DestinationDetailReceipt> serializer() {
        return get$cachedSerializer();
    }
}
