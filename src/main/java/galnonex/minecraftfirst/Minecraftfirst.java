/*
 * A Fabric server mod that gives each player who opts in a named, invulnerable mob that chases
 * them and kills them on contact. Commands under /huntermob pick the mob type and switch the
 * hunter on or off, either for the caller or, through the player argument, for another player. A
 * non-op's request to switch another player is stored as one pending request, which an op answers
 * with /permission. At the end of every server tick each level's players are visited; their hunter
 * is found or spawned, renamed, freed of look-alike duplicates and given a velocity toward the
 * player. All state is held in maps keyed by player UUID, plus a set of hunter UUIDs that have
 * already lunged.
 */
package galnonex.minecraftfirst;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Minecraftfirst implements ModInitializer {

/**
 * Horizontal speed per tick: MIN_SPEED applies at or below MIN_DISTANCE_FOR_SPEED and MAX_SPEED at
 * or beyond MAX_DISTANCE_FOR_SPEED.
 */
private static final double MIN_SPEED = 0.01;
private static final double MAX_SPEED = 1.45;

private static final double MIN_DISTANCE_FOR_SPEED = 10.0;
private static final double MAX_DISTANCE_FOR_SPEED = 200.0;

/**
 * Within JUMP_DISTANCE a grounded hunter may lunge; TOUCH_DISTANCE widens the hunter's box on
 * every side for the contact kill check.
 */
private static final double JUMP_DISTANCE = 5.0;
private static final double TOUCH_DISTANCE = 0.35;
private static final double JUMP_SPEED = 1.20;
private static final double JUMP_HEIGHT = 0.80;

/**
 * Added to each side of the player's bounding box when searching for duplicate hunters.
 */
private static final double EXTRA_HUNTER_SEARCH_RADIUS = 128.0;

/**
 * A new hunter is placed on a random circle whose radius is drawn uniformly from this range.
 */
private static final double MIN_SPAWN_DISTANCE = 6.0;
private static final double MAX_SPAWN_DISTANCE = 50.0;

/**
 * Player UUID to the UUID of that player's current hunter entity; the entry is removed whenever
 * the hunter is discarded or lost.
 */
private final Map<UUID, UUID> playerHunters = new HashMap<>();
/**
 * Chosen type per player; players with no entry get a turtle.
 */
private final Map<UUID, EntityType<?>> playerHunterTypes = new HashMap<>();
/**
 * Missing entries count as disabled, so no hunter spawns until a player or op turns it on.
 */
private final Map<UUID, Boolean> playerHunterEnabled = new HashMap<>();
/**
 * Hunters that have lunged during their current approach; cleared when a hunter leaves jump range
 * or is removed.
 */
private final Set<UUID> lungedHunters = new HashSet<>();

/**
 * Only one request is held at a time, so a newer request replaces an unanswered older one.
 */
private PendingHunterPermissionRequest pendingHunterPermissionRequest;

@Override
public void onInitialize() {
registerCommands();

// Every level is ticked, so players in any dimension get a hunter in the level they are currently
// in.
ServerTickEvents.END_SERVER_TICK.register(server -> {
for (ServerLevel level : server.getAllLevels()) {
tickWorld(level);
}
});
}

private void registerCommands() {
CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
dispatcher.register(
Commands.literal("huntermob")

.then(
Commands.literal("type")
.then(
Commands.argument("mob", StringArgumentType.greedyString())
.executes(context -> {
ServerPlayer player = context.getSource().getPlayerOrException();
String mobName = StringArgumentType.getString(context, "mob");

return chooseHunterMob(player, mobName);
})
)
)

.then(
Commands.literal("enabled")
.then(
Commands.argument("enabled", BoolArgumentType.bool())
.executes(context -> {
ServerPlayer player = context.getSource().getPlayerOrException();
boolean enabled = BoolArgumentType.getBool(context, "enabled");

return setHunterEnabled(player, enabled);
})
)
)

.then(
Commands.argument("player", EntityArgument.player())
.then(
Commands.literal("enabled")
.then(
Commands.argument("enabled", BoolArgumentType.bool())
.executes(context -> {
CommandSourceStack source = context.getSource();
ServerPlayer commandSender = source.getPlayerOrException();
// getPlayer fails the command unless the selector resolves to exactly one player.
ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "player");
boolean enabled = BoolArgumentType.getBool(context, "enabled");

return requestOrSetHunterEnabled(
source,
commandSender,
targetPlayer,
enabled
);
})
)
)
)
);

dispatcher.register(
Commands.literal("permission")
.then(
Commands.argument("answer", StringArgumentType.word())
.executes(context -> {
CommandSourceStack source = context.getSource();
ServerPlayer opPlayer = source.getPlayerOrException();
String answer = StringArgumentType.getString(context, "answer");

return answerHunterPermissionRequest(source, opPlayer, answer);
})
)
);
});
}

/**
 * Ops apply the change at once; anyone else overwrites the pending request and alerts online ops.
 * Both paths return 1, so the command reports success even though nothing has changed yet for a
 * non-op.
 */
private int requestOrSetHunterEnabled(
CommandSourceStack source,
ServerPlayer commandSender,
ServerPlayer targetPlayer,
boolean enabled
) {
if (canChangeOtherPlayersHunter(commandSender)) {
return setHunterEnabled(commandSender, targetPlayer, enabled);
}

pendingHunterPermissionRequest = new PendingHunterPermissionRequest(
commandSender.getUUID(),
targetPlayer.getUUID(),
enabled
);

// The alert names only the requester; the target and the on/off value are kept in the pending
// request.
notifyOps(source.getServer(), commandSender.getName().getString() + " needs permission");
commandSender.sendSystemMessage(Component.literal("Permission request sent to ops."));

return 1;
}

/**
 * Checks run in order: the caller must be an op, a request must exist and the answer must be yes
 * or no. A malformed answer leaves the request pending, while every other outcome clears it.
 * Players are looked up by UUID at answer time, so either one may have logged off since asking.
 */
private int answerHunterPermissionRequest(
CommandSourceStack source,
ServerPlayer opPlayer,
String answer
) {
if (!canChangeOtherPlayersHunter(opPlayer)) {
opPlayer.sendSystemMessage(Component.literal("You do not have permission to answer permission requests."));
return 0;
}

if (pendingHunterPermissionRequest == null) {
opPlayer.sendSystemMessage(Component.literal("There is no pending permission request."));
return 0;
}

boolean accepted;

if (answer.equalsIgnoreCase("yes")) {
accepted = true;
} else if (answer.equalsIgnoreCase("no")) {
accepted = false;
} else {
opPlayer.sendSystemMessage(Component.literal("Use /permission yes or /permission no."));
return 0;
}

MinecraftServer server = source.getServer();

ServerPlayer requester = server.getPlayerList().getPlayer(pendingHunterPermissionRequest.requesterUuid);
ServerPlayer targetPlayer = server.getPlayerList().getPlayer(pendingHunterPermissionRequest.targetUuid);

if (requester == null) {
opPlayer.sendSystemMessage(Component.literal("The player who requested permission is no longer online."));
pendingHunterPermissionRequest = null;
return 0;
}

if (accepted) {
if (targetPlayer == null) {
// Even an accepted request is reported to the requester as "no" when the target has left.
requester.sendSystemMessage(Component.literal("no"));
opPlayer.sendSystemMessage(Component.literal("The target player is no longer online."));
pendingHunterPermissionRequest = null;
return 0;
}

// The requester is passed as the sender, so the target's message names the requester rather than
// the op who approved.
setHunterEnabled(
requester,
targetPlayer,
pendingHunterPermissionRequest.enabled
);

requester.sendSystemMessage(Component.literal("yes"));
opPlayer.sendSystemMessage(Component.literal("Permission accepted."));
} else {
requester.sendSystemMessage(Component.literal("no"));
opPlayer.sendSystemMessage(Component.literal("Permission denied."));
}

pendingHunterPermissionRequest = null;
return 1;
}

private void notifyOps(MinecraftServer server, String message) {
for (ServerPlayer player : server.getPlayerList().getPlayers()) {
if (canChangeOtherPlayersHunter(player)) {
player.sendSystemMessage(Component.literal(message));
}
}
}

/**
 * A source without a player, such as the server console, throws in getPlayerOrException and is
 * reported as not allowed.
 */
private boolean canChangeOtherPlayersHunter(CommandSourceStack source) {
try {
return canChangeOtherPlayersHunter(source.getPlayerOrException());
} catch (Exception exception) {
return false;
}
}

/**
 * Op status is read from the server's op list using the player's UUID and current name; a player
 * whose level is not a ServerLevel is never treated as an op.
 */
private boolean canChangeOtherPlayersHunter(ServerPlayer player) {
if (player.level() instanceof ServerLevel level) {
var nameAndId = new NameAndId(player.getUUID(), player.getName().getString());
return level.getServer().getPlayerList().isOp(nameAndId);
}

return false;
}

private int chooseHunterMob(ServerPlayer player, String mobName) {
Identifier mobId;

// Bare names get the vanilla namespace, e.g. "zombie" becomes "minecraft:zombie".
if (mobName.contains(":")) {
mobId = Identifier.parse(mobName);
} else {
mobId = Identifier.parse("minecraft:" + mobName);
}

Optional<EntityType<?>> optionalEntityType = BuiltInRegistries.ENTITY_TYPE.getOptional(mobId);

if (optionalEntityType.isEmpty()) {
player.sendSystemMessage(Component.literal("Unknown mob: " + mobName));
return 0;
}

EntityType<?> chosenType = optionalEntityType.get();

// The type is stored before the old hunter is discarded, so the hunter spawned on a later tick
// uses the new type.
playerHunterTypes.put(player.getUUID(), chosenType);
removeCurrentHunter(player);

player.sendSystemMessage(Component.literal("Your hunter mob is now: " + mobId));
return 1;
}

/**
 * Enabling only sets the flag; the hunter itself appears on the next tick through tickWorld.
 */
private int setHunterEnabled(ServerPlayer player, boolean enabled) {
playerHunterEnabled.put(player.getUUID(), enabled);

if (enabled) {
player.sendSystemMessage(Component.literal("Your hunter is now enabled."));
} else {
removeCurrentHunter(player);
player.sendSystemMessage(Component.literal("Your hunter is now disabled."));
}

return 1;
}

/**
 * Same as the single-player form, but the target's flag changes and both players are told.
 */
private int setHunterEnabled(ServerPlayer commandSender, ServerPlayer targetPlayer, boolean enabled) {
playerHunterEnabled.put(targetPlayer.getUUID(), enabled);

if (enabled) {
targetPlayer.sendSystemMessage(Component.literal(
"Your hunter was enabled by " + commandSender.getName().getString() + "."
));

commandSender.sendSystemMessage(Component.literal(
targetPlayer.getName().getString() + "'s hunter is now enabled."
));
} else {
removeCurrentHunter(targetPlayer);

targetPlayer.sendSystemMessage(Component.literal(
"Your hunter was disabled by " + commandSender.getName().getString() + "."
));

commandSender.sendSystemMessage(Component.literal(
targetPlayer.getName().getString() + "'s hunter is now disabled."
));
}

return 1;
}

private void removeCurrentHunter(ServerPlayer player) {
// The mapping is dropped first, so it is cleared even when the entity cannot be found in any
// level.
UUID hunterUuid = playerHunters.remove(player.getUUID());

if (hunterUuid == null) {
return;
}

// Every level is searched because the hunter may be in a different dimension from the player.
if (player.level() instanceof ServerLevel playerLevel) {
for (ServerLevel level : playerLevel.getServer().getAllLevels()) {
Entity hunter = level.getEntity(hunterUuid);

if (hunter != null) {
lungedHunters.remove(hunter.getUUID());
hunter.remove(Entity.RemovalReason.DISCARDED);
}
}
}
}

/**
 * setupHunter runs every tick, so the name tracks the player's current name before
 * removeExtraHunters matches on it.
 */
private void tickWorld(ServerLevel world) {
for (ServerPlayer player : world.players()) {
if (!isHunterEnabledForPlayer(player)) {
continue;
}

Entity hunter = getOrCreateHunterForPlayer(world, player);

if (hunter == null) {
continue;
}

setupHunter(hunter, player);
removeExtraHunters(world, player, hunter);
moveHunterTowardPlayer(hunter, player);
}
}

private boolean isHunterEnabledForPlayer(ServerPlayer player) {
return playerHunterEnabled.getOrDefault(player.getUUID(), false);
}

private EntityType<?> getHunterTypeForPlayer(ServerPlayer player) {
return playerHunterTypes.getOrDefault(player.getUUID(), EntityType.TURTLE);
}

private Entity getOrCreateHunterForPlayer(ServerLevel world, ServerPlayer player) {
UUID hunterUuid = playerHunters.get(player.getUUID());

// Lookup is limited to the player's current world, so after a dimension change the old hunter is
// removed and a new one spawns beside the player on a later tick.
if (hunterUuid != null) {
Entity existingHunter = world.getEntity(hunterUuid);

if (existingHunter != null && existingHunter.isAlive()) {
return existingHunter;
}

// A recorded hunter that is missing from this world or dead is removed, so a new one spawns next tick.
removeCurrentHunter(player);
return null;
}

EntityType<?> hunterType = getHunterTypeForPlayer(player);

// create can return null; the hunter is then disabled, so the message is sent once.
Entity newHunter = hunterType.create(world, EntitySpawnReason.COMMAND);

if (newHunter == null) {
playerHunterEnabled.put(player.getUUID(), false);
player.sendSystemMessage(Component.literal("Could not spawn that mob type, so your hunter is now disabled."));
return null;
}

Vec3 spawnPosition = getRandomSpawnPositionAroundPlayer(player);

// Yaw is copied from the player and pitch is zero; the random position is set before the entity
// enters the world.
newHunter.snapTo(
spawnPosition.x,
spawnPosition.y,
spawnPosition.z,
player.getYRot(),
0.0F
);

// Name and invulnerability are applied before addFreshEntity, so the entity is never in the world
// unnamed.
setupHunter(newHunter, player);

world.addFreshEntity(newHunter);
// Run after the entity is added, so the UUID in the command can be resolved to a live entity.
enableHunterLocatorBar(newHunter);

// The mapping is written only once the entity is in the world, so a failed create leaves no stale
// UUID.
playerHunters.put(player.getUUID(), newHunter.getUUID());
lungedHunters.remove(newHunter.getUUID());

return newHunter;
}

// Raises the hunter's waypoint range so it shows on the locator bar from far away.
private void enableHunterLocatorBar(Entity hunter) {
if (hunter.level() instanceof ServerLevel level) {
String command =
"attribute "
+ hunter.getUUID()
+ " minecraft:waypoint_transmit_range base set 1000000";

// The command runs with the server's own command source rather than any player's permissions.
level.getServer().getCommands().performPrefixedCommand(
level.getServer().createCommandSourceStack(),
command
);
}
}

private Vec3 getRandomSpawnPositionAroundPlayer(ServerPlayer player) {
ThreadLocalRandom random = ThreadLocalRandom.current();

double angle = random.nextDouble(0.0, Math.PI * 2.0);
double distance = random.nextDouble(MIN_SPAWN_DISTANCE, MAX_SPAWN_DISTANCE);

double x = player.getX() + Math.cos(angle) * distance;
double z = player.getZ() + Math.sin(angle) * distance;
// Y is the player's height; no ground or collision check is made for the chosen X and Z.
double y = player.getY();

return new Vec3(x, y, z);
}

/**
 * The custom name "<player name> Hunter" is what removeExtraHunters matches on; persistence is
 * applied only to Mob subclasses, so other entity types get just the name and invulnerability.
 */
private void setupHunter(Entity hunter, ServerPlayer player) {
hunter.setCustomName(Component.literal(getHunterName(player)));
hunter.setCustomNameVisible(true);
hunter.setInvulnerable(true);

if (hunter instanceof Mob mob) {
mob.setPersistenceRequired();
}
}

private String getHunterName(ServerPlayer player) {
return player.getName().getString() + " Hunter";
}

/**
 * Discards every other live entity of the current hunter type carrying this player's hunter name
 * within the search box; hunterToKeep is excluded by the getEntities call itself.
 */
private void removeExtraHunters(ServerLevel world, ServerPlayer player, Entity hunterToKeep) {
String hunterName = getHunterName(player);
EntityType<?> hunterType = getHunterTypeForPlayer(player);

AABB searchArea = player.getBoundingBox().inflate(EXTRA_HUNTER_SEARCH_RADIUS);

for (Entity entity : world.getEntities(
hunterToKeep,
searchArea,
candidate ->
candidate.isAlive()
&& candidate.getType() == hunterType
&& candidate.hasCustomName()
&& candidate.getCustomName() != null
&& candidate.getCustomName().getString().equals(hunterName)
)) {
entity.remove(Entity.RemovalReason.DISCARDED);
lungedHunters.remove(entity.getUUID());
}
}

/**
 * Order matters: face the player, restore gravity, check contact, then choose between chasing and
 * lunging.
 */
private void moveHunterTowardPlayer(Entity hunter, ServerPlayer player) {
Vec3 direction = player.position().subtract(hunter.position());
double distance = direction.length();
UUID hunterUuid = hunter.getUUID();

facePlayer(hunter, player);
hunter.setNoGravity(false);

if (hunter.getBoundingBox().inflate(TOUCH_DISTANCE).intersects(player.getBoundingBox())) {
// Horizontal motion stops on contact while vertical motion is kept, and the player's health is set
// straight to zero.
hunter.setDeltaMovement(0.0, hunter.getDeltaMovement().y, 0.0);
player.setHealth(0.0F);
return;
}

if (distance > JUMP_DISTANCE) {
// Leaving jump range resets the lunge flag so the next approach can lunge again.
lungedHunters.remove(hunterUuid);
chasePlayer(hunter, direction, distance);
return;
}

// Only one lunge per approach; the flag resets once the hunter is out of jump range again.
if (!lungedHunters.contains(hunterUuid) && hunter.onGround()) {
lungeAtPlayer(hunter, direction);
lungedHunters.add(hunterUuid);
return;
}

// Reached after a lunge or while airborne inside jump range; since that distance is below
// MIN_DISTANCE_FOR_SPEED, the speed clamps to MIN_SPEED.
chasePlayer(hunter, direction, distance);
}

private void chasePlayer(Entity hunter, Vec3 direction, double distance) {
Vec3 normalizedDirection = direction.normalize();

// Speed grows linearly with distance between the two distance bounds.
double speedPercent = (distance - MIN_DISTANCE_FOR_SPEED)
/ (MAX_DISTANCE_FOR_SPEED - MIN_DISTANCE_FOR_SPEED);

// Example: at 105 blocks the percent is (105 - 10) / 190 = 0.5, giving speed 0.01 + 1.44 * 0.5 =
// 0.73; at 4 blocks the percent is negative and clamps to 0.
speedPercent = Math.clamp(speedPercent, 0.0, 1.0);

double speed = MIN_SPEED + ((MAX_SPEED - MIN_SPEED) * speedPercent);

Vec3 currentVelocity = hunter.getDeltaMovement();

// Only X and Z are replaced, so gravity and any lunge keep controlling vertical motion.
hunter.setDeltaMovement(
normalizedDirection.x * speed,
currentVelocity.y,
normalizedDirection.z * speed
);
}

private void lungeAtPlayer(Entity hunter, Vec3 direction) {
Vec3 normalizedDirection = direction.normalize();

// Unlike chasePlayer, this overwrites vertical velocity with a fixed upward push of JUMP_HEIGHT.
hunter.setDeltaMovement(
normalizedDirection.x * JUMP_SPEED,
JUMP_HEIGHT,
normalizedDirection.z * JUMP_SPEED
);
}

private void facePlayer(Entity hunter, ServerPlayer player) {
double deltaX = player.getX() - hunter.getX();
double deltaZ = player.getZ() - hunter.getZ();

// Minecraft yaw is offset by 90 degrees from the atan2 angle.
float yaw = (float) Math.toDegrees(Math.atan2(deltaZ, deltaX)) - 90.0F;

// Example: a player directly at +Z gives atan2(1, 0) = 90 degrees, so yaw is 0. Snapping to the
// hunter's own position changes only rotation and resets pitch to 0.
hunter.snapTo(
hunter.getX(),
hunter.getY(),
hunter.getZ(),
yaw,
0.0F
);
}

/**
 * UUIDs rather than player objects are stored, so both players are looked up again when an op
 * answers.
 */
private static class PendingHunterPermissionRequest {
private final UUID requesterUuid;
private final UUID targetUuid;
private final boolean enabled;

private PendingHunterPermissionRequest(UUID requesterUuid, UUID targetUuid, boolean enabled) {
this.requesterUuid = requesterUuid;
this.targetUuid = targetUuid;
this.enabled = enabled;
}
}
}
