/*
 * Finds the height at which one chosen layer of a layered landscape lies in a given column, so a
 * structure can be placed on that layer. Heights are summed layer by layer from the honeycomb's
 * lowest Y, in the landscape's orientation, until the chosen layer is reached.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.landscape.Layer;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;

import java.util.Random;

import org.bukkit.block.BlockFace;

public class LayeredLandscapeLayerSupport implements StructureSupport {

    private final LayeredLandscape landscape;
    private final Layer layer;

    public LayeredLandscapeLayerSupport(LayeredLandscape landscape, Layer layer) {
        this.landscape = landscape;
        this.layer = layer;
    }

    /**
     * Heights include the target layer's own height, so the result is its far side. For example,
     * with Ymin 60, layer heights 3 and 5, orientation UP (modY 1) and the second layer as target,
     * this gives 63, then 68. With DOWN (modY -1) it gives 57, then 52.
     */
    public Coordinates3D place(Honeycomb honeycomb, CoordinatesXZ coordinates) {
        int y = honeycomb.getYmin();

        final double altitudeMultiplier = honeycomb.computeAltitudeMultiplier(coordinates);
        for (Layer layer : landscape.getLayers()) {
            final BlockFace landscapeOrientation = landscape.getOrientation();
            y += layer.getHeight(coordinates, altitudeMultiplier) * landscapeOrientation.getModY();
            // The loop variable shadows the field, and the match is by identity, not equals.
            if (this.layer == layer) {
                return coordinates.withY(y);
            }
        }
        // Reached only when the chosen layer is not in the landscape's layer list.
        throw new MinecraftPluginRuntimeException("Failure placing a structure in layer %s of landscape %s in honeycomb type %s", layer, landscape, honeycomb.getClass().getSimpleName());
    }

    @Override
    public boolean contains(Honeycomb honeycomb, Coordinates3D coordinates) {
        return false;
    }

    @Override
    public Coordinates3D pickRandomLocation(Random random, Honeycomb honeycomb) {
        final CoordinatesXZ locationXZ = honeycomb.pickRandomLocation(random);
        return place(honeycomb, locationXZ);
    }
}
