// Stand-in of Minecraft's Waypoint.
package net.minecraft.world.waypoints;

import java.util.Optional;

public interface Waypoint {
	class Icon {
		public Optional<Integer> color = Optional.empty();

		/**
		 * Copies only color in this stub; Minecraft's copyFrom also copies the icon's style.
		 */
		public void copyFrom(Icon other) { color = other.color; }
	}
}
