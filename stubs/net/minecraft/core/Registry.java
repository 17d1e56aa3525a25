// Stand-in for Minecraft.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

import java.util.Optional;

public interface Registry<T> {
	Optional<T> getOptional(Identifier id);
}
