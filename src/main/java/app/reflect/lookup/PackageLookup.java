package app.reflect.lookup;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.name.Name;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An interface that describes what can be searched for a package.
 */
public interface PackageLookup {
    /**
     * Returns the class descriptors of the given package.
     * @param packageFqName the package to look in
     */
    @NotNull
    Collection<kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor> getClassDescriptors(@NotNull kotlin.reflect.jvm.internal.impl.name.FqName packageFqName);

    /**
     * Whether the given name is known in the package
     * @param packageFqName the package to look in
     * @param name the identifier name
     */
    boolean containsName(@NotNull kotlin.reflect.jvm.internal.impl.name.FqName packageFqName, @NotNull Name name);

    /**
     * Finds the class for the given class id, or null
     */
    @Nullable
    kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor findClass(@NotNull kotlin.reflect.jvm.internal.impl.name.ClassId classId);

}
