/*
 * Builds a tree from axis-aligned block walks: a trunk walk from the origin to the trunk top, then
 * up to four branch walks from just below the top toward fixed quarter offsets nudged at random.
 * Each walk ends in stacked square leaf layers. createBlockFaces splits each walk's vector into
 * unit steps, and createBranch replays them in random order, recording visited cells in a shared
 * set. Those cells become logs only after all leaves are placed.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.vegetation.TreeGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class PlatformsTreeGenerator implements TreeGenerator {
    /**
     * Branch targets relative to the branch start, one in each horizontal quadrant; branches take
     * them in this order, so a tree with fewer than four branches always uses the first ones.
     */
    private static final Coordinates3D[] BRANCH_COORDINATES = {
            new Coordinates3D(3, 1, 2),
            new Coordinates3D(-2, 1, 3),
            new Coordinates3D(-3, 1, -2),
            new Coordinates3D(2, 1, -3)
    };

    private final ProceduralTreeType treeType;

    public PlatformsTreeGenerator(ProceduralTreeType treeType) {

        this.treeType = treeType;
    }


    @Override
    public Schema generate(Random random) {
        SchemaCreator schemaCreator = new SchemaCreator();
        // A set, so cells shared by the trunk and branch walks are stored once.
        Set<Coordinates3D> trunkBlocks = new HashSet<>();
        Coordinates3D origin = new Coordinates3D(0, 0, 0);
        Material leafMaterial = treeType.getLeafMaterial();
        Material logMaterial = treeType.getLogMaterial();
        int trunkHeight = treeType.getHeight().random(random);
        int trunkWidth = treeType.getTrunkWidth();

        Coordinates3D trunkTop = new Coordinates3D(trunkWidth, trunkHeight, trunkWidth);
        LinkedList<BlockFace> trunk = createBlockFaces(trunkTop);
        createBranch(trunkBlocks, random, origin, trunk);
        // Leaf layers of half-widths 3, 3, 2, 1 stacked from the trunk top upward.
        putLeaves(schemaCreator, trunkTop, leafMaterial, 3, 3, 2, 1);
        // Gives 0 to 4 branches, since the bound is exclusive.
        int branchCount = random.nextInt(BRANCH_COORDINATES.length + 1);
        for (int i = 0; i != branchCount; i++) {
            Coordinates3D branchDestination = BRANCH_COORDINATES[i];
            branchDestination = mutate(random, branchDestination);
            LinkedList<BlockFace> blockFaces = createBlockFaces(branchDestination);
            // Branches start one block below the trunk top; the returned end cell is always the
            // start plus the mutated offset, whatever order the steps took, so the leaves land at
            // a known point.
            Coordinates3D branchCoordinates = createBranch(trunkBlocks, random, trunkTop.add(BlockFace.DOWN), blockFaces);
            putLeaves(schemaCreator, branchCoordinates, leafMaterial, 0, 2, 1);
        }

        // Logs are written after every leaf layer, so trunk and branch cells are the last blocks
        // set at those positions.
        for (Coordinates3D coordinates : trunkBlocks) {
            schemaCreator.put(logMaterial, coordinates);
        }

        return schemaCreator
                .fixOrientableBlocks()
                .fixLeavesData(SchemaCreator.LeavesFixBehaviour.SET_PERSISTENT)
                .center(true, false, true)
                .create();
    }

    /**
     * Moves x and z away from zero by 0 or 1 each and raises y by 0 or 1; a zero x or z moves
     * negative. For (3, 1, 2) the results span x 3 to 4, y 1 to 2, z 2 to 3.
     */
    private static Coordinates3D mutate(Random random, Coordinates3D branchDestination) {
        final int maxDist = 2;

        int x = branchDestination.getX();
        if (x > 0)
            x += random.nextInt(2);
        else
            x -= random.nextInt(2);

        int y = branchDestination.getY() + random.nextInt(2);

        int z = branchDestination.getZ();
        if (z > 0)
            z += random.nextInt(2);
        else
            z -= random.nextInt(2);

        return new Coordinates3D(x, y, z);
    }

    /**
     * Walks from the start cell, each time taking a random remaining step, and adds every visited
     * cell, the start included, to trunkBlocks. The steps are only reordered, so the end cell is
     * always the start plus the sum of the instructions while the path varies. The caller's list
     * is copied, not consumed.
     */
    private static Coordinates3D createBranch(Set<Coordinates3D> trunkBlocks, Random random, Coordinates3D coordinates, List<BlockFace> instructions) {
        trunkBlocks.add(coordinates);
        LinkedList<BlockFace> remainingInstructions = new LinkedList<>(instructions);
        while (!remainingInstructions.isEmpty()) {
            final int randomIndex = random.nextInt(remainingInstructions.size());
            BlockFace randomInstruction = remainingInstructions.remove(randomIndex);
            coordinates = coordinates.add(randomInstruction);
            trunkBlocks.add(coordinates);
        }
        return coordinates;
    }

    /**
     * Layer i is a box with corners at offsets (val, i, val) and (1 - val, i + 1, 1 - val) from
     * location; val = 3 gives horizontal corners +3 and -2, and val = 0 gives corners 0 and 1.
     */
    private static void putLeaves(SchemaCreator schemaCreator, Coordinates3D location, Material material, int... size) {
        for (int i = 0; i != size.length; i++) {
            int val = size[i];
            int mval = -val;

            Coordinates3D from = location.add(val, i, val);
            Coordinates3D to = location.add(mval + 1, i + 1, mval + 1);
            schemaCreator.fillBox(material, from, to);
        }

    }

    /**
     * Splits a vector into unit steps: each pass over the six faces takes one step for every face
     * pointing toward a non-zero component and subtracts it, until the vector is zero. For (3, 1,
     * 2) the passes give EAST, SOUTH, UP, then EAST, SOUTH, then EAST, six steps matching |x| +
     * |y| + |z|.
     */
    private static LinkedList<BlockFace> createBlockFaces(Coordinates3D vector) {
        LinkedList<BlockFace> result = new LinkedList<>();
        Coordinates3D empty = new Coordinates3D(0, 0, 0);
        while (!empty.equals(vector)) {
            for (BlockFace blockFace : Arrays.asList(BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST, BlockFace.UP, BlockFace.DOWN)) {
                if (sameSign(blockFace.getModX(), vector.getX())) {
                    vector = vector.add(blockFace.getOppositeFace());
                    result.add(blockFace);
                }
                if (sameSign(blockFace.getModY(), vector.getY())) {
                    vector = vector.add(blockFace.getOppositeFace());
                    result.add(blockFace);
                }
                if (sameSign(blockFace.getModZ(), vector.getZ())) {
                    vector = vector.add(blockFace.getOppositeFace());
                    result.add(blockFace);
                }
            }
        }
        return result;
    }

    /**
     * True only when both are non-zero with the same sign, so no step is taken along an axis that
     * is already zero.
     */
    private static boolean sameSign(int mod, int value) {
        if (mod > 0)
            return value > 0;
        else if (mod < 0)
            return value < 0;
        else
            return false;
    }
}
