// Stand-in of Minecraft's dedicated server, with the console: one tick after each line of standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
	private final List<ServerLevel> levels = Stream.of("overworld", "the_nether", "the_end").map(name -> new ServerLevel(this, new ResourceKey<>("minecraft:" + name))).toList();
	private final PlayerList playerList = new PlayerList();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private boolean running = true;
	private Path worldPath;

	public static void main(String[] args) throws IOException {
		Properties properties = new Properties();
		Path file = Paths.get("server.properties");
		properties.load(new StringReader(Files.exists(file) ? Files.readString(file) : ""));
		MinecraftServer server = new MinecraftServer();
		server.worldPath = Files.createDirectories(Paths.get(properties.getProperty("level-name", "world")));
		// Commands are registered once at startup, with null for registry access and environment.
		CommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(server.dispatcher, null, null));
		ServerLifecycleEvents.SERVER_STARTED.listeners().forEach(listener -> listener.accept(server));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// stop is matched as text before any dispatch, and end of input or halt also ends the
		// loop; in Minecraft stop is a registered command.
		while (server.running && (line = console.readLine()) != null && !line.trim().equals("stop")) {
			server.handleConsoleLine(line);
			ServerTickEvents.END_SERVER_TICK.listeners().forEach(listener -> listener.accept(server));
			// Only the 36 main slots of living players tick, each with a null slot, once per
			// console line instead of twenty times a second.
			for (ServerPlayer player : server.playerList.getPlayers())
				if (player.isAlive()) for (ItemStack stack : player.getInventory().getNonEquipmentItems())
					if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, player.level(), player, null);
		}
		System.out.println("Stopping the server");
	}

	public PlayerList getPlayerList() { return playerList; }
	public List<ServerLevel> getAllLevels() { return levels; }
	public Path getWorldPath(LevelResource resource) { return worldPath.resolve(resource.id()); }
	/**
	 * waitForShutdown is ignored; the loop just ends after the current line and its tick.
	 */
	public void halt(boolean waitForShutdown) { running = false; }

	private void handleConsoleLine(String line) {
		String[] words = line.split(" ");
		boolean command = words.length > 1 && words[1].startsWith("/");
		ServerPlayer player = words.length > 1 ? playerList.getPlayerByName(words[command ? 0 : 1]) : null;
		CommandSourceStack source = new CommandSourceStack(this, line.startsWith("/") ? null : player);
		try {
			if (line.startsWith("/") || command && player != null) dispatcher.execute(line.substring(line.indexOf('/') + 1), source);
			else switch (words[0]) {
				case "join" -> playerList.getPlayers().add(new ServerPlayer(words[1], levels.get(0)));
				case "suggest" -> System.out.println(dispatcher.getCompletionSuggestions(line.substring(8), source));
				case "op" -> player.permissionLevel = 4;
				case "tp" -> player.teleportTo(words.length < 6 ? player.level() : levels.stream().filter(level -> level.dimension().location().endsWith(words[5])).findFirst().orElseThrow(),
						Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				case "use" -> player.getItemInHand(InteractionHand.MAIN_HAND).getItem().use(player.level(), player, InteractionHand.MAIN_HAND);
				case "die" -> player.die();
				case "respawn" -> player.respawn();
				case "give" -> player.addItem(new ItemStack(Items.COMPASS));
				case "swap" -> player.getInventory().setItem(36, player.getInventory().getNonEquipmentItems().set(0, player.getInventory().getItem(36)));
				case "bar" -> player.level().getWaypointManager().connections.stream().filter(connection -> connection.receiver() == player).forEach(connection ->
						System.out.println("waypoint " + connection.source().getName().getString() + " " + connection.icon().color.map(Integer::toHexString).orElse("none")));
				case "inv" -> player.getInventory().getNonEquipmentItems().stream().filter(stack -> !stack.isEmpty()).forEach(stack -> System.out.println(stack.getItem()
						+ " data=" + stack.get(DataComponents.CUSTOM_DATA) + " name=" + stack.get(DataComponents.CUSTOM_NAME) + " target=" + stack.get(DataComponents.LODESTONE_TRACKER)));
				default -> throw new IllegalArgumentException("unknown line");
			}
		} catch (CommandSyntaxException e) {
			source.sendSystemMessage(Component.literal(e.getMessage()));
		} catch (RuntimeException e) {
			System.out.println("Bad console line: " + line + " (" + e + ")");
		}
	}
}
