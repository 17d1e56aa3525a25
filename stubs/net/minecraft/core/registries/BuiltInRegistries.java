// Stand-in for Minecraft.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;

import java.util.Optional;

public class BuiltInRegistries {
	/**
	 * Only the types EntityType declares here can be found.
	 */
	public static final Registry<EntityType<?>> ENTITY_TYPE = id -> Optional.ofNullable(EntityType.BY_ID.get(id));
}
