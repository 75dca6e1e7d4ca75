// Stand-in of Brigadier's builders and nodes in one: a literal, or an argument that a type parses from one word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import java.util.*;
import java.util.function.*;

public class ArgumentBuilder<S> {
	public final String name;
	public final Function<String, ?> type;
	public final List<ArgumentBuilder<S>> children = new ArrayList<>();
	public Predicate<S> requirement = source -> true;
	public Command<S> command;
	public BiFunction<CommandContext<S>, String, List<String>> suggestions;

	public ArgumentBuilder(String name, Function<String, ?> type) {
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	/**
	 * Any node may take suggestions here, whereas Brigadier offers suggests only on argument
	 * builders.
	 */
	public ArgumentBuilder<S> suggests(BiFunction<CommandContext<S>, String, List<String>> suggestions) {
		this.suggestions = suggestions;
		return this;
	}
}
