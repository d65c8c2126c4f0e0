// Stand-in for Brigadier's CommandDispatcher: the registered command trees, run from typed input.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

	/**
	 * A repeated root word replaces the earlier tree here; Brigadier merges them.
	 */
	public void register(LiteralArgumentBuilder<S> command) { roots.put(command.getLiteral(), command); }

	/** Follows the words down the tree; a word that is missing, or that the source may not use, is unknown. */
	public int execute(String input, S source) throws CommandSyntaxException {
		String[] words = input.trim().split("\\s+");
		LiteralArgumentBuilder<S> node = roots.get(words[0]);
		for (int i = 1; node != null && node.canUse(source) && i < words.length; i++) node = node.getChild(words[i]);
		if (node == null || !node.canUse(source) || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source));
	}
}
