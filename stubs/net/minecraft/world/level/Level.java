// Stand-in of Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
	private final ResourceKey<Level> dimension;

	protected Level(ResourceKey<Level> dimension) {
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension() { return dimension; }
	/**
	 * Fixed false, whereas Minecraft reports the level's actual side.
	 */
	public boolean isClientSide() { return false; }
	public abstract List<? extends Player> players();

	public Player getPlayerByUUID(UUID uuid) {
		return players().stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null);
	}
}
