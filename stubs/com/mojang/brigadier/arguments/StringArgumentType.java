// Stand-in of Brigadier's StringArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import java.util.function.UnaryOperator;

public class StringArgumentType {
	public static UnaryOperator<String> word() {
		// Accepts any characters, unlike Brigadier, which limits a word to characters allowed in
		// an unquoted string.
		return word -> word;
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}
}
