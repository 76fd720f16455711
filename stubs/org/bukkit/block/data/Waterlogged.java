// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.block.data;

public interface Waterlogged extends BlockData {
}
