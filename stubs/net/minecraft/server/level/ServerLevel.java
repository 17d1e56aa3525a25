// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

public class ServerLevel extends Level {
	private final MinecraftServer server;

	public ServerLevel(MinecraftServer server) {
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public void tick() {
		// Players are moved by their clients.
		entities.stream().filter(entity -> !(entity instanceof ServerPlayer)).toList().forEach(Entity::tick);
	}

	public List<ServerPlayer> players() {
		return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
	}

	public Entity getEntity(UUID uuid) {
		return entities.stream().filter(entity -> entity.getUUID().equals(uuid)).findFirst().orElse(null);
	}

	/**
	 * Always adds and returns true, even for an entity already present, whereas Minecraft refuses
	 * a duplicate UUID and returns false.
	 */
	public boolean addFreshEntity(Entity entity) {
		return entities.add(entity);
	}

	public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
		return entities.stream().filter(entity -> entity != except && entity.getBoundingBox().intersects(area) && predicate.test(entity)).toList();
	}
}
