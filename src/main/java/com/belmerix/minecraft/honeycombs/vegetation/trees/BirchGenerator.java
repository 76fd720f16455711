/*
 * Builds birch-like trees in two steps: generateData draws a random trunk height into a
 * BirchTreeData, and generateTree turns that height into a schema. The shape therefore depends
 * only on the height and the fixed tree type. Leaves form rounded layers whose radius grows to a
 * peak a third of the way up and shrinks toward the top, under a small leaf cap. Logs are filled
 * after the leaves, and snow covers the result when the type asks for it.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.vegetation.CachedSchemaGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaBlockData;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Objects;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.data.type.Leaves;

public class BirchGenerator extends CachedSchemaGenerator<BirchGenerator.BirchTreeData> {

    /**
     * Leaves farther than 7 in Manhattan distance from the trunk are skipped, matching the largest
     * distance value a leaf block holds.
     */
    public static final int MAX_LEAVES_RADIUS = 7;

    public static class BirchTreeData {

        private final int trunkHeight;

        public BirchTreeData(int trunkHeight) {
            this.trunkHeight = trunkHeight;
        }

        /**
         * Equality and hashing use only trunkHeight, so data objects for equal heights are
         * interchangeable as keys.
         */
        @Override
        public int hashCode() {
            return Objects.hash(trunkHeight);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            BirchTreeData other = (BirchTreeData) obj;
            return trunkHeight == other.trunkHeight;
        }

    }

    final ProceduralTreeType treeType;

    public BirchGenerator(ProceduralTreeType treeType) {
        this.treeType = treeType;
    }

    @Override
    public BirchTreeData generateData(Random random) {
        return new BirchTreeData(treeType.getHeight().random(random));
    }

    @Override
    public Schema generateTree(BirchTreeData data) {
        SchemaCreator schemaCreator = new SchemaCreator();
        Coordinates3D origin = new Coordinates3D(0, 0, 0);
        int trunkHeight = data.trunkHeight;
        int trunkWidth = treeType.getTrunkWidth();

        Coordinates3D trunkTop1 = new Coordinates3D(trunkWidth, trunkHeight, trunkWidth);
        Coordinates3D trunkTop2 = new Coordinates3D(0, trunkHeight + 1, 0);
        // The leaf cap spans the trunk footprint from the trunk top to one block above it.
        schemaCreator.fillBox(treeType.getLeafMaterial(), trunkTop1, trunkTop2);

        // For a trunk height of 15, the radius peaks at 3 at height 5. Layers run from 3 to 15
        // with radius 0 at 3, 2 at 4, 3 at 5, 2 at 10 and 0 at 15. For heights of 1 or more, both
        // divisors below are positive whenever their branch runs.
        int maxLeavesRadius = 2 + Math.floorDiv(trunkHeight, 10);
        int minLeavesHeight = Math.floorDiv(trunkHeight, 5);
        int maxLeavesHeight = trunkHeight;
        int maxLeavesRadiusHeight = Math.ceilDiv(trunkHeight, 3);
        
        int leavesRadius = 0;
        for(int y = minLeavesHeight; y <= maxLeavesHeight; y++){
            if(y <= maxLeavesRadiusHeight) {
                leavesRadius = maxLeavesRadius - Math.floorDiv(Math.abs(y - maxLeavesRadiusHeight) * maxLeavesRadius, maxLeavesRadiusHeight - minLeavesHeight);
            } else {
                leavesRadius = maxLeavesRadius - Math.floorDiv(Math.abs(maxLeavesRadiusHeight - y) * maxLeavesRadius, maxLeavesHeight - maxLeavesRadiusHeight);
            }
            int leavesRadiusSq = leavesRadius * leavesRadius;
            int maxRadius = leavesRadius + trunkWidth;
            for(int x = -leavesRadius; x <= maxRadius; x++){
                for(int z = -leavesRadius; z <= maxRadius; z++){
                    // Distance is measured to the nearer of trunk columns 0 and trunkWidth-1, so a
                    // wide trunk gets the same rounded outline on each side.
                    int x2 = Math.min(Math.abs(x), Math.abs(x - trunkWidth + 1)); 
                    int z2 = Math.min(Math.abs(z), Math.abs(z - trunkWidth + 1)); 
                    int actualRadiusSq = (x2 * x2) + (z2 * z2);
                    int manhattanDist = x2 + z2;
                    if(actualRadiusSq <= leavesRadiusSq && manhattanDist <= MAX_LEAVES_RADIUS){
                        Leaves leaves = (Leaves)treeType.getLeafMaterial().createBlockData();
                        // Each leaf gets fresh block data whose distance is at least 1, because
                        // leaf distance values start at 1.
                        leaves.setDistance(Math.max(1, manhattanDist));
                        SchemaBlockData leavesBlockData = new SchemaBlockData(leaves);
                        schemaCreator.put(leavesBlockData, new Coordinates3D(x, y, z));
                    }
                }
            }
           
        }
        schemaCreator.fillBox(treeType.getLogMaterial(), origin, trunkTop1);
        if(treeType.isCoveredWithSnow()) {
        	schemaCreator.cover(Material.SNOW, false);
        }
        return schemaCreator.create();
    }
}
