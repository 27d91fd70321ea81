/*
 * Extends c0_2 with a getter for a non-null ModuleSource.
 */
package model.descriptor;

import descriptor.utils.ModuleSource;

import kotlin.reflect.jvm.internal.impl.descriptors.c0_2;

import org.jetbrains.annotations.NotNull;

public interface ClassDescriptorSource extends c0_2 {
    @NotNull
    ModuleSource getSource();
}
