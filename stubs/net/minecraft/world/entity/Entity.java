// Stand-in of Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class Entity {
	/**
	 * Entity itself leaves these null or zero, whereas a Minecraft entity gets a UUID at creation.
	 */
	protected UUID uuid;
	protected String name;
	protected ServerLevel level;
	protected double x, y, z;

	public UUID getUUID() { return uuid; }
	public String getStringUUID() { return uuid.toString(); }
	public Component getName() { return Component.literal(name); }
	public ServerLevel level() { return level; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
	public double distanceToSqr(double x, double y, double z) { return Math.pow(this.x - x, 2) + Math.pow(this.y - y, 2) + Math.pow(this.z - z, 2); }
}
