// Stand-in for the Minecraft server, written for this project: the border of a StandInWorld.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;

public class StandInWorldBorder implements WorldBorder {
	private double size = 60000000;
	private Location center;

	public StandInWorldBorder(World world) {
		center = new Location(world, 0, 0, 0);
	}

	@Override
	public double getSize() {
		return size;
	}

	@Override
	public void setSize(double size) {
		this.size = size;
	}

	@Override
	public Location getCenter() {
		return center.clone();
	}

	@Override
	public void setCenter(Location location) {
		center = location.clone();
	}
}
