// Stand-in of Minecraft's GameRules: only locatorBar, on by default.
package net.minecraft.world.level.gamerules;

import net.minecraft.server.MinecraftServer;

public class GameRules {
	public static final String LOCATOR_BAR = "locatorBar";
	private boolean locatorBar = true;

	public void set(String rule, boolean value, MinecraftServer server) { locatorBar = value; }
	public boolean getBoolean(String rule) { return locatorBar; }
}
