// Stand-in of Minecraft's CommandSourceStack: the console (level 4) or a player.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final ServerPlayer player;

	public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	public int permissions() { return player == null ? 4 : player.permissionLevel; }
	public MinecraftServer getServer() { return server; }
	public ServerLevel getLevel() { return player == null ? server.getAllLevels().get(0) : player.level(); }
	public String getTextName() { return player == null ? "Server" : player.getName().getString(); }
	public Collection<String> getOnlinePlayerNames() { return server.getPlayerList().getPlayers().stream().map(online -> online.getName().getString()).toList(); }
	/**
	 * The broadcast flag is ignored here, whereas Minecraft can also pass the message on to
	 * operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { sendSystemMessage(message.get()); }
	public void sendSystemMessage(Component message) { System.out.println((player == null ? "" : getTextName() + ": ") + message.getString()); }

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
		return player;
	}
}
