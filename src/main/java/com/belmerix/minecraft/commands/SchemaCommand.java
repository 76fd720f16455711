/*
 * Runs a schema command whose five subcommands share one in-memory map of schemas keyed by
 * lower-cased name. Load fills the map from a classpath resource, and copy fills it from the box
 * between a player's left- and right-clicked locations. Export writes an entry to a file under the
 * working directory, paste places an entry where the player is looking, and list prints each
 * entry's metadata. onCommand dispatches on the first argument, and handlers return false on bad
 * input so Bukkit shows the usage text. Tab completion offers subcommand names and, for export and
 * paste, the stored keys.
 */
package com.belmerix.minecraft.commands;

import com.belmerix.minecraft.Coordinates3D;
import com.belmerix.minecraft.plugin.PlayerData;
import com.belmerix.minecraft.plugin.PlayerDataManager;
import com.belmerix.minecraft.schemas.Schema;
import com.belmerix.minecraft.schemas.SchemaCreator;
import com.belmerix.minecraft.schemas.SchemaIO;
import com.belmerix.minecraft.schemas.support.WorldSchemaSupport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class SchemaCommand implements CommandExecutor, TabCompleter {

    /**
     * The order here is the order in which tab completion lists the subcommands.
     */
    private static final String[] SUBCOMMANDS = new String [] {
            /* 0 */"copy",
            /* 1 */"export",
            /* 2 */"list",
            /* 3 */"load",
            /* 4 */"paste",
    };

    /**
     * Materials ignored both when importing a box and when tracing the player's line of sight for
     * paste; the set holds only air.
     */
    private static final Set<Material> TRANSPARENT = new HashSet<>(Arrays.asList(Material.AIR));

    /**
     * Built once when the class is initialised, so the Bukkit server must already be available at
     * that point.
     */
    private static final String SOURCE =
            String.format("%s version %s : %s", Bukkit.getServer().getName(), Bukkit.getServer().getVersion(), Bukkit.getServer().getMotd());

    final Plugin plugin;

    /**
     * Keys are always lower-cased before use, so names are case-insensitive; storing under an
     * existing key replaces the earlier schema.
     */
    final Map<String, Schema> schemas = new HashMap<>();

    public SchemaCommand(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] params) {
        if (params.length < 1) {
            sender.sendMessage("Missing subcommand parameter");
            return false;
        }
        String subcommand = params[0];
        // Matching uses the lower-cased name, but the handlers receive the subcommand as typed.
        switch (subcommand.toLowerCase()) {
            case "copy":
                return this.copy(sender, command, subcommand, params);
            case "export":
                return this.export(sender, command, subcommand, params);
            case "list":
                return this.list(sender, command, subcommand, params);
            case "load":
                return this.load(sender, command, subcommand, params);
            case "paste":
                return this.paste(sender, command, subcommand, params);
            default:
                sender.sendMessage("Invalid subcommand: " + subcommand);
                return false;
        }
    }

    /**
     * Expects the schema name and then the resource path; the name is stored lower-cased.
     */
    private boolean load(CommandSender sender, Command command, String subcommand, String[] params) {
        // Name of the schema
        if (params.length < 2) {
            sender.sendMessage("Missing schema name");
            return false;
        }
        String key = params[1].toLowerCase();

        // Path to the resource
        if (params.length < 3) {
            sender.sendMessage("Missing resource path");
            return false;
        }
        String resourcePath = params[2];

        // Class.getResourceAsStream resolves a path without a leading slash relative to Schema's
        // package and one with a slash from the classpath root; it yields null when nothing is
        // found, and try-with-resources tolerates that null.
        try (
                InputStream is = Schema.class.getResourceAsStream(resourcePath);) {

            // Check the resource is valid
            if (is == null) {
                sender.sendMessage(String.format("Invalid resource path : %s", resourcePath));
                return false;
            }

            // Get the schema from the resource
            Schema schema = SchemaIO.load(is);

            // Save the schema
            schemas.put(key, schema);

            // Notify the user
            sender.sendMessage(String.format("Schema loaded as '%s' : %s", key, schema.toString()));
        }
        catch (IOException e) {
            // A load failure reaches the sender as a short message and the server log with the
            // stack trace.
            sender.sendMessage(String.format("Error loading schema %s from resource %s : %s", key, resourcePath, e.getMessage()));
            this.plugin.getLogger().log(Level.WARNING, "Error loading schema from resource", e);
            return false;
        }


        return true;
    }

    /**
     * Needs a player with both clicked locations recorded in PlayerDataManager. The name is
     * checked before the sender type, so a console caller without a name sees the missing-name
     * message first. The schema records the player as author, today's date, the Bukkit version and
     * SOURCE, imports the box with TRANSPARENT, and replaces any schema of the same name.
     */
    private boolean copy(CommandSender sender, Command command, String subcommand, String[] params) {
        if (params.length < 2) {
            sender.sendMessage("Missing schema name");
            return false;
        }
        String key = params[1].toLowerCase();

        // Only allowed to be used by a player
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command must be used in game by a player !");
            return false;
        }
        Player player = (Player)sender;

        // Get the two areas
        PlayerData playerData = PlayerDataManager.getInstance().getPlayerData(player);
        Location leftClickedLocation = playerData.getLeftClickedLocation();
        Location rightClickedLocation = playerData.getRightClickedLocation();
        // With either corner missing no box can be defined, so nothing is stored.
        if (leftClickedLocation == null || rightClickedLocation == null) {
            sender.sendMessage("Please define two locations with left and right click with a wooden axe equipped !");
            return false;
        }

        // Build the schema
        Schema schema = new SchemaCreator()
                .setAuthor(player.getName())
                .setDate(LocalDate.now())
                .setMinecraftVersion(Bukkit.getBukkitVersion())
                .setSource(SOURCE)
                .importBox(leftClickedLocation, rightClickedLocation, TRANSPARENT)
                .center(true, false, true)
                .create();

        // Save the schema
        schemas.put(key, schema);

        // Notify the user
        sender.sendMessage(String.format("Schema %s imported from location %s of world %s : %d blocks, dimensions %s",
                key, new Coordinates3D(leftClickedLocation).toString(),
                leftClickedLocation.getWorld().getName(),
                schema.getSize(), schema.getDimensions().toString()));

        return true;
    }

    /**
     * Writes a stored schema through SchemaIO to the file named by the third argument, or to
     * '<name>.schema' when there is none, so export house writes house.schema in the working
     * directory.
     */
    private boolean export(CommandSender sender, Command command, String subcommand, String[] params) {
        if (params.length < 2) {
            sender.sendMessage("Missing schema name");
            return false;
        }
        String key = params[1].toLowerCase();
        Schema schema = schemas.get(key);
        if (schema == null) {
            sender.sendMessage("Invalid schema name: " + key);
            return false;
        }

        // Get the file name to use
        Path fileName = Paths.get(params.length < 3 ? String.format("%s.schema", key) : params[2]);
        // The target is resolved against the absolute working directory and normalised before the
        // prefix test, so '../x.schema' climbs out and is refused, while an absolute path passes
        // only if it lies inside.
        Path baseDirectory = Paths.get("").toAbsolutePath().normalize();
        if (!baseDirectory.resolve(fileName).normalize().startsWith(baseDirectory)) {
            sender.sendMessage("Invalid file name: " + fileName.toString());
            return false;
        }

        // CREATE with TRUNCATE_EXISTING replaces any file of that name; a missing parent directory
        // surfaces as an IOException reported to the sender.
        try (OutputStream fileOutputStream = Files.newOutputStream(fileName, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
            // Save the schema to file
            SchemaIO.save(fileOutputStream, schema);
        } catch (IOException e) {
            sender.sendMessage(String.format("Error exporting schema %s to %s : %s", key, fileName.toString(), e.getMessage()));
            this.plugin.getLogger().log(Level.WARNING, "Error exporting schema", e);
            return false;
        }
        sender.sendMessage(String.format("Schema %s successfully exported to %s : %d blocks, dimensions %s",
                key, fileName.toString(), schema.getSize(), schema.getDimensions().toString()));
        return true;
    }

    /**
     * Always returns true; with no schemas only the header with a count of 0 is sent. Each entry
     * is one multi-line message with its date in ISO form.
     */
    private boolean list(CommandSender sender, Command command, String subcommand, String[] params) {
        sender.sendMessage(String.format(ChatColor.BOLD + "List of %d loaded schemas:", schemas.size()));
        for (Map.Entry<String, Schema> entry : schemas.entrySet()) {
            String key = entry.getKey();
            Schema schema = entry.getValue();
            sender.sendMessage(String.format("%s:\n" +
                            "    Author: %s\n" +
                            "    Source: %s\n" +
                            "    Date: %s\n" +
                            "    Minecraft version: %s\n" +
                            "    Size: %d blocks\n" +
                            "    Dimensions: %s",
                    key,
                    schema.getAuthor(),
                    schema.getSource(),
                    DateTimeFormatter.ISO_DATE.format(schema.getDate()),
                    schema.getMinecraftVersion(),
                    schema.getSize(),
                    schema.getDimensions()));
        }
        return true;
    }

    /**
     * Checks the name, then the sender type, then that the schema exists. The schema is placed on
     * the block the player is looking at, within 50 blocks and seeing through TRANSPARENT. The
     * location is raised by one so the schema starts in the block above the target.
     */
    private boolean paste(CommandSender sender, Command command, String subcommand, String[] params) {
        // Get the schema
        if (params.length < 2) {
            sender.sendMessage("Missing schema name");
            return false;
        }
        String key = params[1].toLowerCase();

        // Get the player
        if (!(sender instanceof Player)) {
            sender.sendMessage("This command must be used in game by a player !");
            return false;
        }
        Player player = (Player)sender;

        // Check the schema
        Schema schema = schemas.get(key);
        if (schema == null) {
            sender.sendMessage("Invalid schema name: " + key);
            return false;
        }

        // Get the target block
        Location targetLocation = player.getTargetBlock(TRANSPARENT, 50)
                .getLocation().add(new Vector(0, 1, 0));

        // Paste the schema
        schema.apply(new WorldSchemaSupport(targetLocation));

        // Notify the user
        sender.sendMessage(String.format("Schema %s applied at location %s of world %s : %d blocks, dimensions %s",
                key, new Coordinates3D(targetLocation).toString(), targetLocation.getWorld().getName(),
                schema.getSize(), schema.getDimensions().toString()));

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] params) {

        // Only the first two argument positions get suggestions; any other count falls through to
        // null.
        switch (params.length) {
            case 1:
                // Main command : subcommands names only
                String prefix = params[0];
                ArrayList<String> subcommands = new ArrayList<>(Arrays.asList(SUBCOMMANDS));
                Iterator<String> iterator = subcommands.iterator();
                while (iterator.hasNext()) {
                    // Prefix matching is case-sensitive; an empty prefix keeps all five names.
                    if (!iterator.next().startsWith(prefix)) {
                        iterator.remove();
                    }
                }
                return subcommands;
            case 2:
                // Command param : schemas names
                String subcommand = params[0];
                // Here the subcommand is matched as typed, unlike in onCommand, so 'Export' gets
                // no name suggestions.
                switch (subcommand) {
                    case "export":
                    case "paste":
                        // Copying the keys keeps the returned list independent of the map.
                        return new ArrayList<>(schemas.keySet());
                    case "load":
                    case "copy":
                    // Returning null lets Bukkit apply its default completion, which suggests
                    // online player names.
                    default:
                        // NO TAB COMPLETION
                        return null;
                }
        }

        // No tab completion
        return null;
    }
}
