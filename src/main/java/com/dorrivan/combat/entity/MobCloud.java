package com.dorrivan.combat.entity;

import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.particle.MoscaParticles;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Nube de mosquitos. Vive 4 s (80 ticks) y luego desaparece. Si tiene objetivo, lo sigue
 * cada tick. Cada 4 ticks dibuja el enjambre alrededor de sí y cada 10 ticks daña a los
 * seres vivos cercanos, salvo a su dueño.
 */
public class MobCloud extends Entity {
    /**
     * Age lives in synced data so clients can read it; it is also saved, so the lifetime survives
     * a reload.
     */
    private static final int LIFETIME = 80;       // 4 s de vida (20 t/s)
    private static final int SWARM_TICKS = 4;     // dibuja el enjambre ~5 veces por segundo
    private static final int SWARM_COUNT = 8;     // moscas dibujadas por ráfaga
    private static final int DAMAGE_TICKS = 10;   // cada cuánto daña a los cercanos

    private static final EntityDataAccessor<Integer> DATA_AGE =
            SynchedEntityData.defineId(MobCloud.class, EntityDataSerializers.INT);

    /** Dueño: el que la lanzó no es atacado por su propia nube de mosquitos. */
    private UUID owner;

    private UUID target;

    public MobCloud(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        // Cannot be hurt, so only the lifetime or a discard removes it.
        this.setInvulnerable(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_AGE, 0);
    }

    /** El dueño queda inmune: pasar por las moscas no lo daña. */
    public void setOwner(LivingEntity thrower) {
        this.owner = thrower == null ? null : thrower.getUUID();
    }

    /** Nube que sigue a su objetivo: se centra en su caja cada tick mientras viva. */
    public void setTarget(LivingEntity body) {
        this.target = body == null ? null : body.getUUID();
    }

    private void followTarget() {
        // Without a target the cloud stays where it was spawned, since noPhysics is on and it
        // never moves.
        if (this.target == null) return;
        Entity e = this.server().getEntity(this.target);
        if (e instanceof LivingEntity living && living.isAlive()) {
            AABB box = living.getBoundingBox();
            // Centres on the target's box, lowered by 0.5 to offset the +0.5 used for the
            // particles.
            this.setPos((box.minX + box.maxX) * 0.5, (box.minY + box.maxY) * 0.5 - 0.5, (box.minZ + box.maxZ) * 0.5);
        } else {
            // Once cleared, the target is not looked up again, even if it comes back.
            this.target = null; // el objetivo murió/salió: queda donde está
        }
    }

    private ServerLevel server() { return (ServerLevel) this.level(); }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            return;
        }
        int age = this.getEntityData().get(DATA_AGE) + 1;
        this.getEntityData().set(DATA_AGE, age);
        // The cloud is discarded on the tick it reaches 80, so it acts during ages 1 to 79.
        if (age >= LIFETIME) {
            this.discard();
            return;
        }

        ServerLevel server = (ServerLevel) this.level();
        // Follows before drawing and hurting, so both use this tick's position.
        this.followTarget();

        // Enjambre visible alrededor de la nube.
        if (age % SWARM_TICKS == 0) {
            MoscaParticles.swarm(server, this.getX(), this.getY() + 0.5,
                    this.getZ(), SWARM_COUNT, 1.7999999999999998);
        }

        // Damage ticks are 10, 20, …, 70: seven hits of 4.
        if (age % DAMAGE_TICKS != 0) {
            return;
        }

        AABB zone = this.getBoundingBox().inflate(CombatEnchantRules.MOSCAS_RADIUS);
        // Iterates a copy so that deaths caused by hurt() do not change the list being walked.
        for (LivingEntity victim : new ArrayList<>(
                server.getEntitiesOfClass(LivingEntity.class, zone))) {
            if (!victim.isAlive() || victim.isSpectator() || victim.isRemoved()) {
                continue;
            }
            if (owner != null && owner.equals(victim.getUUID())) {
                continue;                  // el dueño no se daña solo
            }
            // Untyped magic damage with no owner attribution, and i-frames are not cleared, so
            // hits 10 ticks apart both land.
            victim.hurt(victim.damageSources().magic(), CombatEnchantRules.MOSCAS_DAMAGE);
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", this.getEntityData().get(DATA_AGE));
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        if (target != null) {
            tag.putUUID("Target", target);
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.getEntityData().set(DATA_AGE, tag.getInt("Age"));
        if (tag.hasUUID("Owner")) {
            owner = tag.getUUID("Owner");
        }
        if (tag.hasUUID("Target")) {
            target = tag.getUUID("Target");
        }
    }
}
