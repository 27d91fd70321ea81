/*
 * ArrayList of Node that also implements NodeCollection. Its Object-typed lookup and removal
 * overrides reject anything that is not a Node. They then delegate to Node-typed methods that call
 * the ArrayList versions directly.
 */
package app.model;

import java.util.ArrayList;

/** A mutable list of nodes. */
public final class NodeList extends ArrayList<Node> implements NodeCollection {

    public NodeList(int capacity) {
        super(capacity);
    }

    /**
     * Calls super so it does not re-enter the final override below, which calls back here.
     */
    public boolean containsNode(Node node) {
        return super.contains(node);
    }

    public int count() {
        return super.size();
    }

    @Override
    public final boolean contains(Object node) {
        // Null also fails this test, so contains(null) returns false even if the list holds null.
        if (!(node instanceof Node)) {
            return false;
        }
        return containsNode((Node) node);
    }

    public int indexOfNode(Node node) {
        return super.indexOf(node);
    }

    public int lastIndexOfNode(Node node) {
        return super.lastIndexOf(node);
    }

    public boolean removeNode(Node node) {
        return super.remove(node);
    }

    @Override
    public final int indexOf(Object node) {
        if (!(node instanceof Node)) {
            return -1;
        }
        return indexOfNode((Node) node);
    }

    @Override
    public final int lastIndexOf(Object node) {
        if (!(node instanceof Node)) {
            return -1;
        }
        return lastIndexOfNode((Node) node);
    }

    @Override
    public final boolean remove(Object node) {
        if (!(node instanceof Node)) {
            return false;
        }
        return removeNode((Node) node);
    }

    @Override
    public final int size() {
        return count();
    }
}
