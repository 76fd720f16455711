package com.belmerix.minecraft.honeycombs.structures;

import com.belmerix.Chronometer;
import com.belmerix.minecraft.schemas.NativeWoodType;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;
import com.belmerix.minecraft.schemas.SchemaIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;

/**
 * Loads the bundled Exsilit tree schemas once, at class initialization, and groups them by the
 * wood type they mostly contain.
 */
public class ExsilitTrees {

    private static final Collection<Schema> EXSILIT_TREE_BUNDLE = new ArrayList<>(370);
    private static final Map<NativeWoodType, Collection<Schema>> EXSILIT_TREES_BY_TYPE;

    static {
        final int treeCount = 370;
        Bukkit.getLogger().info(String.format("Loading %d Exsilit trees...", treeCount));
        final Chronometer chrono = new Chronometer();
        for (int i = 1; i <= treeCount; ++i) {
            Schema schema = null;
            {
                // Names are zero-padded to three digits, e.g. i = 7 gives t007.schema.
                String resourcePath = String.format("/schemas/environment/exsilit-tree-bundle/t%03d.schema", i);
                // This stream is only an existence check; loadSchema opens its own stream.
                try (InputStream resource = StandardSchemas.class.getResourceAsStream(resourcePath)) {
                    if (resource != null) {
                        schema = StandardSchemas.loadSchema(resourcePath);
                    }
                } catch (IOException ex) {
                    // just fail and try the clipboard format
                }
            }
            // Falls back to the clipboard file. loadSchemaClipboard throws if that file is also
            // missing, so class initialization fails.
            if (schema == null) {
                final String resourcePath = String.format("/schemas/environment/exsilit-tree-bundle/t%03d.schematic", i);
                schema = StandardSchemas.loadSchemaClipboard(resourcePath, SchemaCreator.LeavesFixBehaviour.SET_PERSISTENT);
                // Writes the converted copy to a relative path, meaning the working directory, not
                // the resources. A write failure is only printed, and the loaded schema is still
                // used.
                final Path path = Paths.get(String.format("t%03d.schema", i));
                try (OutputStream os = Files.newOutputStream(path, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                    SchemaIO.save(os, schema);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            EXSILIT_TREE_BUNDLE.add(schema);
        }
        final Duration totalLoadingTime = chrono.lap();
        // treeCount must stay non-zero for this division.
        final Duration loadingTimePerTree = totalLoadingTime.dividedBy(treeCount);
        Bukkit.getLogger().info(String.format("Loaded %d Exsilit trees in %s (%s per tree)",
                treeCount,
                Chronometer.formatDuration(totalLoadingTime),
                Chronometer.formatDuration(loadingTimePerTree))
        );

        // LinkedHashMap keeps wood types in order of first appearance in the bundle.
        EXSILIT_TREES_BY_TYPE = new LinkedHashMap<>();
        for (Schema schema : EXSILIT_TREE_BUNDLE) {
            final Map<Material, Integer> materialUsage = schema.computeMaterialUsage();
            final NativeWoodType woodType = NativeWoodType.classify(materialUsage);
            Collection<Schema> collection = EXSILIT_TREES_BY_TYPE.get(woodType);
            if (collection == null) {
                collection = new ArrayList<>();
                EXSILIT_TREES_BY_TYPE.put(woodType, collection);
            }
            collection.add(schema);
        }
    }

    public static Set<NativeWoodType> getExsilitTreesWoodTypes() {
        return Collections.unmodifiableSet(EXSILIT_TREES_BY_TYPE.keySet());
    }

    /**
     * A null woodType returns every tree. A type with no trees returns null, and a known type
     * returns the stored list itself, not a read-only view.
     */
    public static Collection<Schema> getExsilitTrees(NativeWoodType woodType) {
        if (woodType == null) {
            return Collections.unmodifiableCollection(EXSILIT_TREE_BUNDLE);
        }
        return EXSILIT_TREES_BY_TYPE.get(woodType);
    }
}
