package com.dorrivan.combat.effect;

import com.dorrivan.combat.particle.SangreParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Sangrado: 1 ❤ de daño MÁGICO cada dos segundos. Daño mágico porque ignora
 * armadura.
 */
public class BleedingEffect extends MobEffect {

    /** Daño por tick de sangrado (1 ❤ mágico). */
    public static final float DAMAGE = 2.0f;

    /** Un tick cada dos segundos. */
    public static final int INTERVAL_TICKS = 40;

    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0x8A1F1F);
    }

    /**
     * Returns true so the effect stays active even when the hit was blocked or cancelled.
     */
    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Mágico: atraviesa la armadura.
        boolean hit = entity.hurt(entity.damageSources().magic(), DAMAGE);
        // La sangre visible va con el golpe de verdad: si el daño no se
        // aplicó, tampoco cae gota.
        if (hit && entity.level() instanceof ServerLevel serverLevel) {
            // Particles only spawn on the server level, where sendParticles-style helpers reach
            // clients.
            SangreParticles.drip(serverLevel, entity);
        }
        return true;
    }

    // El tick solo corre cuando la duración restante es múltiplo del intervalo.
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // With 40 ticks, a 100-tick application hits at durations 80 and 40, so the odd remainder
        // at the start deals nothing.
        return duration % INTERVAL_TICKS == 0;
    }
}
