// Stand-in for the Bukkit API, written for this project: only the members Honeycombs World calls.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.Cancellable;

public class BlockPhysicsEvent extends BlockEvent implements Cancellable {
	private final BlockData changed;
	private final Block sourceBlock;
	private boolean cancelled;

	public BlockPhysicsEvent(Block block, BlockData changed) {
		super(block);
		this.changed = changed;
		this.sourceBlock = block;
	}

	public Material getChangedType() {
		return changed.getMaterial();
	}

	public Block getSourceBlock() {
		return sourceBlock;
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
