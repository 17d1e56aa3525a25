/*
 * Fabric client entrypoint whose initializer is empty, so client startup adds no behavior.
 */
package galnonex.minecraftfirst.client;

import net.fabricmc.api.ClientModInitializer;

public class MinecraftfirstClient implements ClientModInitializer {
	
	@Override
	public void onInitializeClient() {
	}
}
