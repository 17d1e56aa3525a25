// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class EntityType<T extends Entity> {
	public static final Map<Identifier, EntityType<?>> BY_ID = new HashMap<>();

	public static final EntityType<Mob> TURTLE = new EntityType<>("turtle", Mob::new, 1.2F, 0.4F);
	public static final EntityType<Mob> ZOMBIE = new EntityType<>("zombie", Mob::new, 0.6F, 1.95F);
	// Players are not created from their type, as in the game.
	public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("player", (type, level) -> null, 0.6F, 1.8F);

	private final Identifier id;
	private final BiFunction<EntityType<T>, Level, T> factory;
	public final float width;
	public final float height;

	private EntityType(String name, BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
		this.id = Identifier.parse("minecraft:" + name);
		this.factory = factory;
		this.width = width;
		this.height = height;
		BY_ID.put(id, this);
	}

	public T create(Level level, EntitySpawnReason reason) {
		// The spawn reason is ignored here.
		return factory.apply(this, level);
	}

	@Override
	public String toString() {
		return id.toString();
	}
}
