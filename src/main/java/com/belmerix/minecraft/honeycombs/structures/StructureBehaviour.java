/*
 * Finds the contact surface of each schema: the blocks lying farthest in the attachment face's
 * direction, such as the bottom layer for DOWN. Each result is computed on the first request for
 * its schema and cached for later calls.
 */
package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.MinecraftPluginRuntimeException;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaBlockData;
import com.belmerix.minecraft.schemas.support.SchemaSupport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

public class StructureBehaviour {


    public static final StructureBehaviour DOWN= new StructureBehaviour(BlockFace.DOWN);

    private final BlockFace attachment;
    private final Map<Schema, Map<Coordinates3D, SchemaBlockData>> contactSurfaceBySchema = new HashMap<>();

    private StructureBehaviour(BlockFace attachment) {
        // SELF has zero offsets, so every block would score zero and the whole schema would count
        // as surface.
        if (Arrays.asList(null, BlockFace.SELF).contains(attachment)) {
            throw new MinecraftPluginRuntimeException("Invalid structure behaviour attackment :", attachment);
        }
        this.attachment = attachment;
    }

    private Map<Coordinates3D, SchemaBlockData> computeContactSurface(Schema schema) {
        // Held in an AtomicInteger so the anonymous callback can update it; starting at the
        // minimum value means the first block always starts the surface.
        final AtomicInteger max = new AtomicInteger(Integer.MIN_VALUE);
        Map<Coordinates3D, SchemaBlockData> contactSurface = new HashMap<>();
        schema.apply(new SchemaSupport() {
            @Override
            public void setBlockAt(int x, int y, int z, BlockData blockData) {
                // Projection onto the face direction; for DOWN this is -y, so blocks at y=0 and
                // y=2 score 0 and -2 and only y=0 is kept.
                final int score = x * attachment.getModX() + y * attachment.getModY() + z * attachment.getModZ();
                if (score >= max.get()) {
                    // A strictly higher score starts a new surface, while ties join the current
                    // one.
                    if (score > max.get()) {
                        contactSurface.clear();
                        max.set(score);
                    }
                    contactSurface.put(new Coordinates3D(x, y, z), new SchemaBlockData(blockData));
                }
            }
        });
        return contactSurface;
    }

    public Map<Coordinates3D, SchemaBlockData> getContactSurface(Schema schema) {
        Map<Coordinates3D, SchemaBlockData> contactSurface = contactSurfaceBySchema.get(schema);
        if (contactSurface == null) {
            contactSurface = computeContactSurface(schema);
            contactSurfaceBySchema.put(schema, contactSurface);
        }
        // Callers share the cached map itself, so changes to it affect later calls.
        return contactSurface;
    }
}
