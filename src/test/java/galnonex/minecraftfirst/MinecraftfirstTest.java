/*
 * Drives the hunter-mob mod through the in-memory server: each test joins players, runs huntermob
 * and permission commands through the dispatcher and ticks the server. It then checks the chat
 * each player received and the non-player entities left in the level. The mod's main entrypoints
 * run once for the whole class. The events they can register on are static, and each new server's
 * Commands fires the command-registration event again, so every test's server gets the commands.
 * The level moves entities before the end-of-tick listeners run, which the speed checks below rely
 * on.
 */
package galnonex.minecraftfirst;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// The mod is loaded once from fabric.mod.json; each test has its own server and players.
class MinecraftfirstTest {
	/**
	 * A new server per test instance. JUnit makes one instance per test method by default, so
	 * tests share only static state such as the events.
	 */
	private final MinecraftServer server = new MinecraftServer();
	/**
	 * The server has exactly one level, and every player and hunter lives in it.
	 */
	private final ServerLevel level = server.getAllLevels().iterator().next();

	@BeforeAll
	static void loadMod() throws Exception {
		// Runs before any instance exists. entrypoints reads fabric.mod.json from the classpath
		// and constructs each class listed under the key.
		Main.entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
	}

	/**
	 * Ops are stored as a UUID and name pair, so the player's own UUID is used to make the entry
	 * match later checks.
	 */
	private ServerPlayer join(String name, boolean op) {
		ServerPlayer player = new ServerPlayer(level, name);
		server.getPlayerList().placeNewPlayer(player);

		if (op) {
			server.getPlayerList().op(new NameAndId(player.getUUID(), name));
		}

		return player;
	}

	private String run(ServerPlayer player, String command) throws CommandSyntaxException {
		// Returns the caller's latest message, so it fits only commands that answer the caller;
		// getLast throws NoSuchElementException when the player has no messages.
		server.getCommands().getDispatcher().execute(command, player.createCommandSourceStack());
		return player.messages.getLast();
	}

	private List<Entity> hunters() {
		// Any non-player entity counts as a hunter, because these tests put nothing else in the
		// level.
		return level.entities.stream().filter(entity -> !(entity instanceof ServerPlayer)).toList();
	}

	@Test
	void entrypointsLoadAndRun() throws Exception {
		// Client and datagen entrypoints only have to run without error; the datagen one is
		// expected to create exactly one pack.
		Main.entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		FabricDataGenerator generator = new FabricDataGenerator();
		Main.entrypoints("fabric-datagen", DataGeneratorEntrypoint.class).forEach(entrypoint -> entrypoint.onInitializeDataGenerator(generator));
		assertEquals(1, generator.packs.size());
	}

	@Test
	void typeChoosesTheHunterMob() throws Exception {
		ServerPlayer alice = join("Alice", false);
		assertEquals("Your hunter mob is now: minecraft:zombie", run(alice, "huntermob type zombie"));
		assertEquals("Your hunter mob is now: minecraft:zombie", run(alice, "huntermob type minecraft:zombie"));
		// A bare name is read in the minecraft namespace, as the two zombie lines show, and a name
		// with no entity type is refused by name.
		assertEquals("Unknown mob: dragonfly", run(alice, "huntermob type dragonfly"));
		run(alice, "huntermob enabled true");
		server.tickServer();
		// A single tick after enabling is enough for the chosen type to spawn.
		assertEquals(EntityType.ZOMBIE, hunters().getFirst().getType());

		// player is a registered type whose factory returns null, so the spawn at the next tick
		// fails; the hunter is then disabled and none is left.
		run(alice, "huntermob type player");
		server.tickServer();
		assertEquals("Could not spawn that mob type, so your hunter is now disabled.", alice.messages.getLast());
		assertEquals(List.of(), hunters());
	}

	@Test
	void enabledSpawnsOneHunterAndDisabledRemovesIt() throws Exception {
		ServerPlayer alice = join("Alice", false);
		alice.snapTo(0, 3, 0, 0, 0);
		server.tickServer();
		// Nothing spawns before the hunter is enabled.
		assertEquals(List.of(), hunters());

		run(alice, "huntermob enabled true");
		server.tickServer();
		Entity hunter = hunters().getFirst();
		// Distance is measured in the horizontal plane from the player at (0, 3, 0); the hunter
		// starts at the player's height.
		double distance = Math.hypot(hunter.getX(), hunter.getZ());
		assertTrue(distance >= 6 && distance <= 50);
		assertEquals(3, hunter.getY());
		// A second tick must keep the same entity, not add another.
		server.tickServer();
		assertEquals(List.of(hunter), hunters());
		assertEquals("Alice Hunter", hunter.getCustomName().getString());
		// Turtle is the type used when none was chosen.
		assertEquals(EntityType.TURTLE, hunter.getType());
		assertTrue(hunter.isInvulnerable());

		run(alice, "huntermob enabled false");
		assertEquals(List.of(), hunters());
		// The server's own source has no player, so the command must fail for it.
		assertThrows(CommandSyntaxException.class,
				() -> server.getCommands().getDispatcher().execute("huntermob enabled true", server.createCommandSourceStack()));
	}

	@Test
	void opSetsAnotherPlayersHunter() throws Exception {
		ServerPlayer bob = join("Bob", false);
		// An op changes another player's hunter directly, and the target is told who did it.
		assertEquals("Bob's hunter is now enabled.", run(join("Alice", true), "huntermob Bob enabled true"));
		assertEquals("Your hunter was enabled by Alice.", bob.messages.getLast());
	}

	@Test
	void permissionAnswersARequestFromANonOp() throws Exception {
		ServerPlayer alice = join("Alice", true);
		ServerPlayer bob = join("Bob", false);
		// A non-op aiming at another player sends a request to the ops instead of changing
		// anything.
		assertEquals("Permission request sent to ops.", run(bob, "huntermob Alice enabled true"));
		assertEquals("Bob needs permission", alice.messages.getLast());
		assertEquals("You do not have permission to answer permission requests.", run(bob, "permission yes"));
		assertEquals("Use /permission yes or /permission no.", run(alice, "permission maybe"));
		assertEquals("Permission denied.", run(alice, "permission no"));
		// The requester gets only the bare answer.
		assertEquals("no", bob.messages.getLast());
		assertEquals("There is no pending permission request.", run(alice, "permission no"));
		server.tickServer();
		assertEquals(List.of(), hunters());

		run(bob, "huntermob Alice enabled true");
		assertEquals("Permission accepted.", run(alice, "permission yes"));
		assertEquals("yes", bob.messages.getLast());
		// The acceptance reply is Alice's last message, so the change itself, made in Bob's name,
		// is the one before it.
		assertEquals("Your hunter was enabled by Bob.", alice.messages.get(alice.messages.size() - 2));

		ServerPlayer carol = join("Carol", false);
		run(bob, "huntermob Carol enabled true");
		// The target leaves before the answer, so the request fails and the requester is told no.
		server.getPlayerList().remove(carol);
		assertEquals("The target player is no longer online.", run(alice, "permission yes"));
		assertEquals("no", bob.messages.getLast());

		run(bob, "huntermob Alice enabled true");
		// The requester leaves before the answer.
		server.getPlayerList().remove(bob);
		assertEquals("The player who requested permission is no longer online.", run(alice, "permission yes"));
	}

	@Test
	void hunterChasesLungesOnceAndKills() throws Exception {
		ServerPlayer alice = join("Alice", false);
		run(alice, "huntermob enabled true");
		server.tickServer();
		Entity hunter = hunters().getFirst();

		// Speed toward the player at x = 0 grows with distance: 8 blocks gives 0.01, 105 gives
		// 0.73 and 300 gives 1.45.
		assertEquals(-0.01, chaseFrom(hunter, 8), 1e-9);
		assertEquals(-0.73, chaseFrom(hunter, 105), 1e-9);
		assertEquals(-1.45, chaseFrom(hunter, 300), 1e-9);

		// Within 4 blocks on the ground the hunter lunges, with x speed 1.2 and an upward 0.8.
		assertEquals(-1.2, chaseFrom(hunter, 4), 1e-9);
		assertEquals(0.8, hunter.getDeltaMovement().y, 1e-9);
		// The lunge happens once: a second close approach gives the plain chase speed.
		assertEquals(-0.01, chaseFrom(hunter, 4), 1e-9);
		// Moving back out to 8 blocks lets the next close approach lunge again.
		chaseFrom(hunter, 8);
		// In the air: no lunge, it falls.
		hunter.snapTo(4, 2, 0, 0, 0);
		server.tickServer();
		// From y = 2 with dy 0, Entity.tick leaves the hunter off the ground with dy 0 - 0.08; a
		// lunge would have replaced that with 0.8.
		assertEquals(-0.08, hunter.getDeltaMovement().y, 1e-9);
		// The lunge skipped in the air is still there once the hunter is on the ground.
		assertEquals(-1.2, chaseFrom(hunter, 4), 1e-9);

		chaseFrom(hunter, 1);
		// At 1 block the hunter kills the player outright.
		assertEquals(0, alice.getHealth());
	}

	// The x speed set for a hunter at rest on the ground x blocks from the player.
	private double chaseFrom(Entity hunter, double x) {
		// With speed zeroed, Entity.tick leaves the hunter in place and on the ground at y = 0.
		// The x speed read afterwards is therefore the one set at the end of this tick, not one
		// carried over.
		hunter.snapTo(x, 0, 0, 0, 0);
		hunter.setDeltaMovement(0, 0, 0);
		server.tickServer();
		return hunter.getDeltaMovement().x;
	}

	@Test
	void extraHuntersNearbyAreDiscarded() throws Exception {
		ServerPlayer alice = join("Alice", false);
		run(alice, "huntermob enabled true");
		server.tickServer();
		// Removing Alice leaves her hunter in the level. The new Alice is another entity with a
		// fresh UUID, so the old hunter is extra and must be discarded while a new one spawns.
		Entity left = hunters().getFirst();
		server.getPlayerList().remove(alice);

		// Alice joins again: her old hunter is an extra one.
		run(join("Alice", false), "huntermob enabled true");
		server.tickServer();
		assertEquals(1, hunters().size());
		assertNotEquals(left, hunters().getFirst());
	}
}
