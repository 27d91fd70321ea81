package app.notice.map;

import java.util.Map;

import kotlin.collections.Y_2;

import org.jetbrains.annotations.NotNull;

/**
 * [EmptyMapSupplier]
 * 빈 맵을 반환하는 MapSupplier입니다.
 */
public final class EmptyMapSupplier implements MapSupplier {
    @Override
    @NotNull
    public Map<String, String> create() {
        // Keeps no state; every call goes straight to Y_2.z().
        return Y_2.z();
    }
}
