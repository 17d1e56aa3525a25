// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import java.util.ArrayList;
import java.util.List;

public class ServerPlayer extends Entity {
	private final String name;
	private float health = 20.0F;
	// For the tests to read.
	public final List<String> messages = new ArrayList<>();

	public ServerPlayer(ServerLevel level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
	}

	@Override
	public Component getName() {
		return Component.literal(name);
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		// Stores any value, unlike Minecraft, which clamps health between 0 and the maximum.
		this.health = health;
	}

	public void sendSystemMessage(Component message) {
		messages.add(message.getString());
		System.out.println("[" + name + "] " + message.getString());
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(((ServerLevel) level()).getServer(), this);
	}
}
