// Stand-in for Minecraft's ServerLevel: the server's level; records what it would send to clients.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.GameLog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public Difficulty getDifficulty() { return server.getDifficulty(); }

    /** One level tick: game time, entities, then block entities. */
    public void tick(BooleanSupplier hasTimeLeft) {
        // Only game time, entities and block entities advance; Minecraft also runs weather, day
        // time, scheduled and random ticks.
        gameTime++;
        tickEntities();
        tickBlockEntities();
    }

    public void setGameTime(long time) { this.gameTime = time; }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only remembers the position; Minecraft also sends the change to clients and updates mob
        // navigation.
        changedBlocks.add(pos.immutable());
    }

    /** The positions changed (with flag 2 or sendBlockUpdated) since the last call, for the clients. */
    public List<BlockPos> drainChangedBlocks() {
        List<BlockPos> out = new ArrayList<>(changedBlocks);
        changedBlocks.clear();
        return out;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (!super.addFreshEntity(entity)) return false;
        if (!(entity instanceof ServerPlayer)) {
            GameLog.record("spawn " + BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + "#" + entity.getId()
                    + " at " + fmt(entity.getX()) + "," + fmt(entity.getY()) + "," + fmt(entity.getZ())
                    + (entity instanceof net.minecraft.world.entity.item.ItemEntity item ? " " + item.getItem().getCount() + " "
                    + BuiltInRegistries.ITEM.getKey(item.getItem().getItem()) : "")
                    + (entity instanceof net.minecraft.world.entity.ExperienceOrb orb ? " value " + orb.getValue() : ""));
        }
        return true;
    }

    public void addNewPlayer(ServerPlayer player) {
        super.addFreshEntity(player);
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : getAllEntities()) {
            if (e.getUUID().equals(uuid)) return e;
        }
        return null;
    }

    @Override
    public List<ServerPlayer> players() {
        // A new list on each call; Minecraft returns the level's own player list.
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** Sends particles to the players (recorded); returns how many players got them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                          double dx, double dy, double dz, double speed) {
        GameLog.record("particles " + particleId(particle) + " x" + count + " at " + fmt(x) + "," + fmt(y) + "," + fmt(z));
        for (ServerPlayer p : players()) toClient(p, particle, x, y, z, count, dx, dy, dz, speed);
        // Every player gets the particles, whatever the distance; Minecraft sends to and counts
        // only players within range of the position.
        return players().size();
    }

    /** The particles packet on the player's client: count particles spread by the offsets, made by the type's provider. */
    private static void toClient(ServerPlayer player, ParticleOptions particle, double x, double y, double z, int count,
                                 double dx, double dy, double dz, double speed) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc == null || mc.player == null || mc.player.getId() != player.getId()) return;
        java.util.Random r = new java.util.Random();
        if (count == 0) {
            mc.particleEngine.createParticle(particle, x, y, z, dx * speed, dy * speed, dz * speed);
        }
        for (int i = 0; i < count; i++) {
            mc.particleEngine.createParticle(particle, x + r.nextGaussian() * dx, y + r.nextGaussian() * dy, z + r.nextGaussian() * dz,
                    r.nextGaussian() * speed, r.nextGaussian() * speed, r.nextGaussian() * speed);
        }
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean longDistance,
                                                             double x, double y, double z, int count,
                                                             double dx, double dy, double dz, double speed) {
        GameLog.record("particles " + particleId(particle) + " x" + count + " at " + fmt(x) + "," + fmt(y) + "," + fmt(z)
                + " to " + player.getName().getString());
        toClient(player, particle, x, y, z, count, dx, dy, dz, speed);
        // Always true here; Minecraft returns false for a player in another level or out of range.
        return true;
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().location() + "]";
    }
}
