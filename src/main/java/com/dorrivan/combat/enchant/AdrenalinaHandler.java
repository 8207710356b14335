/*
 * When a player holding a dagger with the adrenalina enchantment takes damage, this cuts the
 * incoming amount and starts a cooldown. It also grants a short speed effect. The cut fraction,
 * cooldown length and speed values all come from CombatEnchantRules for the enchantment level. The
 * per-player Adrenalina attachment is read to check readiness and then replaced with a new state,
 * so the next hit sees the cooldown.
 */
package com.dorrivan.combat.enchant;

import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.state.Adrenalina;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "cortescombat")
public final class AdrenalinaHandler {

    private AdrenalinaHandler() {
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // The main-hand item is read twice, once for the weapon profile here and again for the
        // enchantment level.
        if (WeaponStats.of(player.getMainHandItem()).profile() != WeaponProfile.DAGGER) return;

        int level = CombatEnchantments.level(player.level().registryAccess(),
                player.getMainHandItem(), CombatEnchantments.ADRENALINA);
        if (level < 1) return;

        long now = player.level().getGameTime();
        Adrenalina state = player.getData(ModAttachments.ADRENALINA.get());
        // The ready check uses the world's game time, which is the same clock passed to spent
        // below.
        if (!state.isReady(now)) return;

        // For example, a 10-damage hit at level 1 removes 2.5 and lets 7.5 through. At level 2 it
        // removes 3.5 and lets 6.5 through.
        float banked =
                event.getAmount() * CombatEnchantRules.adrenalinaReduction(level);
        event.setAmount(event.getAmount() - banked);
        // Level II also banks the absorbed damage for later use
        player.setData(ModAttachments.ADRENALINA.get(),
                state.spent(now, CombatEnchantRules.adrenalinaCooldown(level))
                        .banking(level >= 2 ? banked : 0));

        // Speed lasts 100 ticks with amplifier 0 at level 1 and 1 at level 2. The three false
        // flags mark the effect as not ambient and hide its particles and icon.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
                CombatEnchantRules.ADRENALINA_SPEED_TICKS,
                CombatEnchantRules.adrenalinaSpeedAmplifier(level), false, false, false));
    }
}
