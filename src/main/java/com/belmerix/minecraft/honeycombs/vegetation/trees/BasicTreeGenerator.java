/*
 * Builds a simple tree schema at the origin: a log box of the tree type's trunk width and a
 * randomly drawn height, capped by a leaf sphere centred over the middle of the trunk top. The
 * sphere is filled first and the log box afterwards, and the schema is returned with no further
 * fixing or centring.
 */
package com.belmerix.minecraft.honeycombs.vegetation.trees;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.honeycombs.vegetation.ProceduralTreeType;
import com.belmerix.minecraft.honeycombs.vegetation.TreeGenerator;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;

import java.util.Random;

@Deprecated
public class BasicTreeGenerator implements TreeGenerator {

    final ProceduralTreeType treeType;

    public BasicTreeGenerator(ProceduralTreeType treeType) {
        this.treeType = treeType;

    }

    @Override
    public Schema generate(Random random) {
        SchemaCreator schemaCreator = new SchemaCreator();
        Coordinates3D origin = new Coordinates3D(0, 0, 0);
        int trunkHeight = treeType.getHeight().random(random);
        int trunkWidth = treeType.getTrunkWidth();
        Coordinates3D trunkTop = new Coordinates3D(trunkWidth, trunkHeight, trunkWidth);

        // With an inclusive origin of 2 and an exclusive bound of 3, this always yields 2, so the
        // sphere radius is the trunk width plus 2.
        int leavesRadius = random.nextInt(2, 3);
        Coordinates3D leavesOrigin = new Coordinates3D(trunkWidth / 2, trunkHeight, trunkWidth / 2);
        schemaCreator.fillSphere(treeType.getLeafMaterial(), leavesOrigin, trunkWidth + leavesRadius);

        schemaCreator.fillBox(treeType.getLogMaterial(), origin, trunkTop);

        if (treeType.hasVines()) {
            // vines are not generated
        }

        return schemaCreator.create();
    }
}
