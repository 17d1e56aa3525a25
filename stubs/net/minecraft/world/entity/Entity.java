// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import java.util.UUID;

public class Entity {
	private final UUID uuid = UUID.randomUUID();
	private final EntityType<?> type;
	private final Level level;
	private double x;
	private double y;
	private double z;
	private float yRot;
	private Vec3 deltaMovement = new Vec3(0, 0, 0);
	private boolean noGravity;
	private boolean onGround;
	private Component customName;
	private boolean invulnerable;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	// Gravity takes 0.08 a tick off delta y; the ground at y = 0 stops a fall.
	public void tick() {
		// Moves by the full delta with no collision or drag, unlike Minecraft, which slows motion
		// each tick.
		x += deltaMovement.x;
		y = Math.max(y + deltaMovement.y, 0);
		z += deltaMovement.z;
		onGround = y == 0;

		setDeltaMovement(deltaMovement.x, onGround ? 0 : deltaMovement.y - (noGravity ? 0 : 0.08), deltaMovement.z);
	}

	public UUID getUUID() {
		return uuid;
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vec3 position() {
		return new Vec3(x, y, z);
	}

	public float getYRot() {
		return yRot;
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		this.x = x;
		this.y = y;
		this.z = z;
		// xRot is ignored in this stub, unlike Minecraft, which stores it.
		this.yRot = yRot;
	}

	public AABB getBoundingBox() {
		double halfWidth = type.width / 2.0;
		return new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + type.height, z + halfWidth);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(double x, double y, double z) {
		deltaMovement = new Vec3(x, y, z);
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean onGround() {
		return onGround;
	}

	public Component getName() {
		return hasCustomName() ? customName : Component.literal(type.toString());
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	public Component getCustomName() {
		return customName;
	}

	public void setCustomName(Component customName) {
		this.customName = customName;
	}

	// Nothing is drawn here.
	public void setCustomNameVisible(boolean customNameVisible) {
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean isAlive() {
		// Alive means still in the level here; health does not count, unlike Minecraft's living
		// entities.
		return level.entities.contains(this);
	}

	public void remove(RemovalReason reason) {
		level.entities.remove(this);
	}

	public enum RemovalReason {
		DISCARDED
	}
}
