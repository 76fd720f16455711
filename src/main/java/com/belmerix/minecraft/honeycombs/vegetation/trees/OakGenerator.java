/*
 * Generates an oak-style tree in two stages: generateData draws every random choice into an
 * OakData value, and generateTree turns that value into a schema without using the random source.
 * OakData's equals and hashCode cover all three fields, so two instances built from the same
 * numbers compare equal. The tree is a log trunk with leaves over its top, plus branches on each
 * level of the upper two thirds of the trunk. Each branch turns a quarter turn from the last, its
 * length grows in a repeating cycle, and every branch block is wrapped in leaves.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.math.Range;
import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.vegetation.CachedSchemaGenerator;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Objects;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class OakGenerator extends CachedSchemaGenerator<OakGenerator.OakData> {
    /**
     * Holds the three random choices that, together with the tree type, fix one oak's layout; the
     * fields are final, so an instance never changes after construction.
     */
    public static class OakData {
        private final int trunkHeight;
        private final int firstBranchOrientationIndex;
        private final int firstBranchLength;

        public OakData(int trunkHeight, int firstBranchOrientationIndex, int firstBranchLength) {
            this.trunkHeight = trunkHeight;
            this.firstBranchOrientationIndex = firstBranchOrientationIndex;
            this.firstBranchLength = firstBranchLength;
        }

        /**
         * The first branch length lies in 0 to floor(h/3) - 1, so the first branch can be empty; a
         * trunk height below 3 makes the bound zero, which Random.nextInt rejects with an
         * IllegalArgumentException.
         */
        public OakData(ProceduralTreeType treeType, Random random) {
            trunkHeight = treeType.getHeight().random(random);
            // Index into BRANCH_ORIENTATIONS, 0 to 3.
            firstBranchOrientationIndex = random.nextInt(BRANCH_ORIENTATIONS.length);
            firstBranchLength = random.nextInt(Math.floorDiv(trunkHeight, 3));
        }


        @Override
        public int hashCode() {
            return Objects.hash(firstBranchLength, firstBranchOrientationIndex, trunkHeight);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            OakData other = (OakData) obj;
            return firstBranchLength == other.firstBranchLength
                    && firstBranchOrientationIndex == other.firstBranchOrientationIndex
                    && trunkHeight == other.trunkHeight;
        }
    }

    /**
     * Branches turn clockwise through this order, one step per level, starting at the stored
     * index.
     */
    private static final BlockFace[] BRANCH_ORIENTATIONS = new BlockFace[]{BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST};
    /**
     * Leaves spread sideways and upward from branch blocks but never downward.
     */
    private static final BlockFace[] DIRECTIONS_LEAVES_GROWTH = new BlockFace[]{BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP};
    private final ProceduralTreeType treeType;

    public OakGenerator(ProceduralTreeType treeType) {

        this.treeType = treeType;
    }


    @Override
    public OakData generateData(Random random) {
        return new OakData(treeType, random);
    }

    @Override
    public Schema generateTree(OakData data) {
        SchemaCreator schemaCreator = new SchemaCreator();
        Coordinates3D origin = new Coordinates3D(0, 0, 0);
        final int trunkHeight = data.trunkHeight;
        int trunkWidth = treeType.getTrunkWidth();
        Coordinates3D trunkTop1 = new Coordinates3D(trunkWidth, trunkHeight, trunkWidth);
        Coordinates3D trunkTop2 = new Coordinates3D(0, trunkHeight + 1, 0);
        // The box between trunkTop1 and trunkTop2 puts leaves over the top of the trunk, from its
        // top corner up to the level above.
        schemaCreator.fillBox(treeType.getLeafMaterial(), trunkTop1, trunkTop2);
        // Branches occupy levels ceil(h/3) to h - 1; for h = 9 that is levels 3 through 8, with
        // lengths cycling within 1 to 3.
        int minBranchHeight = Math.ceilDiv(trunkHeight, 3);
        Range.RangeInt branchLengthRange = new Range.RangeInt(1, Math.floorDiv(trunkHeight, 3));
        int branchOrientationIndex = data.firstBranchOrientationIndex;
        int branchLength = data.firstBranchLength;
        // With h = 9 and a first length of 0, the six levels get lengths 0, 1, 2, 3, 1, 2: the
        // post-increment compares the old length with the maximum, so the reset to 1 comes only
        // after a full-length branch.
        for (int y = minBranchHeight; y != trunkHeight; y++) {
            BlockFace branchDirection = BRANCH_ORIENTATIONS[branchOrientationIndex];
            // Blocks are laid from the tip inward, each at distance i from x = z = 0 along the
            // branch direction, and each gets its own leaf cluster; a length of 0 places nothing.
            for (int i = branchLength; i != 0; i--) {
                Coordinates3D coordinates = new Coordinates3D(branchDirection.getModX() * i, y, branchDirection.getModZ() * i);
                schemaCreator.put(treeType.getLogMaterial(), coordinates);
                putLeavesRecursively(schemaCreator, branchDirection, coordinates, 2);
            }

            branchOrientationIndex = (branchOrientationIndex + 1) % BRANCH_ORIENTATIONS.length;
            if (branchLength++ == branchLengthRange.getMax()) {
                branchLength = branchLengthRange.getMin();
            }
        }
        // The trunk is filled after all branches, so any leaves the innermost clusters spread into
        // the trunk column are placed before these logs.
        schemaCreator.fillBox(treeType.getLogMaterial(), origin, trunkTop1);

        if (treeType.isCoveredWithSnow()) {
            schemaCreator.cover(Material.SNOW, false);
        }
        return schemaCreator
                .fixLeavesData()
                .fixOrientableBlocks()
                .create();
    }

    /**
     * Spreads leaves up to depth steps from a branch block, skipping the face that points back
     * along the branch; with depth 2 a block reaches its four other neighbours and their
     * neighbours. putIfAbsent leaves blocks already set, logs included, in place.
     */
    private void putLeavesRecursively(SchemaCreator schemaCreator, BlockFace branchDirection, Coordinates3D coordinates, int depth) {
        if (depth == 0)
            return;
        for (BlockFace leavesGrowthDirection : DIRECTIONS_LEAVES_GROWTH) {
            if (leavesGrowthDirection == branchDirection.getOppositeFace())
                continue;
            Coordinates3D leavesCoordinates = coordinates.add(leavesGrowthDirection);
            schemaCreator.putIfAbsent(treeType.getLeafMaterial(), leavesCoordinates);
            putLeavesRecursively(schemaCreator, branchDirection, leavesCoordinates, depth - 1);
        }
    }
}
