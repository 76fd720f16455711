package com.belmerix.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

// A basic generic graph
public abstract class Graph<C, N> {
	
	// Nodes (or "vertices"?) of the graph
	protected final Map<C, N> nodes = new HashMap<C, N>();
	
	// Edges (or adjacency list)
	protected final Map<C, Collection<C>> edges = new HashMap<C, Collection<C>>();
	
	// Checking if a coordinates exists in this graph
	public boolean contains(C coordinates) {
		return this.nodes.containsKey(coordinates);
	}
	
	// Returning all nodes in the graph (without coordinates)
	public Collection<N> getNodes() {
		return Collections.unmodifiableCollection(this.nodes.values());
	}
	
	public int getNodeCount() {
		return this.nodes.size();
	}
	
	// Adds a node to the graph
	// Note : not linked to any node, doesn't know yet which lead to it or where it leads
	public N put(C coordinates, N node) {
		return this.nodes.put(coordinates, node);
	}
	
	public void connect(C node1, C node2) {
		getEdgesWritable(node1).add(node2);
	}

	private Collection<C> getEdgesWritable(C coordinates) {
		Collection<C> edgesFromCoordinates = this.edges.get(coordinates);
		if (edgesFromCoordinates == null) {
			edgesFromCoordinates = new ArrayList<C>();
			this.edges.put(coordinates, edgesFromCoordinates);
		}
		return edgesFromCoordinates;
	}
	
	// Read-only view of the edges leaving the given coordinates
	public Collection<C> getEdges(C coordinates) {
		return Collections.unmodifiableCollection(getEdgesWritable(coordinates));
	}

}
