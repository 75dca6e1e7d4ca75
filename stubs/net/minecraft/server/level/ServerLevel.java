// Stand-in of Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.waypoints.ServerWaypointManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	/**
	 * Each level keeps its own rules here, whereas Minecraft's dimensions share one set.
	 */
	private final GameRules gameRules = new GameRules();
	private final ServerWaypointManager waypointManager = new ServerWaypointManager(this);

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension);
		this.server = server;
	}

	public GameRules getGameRules() { return gameRules; }
	public ServerWaypointManager getWaypointManager() { return waypointManager; }
	public List<ServerPlayer> players() { return server.getPlayerList().getPlayers().stream().filter(player -> player.level() == this).toList(); }
}
