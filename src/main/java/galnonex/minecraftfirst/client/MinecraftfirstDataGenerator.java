/*
 * Fabric data-generation entrypoint that creates one pack from the generator and registers no
 * providers on it.
 */
package galnonex.minecraftfirst.client;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class MinecraftfirstDataGenerator implements DataGeneratorEntrypoint {
	
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		
		fabricDataGenerator.createPack();
	}
}
