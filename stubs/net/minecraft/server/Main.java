// Stand-in for the game's start with Fabric Loader.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Main {
	public static void main(String[] args) throws Exception {
		entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		// Client entrypoints run here as well, unlike a dedicated server, where Fabric Loader does
		// not run them.
		entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

		if (args.length > 0 && args[0].equals("datagen")) {
			FabricDataGenerator generator = new FabricDataGenerator();
			entrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
			System.out.println("Data generation: " + generator.packs.size() + " pack(s), no providers.");
			return;
		}

		MinecraftServer server = new MinecraftServer();
		ServerLevel level = server.getAllLevels().iterator().next();
		PlayerList players = server.getPlayerList();
		Scanner input = new Scanner(System.in);

		while (input.hasNextLine()) {
			String[] words = input.nextLine().trim().split(" +", 2);
			String name = words[0].matches("leave|op") && words.length > 1 ? words[1] : words[0];
			ServerPlayer player = players.getPlayerByName(name);

			try {
				switch (words[0]) {
					case "join" -> players.placeNewPlayer(new ServerPlayer(level, words[1]));
					case "leave" -> players.remove(player);
					case "op" -> players.op(new NameAndId(player.getUUID(), name));
					case "tick" -> {
						for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
							server.tickServer();
						}

						for (Entity entity : level.entities) {
							System.out.printf("%s %s %.2f %.2f %.2f %s%n", entity.getName().getString(), entity.getType(),
									entity.getX(), entity.getY(), entity.getZ(), entity instanceof ServerPlayer each ? each.getHealth() : "");
						}
					}
					default -> server.getCommands().getDispatcher().execute(words[1].replaceFirst("^/", ""), player.createCommandSourceStack());
				}
			} catch (CommandSyntaxException exception) {
				System.out.println("[" + name + "] " + exception.getMessage());
			} catch (RuntimeException exception) {
				System.out.println("Unknown player or missing word: " + exception);
			}
		}
	}

	// Creates each class listed in fabric.mod.json under the entrypoint key, as Fabric Loader does.
	public static <T> List<T> entrypoints(String key, Class<T> type) throws Exception {
		List<T> entrypoints = new ArrayList<>();

		// A key absent from fabric.mod.json gives a NullPointerException here, where Fabric Loader
		// returns no entrypoints.
		for (JsonElement name : JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")))
				.getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key)) {
			// Takes only plain class names, unlike Fabric Loader, which also accepts adapter
			// objects and Class::member references.
			entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
		}

		return entrypoints;
	}
}
