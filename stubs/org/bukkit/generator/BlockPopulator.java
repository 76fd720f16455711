// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;

public abstract class BlockPopulator {
	public void populate(World world, Random random, Chunk source) {
	}
}
