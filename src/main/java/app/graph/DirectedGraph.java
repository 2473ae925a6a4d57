package app.graph;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DirectedGraph<T> {
    public final Pools.Pool<ArrayList<T>> pool = new Pools.SimplePool<>(10);

    public final SimpleArrayMap<T, ArrayList<T>> graph = new SimpleArrayMap<>();
    public final ArrayList<T> sorted = new ArrayList<>();
    public final HashSet<T> visited = new HashSet<T>();

    /**
     * Adds an edge to the graph. Both nodes must already exists in the graph.
     *
     * @param node     The node
     * @param incoming Incoming edge
     */
    public void addEdge(@NonNull T node, @NonNull T incoming) {
        // Throws IllegalArgumentException unless both ends were added with addNode first.
        // Duplicate edges are not filtered, so adding the same edge twice stores it twice.
        if (!graph.containsKey(node) || !graph.containsKey(incoming)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before"
                    + " being added as an edge");
        }
        ArrayList<T> outgoingEdges = graph.get(node);
        if (outgoingEdges == null) {
            outgoingEdges = obtainList();
            graph.put(node, outgoingEdges);
        }
        outgoingEdges.add(incoming);
    }

    /**
     * Adds a new node to the graph.
     *
     * @param node The new node
     */
    public void addNode(@NonNull T node) {
        // An existing node keeps its edge list instead of being reset to null.
        if (!graph.containsKey(node)) {
            graph.put(node, null);
        }
    }

    public void clear() {
        // Edge lists go back to the pool before the map is cleared, so later addEdge calls can
        // reuse them.
        for (int i = 0, size = graph.size(); i < size; i++) {
            ArrayList<T> edges = graph.valueAt(i);
            if (edges != null) {
                recycleList(edges);
            }
        }
        graph.clear();
    }

    public boolean hasNode(@NonNull T node) {
        return graph.containsKey(node);
    }

    /**
     * Returns the nodes whose edge lists contain {@code node}.
     *
     * @param node The node
     * @return A new list of those nodes, or {@code null} if there are none.
     */
    @Nullable
    public List<T> getDependents(@NonNull T node) {
        // Scans every edge list, so the cost grows with the total edge count. Returns null rather
        // than an empty list when nothing matches.
        ArrayList<T> result = null;
        for (int i = 0, size = graph.size(); i < size; i++) {
            ArrayList<T> edges = graph.valueAt(i);
            if (edges != null && edges.contains(node)) {
                if (result == null) {
                    result = new ArrayList<>();
                }
                result.add(graph.keyAt(i));
            }
        }
        return result;
    }

    /**
     * Returns a list of nodes coming into this {@code node}.
     * <p>
     * The returned list should not be modified.
     *
     * @param node The node
     * @return List of incoming edges or {@code null} if there are no input edges.
     */
    @Nullable
    public List<T> getEdges(@NonNull T node) {
        // Returns the graph's own list, not a copy.
        return graph.get(node);
    }


    /**
     * Topologically sorted list of nodes in the graph.
     * <p>
     * The returned list should not be modified.
     *
     * @return Topologically sorted list.
     */
    @NonNull
    public ArrayList<T> getSortedNodes() {
        // clear the sorted list first
        sorted.clear();
        // then clear visited nodes
        visited.clear();
        // Returns the shared sorted field. The next call clears and refills it, so callers that
        // keep the result must copy it. Example: after addEdge(A, B), B comes before A.
        for (int i = 0, size = graph.size(); i < size; i++) {
            visit(graph.keyAt(i), sorted, visited);
        }
        return sorted;
    }

    /**
     * Recursively traverses the graph and adds the nodes to the {@code result} list in post-order.
     *
     * @param node    The current we want to traverse
     * @param result  List to populate the result nodes in post-order
     * @param visited Used to track visited nodes
     */
    public final void visit(T node, ArrayList<T> result, HashSet<T> visited) {
        // A node is in result only after everything it depends on, which gives the
        // dependency-first order. The contains check is linear, so sorting is quadratic in the
        // node count.
        if (result.contains(node)) {//already visited
            return;
        }

        // visited holds only the current recursion path. Reaching a node twice by separate routes
        // is allowed; only a real cycle throws.
        if (visited.contains(node)) {
            // this means we walk in a cycle, there is no sane resolution here.
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visited.add(node);
        ArrayList<T> dependents = graph.get(node);
        if (dependents != null) {
            for (int i = 0, size = dependents.size(); i < size; i++) {
                T dependent = dependents.get(i);
                // Recursion depth equals the longest dependency chain, so very deep chains can
                // overflow the stack.
                visit(dependent, result, visited);
            }
        }
        visited.remove(node);
        result.add(node);
    }

    public boolean hasDependents(@NonNull T node) {
        for (int i = 0, size = graph.size(); i < size; i++) {
            ArrayList<T> edges = graph.valueAt(i);
            if (edges != null && edges.contains(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes a list from this graph's own pool, or creates a new one if the pool is empty.
     */
    @NonNull
    public final ArrayList<T> obtainList() {
        ArrayList<T> list = pool.acquire();
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Return a list to the list pool.
     */
    public final void recycleList(@NonNull ArrayList<T> list) {
        // Cleared before pooling so a reused list never carries old edges.
        list.clear();
        pool.release(list);
    }
}
