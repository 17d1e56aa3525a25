// Stand-in for brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
	public static ArgumentType<String> word() {
		return reader -> reader.readUnquotedString();
	}

	public static ArgumentType<String> greedyString() {
		return reader -> {
			String rest = reader.getRemaining();
			reader.cursor += rest.length();
			return rest;
		};
	}

	public static String getString(CommandContext<?> context, String name) {
		return context.getArgument(name, String.class);
	}
}
