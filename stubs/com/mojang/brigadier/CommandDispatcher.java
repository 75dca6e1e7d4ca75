// Stand-in of Brigadier's CommandDispatcher: literals go before arguments; suggests the last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		CommandContext<S> context = new CommandContext<>(source);
		Command<S> command = walk(input.split(" "), context).command;
		if (command == null) throw new CommandSyntaxException("Unknown or incomplete command");
		return command.run(context);
	}

	public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
		int end = input.lastIndexOf(' ');
		String typed = input.substring(end + 1);
		CommandContext<S> context = new CommandContext<>(source);
		List<String> result = new ArrayList<>();
		// Gives a plain list at once, whereas Brigadier's dispatcher returns its suggestions
		// through a future.
		for (ArgumentBuilder<S> child : walk(end < 0 ? new String[0] : input.substring(0, end).split(" "), context).children) {
			if (!child.requirement.test(source)) continue;
			if (child.type == null && child.name.startsWith(typed)) result.add(child.name);
			if (child.suggestions != null) result.addAll(child.suggestions.apply(context, typed));
		}
		return result;
	}

	private ArgumentBuilder<S> walk(String[] words, CommandContext<S> context) throws CommandSyntaxException {
		ArgumentBuilder<S> node = root;
		for (String word : words) {
			ArgumentBuilder<S> next = null;
			for (ArgumentBuilder<S> child : node.children)
				if (child.requirement.test(context.getSource()) && (child.type == null ? child.name.equals(word) : next == null)) next = child;
			if (next == null) throw new CommandSyntaxException("Unknown or incomplete command");
			if (next.type != null) context.arguments.put(next.name, next.type.apply(word));
			node = next;
		}
		return node;
	}
}
