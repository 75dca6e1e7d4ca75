// Stand-in of Minecraft's ServerWaypointManager: a level's player connections, none while locatorBar is off.
package net.minecraft.server.waypoints;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.waypoints.WaypointTransmitter;

public class ServerWaypointManager {
	private final ServerLevel level;
	public final List<WaypointTransmitter.Connection> connections = new ArrayList<>();

	public ServerWaypointManager(ServerLevel level) {
		this.level = level;
	}

	/**
	 * Connections change only when this is called, whereas Minecraft also updates them as players
	 * move, join or leave.
	 */
	public void remakeConnections(WaypointTransmitter transmitter) {
		connections.removeIf(connection -> connection.source() == transmitter);
		if (!level.getGameRules().getBoolean(GameRules.LOCATOR_BAR)) return;
		for (ServerPlayer receiver : level.players())
			if (receiver != transmitter) transmitter.makeWaypointConnectionWith(receiver).ifPresent(connections::add);
	}
}
