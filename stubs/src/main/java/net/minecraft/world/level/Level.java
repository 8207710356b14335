// Stand-in for Minecraft's Level: a flat world (stone below y 0) kept in a map of set blocks, with block
// entities, entities, neighbour updates, redstone signals, light and game time.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.client.main.GameLog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    private static final ResourceKey<Registry<Level>> DIMENSION =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension"));
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    public static final int MIN_Y = -64;
    public static final int HEIGHT = 384;
    /** Blocks below this height are stone unless set otherwise. */
    public static final int FLOOR_TOP = 0;

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER;
    }

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final GameRules gameRules = new GameRules();
    private DamageSources damageSources;
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected long gameTime;

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, Integer> nonAirBySection = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<BlockEntity> freshBlockEntities = new ArrayList<>();
    private final java.util.Set<BlockPos> unsavedBlockEntities = new java.util.HashSet<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final ChunkSource chunkSource = new ChunkSource(this);
    private final ArrayDeque<Runnable> neighborUpdates = new ArrayDeque<>();
    private boolean updatingNeighbors;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    // --- identity ---

    @Override public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public DamageSources damageSources() {
        if (damageSources == null) damageSources = new DamageSources(registryAccess());
        return damageSources;
    }

    @Override public MinecraftServer getServer() { return null; }

    @Override public RandomSource getRandom() { return random; }

    @Override public long getGameTime() { return gameTime; }

    /**
     * Day time here is game time wrapped at 24000; in Minecraft it is a separate counter kept in
     * the level data and is not wrapped.
     */
    public long getDayTime() { return gameTime % 24000L; }

    public GameRules getGameRules() { return gameRules; }

    public Difficulty getDifficulty() { return difficulty; }

    // --- height and chunks ---

    public int getMinBuildHeight() { return MIN_Y; }

    public int getMaxBuildHeight() { return MIN_Y + HEIGHT; }

    public int getHeight() { return HEIGHT; }

    public int getMinSection() { return MIN_Y >> 4; }

    public int getMaxSection() { return ((MIN_Y + HEIGHT - 1) >> 4) + 1; }

    public int getSectionsCount() { return getMaxSection() - getMinSection(); }

    public boolean isOutsideBuildHeight(BlockPos pos) { return isOutsideBuildHeight(pos.getY()); }

    public boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMaxBuildHeight(); }

    /**
     * Any position within the build height counts as loaded here; Minecraft also needs the
     * position inside the horizontal world limits and its chunk loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }

    public ChunkSource getChunkSource() { return chunkSource; }

    public LevelLightEngine getLightEngine() { return chunkSource.getLightEngine(); }

    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        return chunkSource.getChunk(chunkX, chunkZ, status, load);
    }

    public LevelChunk getChunk(int chunkX, int chunkZ) { return chunkSource.getChunk(chunkX, chunkZ, true); }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    /** How many blocks in a 16-cube section are not air (the floor counts as full). */
    public int countNonAirInSection(int chunkX, int sectionY, int chunkZ) {
        Integer n = nonAirBySection.get(sectionKey(chunkX, sectionY, chunkZ));
        return n != null ? n : baseNonAir(sectionY);
    }

    private static int baseNonAir(int sectionY) {
        int minY = sectionY << 4;
        int stone = Math.max(0, Math.min(16, FLOOR_TOP - Math.max(minY, MIN_Y)));
        return stone * 256;
    }

    private static long sectionKey(int chunkX, int sectionY, int chunkZ) {
        return BlockPos.asLong(chunkX, sectionY, chunkZ);
    }

    // --- blocks ---

    /** What the untouched flat world holds at a position. */
    protected BlockState floorState(BlockPos pos) {
        if (isOutsideBuildHeight(pos) || pos.getY() >= FLOOR_TOP) return Blocks.AIR.defaultBlockState();
        return Blocks.STONE.defaultBlockState();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : floorState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /**
     * Sets a block: the old state's onRemove, the block entity (created for an EntityBlock, kept
     * for the same block), the new state's onPlace, light, then neighbour updates if flag 1 is set.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos at = pos.immutable();
        BlockState old = getBlockState(at);
        if (old == state) return false;
        blocks.put(at, state);
        if (old.isAir() != state.isAir()) {
            long key = sectionKey(at.getX() >> 4, at.getY() >> 4, at.getZ() >> 4);
            int count = countNonAirInSection(at.getX() >> 4, at.getY() >> 4, at.getZ() >> 4);
            nonAirBySection.put(key, count + (state.isAir() ? -1 : 1));
        }
        boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (!isClientSide) {
            old.onRemove(this, at, state, moving);
        } else if (old.hasBlockEntity() && (!old.is(state.getBlock()) || !state.hasBlockEntity())) {
            removeBlockEntity(at);
        }
        if (getBlockState(at) != state) return true;

        if (state.hasBlockEntity()) {
            BlockEntity be = blockEntities.get(at);
            if (be != null && !be.getType().isValid(state)) {
                removeBlockEntity(at);
                be = null;
            }
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(at, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        if (!isClientSide) {
            state.onPlace(this, at, old, moving);
        }
        getLightEngine().checkBlock(at);

        if ((flags & Block.UPDATE_CLIENTS) != 0) {
            sendBlockUpdated(at, old, state, flags);
        }
        // Only these direct neighbour updates follow, and recursionLeft and UPDATE_KNOWN_SHAPE are
        // ignored; Minecraft, unless flag 16 is set and while recursion is left, also updates
        // neighbour shapes and, on the server, notifies comparators when the new state has an
        // analog output signal.
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            updateNeighborsAt(at, old.getBlock());
        }
        return true;
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Any fluid leaves water here; Minecraft places the fluid state's own legacy block, so
        // lava stays lava and the fluid level is kept.
        BlockState replacement = getFluidState(pos).isEmpty() ? Blocks.AIR.defaultBlockState() : Blocks.WATER.defaultBlockState();
        return setBlock(pos, replacement, Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    /** Breaks a block, dropping its item if asked. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        // Drops only the block's own item and raises no level event; Minecraft drops its loot
        // through Block.dropResources and sends level event 2001 for the break particles and
        // sound.
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.popResource(this, pos, new ItemStack(state.getBlock().asItem()));
        return removeBlock(pos, false);
    }

    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

    /** Tells clients a block changed; the server keeps a list of such positions for them. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Tells the six neighbours that the block at {@code pos} changed. */
    public void updateNeighborsAt(BlockPos pos, Block block) {
        for (Direction d : new Direction[] {Direction.WEST, Direction.EAST, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH}) {
            neighborChanged(pos.relative(d), block, pos);
        }
    }

    public void blockUpdated(BlockPos pos, Block block) {
        updateNeighborsAt(pos, block);
    }

    /**
     * Tells the block at {@code pos} that its neighbour at {@code fromPos} changed. Updates raised
     * while others run are queued and run in order, so long chains don't nest.
     */
    public void neighborChanged(BlockPos pos, Block block, BlockPos fromPos) {
        BlockPos at = pos.immutable();
        BlockPos from = fromPos.immutable();
        // Updates run first in, first out, with no limit on the chain, on both sides; Minecraft's
        // server updater runs the updates raised by an update before that update's remaining
        // siblings and stops a chain at a set limit, and its client runs them at once.
        neighborUpdates.add(() -> getBlockState(at).handleNeighborChanged(this, at, block, from, false));
        if (updatingNeighbors) return;
        updatingNeighbors = true;
        try {
            Runnable next;
            while ((next = neighborUpdates.poll()) != null) next.run();
        } finally {
            updatingNeighbors = false;
        }
    }

    // --- redstone ---

    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int signal = state.getSignal(this, pos, direction);
        return state.isRedstoneConductor(this, pos) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
    }

    public int getDirectSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    public int getDirectSignalTo(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, getDirectSignal(pos.relative(d), d));
            if (best >= 15) return best;
        }
        return best;
    }

    public boolean hasSignal(BlockPos pos, Direction direction) {
        return getSignal(pos, direction) > 0;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (getSignal(pos.relative(d), d) > 0) return true;
        }
        return false;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            int signal = getSignal(pos.relative(d), d);
            if (signal >= 15) return 15;
            best = Math.max(best, signal);
        }
        return best;
    }

    // --- light ---

    public int getRawBrightness(BlockPos pos, int skyDarken) {
        return getLightEngine().getRawBrightness(pos, skyDarken);
    }

    public int getBrightness(BlockPos pos) {
        return getLightEngine().getBlockLight(pos);
    }

    // --- block entities ---

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    public <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        if (be == null || be.getType() != type) return Optional.empty();
        @SuppressWarnings("unchecked")
        T cast = (T) be;
        return Optional.of(cast);
    }

    /** Puts a block entity in the level; NeoForge's onLoad runs at the next block entity tick. */
    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
        freshBlockEntities.add(blockEntity);
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
            freshBlockEntities.remove(be);
        }
    }

    public void blockEntityChanged(BlockPos pos) {
        unsavedBlockEntities.add(pos.immutable());
    }

    public List<BlockEntity> getBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    /** Runs onLoad for new block entities, then each block entity's ticker (as its block hands it out). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        if (!freshBlockEntities.isEmpty()) {
            List<BlockEntity> fresh = new ArrayList<>(freshBlockEntities);
            freshBlockEntities.clear();
            for (BlockEntity be : fresh) {
                if (!be.isRemoved()) be.onLoad();
            }
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockPos pos = be.getBlockPos();
            BlockState state = getBlockState(pos);
            if (!(state.getBlock() instanceof EntityBlock entityBlock)) continue;
            BlockEntityTicker ticker = entityBlock.getTicker(this, state, (BlockEntityType) be.getType());
            if (ticker != null) ticker.tick(this, pos, state, be);
        }
    }

    /** NeoForge: asks the block at {@code pos} for a capability, as a hopper or pipe would. */
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    // --- entities ---

    /** Adds an entity to the level (the server records the spawn). */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public Iterable<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.isRemoved()) out.add(e);
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB area) {
        return getEntities(except, area, e -> true);
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e == except || e.isRemoved()) continue;
            if (e.getBoundingBox().intersects(area) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e.isRemoved() || !type.isInstance(e)) continue;
            T cast = type.cast(e);
            if (e.getBoundingBox().intersects(area) && predicate.test(cast)) out.add(cast);
        }
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p && !p.isRemoved()) out.add(p);
        return out;
    }

    /** Ticks every entity, then forgets the removed ones. */
    protected void tickEntities() {
        for (Entity e : new ArrayList<>(entities.values())) {
            if (!e.isRemoved()) e.tick();
        }
        entities.values().removeIf(Entity::isRemoved);
    }

    // --- effects (recorded) ---

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Sounds are only written to the game record; on a Minecraft server they go as packets to
        // nearby players other than except.
        GameLog.record("sound " + sound.getLocation() + " at " + fmt(x) + "," + fmt(y) + "," + fmt(z)
                + " vol " + volume + " pitch " + pitch + (except != null ? " except " + except.getName().getString() : ""));
    }

    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(except, pos, sound, source, 1.0F, 1.0F);
    }

    public void playSound(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, entity.getX(), entity.getY(), entity.getZ(), sound, source, volume, pitch);
    }

    /** A sound heard only on this side; the server has no ears (the client level plays it). */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Recorded on either side here; Minecraft's addParticle does nothing on the server, which
        // uses sendParticles instead, and only the client level shows the particle.
        GameLog.record("particle " + particleId(particle) + " at " + fmt(x) + "," + fmt(y) + "," + fmt(z));
    }

    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    public void levelEvent(Player except, int type, BlockPos pos, int data) {
        GameLog.record("levelEvent " + type + " at " + pos.getX() + "," + pos.getY() + "," + pos.getZ() + " data " + data);
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        return explode(source, x, y, z, radius, false, interaction);
    }

    public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        return explode(source, null, x, y, z, radius, fire, interaction);
    }

    /** Sets off an explosion: ExplosionEvent.Detonate is posted with the entities in reach before they are hurt. */
    public Explosion explode(Entity source, DamageSource damageSource, double x, double y, double z, float radius, boolean fire,
                             ExplosionInteraction interaction) {
        // TRIGGER keeps blocks and every destroying case is plain DESTROY here; in Minecraft
        // TRIGGER gives TRIGGER_BLOCK, and BLOCK, MOB and TNT choose between DESTROY and
        // DESTROY_WITH_DECAY by their drop-decay game rules.
        Explosion.BlockInteraction blocks = interaction == ExplosionInteraction.NONE || interaction == ExplosionInteraction.TRIGGER
                ? Explosion.BlockInteraction.KEEP
                : (getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING) || interaction != ExplosionInteraction.MOB
                        ? Explosion.BlockInteraction.DESTROY : Explosion.BlockInteraction.KEEP);
        Explosion explosion = new Explosion(this, source, damageSource, x, y, z, radius, fire, blocks);
        if (!isClientSide) {
            explosion.explode();
            explosion.finalizeExplosion(true);
        }
        return explosion;
    }

    protected static String particleId(ParticleOptions particle) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType());
        return id != null ? id.toString() : String.valueOf(particle.getType());
    }

    /** A coordinate for the game record, rounded to hundredths. */
    public static String fmt(double v) {
        return Double.toString(Math.round(v * 100.0) / 100.0);
    }
}
