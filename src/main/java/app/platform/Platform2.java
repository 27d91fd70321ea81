/*
 * Abstract platform descriptor whose text form is its name, followed by the target version's
 * description in parentheses when that description is non-empty; for example, name "X" with
 * description "13" gives "X (13)".
 */
package app.platform;

import org.jetbrains.annotations.NotNull;

public abstract class Platform2 {
    /**
     * 현재 플랫폼의 이름
     */
    @NotNull
    private String platformName;

    /**
     * 대상 플랫폼의 세부 버전
     */
    @NotNull
    private PlatformVersion targetPlatformVersion;

    /**
     * [description]
     * 현재 플랫폼에 대한 텍스트 설명
     */
    @NotNull
    public String getDescription2() {
        return getTargetPlatformVersion().getDescription();
    }

    @Override
    @NotNull
    public String toString() {
        String description = getDescription2();

        return description.length() > 0 ? platformName + " (" + description + ")" : platformName;
    }

    @NotNull
    public PlatformVersion getTargetPlatformVersion() {
        return this.targetPlatformVersion;
    }

}
