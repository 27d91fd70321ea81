package app.notice.map;

import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * [EmptyMapSupplier]
 * 빈 맵을 반환하는 MapSupplier입니다.
 */
public final class EmptyMapSupplier implements MapSupplier {
    @Override
    @NotNull
    public Map<String, String> create() {
        // Keeps no state; every call goes straight to MapsKt.emptyMap().
        return MapsKt.emptyMap();
    }
}
