// Stand-in for the Minecraft server, written for this project: a block of a StandInWorld, reading and writing through the world's chunk store.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;

public class StandInBlock implements Block {
	private final StandInWorld world;
	private final int x, y, z;

	public StandInBlock(StandInWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public Material getType() {
		return world.getType(x, y, z);
	}

	@Override
	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	@Override
	public BlockData getBlockData() {
		return world.getBlockData(x, y, z);
	}

	@Override
	public void setBlockData(BlockData data) {
		world.setBlockData(x, y, z, data);
	}

	/**
	 * Only names ending in _SIGN get their own state here; a server also gives chests and other
	 * tile blocks their own state types.
	 */
	@Override
	public BlockState getState() {
		Material type = getType();
		return type.name().endsWith("_SIGN") ? new SignState(this, type) : new State(this, type);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StandInBlock b && b.world == world && b.x == x && b.y == y && b.z == z;
	}

	@Override
	public int hashCode() {
		return ((x * 31 + y) * 31 + z) * 31 + world.hashCode();
	}

	@Override
	public String toString() {
		return "StandInBlock{world=" + world.getName() + ",x=" + x + ",y=" + y + ",z=" + z + ",type=" + getType() + "}";
	}

	public static class State implements BlockState {
		protected final StandInBlock block;
		private final Material type;

		public State(StandInBlock block, Material type) {
			this.block = block;
			this.type = type;
		}

		@Override
		public Block getBlock() {
			return block;
		}

		/**
		 * A server's update also writes back the block data; this stub restores only the type, and
		 * only when it differs.
		 */
		@Override
		public boolean update(boolean force) {
			if (block.getType() != type) {
				if (!force) {
					return false;
				}
				block.setType(type);
			}
			return true;
		}
	}

	/** A sign's state: its lines are read from the world and stored back by update. */
	public static class SignState extends State implements Sign {
		private final String[] lines;

		public SignState(StandInBlock block, Material type) {
			super(block, type);
			this.lines = block.world.getSignLines(block.x, block.y, block.z);
		}

		@Override
		public boolean update(boolean force) {
			if (!super.update(force)) {
				return false;
			}
			block.world.setSignLines(block.x, block.y, block.z, lines);
			return true;
		}

		@Override
		public String getLine(int index) {
			return lines[index];
		}

		@Override
		public void setLine(int index, String line) {
			lines[index] = line;
		}
	}
}
