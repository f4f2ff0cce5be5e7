package app.list;

import java.util.Iterator;

/**
 * Iterates a NodeList and stays usable when its current node is removed, as long as onNodeRemoved
 * is called for each removal.
 */
public final class NodeIterator extends BaseNode implements Iterator {
    public final NodeList list;
    public Node current;
    // True while positioned before the head of the list.
    public boolean first;

    public NodeIterator(NodeList nodeList) {
        this.list = nodeList;
        this.first = true;
    }

    @Override
    public final void onNodeRemoved(Node node) {
        // Step back so that the following next() still lands on the node after the removed one.
        if (node == this.current) {
            // Removing the head moves the iterator back to before the head, so the next call to
            // next() returns the new head.
            Node previous = this.current.previous;
            this.current = previous;
            this.first = previous == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (first) {
            return list.head != null;
        }
        return this.current != null && this.current.next != null;
    }

    @Override
    public final Object next() {
        if (first) {
            first = false;
            current = list.head;
        } else {
            // Calling next() past the end returns null instead of throwing.
            current = (current != null) ? current.next : null;
        }
        return current;
    }
}
