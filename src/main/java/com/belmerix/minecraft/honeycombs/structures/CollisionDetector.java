/*
 * Tracks placed structures by origin, along with every absolute block position they occupy, and
 * rejects a new structure that would share a block with them. add first compares bounding boxes
 * against each placed structure. Only when some box overlaps does it scan the candidate's blocks
 * against the occupied set, and on success it updates both collections.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.shape.Box;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CollisionDetector {

    private final Map<Coordinates3D, Schema> structures = new HashMap<>();
    /**
     * Absolute positions: each block offset plus its structure's origin.
     */
    private final Set<Coordinates3D> coordinates = new HashSet<>();

    public Map<Coordinates3D, Schema> getStructures() {
        // Read-only view over the live map, so later adds show through it.
        return Collections.unmodifiableMap(structures);
    }

    private static boolean testFastCollision(Coordinates3D firstLocation, Schema firstSchema, Coordinates3D secondLocation, Schema secondSchema) {
        final Box box1 = firstSchema.getBounds().add(firstLocation);
        final Box box2 = secondSchema.getBounds().add(secondLocation);
        return box1.collides(box2);
    }

    private boolean testFastCollision(Coordinates3D location, Schema schema) {
        for (Map.Entry<Coordinates3D, Schema> entry : structures.entrySet()) {
            if (testFastCollision(location, schema, entry.getKey(), entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    private boolean testCollision(Coordinates3D location, Schema schema) {
        // With no box overlap the per-block scan is skipped entirely.
        if (!testFastCollision(location, schema)) {
            return false;
        }
        for (Schema.Block block : schema) {
            if (coordinates.contains(block.getCoordinates().add(location))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameter shadows the field, hence this.coordinates below.
     */
    public boolean add(Coordinates3D coordinates, Schema schema) {
        if (testCollision(coordinates, schema)) {
            return false;
        }
        for (Schema.Block block : schema) {
            this.coordinates.add(block.getCoordinates().add(coordinates));
        }
        structures.put(coordinates, schema);
        return true;
    }
}
