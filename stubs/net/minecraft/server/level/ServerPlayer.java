// Stand-in of Minecraft's ServerPlayer, in offline mode.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public int permissionLevel;

	public ServerPlayer(String name, ServerLevel level) {
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
		this.name = name;
		teleportTo(level, 0, 64, 0);
	}

	public void teleportTo(ServerLevel level, double x, double y, double z) {
		this.level = level;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void die() {
		// Always drops everything here, whereas Minecraft first checks the keepInventory rule.
		getInventory().dropAll();
		dead = true;
	}

	public void respawn() { dead = false; }
}
