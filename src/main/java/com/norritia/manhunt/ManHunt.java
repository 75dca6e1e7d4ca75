/*
 * Runs a manhunt game on a Fabric server. On start it restores the mode and runner list from a
 * JSON file in the world folder, sets the locator bar game rule in every level to match, and
 * rebuilds waypoint connections. On every tick it tries to hand queued items to their owners.
 * Gamemaster-level commands give hunter compasses, switch between compass and locator-bar modes,
 * add or remove runners, and run a two-step world reset. Mode and runner changes all follow the
 * same order: apply the rule, refresh waypoints, then save, so the world and the saved file stay
 * in step.
 */
package com.norritia.manhunt;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Properties;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManHunt implements ModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("manhunt");
    /**
     * Resolved against the world root by getStateFile, so each world keeps its own saved mode and
     * runner list.
     */
    private static final String STATE_FILE_NAME = "manhunt.json";

    /**
     * A relative path, resolved against the process working directory, so it can be found at mod
     * init before any server object exists.
     */
    private static final String RESET_MARKER_FILE = "manhunt_reset.flag";
    /**
     * 30 000 ms is the 30 seconds promised in the message sent by requestReset.
     */
    private static final long RESET_CONFIRM_WINDOW_MS = 30_000L;

    /**
     * Shared by the commands, saveState, loadState and isLocatorMode; it stays in compass mode
     * (false) until loadState reads a saved value.
     */
    private static boolean locatorMode = false;
    /**
     * 0 means no reset is pending; confirmReset sets it back to 0 after every attempt, whether the
     * attempt succeeds or fails.
     */
    private static long resetRequestedAt = 0L;

    public static boolean isLocatorMode() {
        return locatorMode;
    }

    @Override
    public void onInitialize() {
        // Runs during mod initialisation, so the world folder named by a marker is removed before
        // the SERVER_STARTED handler below ever loads state.
        performPendingResetIfRequested();
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // loadState must come first, because applyLocatorRule and refreshWaypoints act on the
            // locatorMode it restores.
            loadState(server);
            applyLocatorRule(server);
            refreshWaypoints(server);
        });

        // Hand out queued items once their owner is online and alive
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            ArrayList<PersistanceItems> items = PersistanceItems.getItems();
            if (items == null || items.isEmpty()) {
                return;
            }

            // An explicit iterator lets delivered entries be removed during the loop without a
            // ConcurrentModificationException.
            Iterator<PersistanceItems> iterator = items.iterator();
            while (iterator.hasNext()) {
                PersistanceItems entry = iterator.next();
                // getPlayer returns null for owners who are offline, so their entries stay queued
                // until they join.
                ServerPlayer player = server.getPlayerList().getPlayer(UUID.fromString(entry.getPlayerUUID()));
                // The entry is dropped only when addItem reports success; otherwise it stays in
                // the list and is retried on the next tick.
                if (player != null && player.isAlive() && player.addItem(entry.getStack())) {
                    iterator.remove();
                }
            }
        });

        // Without an argument the caller gets a compass, with "all" every non-runner does, and
        // with a name only that online player does.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("compass")
                        .requires(s -> Commands.LEVEL_GAMEMASTERS.check(s.permissions()))
                        .executes(ctx -> {
                            // Throws when the source is not a player, such as the server console,
                            // so the bare form fails with an error instead of giving an item.
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            player.addItem(createHunterCompass());
                            return 1;
                        })
                        .then(Commands.literal("all")
                                .executes(ctx -> {
                                    // Counts only non-runners; with 5 players online and 2
                                    // runners, 3 compasses are given and the message says "3
                                    // hunters", while 1 gives "1 hunter".
                                    int given = 0;
                                    for (ServerPlayer player : ctx.getSource().getServer().getPlayerList().getPlayers()) {
                                        if (!Runners.isRunner(player.getStringUUID())) {
                                            player.addItem(createHunterCompass());
                                            given++;
                                        }
                                    }
                                    // Copied into a final local so the message lambda can capture
                                    // the count.
                                    final int result = given;
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "Gave a hunter compass to " + result + " hunter" + (result == 1 ? "" : "s")
                                    ), false);
                                    return result;
                                })
                        )
                        .then(Commands.argument("player", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                                        ctx.getSource().getOnlinePlayerNames(), builder))
                                .executes(ctx -> {
                                    // The argument is a single word, matched by exact name against
                                    // players online now; an offline name returns 0 and gives no
                                    // item.
                                    String name = StringArgumentType.getString(ctx, "player");
                                    ServerPlayer target = ctx.getSource().getServer().getPlayerList().getPlayerByName(name);
                                    if (target == null) {
                                        ctx.getSource().sendSuccess(() -> Component.literal(
                                                "Player " + name + " is not online"), false);
                                        return 0;
                                    }
                                    target.addItem(createHunterCompass());
                                    ctx.getSource().sendSuccess(() -> Component.literal(
                                            "Gave a hunter compass to " + target.getName().getString()), false);
                                    return 1;
                                })
                        )
        ));

        // A bare "mode" toggles the current mode, while "compass" and "locator" set it outright; a
        // bare "reset" only arms the confirmation step.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("manhunt")
                        .requires(s -> Commands.LEVEL_GAMEMASTERS.check(s.permissions()))
                        .then(Commands.literal("mode")
                                .executes(ctx -> setMode(ctx.getSource(), !locatorMode))
                                .then(Commands.literal("compass")
                                        .executes(ctx -> setMode(ctx.getSource(), false)))
                                .then(Commands.literal("locator")
                                        .executes(ctx -> setMode(ctx.getSource(), true)))
                        )
                        .then(Commands.literal("reset")
                                .executes(ctx -> requestReset(ctx.getSource()))
                                .then(Commands.literal("confirm")
                                        .executes(ctx -> confirmReset(ctx.getSource())))
                        )
        ));

        // For add and remove, the loop only changes the runner list; waypoints are refreshed and
        // the state is saved once afterward, and the result is the number of targets.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                Commands.literal("speedrunner")
                        .requires(s -> Commands.LEVEL_GAMEMASTERS.check(s.permissions()))
                        .then(Commands.literal("add")
                                .then(Commands.argument("targets", EntityArgument.players()).executes(ctx -> {
                                    Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");
                                    for (ServerPlayer target : targets) {
                                        Runners.addRunner(target.getStringUUID());
                                        ctx.getSource().sendSuccess(
                                                () -> Component.literal(target.getName().getString() + " successfully added"),
                                                false
                                        );
                                    }
                                    refreshWaypoints(ctx.getSource().getServer());
                                    saveState(ctx.getSource().getServer());
                                    return targets.size();
                                })))
                        .then(Commands.literal("remove")
                                .then(Commands.argument("targets", EntityArgument.players()).executes(ctx -> {
                                    Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");
                                    for (ServerPlayer target : targets) {
                                        Runners.removeRunner(target.getStringUUID());
                                        ctx.getSource().sendSuccess(
                                                () -> Component.literal(target.getName().getString() + " successfully removed"),
                                                false
                                        );
                                    }
                                    refreshWaypoints(ctx.getSource().getServer());
                                    saveState(ctx.getSource().getServer());
                                    return targets.size();
                                })))
                        .then(Commands.literal("list")
                                .executes(ctx -> {
                                    // An empty list produces a single notice; the command returns
                                    // 1 in either case.
                                    ArrayList<String> nameList = Runners.getRunners(ctx.getSource().getLevel(), true);
                                    if (nameList.isEmpty()) {
                                        ctx.getSource().sendSuccess(() -> Component.literal("No speedrunners have been added"), false);
                                    }
                                    for (String str : nameList) {
                                        ctx.getSource().sendSuccess(() -> Component.literal(str), false);
                                    }
                                    return 1;
                                }))
        ));

    }

    /**
     * The boolean "huntercompass" entry in the custom data component is the only thing this code
     * adds to a plain compass.
     */
    private static ItemStack createHunterCompass() {
        ItemStack hunterCompass = new ItemStack(Items.COMPASS);
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("huntercompass", true);
        hunterCompass.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return hunterCompass;
    }

    /**
     * The field is set first because applyLocatorRule, refreshWaypoints and saveState all read it;
     * the broadcast tells every online player the new mode.
     */
    private static int setMode(CommandSourceStack source, boolean locator) {
        locatorMode = locator;
        MinecraftServer server = source.getServer();
        applyLocatorRule(server);
        refreshWaypoints(server);
        saveState(server);
        String name = locator ? "Locator Bar" : "Compass";
        server.getPlayerList().broadcastSystemMessage(Component.literal("Manhunt mode set to: " + name), false);
        return 1;
    }

    /**
     * The LOCATOR_BAR rule is turned on in every level in locator mode and off in compass mode.
     */
    private static void applyLocatorRule(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            level.getGameRules().set(GameRules.LOCATOR_BAR, locatorMode, server);
        }
    }

    /**
     * Rebuilds waypoint connections for each player in each level, so a change of mode or runners
     * takes effect at once.
     */
    public static void refreshWaypoints(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                level.getWaypointManager().remakeConnections(player);
            }
        }
    }

    private static Path getStateFile(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(STATE_FILE_NAME);
    }

    /**
     * Writes an object such as {"locatorMode":true,"runners":["<uuid>",...]}, replacing the
     * previous file; an IOException is only logged, so the calling command still reports success.
     */
    public static void saveState(MinecraftServer server) {
        try {
            JsonObject root = new JsonObject();
            root.addProperty("locatorMode", locatorMode);
            JsonArray runners = new JsonArray();
            for (String uuid : Runners.getRunnerUuids()) {
                runners.add(uuid);
            }
            root.add("runners", runners);
            Files.writeString(getStateFile(server), root.toString());
        } catch (IOException e) {
            LOGGER.error("Failed to save manhunt state", e);
        }
    }

    /**
     * Defaults are set before reading, so a missing file or missing keys give compass mode and no
     * runners; on a parse error, values read before the failure are kept.
     */
    private static void loadState(MinecraftServer server) {
        locatorMode = false;
        ArrayList<String> runners = new ArrayList<>();
        Path file = getStateFile(server);
        if (Files.exists(file)) {
            try {
                JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                if (root.has("locatorMode")) {
                    locatorMode = root.get("locatorMode").getAsBoolean();
                }
                if (root.has("runners")) {
                    for (JsonElement el : root.get("runners").getAsJsonArray()) {
                        runners.add(el.getAsString());
                    }
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load manhunt state, using defaults", e);
            }
        }
        // Called even when no file exists, so the runner list is always replaced by what was
        // loaded.
        Runners.setRunners(runners);
        LOGGER.info("Manhunt state loaded: mode={}, runners={}", locatorMode ? "locator" : "compass", runners.size());
    }

    /**
     * Only records the time; nothing is written or deleted until confirmReset runs.
     */
    private static int requestReset(CommandSourceStack source) {
        resetRequestedAt = System.currentTimeMillis();
        source.sendSuccess(() -> Component.literal(
                "WARNING: this will PERMANENTLY delete the current world and stop the server."), false);
        source.sendSuccess(() -> Component.literal(
                "Are you sure? Run \"/manhunt reset confirm\" within 30 seconds to proceed."), false);
        return 1;
    }

    private static int confirmReset(CommandSourceStack source) {
        // For example, with a request at t, a confirm at t+31 000 gives 31 000 > 30 000 and is
        // rejected, while a confirm at t+30 000 is accepted.
        if (resetRequestedAt == 0L || System.currentTimeMillis() - resetRequestedAt > RESET_CONFIRM_WINDOW_MS) {
            resetRequestedAt = 0L;
            source.sendSuccess(() -> Component.literal(
                    "No pending reset. Run \"/manhunt reset\" first."), false);
            return 0;
        }
        // Cleared before acting, so a repeated confirm cannot run the reset a second time.
        resetRequestedAt = 0L;

        MinecraftServer server = source.getServer();
        // The marker makes the next startup delete the world folder
        try {
            // If the marker cannot be written, the method returns before stopping the server, and
            // the world stays untouched.
            Files.writeString(Paths.get(RESET_MARKER_FILE),
                    "reset requested by " + source.getTextName() + "\n");
        } catch (IOException e) {
            LOGGER.error("Failed to write reset marker", e);
            source.sendSuccess(() -> Component.literal(
                    "Reset failed: could not write the reset marker file."), false);
            return 0;
        }

        server.getPlayerList().broadcastSystemMessage(
                Component.literal("World reset confirmed. Stopping the server - "
                        + "the next start will generate a brand new world."), false);
        LOGGER.info("Manhunt world reset confirmed by {}; stopping server", source.getTextName());
        // With false, halt returns without waiting for shutdown, so the command can still return
        // its result.
        server.halt(false);
        return 1;
    }

    // Runs at mod init, before the world is loaded, so the folder can be removed safely
    private static void performPendingResetIfRequested() {
        // With no marker, a normal start skips the reset completely.
        Path marker = Paths.get(RESET_MARKER_FILE);
        if (!Files.exists(marker)) {
            return;
        }
        try {
            // The marker is deleted before the world, so a failed deletion does not start another
            // reset on every following launch.
            Files.delete(marker);

            // Falls back to "world" when server.properties is missing or has no level-name entry.
            String levelName = "world";
            Path props = Paths.get("server.properties");
            if (Files.exists(props)) {
                Properties properties = new Properties();
                try (InputStream in = Files.newInputStream(props)) {
                    properties.load(in);
                }
                levelName = properties.getProperty("level-name", "world");
            }

            // A relative level name is resolved against the working directory, the same base used
            // for the marker file.
            Path worldDir = Paths.get(levelName);
            if (Files.exists(worldDir)) {
                deleteRecursively(worldDir);
                LOGGER.info("Manhunt reset: deleted world folder '{}', a fresh world will be generated", levelName);
            }
        } catch (IOException e) {
            LOGGER.error("Manhunt reset failed", e);
        }
    }

    /**
     * The reverse sort puts children before their parents, for example world/region/a before
     * world/region before world, so each directory is empty when it is deleted; a path that fails
     * is logged and the walk goes on.
     */
    private static void deleteRecursively(Path root) throws IOException {
        try (Stream<Path> walk = Files.walk(root)) {
            walk.sorted(Comparator.reverseOrder()).forEach(path -> {
                try {
                    Files.delete(path);
                } catch (IOException e) {
                    LOGGER.error("Could not delete {}", path, e);
                }
            });
        }
    }
}
