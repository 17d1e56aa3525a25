// Stand-in for Minecraft.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

import java.util.ArrayList;
import java.util.List;

public abstract class Level {
	/**
	 * No such public list in Minecraft.
	 */
	public final List<Entity> entities = new ArrayList<>();
}
