/*
 * Layer support that allows placement only on columns whose map value falls in the required range,
 * and otherwise defers to the parent placement. Random picks sample one column from the honeycomb
 * and run it through the same check.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.math.Range;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.CoordinatesXZ;
import com.belmerix.minecraft.honeycombs.Honeycomb;
import com.belmerix.minecraft.honeycombs.geometry.MapData2D;
import com.belmerix.minecraft.honeycombs.landscape.LayeredLandscape;
import com.belmerix.minecraft.honeycombs.landscape.MapDataLayer;

import java.util.Random;

public class LayeredLandscapeMapLayerSupport extends LayeredLandscapeLayerSupport {

    private final MapData2D mapData;
    private final Range.RangeInt requirement;

    public LayeredLandscapeMapLayerSupport(LayeredLandscape landscape, MapDataLayer layer, MapData2D mapData, Range.RangeInt requirement) {
        super(landscape, layer);
        this.mapData = mapData;
        this.requirement = requirement;
    }

    @Override
    public Coordinates3D place(Honeycomb honeycomb, CoordinatesXZ coordinates) {
        final int locationMapData = this.mapData.get(coordinates);
        if (!this.requirement.contains(locationMapData)) {
            // Null means no placement for this column, and the parent is not consulted.
            return null;
        }
        return super.place(honeycomb, coordinates);
    }

    @Override
    public boolean contains(Honeycomb honeycomb, Coordinates3D coordinates) {
        // Answers false for every location, whatever the parent would say.
        return false;
    }

    @Override
    public Coordinates3D pickRandomLocation(Random random, Honeycomb honeycomb) {
        final CoordinatesXZ locationXZ = honeycomb.pickRandomLocation(random);
        // One attempt only: a rejected column yields null with no retry.
        return place(honeycomb, locationXZ);
    }
}
