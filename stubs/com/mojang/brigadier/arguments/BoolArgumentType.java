// Stand-in for brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class BoolArgumentType {
	public static ArgumentType<Boolean> bool() {
		// Quoted true or false fail here, unlike brigadier.
		return reader -> switch (reader.readUnquotedString()) {
			case "true" -> true;
			case "false" -> false;
			case String word -> throw new CommandSyntaxException("Invalid boolean: " + word);
		};
	}

	public static boolean getBool(CommandContext<?> context, String name) {
		return context.getArgument(name, Boolean.class);
	}
}
