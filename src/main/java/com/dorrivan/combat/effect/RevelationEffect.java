package com.dorrivan.combat.effect;

import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;

/** Revelación: 4 de daño MÁGICO cada 0.2 s, por 3 s. SOLO monstruos comunes. */
public class RevelationEffect extends MobEffect {

    /** Daño por tick. */
    public static final float DAMAGE = 4.0f;

    /** Una pulsación cada 4 ticks = 0.2 s. */
    public static final int INTERVAL_TICKS = 4;

    /** La duración al aplicarlo: tres segundos. */
    public static final int DURATION_TICKS = 60;

    /** Intervalo de refresco, en ticks (un segundo). */
    public static final int REFRESH_INTERVAL = 20;

    private static final int COLOUR = 0xFFF3B0;

    public RevelationEffect() {
        super(MobEffectCategory.HARMFUL, COLOUR);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // No type check here; whoever applies the effect must filter targets through isRevelable
        // first.
        // Sin invulnerabilidad para que cada golpe de 4 ticks cuente.
        entity.invulnerableTime = 0;
        entity.hurt(entity.damageSources().magic(), DAMAGE);
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // 60 ticks at a 4-tick step gives 15 hits of 4.0, 60 damage in total.
        return duration % INTERVAL_TICKS == 0;
    }

    /** SOLO monstruos comunes: excluye illagers y endermen. */
    public static boolean isRevelable(LivingEntity entity) {
        // Category comes from the entity type, so neutral or passive types never qualify even when
        // hostile at the time.
        return entity.getType().getCategory() == MobCategory.MONSTER
                && !entity.getType().is(EntityTypeTags.ILLAGER)
                && entity.getType() != EntityType.ENDERMAN;
    }
}
