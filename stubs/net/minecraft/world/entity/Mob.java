// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
	public Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
	}

	// Nothing despawns here.
	public void setPersistenceRequired() {
	}
}
