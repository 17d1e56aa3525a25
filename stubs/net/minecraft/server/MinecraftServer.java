// Stand-in for Minecraft.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

import java.util.List;

public class MinecraftServer {
	private final ServerLevel level = new ServerLevel(this);
	private final PlayerList playerList = new PlayerList(level);
	private final Commands commands = new Commands();

	public Iterable<ServerLevel> getAllLevels() {
		// A single level, unlike Minecraft's overworld, nether and end.
		return List.of(level);
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Commands getCommands() {
		return commands;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, null);
	}

	public void tickServer() {
		level.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
}
