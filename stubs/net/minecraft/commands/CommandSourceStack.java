// Stand-in for Minecraft.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

// The player is null for the server's own source.
public record CommandSourceStack(MinecraftServer server, ServerPlayer player) {
	public MinecraftServer getServer() {
		return server;
	}

	public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
		if (player == null) {
			throw new CommandSyntaxException("A player is required to run this command here");
		}

		return player;
	}
}
