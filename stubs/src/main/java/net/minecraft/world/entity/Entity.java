// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    public static final String ATTACHMENTS_NBT_KEY = "neoforge:attachments";

    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    public boolean noPhysics;
    public boolean hurtMarked;
    public boolean hasImpulse;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean verticalCollisionBelow;
    private boolean onGround;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;
    private int remainingFireTicks = -1;
    private boolean invulnerable;
    private boolean noGravity;
    private boolean silent;
    private boolean glowing;
    private boolean shiftKeyDown;
    private boolean sprinting;
    @Nullable
    private Component customName;
    @Nullable
    private RemovalReason removalReason;
    protected final SynchedEntityData entityData;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    @Nullable
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.eyeHeight = dimensions.eyeHeight();
        this.bb = dimensions.makeBoundingBox(position);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
    }

    // ---------------------------------------------------------------- identity

    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public String getStringUUID() { return uuid.toString(); }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    /**
     * This stub draws from the level's random source, unlike Minecraft, where each entity holds
     * its own random source created with it.
     */
    public RandomSource getRandom() { return level.getRandom(); }

    public SynchedEntityData getEntityData() { return entityData; }

    public DamageSources damageSources() { return level.damageSources(); }

    public Component getName() {
        return customName != null ? customName : getTypeName();
    }

    protected Component getTypeName() { return type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    @Nullable
    public Component getCustomName() { return customName; }

    public void setCustomName(@Nullable Component name) { this.customName = name; }

    public boolean hasCustomName() { return customName != null; }

    public String getScoreboardName() { return getStringUUID(); }

    /** "zombie#3" (or "cortescombat:slash_wave#7"): how the game record names an entity. */
    public String logName() {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        String name = key == null ? getClass().getSimpleName().toLowerCase()
                : "minecraft".equals(key.getNamespace()) ? key.getPath() : key.toString();
        return name + "#" + id;
    }

    // ---------------------------------------------------------------- position and look

    public Vec3 position() { return position; }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public double getX(double scale) { return position.x + getBbWidth() * scale; }

    public double getY(double scale) { return position.y + getBbHeight() * scale; }

    public double getZ(double scale) { return position.z + getBbWidth() * scale; }

    public double getEyeY() { return position.y + eyeHeight; }

    public float getEyeHeight() { return eyeHeight; }

    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public Vec3 getEyePosition(float partialTick) {
        double x = xo + (getX() - xo) * partialTick;
        double y = yo + (getY() - yo) * partialTick + eyeHeight;
        double z = zo + (getZ() - zo) * partialTick;
        return new Vec3(x, y, z);
    }

    public Vec3 getPosition(float partialTick) {
        return new Vec3(xo + (getX() - xo) * partialTick, yo + (getY() - yo) * partialTick, zo + (getZ() - zo) * partialTick);
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ()));
    }

    public BlockPos getOnPos() {
        return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY() - 0.2), (int) Math.floor(getZ()));
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = makeBoundingBox();
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void setOldPosAndRot() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = yRot;
        xRotO = xRot;
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }

    public void absMoveTo(double x, double y, double z, float yRot, float xRot) { moveTo(x, y, z, yRot, xRot); }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z);
        resetFallDistance();
    }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public float getXRot() { return xRot; }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    public float getYHeadRot() { return yRot; }

    public void setYHeadRot(float rot) { }

    public float getVisualRotationYInDegrees() { return getYRot(); }

    public float getViewYRot(float partialTick) { return partialTick == 1.0F ? yRot : yRotO + (yRot - yRotO) * partialTick; }

    public float getViewXRot(float partialTick) { return partialTick == 1.0F ? xRot : xRotO + (xRot - xRotO) * partialTick; }

    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }

    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick)); }

    public Vec3 getForward() { return Vec3.directionFromRotation(getXRot(), getYRot()); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = xRot * (Math.PI / 180.0);
        double yaw = -yRot * (Math.PI / 180.0);
        double cosYaw = Math.cos(yaw);
        double sinYaw = Math.sin(yaw);
        double cosPitch = Math.cos(pitch);
        double sinPitch = Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public double distanceTo(Entity other) { return Math.sqrt(distanceToSqr(other)); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }

    // ---------------------------------------------------------------- size

    public AABB getBoundingBox() { return bb; }

    public void setBoundingBox(AABB bb) { this.bb = bb; }

    protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }

    public EntityDimensions getDimensions(Pose pose) { return dimensions; }

    public void refreshDimensions() {
        this.dimensions = getDimensions(Pose.STANDING);
        this.eyeHeight = dimensions.eyeHeight();
        this.bb = makeBoundingBox();
    }

    public float getBbWidth() { return dimensions.width(); }

    public float getBbHeight() { return dimensions.height(); }

    // ---------------------------------------------------------------- motion

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }

    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public void addDeltaMovement(Vec3 add) { setDeltaMovement(deltaMovement.add(add)); }

    public void push(double x, double y, double z) {
        setDeltaMovement(deltaMovement.add(x, y, z));
        hasImpulse = true;
    }

    public void push(Vec3 v) { push(v.x, v.y, v.z); }

    public void markHurt() { hurtMarked = true; }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean isNoGravity() { return noGravity; }

    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    protected double getDefaultGravity() { return 0.0; }

    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }

    protected void applyGravity() {
        double g = getGravity();
        if (g != 0.0) setDeltaMovement(deltaMovement.add(0.0, -g, 0.0));
    }

    /** Whether this side simulates the entity's motion: the server does; client copies follow it. */
    public boolean isControlledByLocalInstance() { return !level.isClientSide(); }

    /** Moves by the given amount, stopped by the flat floor at y = 0; lands and counts the fall. */
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics) {
            setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
            horizontalCollision = false;
            verticalCollision = false;
            verticalCollisionBelow = false;
            return;
        }
        double newY = getY() + movement.y;
        boolean hitFloor = false;
        if (newY < 0.0) {
            // Everything below y = 0 is the floor.
            newY = getY() < 0.0 ? getY() : 0.0;
            hitFloor = true;
        }
        double dy = hitFloor ? newY - getY() : movement.y;
        setPos(getX() + movement.x, newY, getZ() + movement.z);
        horizontalCollision = false;
        verticalCollision = hitFloor;
        verticalCollisionBelow = hitFloor && movement.y < 0.0;
        setOnGround(verticalCollisionBelow || Math.abs(getY()) <= 1.0E-7 && movement.y <= 0.0);
        checkFallDamage(dy, onGround());
        if (verticalCollision) {
            setDeltaMovement(deltaMovement.x, 0.0, deltaMovement.z);
        }
    }

    /** Landing turns the fall distance into fall damage; falling adds to it. */
    protected void checkFallDamage(double dy, boolean onGround) {
        if (onGround) {
            if (fallDistance > 0.0F) {
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            }
            resetFallDistance();
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void resetFallDistance() { fallDistance = 0.0F; }

    /**
     * This stub never reports fluid, unlike Minecraft, which tracks water and lava contact each
     * tick; so fire is never put out by water, and burning is never spared by lava.
     */
    public boolean isInWater() { return false; }

    public boolean isInLava() { return false; }

    public boolean isInWaterOrRain() { return isInWater(); }

    public boolean isUnderWater() { return false; }

    // ---------------------------------------------------------------- ticking

    public void tick() {
        baseTick();
    }

    /**
     * This stub only keeps the old position and rotation, counts ticks and burns down fire on the
     * server. Minecraft's baseTick also updates fluid state, portals, lava ignition and the
     * out-of-world check. Example of the burn here: with 40 ticks left, a non-immune entity takes
     * 1 fire damage, then drops to 39 ticks. A fire-immune entity sheds 4 ticks per tick, floored
     * at 0.
     */
    public void baseTick() {
        setOldPosAndRot();
        ++tickCount;
        if (level.isClientSide()) {
            return;
        }
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                setRemainingFireTicks(Math.max(0, remainingFireTicks - 4));
            } else {
                if (remainingFireTicks % 20 == 0 && !isInLava()) {
                    hurt(damageSources().onFire(), 1.0F);
                }
                setRemainingFireTicks(remainingFireTicks - 1);
            }
        }
    }

    // ---------------------------------------------------------------- fire

    public void igniteForSeconds(float seconds) { igniteForTicks((int) Math.floor(seconds * 20.0F)); }

    public void igniteForTicks(int ticks) {
        if (remainingFireTicks < ticks) setRemainingFireTicks(ticks);
    }

    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void clearFire() { setRemainingFireTicks(0); }

    public boolean fireImmune() { return type.fireImmune(); }

    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }

    // ---------------------------------------------------------------- damage and removal

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        markHurt();
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return isRemoved()
                || invulnerable && !bypassesInvulnerability(source) && !source.isCreativePlayer()
                || source.is(DamageTypeTags.IS_FIRE) && fireImmune();
    }

    protected static boolean bypassesInvulnerability(DamageSource source) {
        return source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.FELL_OUT_OF_WORLD)
                || source.is(DamageTypes.OUTSIDE_BORDER);
    }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean isAlive() { return !isRemoved(); }

    public boolean isRemoved() { return removalReason != null; }

    @Nullable
    public RemovalReason getRemovalReason() { return removalReason; }

    public void remove(RemovalReason reason) { setRemoved(reason); }

    public void discard() { remove(RemovalReason.DISCARDED); }

    public void kill() { remove(RemovalReason.KILLED); }

    public void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** Clears the removal, for an entity brought back (a player logging in again). */
    public void unsetRemoved() { removalReason = null; }

    public boolean isPickable() { return false; }

    public boolean isAttackable() { return true; }

    public boolean isSpectator() { return false; }

    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }

    @Nullable
    public ItemStack getWeaponItem() { return null; }

    // ---------------------------------------------------------------- flags

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    /**
     * This stub treats crouching as the shift flag, unlike Minecraft, which checks for the
     * crouching pose.
     */
    public boolean isCrouching() { return shiftKeyDown; }

    public boolean isSteppingCarefully() { return shiftKeyDown; }

    public boolean isDiscrete() { return shiftKeyDown; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    public boolean isSilent() { return silent; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public boolean isCurrentlyGlowing() { return glowing; }

    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }

    /**
     * This stub always reports visible, unlike Minecraft, which reads a shared flag that the
     * invisibility effect sets.
     */
    public boolean isInvisible() { return false; }

    /**
     * This stub has no riding: it is never a passenger or vehicle, has no vehicle, and has an
     * empty passenger list. Minecraft keeps real vehicle and passenger links.
     */
    public boolean isPassenger() { return false; }

    public boolean isVehicle() { return false; }

    @Nullable
    public Entity getVehicle() { return null; }

    public List<Entity> getPassengers() { return List.of(); }

    // ---------------------------------------------------------------- sound

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) {
            level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
        }
    }

    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }

    // ---------------------------------------------------------------- synched data

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    // ---------------------------------------------------------------- attachments (NeoForge)

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        Object value = attachments.get(type);
        if (value == null) {
            value = type.createDefault();
            attachments.put(type, value);
        }
        return (T) value;
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, data); }

    @Nullable
    public <T> T setData(Supplier<AttachmentType<T>> type, T data) { return setData(type.get(), data); }

    public boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    public boolean hasData(Supplier<? extends AttachmentType<?>> type) { return hasData(type.get()); }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }

    @Nullable
    public <T> T removeData(Supplier<AttachmentType<T>> type) { return removeData(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> java.util.Optional<T> getExistingData(AttachmentType<T> type) {
        return java.util.Optional.ofNullable((T) attachments.get(type));
    }

    public boolean hasAttachments() { return !attachments.isEmpty(); }

    /** The attachments held, for saving and copying. */
    public Map<AttachmentType<?>, Object> attachmentMap() { return attachments; }

    /** The attachments that have a codec, each under its registered id. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public CompoundTag serializeAttachments() {
        CompoundTag out = new CompoundTag();
        for (Map.Entry<AttachmentType<?>, Object> entry : attachments.entrySet()) {
            AttachmentType type = entry.getKey();
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (id == null || !type.isSerializable()) continue;
            type.codec().encodeStart(NbtOps.INSTANCE, entry.getValue()).result()
                    .ifPresent(encoded -> out.put(id.toString(), (Tag) encoded));
        }
        return out;
    }

    /** Reads back what {@link #serializeAttachments()} wrote; unknown ids and bad values are skipped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void deserializeAttachments(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            AttachmentType type = id == null ? null : NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
            if (type == null || !type.isSerializable()) continue;
            type.codec().parse(NbtOps.INSTANCE, tag.get(key)).result()
                    .ifPresent(value -> attachments.put(type, value));
        }
    }

    /** Copies the attachments marked copyOnDeath (or all, when not a death) from another entity. */
    public void copyAttachmentsFrom(Entity other, boolean isDeath) {
        for (Map.Entry<AttachmentType<?>, Object> entry : other.attachments.entrySet()) {
            if (!isDeath || entry.getKey().copyOnDeath()) attachments.put(entry.getKey(), entry.getValue());
        }
    }

    /** NeoForge's free-form per-entity data, saved with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---------------------------------------------------------------- saving

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /**
     * This stub writes position, motion and rotation as separate number keys such as PosX and Yaw.
     * Minecraft uses the list tags Pos, Motion and Rotation, so tags saved here and by the game
     * cannot be read by each other.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("PosX", getX());
        tag.putDouble("PosY", getY());
        tag.putDouble("PosZ", getZ());
        tag.putDouble("MotionX", deltaMovement.x);
        tag.putDouble("MotionY", deltaMovement.y);
        tag.putDouble("MotionZ", deltaMovement.z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putInt("Fire", remainingFireTicks);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("Invulnerable", invulnerable);
        tag.putBoolean("NoGravity", noGravity);
        tag.putUUID("UUID", uuid);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag saved = serializeAttachments();
        if (!saved.isEmpty()) tag.put(ATTACHMENTS_NBT_KEY, saved);
        addAdditionalSaveData(tag);
        return tag;
    }

    /**
     * This stub expects the separate keys written by saveWithoutId. A missing key reads as zero or
     * false, so a tag without Pos data puts the entity at the origin. Fire is set directly,
     * without the igniteForTicks rule that keeps the longer burn.
     */
    public void load(CompoundTag tag) {
        setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        setPos(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"));
        setYRot(tag.getFloat("Yaw"));
        setXRot(tag.getFloat("Pitch"));
        setOldPosAndRot();
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getInt("Fire");
        onGround = tag.getBoolean("OnGround");
        invulnerable = tag.getBoolean("Invulnerable");
        noGravity = tag.getBoolean("NoGravity");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
        if (tag.contains(ATTACHMENTS_NBT_KEY)) deserializeAttachments(tag.getCompound(ATTACHMENTS_NBT_KEY));
        readAdditionalSaveData(tag);
    }

    /** Saves with the type id, as a level stores its entities; false when the entity is not to be kept. */
    public boolean save(CompoundTag tag) {
        if (isRemoved() && !removalReason.shouldSave()) return false;
        ResourceLocation key = EntityType.getKey(getType());
        if (key == null || !getType().canSerialize()) return false;
        tag.putString("id", key.toString());
        saveWithoutId(tag);
        return true;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + logName() + ", x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }

        public boolean shouldSave() { return save; }
    }
}
