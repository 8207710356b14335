package com.dorrivan.combat.effect;

import com.dorrivan.combat.enchant.CombatEnchantRules;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/** Moco: estornudos periódicos que dañan y empujan al portador. */
public class MocoEffect extends MobEffect {

    public MocoEffect() {
        super(MobEffectCategory.HARMFUL, 0x6B8E23);
    }

    /** Estornudos progresivos: más acumulaciones, estornudos más seguidos. */
    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // El tope y los tiempos salen de CombatEnchantRules
        // (gripaMaxStacks / gripaSneezeInterval), no de números propios.
        int stacks = Math.min(amplifier + 1, CombatEnchantRules.gripaMaxStacks(CombatEnchantRules.GRIPA_MAX_LEVEL));
        int interval = CombatEnchantRules.gripaSneezeInterval(stacks);
        // Paced by the entity's own tick count, not the effect's remaining duration, so the first
        // sneeze falls wherever that counter lands. An interval of 0 would throw.
        if (entity.tickCount % interval != 0) return true;
        entity.hurt(entity.damageSources().magic(), CombatEnchantRules.GRIPA_SNEEZE_DAMAGE);
        // El estornudo da un empujón pequeño hacia arriba.
        entity.push(0.0D, CombatEnchantRules.GRIPA_SNEEZE_JUMP, 0.0D);
        // Marks the velocity dirty so the push reaches the client immediately.
        entity.hurtMarked = true;
        if (entity.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SNEEZE,
                    entity.getX(), entity.getY() + entity.getBbHeight() * 0.8, entity.getZ(), 8, 0.2, 0.1, 0.2, 0.01);
            level.playSound(null, entity.getX(), entity.getY(), entity.getZ(),
                    SoundEvents.PANDA_SNEEZE, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
        return true;
    }

    /**
     * Must run every tick; the pacing is done inside applyEffectTick against tickCount.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) { return true; }
}
