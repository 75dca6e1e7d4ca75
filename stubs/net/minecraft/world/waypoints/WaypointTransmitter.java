// Stand-in of Minecraft's WaypointTransmitter.
package net.minecraft.world.waypoints;

import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

public interface WaypointTransmitter {
	Optional<Connection> makeWaypointConnectionWith(ServerPlayer receiver);

	/**
	 * A plain record in this stub, whereas Minecraft's Connection is an interface.
	 */
	record Connection(LivingEntity source, ServerPlayer receiver, Waypoint.Icon icon) {
	}
}
