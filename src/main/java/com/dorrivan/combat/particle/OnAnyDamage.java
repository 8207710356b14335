package com.dorrivan.combat.particle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Confirms a hit by drifting damage-family motes out from wherever it landed —
 * for every cause EXCEPT a player attack.
 *
 * <p>{@code LivingDamageEvent.Post} fires after armor/absorption/enchant
 * reduction, so the count tracks the damage actually taken. The colour comes
 * from the {@link DamageSource} via {@link #rgbFor}.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class OnAnyDamage {

    private OnAnyDamage() {}

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.level() instanceof ServerLevel level)) return;

        DamageSource source = event.getSource();
        // Player attacks are handled elsewhere.
        if (source.is(DamageTypeTags.IS_PLAYER_ATTACK)) return;

        float amount = event.getNewDamage();
        // NaN also fails this test, so it produces no callout.
        if (!(amount > 0)) return; // blocked/invulnerable -> no callout
        // Particles drawn through HitParticles also respect the particle config switch.
        HitParticles.impact(level, entity, amount, rgbFor(source));
    }

    /**
     * The single colour for a damage source, or {@link HurtPalette#MELEE} for an
     * unknown type. The order matters: specific types are checked before the
     * broader fire and projectile tags.
     */
    private static int rgbFor(DamageSource source) {
        // The first match wins, so the exact-type checks must stay above the IS_FIRE and
        // IS_PROJECTILE tag checks. Moving those tags up would recolour any exact type the tags
        // also cover.
        if (source.is(DamageTypes.WITHER)) return HurtPalette.WITHER;
        if (source.is(DamageTypes.STARVE) || source.is(DamageTypes.DRY_OUT)) return HurtPalette.STARVE;
        if (source.is(DamageTypes.FREEZE)) return HurtPalette.FREEZE;
        if (source.is(DamageTypes.DROWN) || source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.CRAMMING))
            return HurtPalette.SUFFOCATE;
        if (source.is(DamageTypes.CACTUS) || source.is(DamageTypes.SWEET_BERRY_BUSH) || source.is(DamageTypes.STING))
            return HurtPalette.THORNS;
        if (source.is(DamageTypes.LIGHTNING_BOLT)) return HurtPalette.LIGHTNING;
        if (source.is(DamageTypes.FALL) || source.is(DamageTypes.FLY_INTO_WALL)
                || source.is(DamageTypes.FALLING_BLOCK) || source.is(DamageTypes.FALLING_ANVIL)
                || source.is(DamageTypes.FALLING_STALACTITE) || source.is(DamageTypes.STALAGMITE)) {
            return HurtPalette.IMPACT;
        }
        if (source.is(DamageTypes.MAGIC) || source.is(DamageTypes.INDIRECT_MAGIC)
                || source.is(DamageTypes.DRAGON_BREATH) || source.is(DamageTypes.SONIC_BOOM)
                || source.is(DamageTypes.WITHER_SKULL)) {
            return HurtPalette.MAGIC;
        }
        if (source.is(DamageTypes.EXPLOSION) || source.is(DamageTypes.PLAYER_EXPLOSION)) return HurtPalette.EXPLOSION;
        if (source.is(DamageTypeTags.IS_FIRE)) return HurtPalette.FIRE;
        // Projectiles come after fire, so a burning projectile is coloured as fire.
        if (source.is(DamageTypeTags.IS_PROJECTILE)) return HurtPalette.PROJECTILE;
        if (source.is(DamageTypes.FELL_OUT_OF_WORLD) || source.is(DamageTypes.GENERIC)
                || source.is(DamageTypes.GENERIC_KILL) || source.is(DamageTypes.OUTSIDE_BORDER)
                || source.is(DamageTypes.BAD_RESPAWN_POINT)) {
            return HurtPalette.VOID;
        }
        // Any type not listed above, including mob melee, falls back to the melee red.
        return HurtPalette.MELEE;
    }
}
