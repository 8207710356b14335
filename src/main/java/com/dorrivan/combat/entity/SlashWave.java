package com.dorrivan.combat.entity;

import com.dorrivan.combat.guard.GuardHandler;
import com.dorrivan.combat.registry.ModEntities;
import com.dorrivan.combat.weapon.SweepingEdge;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A slash wave: an invisible wave of force that travels forward from the
 * wielder, hitting every mob in a box along the way.
 *
 * <p>A {@code noPhysics} entity that advances with a single raycast per tick,
 * so it cannot tunnel through a wall. It does not die on hitting a mob: it
 * keeps its velocity and sweeps its whole path.
 */
public class SlashWave extends Entity {

    /**
     * Synced so clients can read the level; the server writes it once in fire, clamped by
     * SweepingEdge.clampLevel.
     */
    private static final EntityDataAccessor<Integer> DATA_LEVEL =
            SynchedEntityData.defineId(SlashWave.class, EntityDataSerializers.INT);

    /**
     * Whether the wave has been turned back by a guarding player. A reflected
     * wave damages everything — the thrower included.
     */
    private static final EntityDataAccessor<Boolean> DATA_REFLECTED =
            SynchedEntityData.defineId(SlashWave.class, EntityDataSerializers.BOOLEAN);

    /** Who fired it. May be gone by the time the wave lands. */
    @Nullable private UUID throwerId;

    /** Damage per entity struck. */
    private float damage;

    /** Entity id the wave ignores until it is reflected. */
    private int skipId;

    /** Entities already struck this flight, by id. */
    private final Set<Integer> alreadyHit = new HashSet<>();

    /** Entities struck so far, checked against the pierce limit. */
    private int hits;

    public SlashWave(EntityType<?> type, Level level) {
        super(type, level);
        // Without noPhysics the entity would collide on its own; here tick's raycast is the only
        // thing that stops the wave at blocks.
        this.noPhysics = true;
    }

    /**
     * Launches a wave: creates the entity, seeds its data and spawns it.
     *
     * @param skipId raw entity id the wave must ignore
     */
    public static void fire(
            ServerLevel level,
            Player thrower,
            Vec3 from,
            Vec3 direction,
            int enchantLevel,
            float damage,
            int skipId) {
        SlashWave wave = new SlashWave(ModEntities.SLASH_WAVE.get(), level);
        wave.throwerId = thrower.getUUID();
        wave.damage = damage;
        wave.skipId = skipId;
        wave.setPos(from.x, from.y, from.z);
        // One block a tick.
        wave.setDeltaMovement(direction.normalize().scale(SweepingEdge.SPEED));
        wave.entityData.set(DATA_LEVEL, SweepingEdge.clampLevel(enchantLevel));
        level.addFreshEntity(wave);
    }

    public int enchantLevel() { return entityData.get(DATA_LEVEL); }

    public boolean reflected() { return entityData.get(DATA_REFLECTED); }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_LEVEL, 1);
        builder.define(DATA_REFLECTED, false);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // The thrower is optional in saves, so a wave stored without one reloads with a null
        // thrower and deals plain magic damage.
        if (tag.hasUUID("Thrower")) throwerId = tag.getUUID("Thrower");
        damage = tag.getFloat("Damage");
        skipId = tag.getInt("Skip");
        // The saved level is set as stored, without clampLevel, so only fire guarantees a clamped
        // value.
        entityData.set(DATA_LEVEL, tag.getInt("Level"));
        entityData.set(DATA_REFLECTED, tag.getBoolean("Reflected"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (throwerId != null) tag.putUUID("Thrower", throwerId);
        tag.putFloat("Damage", damage);
        tag.putInt("Skip", skipId);
        tag.putInt("Level", enchantLevel());
        tag.putBoolean("Reflected", reflected());
    }

    @Override
    public boolean isPickable() { return false; }

    @Override
    public void tick() {
        // Entity.tick runs on both sides so tickCount advances everywhere; only the movement and
        // sweep below are server-only.
        super.tick();
        // The wave advances and sweeps on the server only.
        if (level().isClientSide) return;

        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());

        // Any collidable block on the path ends the wave.
        HitResult blocked = level().clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // Checked before moving, so a wave never ends a tick inside a block and never damages
        // anything past the wall it hit.
        if (blocked.getType() != HitResult.Type.MISS) {
            discard();
            return;
        }

        setPos(to.x, to.y, to.z);

        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.WITCH, to.x, to.y, to.z,
                    4, 0.12, 0.12, 0.12, 0.01);
        }

        // Sweeps the segment just travelled, so every mob between the old and new positions
        // counts, not only those at the end point.
        sweep(from, to);

        // Burns out after its level's lifetime.
        if (tickCount > SweepingEdge.lifeTicks(enchantLevel())) discard();
    }

    /**
     * Damages every eligible entity the wave passes through, and stops at a
     * guarding player — reflecting the wave instead.
     */
    private void sweep(Vec3 from, Vec3 to) {
        // Half the width on each side: a width of 3 inflates the box by 1.5 blocks in every
        // direction around the segment.
        double half = SweepingEdge.width(enchantLevel()) * 0.5;
        AABB swept = new AABB(from, to).inflate(half);
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, swept)) {
            // Checked before any other filter, so once the pierce limit is reached the rest of
            // this tick's targets are skipped outright.
            if (hits >= SweepingEdge.pierce(enchantLevel())) return;
            // Ids recorded here keep a mob that stays in the box over several ticks from being hit
            // twice on one pass.
            if (alreadyHit.contains(target.getId())) continue;
            // The skipped entity is looked up by id each tick; once reflected it becomes a valid
            // target.
            if (target == level().getEntity(skipId) && !reflected()) continue;
            // The thrower is spared only on the way out; after a reflection the UUID check is
            // skipped and the thrower can be hit.
            if (!reflected() && throwerId != null && throwerId.equals(target.getUUID())) continue;

            // A guarding player is not damaged or counted; the wave turns around and the rest of
            // this tick's targets are left untouched.
            if (target instanceof Player blocking && GuardHandler.isGuarding(blocking)) {
                reflect();
                // Still in the box next tick: the player who reflected it is not met again.
                alreadyHit.add(blocking.getId());
                return;
            }

            alreadyHit.add(target.getId());
            hits++;
            applyTo(target);
        }
    }

    private void applyTo(LivingEntity target) {
        // The thrower may be offline or unloaded; then the hit is credited as plain magic with no
        // attacker.
        Entity thrower = throwerId == null ? null : ((ServerLevel) level()).getEntity(throwerId);
        target.hurt(
                thrower == null
                        ? damageSources().magic()
                        : damageSources().indirectMagic(this, thrower),
                damage);
        // A light carrying push along the wave's travel, not a knockback.
        Vec3 push = getDeltaMovement().normalize().scale(SweepingEdge.PUSH);
        target.push(push.x, 0.05, push.z);
        // Forces a velocity sync so the push reaches the client in the same tick.
        target.hurtMarked = true;
    }

    /**
     * Turns the wave around and lets it hurt its owner from then on. The hit
     * count and the alreadyHit set start over for the way back.
     */
    private void reflect() {
        // Only the velocity is flipped, not the position, so next tick's raycast starts where the
        // reflection happened.
        setDeltaMovement(getDeltaMovement().scale(-1.0));
        entityData.set(DATA_REFLECTED, true);
        // Flags the wave's own reversed velocity for syncing to clients.
        hurtMarked = true;
        // Resetting both lets mobs already cut on the way out be hit again on the way back, up to
        // a fresh pierce limit.
        hits = 0;
        alreadyHit.clear();
    }

    /** Returns a string identifier for the entity type. */
    public static String describe() {
        return "cortescombat:slash_wave";
    }
}
