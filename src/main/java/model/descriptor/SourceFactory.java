/*
 * Builds a declared-non-null ClassDescriptorSource from a given ModuleSource.
 */
package model.descriptor;

import descriptor.utils.ModuleSource;

import org.jetbrains.annotations.NotNull;

public interface SourceFactory {
    @NotNull
    ClassDescriptorSource create(@NotNull ModuleSource moduleSource);
}
