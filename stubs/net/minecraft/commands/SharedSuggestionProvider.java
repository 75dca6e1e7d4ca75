// Stand-in of Minecraft's SharedSuggestionProvider.
package net.minecraft.commands;

import java.util.*;

public interface SharedSuggestionProvider {
	/**
	 * Minecraft's suggest fills a SuggestionsBuilder and returns a future; this one returns the
	 * prefix matches directly.
	 */
	static List<String> suggest(Collection<String> candidates, String typed) {
		return candidates.stream().filter(candidate -> candidate.toLowerCase().startsWith(typed.toLowerCase())).toList();
	}
}
