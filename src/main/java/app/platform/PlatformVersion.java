package app.platform;

import org.jetbrains.annotations.NotNull;

/**
 * [PlatformVersion]
 * Platform 구현체가 사용할 세부 버전 정보
 */
public interface PlatformVersion {

    /**
     * [description]
     * Platform 버전에 대한 텍스트 설명
     */
    @NotNull
    public abstract String getDescription();
}
