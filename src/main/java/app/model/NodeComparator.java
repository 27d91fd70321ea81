package app.model;

import org.jetbrains.annotations.NotNull;

/** Tests two elements against each other. */
public interface NodeComparator {
    /**
     * Tests two elements against each other.
     * @param node1 an element.
     * @param node2 another element.
     * @return result of the test.
     */
    boolean compare(@NotNull Element node1, @NotNull Element node2);
}
