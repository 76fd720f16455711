/*
 * Fills a graph with supplier-produced nodes until it holds size nodes, connecting each newly
 * added node from the coordinates drawn just before it, so the added nodes form a chain of edges.
 */
package com.belmerix.graph;

import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;

public class GraphGenerator {

	public static <C, N> void populateConnectedGraph(Graph<C, N> graph, int size, Random random, Supplier<Map.Entry<C, N>> nodeSupplier) {
		C previousCoordinates = null;
		
		while (graph.getNodeCount() < size) {
			Map.Entry<C, N> next = nodeSupplier.get();
			C coordinates = next.getKey();
			N node = next.getValue();
			
			// A repeated coordinate is not re-added, but it still becomes the source of the next
			// edge.
			if (previousCoordinates == null || !graph.contains(coordinates)) {
				graph.put(coordinates, node);
				if (previousCoordinates != null) {
					graph.connect(previousCoordinates, coordinates);
				}
			}

			previousCoordinates = coordinates;
		}
	}
	
}
