/*
 * Holds, per player, the locations last recorded for a left click and a right click; both are null
 * until their setter is first called.
 */
package com.belmerix.minecraft.plugin;

import org.bukkit.Location;

public class PlayerData {

    private Location leftClickedLocation = null;
    private Location rightClickedLocation = null;

    public Location getLeftClickedLocation() {
        return leftClickedLocation;
    }

    public void setLeftClickedLocation(Location leftClickedLocation) {
        this.leftClickedLocation = leftClickedLocation;
    }

    public Location getRightClickedLocation() {
        return rightClickedLocation;
    }

    public void setRightClickedLocation(Location rightClickedLocation) {
        this.rightClickedLocation = rightClickedLocation;
    }
}
