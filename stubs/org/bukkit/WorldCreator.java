// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit;

import org.bukkit.generator.ChunkGenerator;

public class WorldCreator {
	private final String name;
	private ChunkGenerator generator;

	public WorldCreator(String name) {
		this.name = name;
	}

	public WorldCreator generator(ChunkGenerator generator) {
		this.generator = generator;
		return this;
	}

	public String name() {
		return name;
	}

	public ChunkGenerator generator() {
		return generator;
	}
}
