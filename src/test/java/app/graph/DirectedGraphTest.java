/*
 * Builds DirectedGraph instances and checks ordering, dependents, list reuse after clear, and
 * errors. An edge from a to b makes a depend on b, so getSortedNodes lists each node after the
 * nodes it points to.
 */
package app.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class DirectedGraphTest {

    @Test
    public void sortsDependenciesFirstAndFindsDependents() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        for (String node : new String[] {"app", "ui", "core", "log"}) {
            graph.addNode(node);
        }
        graph.addEdge("app", "ui");
        graph.addEdge("ui", "core");
        graph.addEdge("app", "core");
        graph.addEdge("core", "log");

        // log has no edges, core points only to log, ui to core, and app to both, giving log,
        // core, ui, app.
        assertEquals(Arrays.asList("log", "core", "ui", "app"), graph.getSortedNodes());
        assertEquals(new HashSet<>(Arrays.asList("app", "ui")), new HashSet<>(graph.getDependents("core")));
        // A node with no incoming edge yields null, not an empty list.
        assertNull(graph.getDependents("app"));
        assertTrue(graph.hasDependents("log"));

        // The edge list is kept after clear; the graph hands the same list object to the new node
        // a, now holding only b.
        ArrayList<String> edges = (ArrayList<String>) graph.getEdges("core");
        graph.clear();
        graph.addNode("a");
        graph.addNode("b");
        graph.addEdge("a", "b");
        assertSame(edges, graph.getEdges("a"));
        assertEquals(Arrays.asList("b"), edges);
    }

    @Test
    public void rejectsCyclesAndUnknownNodes() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        graph.addNode("a");
        graph.addNode("b");
        try {
            // An edge to a node never added is refused with IllegalArgumentException.
            graph.addEdge("a", "c");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        graph.addEdge("a", "b");
        // a and b now point at each other, so no order exists and sorting must fail with the exact
        // message checked below.
        graph.addEdge("b", "a");
        try {
            graph.getSortedNodes();
            fail();
        } catch (RuntimeException expected) {
            assertEquals("This graph contains cyclic dependencies", expected.getMessage());
        }
    }
}
