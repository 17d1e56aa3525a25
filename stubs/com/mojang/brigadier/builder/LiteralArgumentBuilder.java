// Stand-in for brigadier.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// A node of the command tree: its children and its command.
public class LiteralArgumentBuilder<S> {
	public final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
	public Command<S> command;
	protected final String name;

	public LiteralArgumentBuilder(String name) {
		this.name = name;
	}

	public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	// False, with the reader as it was, where this node does not match.
	public boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
		int start = reader.cursor;

		if (name.equals(reader.readUnquotedString())) {
			return true;
		}

		reader.cursor = start;
		return false;
	}
}
