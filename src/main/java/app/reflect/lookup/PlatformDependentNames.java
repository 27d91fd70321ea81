/*
 * Holds one fully qualified name, kotlin.internal.PlatformDependent, created once when the class
 * loads and returned by the static getter, so every caller shares the same FqName instance.
 */
package app.reflect.lookup;

import org.jetbrains.annotations.NotNull;

public final class PlatformDependentNames {

    @NotNull
    private static final kotlin.reflect.jvm.internal.impl.name.FqName PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME =
            new kotlin.reflect.jvm.internal.impl.name.FqName("kotlin.internal.PlatformDependent");
    @NotNull
    public static kotlin.reflect.jvm.internal.impl.name.FqName getPlatformDependentAnnotationFqName() {
        return PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME;
    }
}
