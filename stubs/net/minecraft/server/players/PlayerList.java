// Stand-in for Minecraft.
package net.minecraft.server.players;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PlayerList {
	private final ServerLevel level;
	private final Set<NameAndId> ops = new HashSet<>();

	public PlayerList(ServerLevel level) {
		this.level = level;
	}

	public List<ServerPlayer> getPlayers() {
		return level.players();
	}

	public ServerPlayer getPlayer(UUID uuid) {
		return level.getEntity(uuid) instanceof ServerPlayer player ? player : null;
	}

	public ServerPlayer getPlayerByName(String name) {
		// Matches case exactly here, unlike Minecraft, which compares names ignoring case.
		return getPlayers().stream().filter(player -> player.getName().getString().equals(name)).findFirst().orElse(null);
	}

	public boolean isOp(NameAndId nameAndId) {
		return ops.contains(nameAndId);
	}

	public void op(NameAndId nameAndId) {
		ops.add(nameAndId);
	}

	public void placeNewPlayer(ServerPlayer player) {
		level.addFreshEntity(player);
	}

	public void remove(ServerPlayer player) {
		player.remove(Entity.RemovalReason.DISCARDED);
	}
}
