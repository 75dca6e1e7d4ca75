// Stand-in of Minecraft's Commands.
package net.minecraft.commands;

import com.mojang.brigadier.builder.ArgumentBuilder;
import java.util.function.Function;

public class Commands {
	public static final PermissionCheck LEVEL_GAMEMASTERS = new PermissionCheck(2);

	public static ArgumentBuilder<CommandSourceStack> literal(String name) { return new ArgumentBuilder<>(name, null); }
	/**
	 * Minecraft's argument takes an ArgumentType and returns a RequiredArgumentBuilder; here the
	 * type is a plain function.
	 */
	public static ArgumentBuilder<CommandSourceStack> argument(String name, Function<String, ?> type) { return new ArgumentBuilder<>(name, type); }

	public record PermissionCheck(int level) {
		public boolean check(int permissions) { return permissions >= level; }
	}
}
