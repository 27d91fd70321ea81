package app.notice.map;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * [MapSupplier]
 * Map 인스턴스를 공급하는 인터페이스입니다.
 */
public interface MapSupplier {

    /**
     * [create]
     * Map 인스턴스를 생성하여 반환하는 함수입니다.
     */
    @NotNull
    Map<String, String> create();
}
