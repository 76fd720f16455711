/*
 * Checks GraphGenerator.populateConnectedGraph against a random walk on the integers, and checks
 * the read-only views of Graph. The walk supplies positions as nodes, so a connected result may
 * only link positions one step apart, and a search from 0 must reach all 12 nodes.
 */
package com.belmerix.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class GraphTest {

	private static class IntGraph extends Graph<Integer, String> {
	}

	@Test
	void populateBuildsConnectedGraphFromWalk() {
		Random random = new Random(42);
		// Held in an array so that the lambda can advance the position.
		int[] position = { 0 };
		IntGraph graph = new IntGraph();
		GraphGenerator.populateConnectedGraph(graph, 12, random, () -> {
			Map.Entry<Integer, String> next = Map.entry(position[0], "n" + position[0]);
			position[0] += random.nextBoolean() ? 1 : -1;
			return next;
		});
		assertEquals(12, graph.getNodeCount());

		// Every node is reached from the first one, along the walk's unit steps
		Set<Integer> reached = new HashSet<>(Set.of(0));
		Deque<Integer> todo = new ArrayDeque<>(reached);
		while (!todo.isEmpty()) {
			int from = todo.pop();
			assertEquals("n" + from, graph.nodes.get(from));
			for (int to : graph.getEdges(from)) {
				assertEquals(1, Math.abs(to - from));
				if (reached.add(to)) {
					todo.push(to);
				}
			}
		}
		assertEquals(12, reached.size());
	}

	@Test
	void viewsAreReadOnlyAndPutReplaces() {
		IntGraph graph = new IntGraph();
		assertNull(graph.put(1, "a"));
		// put returns the previous value, as Map.put does.
		assertEquals("a", graph.put(1, "b"));
		assertEquals(1, graph.getNodeCount());
		assertTrue(graph.getEdges(1).isEmpty());
		// connect does not add 2 as a node, so the count is still 1 at the end.
		graph.connect(1, 2);
		assertThrows(UnsupportedOperationException.class, () -> graph.getEdges(1).add(3));
		assertThrows(UnsupportedOperationException.class, () -> graph.getNodes().clear());
		// Already big enough: the supplier is never asked
		GraphGenerator.populateConnectedGraph(graph, 1, new Random(1), () -> fail("no node needed"));
		assertEquals(1, graph.getNodeCount());
	}
}
