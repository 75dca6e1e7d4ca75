// Stand-in of Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.waypoints.*;

public class LivingEntity extends Entity implements WaypointTransmitter {
	private final Waypoint.Icon locatorBarIcon = new Waypoint.Icon();
	protected boolean dead;

	public boolean isAlive() { return !dead; }

	@Override
	public Optional<Connection> makeWaypointConnectionWith(ServerPlayer receiver) {
		Waypoint.Icon icon = locatorBarIcon;
		// Always connects, whatever the distance, unlike Minecraft, which picks or skips a
		// connection by range.
		return Optional.of(new Connection(this, receiver, icon));
	}
}
