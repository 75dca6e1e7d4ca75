// Stand-in of Minecraft's EntityArgument: a player's name, or @a for every online player.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.UnaryOperator;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument {
	public static UnaryOperator<String> players() {
		return selector -> selector;
	}

	public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		String selector = context.getArgument(name, String.class);
		// Only an exact name or @a matches; Minecraft's other selectors, filters and UUIDs are not
		// parsed here.
		List<ServerPlayer> found = context.getSource().getServer().getPlayerList().getPlayers().stream()
				.filter(player -> selector.equals("@a") || player.getName().getString().equals(selector)).toList();
		if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
		return found;
	}
}
