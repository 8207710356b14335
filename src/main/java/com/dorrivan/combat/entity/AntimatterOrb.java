package com.dorrivan.combat.entity;

import com.dorrivan.combat.attack.AttackTiming;
import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.fx.Shake;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Orbe de antimateria. Vuela recto y se DETIENE al chocar o quedar quieto: en vuelo atrae
 * suavemente a los cercanos (radio 3) y muerde a 2 cada 5 ticks (sin i-frames). A los
 * ~4.8 s, o al detenerse, colapsa en el sitio atrayendo con más fuerza y luego explota
 * con una esfera de partículas, causando 14 de daño a los cercanos.
 */
public class AntimatterOrb extends Entity {
    /**
     * Used by both pull and bite, so the two always cover the same box in flight.
     */
    private static final double TRAVEL_PULL_RADIUS = 3.0;
    /**
     * Quien lo disparó: el orbe no lo atrae ni lo daña, y el daño se le atribuye.
     */
    private UUID owner;
    /**
     * Saved and restored, so a reloaded orb keeps its remaining flight time.
     */
    private int age;
    /** Colapsando en el sitio antes de explotar. */
    private boolean imploding;

    /**
     * Not saved, so an orb reloaded mid-collapse is back in flight until age 96 or a collision
     * stops it.
     */
    private int implodeTicks;

    public AntimatterOrb(EntityType<?> type, Level level) {
        super(type, level);
        // Physics stays on so move() reports collisions, which the flight uses to detect a stop.
        this.noPhysics = false;
    }

    public void setOwner(LivingEntity thrower) {
        this.owner = thrower == null ? null : thrower.getUUID();
    }

    public void launch(Vec3 velocity) {
        this.setDeltaMovement(velocity);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            return;
        }
        // Everything below is server-side; the client only ticks the base entity.
        ServerLevel server = (ServerLevel) this.level();
        this.age++;
        this.aura(server);

        // Trayectoria: vuela recto y al TOCAR algo colapsa ahí.
        if (this.imploding) {
            this.collapse(server);           // compacto en el sitio
            this.pull(server, CombatEnchantRules.PALA_ANTIMATERIAL_PULL_RADIUS,
                    CombatEnchantRules.PALA_ANTIMATERIAL_IMPLODE_PULL); // arrastra hacia el centro a todo lo cercano
            this.implodeTicks++;
            // Six collapse ticks (~0.3 s) before detonating; detonate discards the entity, so it
            // fires only once.
            if (this.implodeTicks >= CombatEnchantRules.PALA_ANTIMATERIAL_IMPLODE_TICKS) {
                this.detonate(server);      // recién después del colapso: explosión
            }
            return;
        }
        // At 20 ticks per second, 96 ticks is 4.8 s. It only switches state here; the collapse
        // starts on the next tick.
        if (this.age >= CombatEnchantRules.PALA_ANTIMATERIAL_LIFETIME_TICKS) { // terminó el vuelo (~4.8 s): colapsa y explota
            this.imploding = true;
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }
        // En vuelo: absorbe suave a los cercanos y muerde.
        this.pull(server, TRAVEL_PULL_RADIUS, CombatEnchantRules.PALA_ANTIMATERIAL_TRAVEL_PULL);
        if (this.age % CombatEnchantRules.PALA_ANTIMATERIAL_TRAVEL_DAMAGE_TICKS == 0) {
            this.bite(server);
        }

        Vec3 before = this.position();
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Any block contact, even a graze, ends the flight.
        boolean hitBlock = this.horizontalCollision || this.verticalCollision;
        // A move of less than 0.001 block (squared distance under 1e-6) counts as stopped, for
        // example a launch at zero velocity.
        boolean stopped = this.position().distanceToSqr(before) < 1.0E-6;
        if (hitBlock || stopped) {
            // Al chocar o quedar detenido: va directo a colapsar.
            this.imploding = true;
            this.setDeltaMovement(Vec3.ZERO);
        }
    }

    private void pull(ServerLevel server, double radius, double strength) {
        AABB box = this.getBoundingBox().inflate(radius);
        for (LivingEntity victim : server.getEntitiesOfClass(LivingEntity.class, box)) {
            if (!victim.isAlive() || victim.isSpectator() || victim.isRemoved()) {
                continue;
            }
            if (this.owner != null && this.owner.equals(victim.getUUID())) {
                continue;                  // no absorbe al que lo disparó
            }
            Vec3 toward = this.position().subtract(victim.position());
            // Skips a victim within 0.01 block of the centre, where normalize would give a
            // meaningless direction.
            if (toward.lengthSqr() < 1.0E-4) {
                continue;
            }
            Vec3 pull = toward.normalize().scale(strength);
            // The pull is horizontal only; the Y component is always 0.
            victim.push(pull.x, 0.0, pull.z);
            // Sends the new velocity to the client so player victims actually move.
            victim.hurtMarked = true;
            server.sendParticles(ParticleTypes.PORTAL, victim.getX(),
                    victim.getY() + victim.getBbHeight() * 0.5, victim.getZ(),
                    3, 0.2, 0.2, 0.2, 0.05);
        }
    }

    private void bite(ServerLevel server) {
        AABB box = this.getBoundingBox().inflate(TRAVEL_PULL_RADIUS);
        for (LivingEntity victim : server.getEntitiesOfClass(LivingEntity.class, box)) {
            if (!victim.isAlive() || victim.isSpectator() || victim.isRemoved()) {
                continue;
            }
            if (this.owner != null && this.owner.equals(victim.getUUID())) {
                continue;                  // no muerde al que lo disparó
            }
            // Clearing i-frames lets every bite land, even within half a second of the previous
            // hit.
            victim.invulnerableTime = 0;
            victim.hurt(this.ownerSource(server), CombatEnchantRules.PALA_ANTIMATERIAL_TRAVEL_DAMAGE);
        }
    }

    private void detonate(ServerLevel server) {
        AABB zone = this.getBoundingBox().inflate(CombatEnchantRules.PALA_ANTIMATERIAL_BLAST_RADIUS);
        for (LivingEntity victim : server.getEntitiesOfClass(LivingEntity.class, zone)) {
            if (!victim.isAlive() || victim.isSpectator() || victim.isRemoved()) {
                continue;
            }
            if (this.owner != null && this.owner.equals(victim.getUUID())) {
                continue;                  // no explota al que lo disparó
            }
            victim.invulnerableTime = 0;
            victim.hurt(this.ownerSource(server), CombatEnchantRules.PALA_ANTIMATERIAL_DAMAGE);
            // After the 14 damage, the victim is hittable again after 3 ticks instead of the usual
            // i-frames.
            victim.invulnerableTime = AttackTiming.IFRAME_TICKS;   // respiro mínimo tras el golpe
        }
        this.burst(server);
        this.shake(server);                // temblor para los cercanos
        // Sonido del estallido a volumen alto para alcance largo.
        server.playSound(null, this.getX(), this.getY(), this.getZ(),
                CombatSounds.event(ModSounds.SHOVEL_ORB_EXPLOSION), SoundSource.PLAYERS, 4.0F, 1.0F);
        // Discarding comes last so the effects above still read the orb's position.
        this.discard();
    }

    /** Temblor de cámara para los jugadores cercanos. */
    private void shake(ServerLevel server) {
        Shake.around(server, this.getX(), this.getY(), this.getZ(), SHAKE_REACH, SHAKE_DEGREES, SHAKE_TICKS);
    }

    private void aura(ServerLevel server) {
        // Partículas del orbe: cuerpo negro con halo púrpura.
        double x = this.getX();
        double y = this.getY() + this.getBbHeight() * 0.5;
        double z = this.getZ();
        server.sendParticles(ParticleTypes.SQUID_INK, x, y, z, 10, 0.3, 0.3, 0.3, 0.0);   // cuerpo negro
        server.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 14, 0.62, 0.62, 0.62, 0.06);  // halo púrpura
        server.sendParticles(ParticleTypes.PORTAL, x, y, z, 8, 0.48, 0.48, 0.48, 0.14);             // chispas aceleradas
        server.sendParticles(ParticleTypes.WITCH, x, y, z, 6, 0.78, 0.55, 0.78, 0.02);              // sombras de brujería
    }

    /**
     * Colapso previo (~0.3 s): el mismo negro/púrpura condensándose hacia el centro, con
     * un radio que encoge.
     */
    private void collapse(ServerLevel server) {
        double x = this.getX();
        double y = this.getY() + this.getBbHeight() * 0.5;
        double z = this.getZ();
        // implodeTicks runs 0 to 5 when drawn, so t stops at 5/6 and the radius never reaches 0
        // (last value 0.4).
        double t = this.implodeTicks / 6.0;        // 0 → 1 en ~0.3 s
        double radius = 2.4 * (1.0 - t);           // aprieta hacia el centro
        // Anillo púrpura apretándose + anillo de tinta interior.
        this.ring(server, ParticleTypes.REVERSE_PORTAL, x, y, z, radius, 20);
        this.ring(server, ParticleTypes.SQUID_INK, x, y, z, radius * 0.7, 10);
        server.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 12, 0.3, 0.3, 0.3, 0.3); // densidad interna
    }

    /** Anillo en XZ de puntos equiespaciados. */
    private void ring(ServerLevel server, SimpleParticleType type,
                      double x, double y, double z, double radius, int count) {
        // Skips degenerate rings near radius zero.
        if (radius <= 0.01) {
            return;
        }
        for (int i = 0; i < count; i++) {
            double angle = i * (Math.PI * 2.0 / count);
            server.sendParticles(type, x + Math.cos(angle) * radius, y, z + Math.sin(angle) * radius,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private void burst(ServerLevel server) {
        double x = this.getX();
        double y = this.getY() + 0.3;
        double z = this.getZ();
        // Fogonazo y onda de choque.
        server.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        server.sendParticles(ParticleTypes.FLASH, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        server.sendParticles(ParticleTypes.SONIC_BOOM, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        // Esfera densa de negro y púrpura.
        server.sendParticles(ParticleTypes.SQUID_INK, x, y, z, 130, 1.9, 1.5, 1.9, 0.38);   // cuerpo negro
        server.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 160, 2.4, 1.7, 2.4, 0.95); // bola púrpura
        server.sendParticles(ParticleTypes.PORTAL, x, y, z, 90, 1.8, 1.3, 1.8, 0.75);      // chispas que la rellenan
        server.sendParticles(ParticleTypes.DRAGON_BREATH, x, y, z, 70, 1.9, 1.4, 1.9, 0.35); // corona
        server.sendParticles(ParticleTypes.WITCH, x, y, z, 60, 2.2, 1.8, 2.2, 0.5);        // relleno de sombra
        server.sendParticles(ParticleTypes.ENCHANT, x, y + 0.5, z, 90, 1.5, 1.1, 1.5, 0.55);  // energía rota dentro
        server.sendParticles(ParticleTypes.END_ROD, x, y, z, 70, 0.9, 0.9, 0.9, 0.85);        // núcleo brillante
        // Dos anillos a ras del centro.
        this.ring(server, ParticleTypes.END_ROD, x, y - 0.3, z, 2.4, 40);
        this.ring(server, ParticleTypes.SOUL_FIRE_FLAME, x, y - 0.3, z, 3.8, 44);
    }

    /** Duración del temblor en ticks. */
    private static final int SHAKE_TICKS = 14;
    /** Alcance del temblor. */
    private static final double SHAKE_REACH = 40.0;
    /** Intensidad del temblor (grados). */
    private static final float SHAKE_DEGREES = 1.8F;

    /**
     * Damage is credited to the owner only while the owner is loaded and living; otherwise it is
     * plain magic.
     */
    private DamageSource ownerSource(ServerLevel server) {
        if (this.owner != null) {
            Entity who = server.getEntity(this.owner);
            if (who instanceof LivingEntity living) {
                return server.damageSources().indirectMagic(this, living);
            }
        }
        return server.damageSources().magic();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // imploding is not saved, see implodeTicks.
        this.age = tag.getInt("Age");
        if (tag.hasUUID("Owner")) {
            this.owner = tag.getUUID("Owner");
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Age", this.age);
        if (this.owner != null) {
            tag.putUUID("Owner", this.owner);
        }
    }
}
