// Stand-in for brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		StringReader reader = new StringReader(input);
		Map<String, Object> arguments = new HashMap<>();
		LiteralArgumentBuilder<S> node = root;

		while (node == root || reader.canRead()) {
			if (node != root && reader.read() != ' ') {
				throw new CommandSyntaxException("Incorrect argument for command");
			}

			LiteralArgumentBuilder<S> parent = node;

			// Literal children are tried before argument children.
			for (LiteralArgumentBuilder<S> child : node.children.stream()
					.sorted(Comparator.comparing(child -> child instanceof RequiredArgumentBuilder)).toList()) {
				// Takes the first child that parses and never backtracks, unlike Brigadier, which
				// tries every matching branch and keeps the best parse.
				if (child.parse(reader, arguments)) {
					node = child;
					break;
				}
			}

			if (node == parent) {
				break;
			}
		}

		if (reader.canRead() || node.command == null) {
			throw new CommandSyntaxException("Unknown or incomplete command");
		}

		return node.command.run(new CommandContext<>(source, arguments));
	}
}
