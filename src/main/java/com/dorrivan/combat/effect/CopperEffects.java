package com.dorrivan.combat.effect;

import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.item.WeaponFamily;
import com.dorrivan.combat.mixin.MobEffectInstanceAccessor;
import com.dorrivan.combat.registry.ModArmor;
import com.dorrivan.combat.registry.ModEffects;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.registry.ModTools;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Cobre: armadura antiséptica y armas purificadoras.
 *
 *  - Portar uno, dos, tres o cuatro pedazos concede Antiséptica I-IV; el
 *    nivel y la activa se recalculan en vivo con las piezas.
 *  - Mientras un efecto negativo nuevo se aplique al portador con Antiséptica
 *    activa, su duración se recorta un 9% por nivel (con redondeo, y nunca
 *    a cero: el portador conserva siempre al menos un instante).
 *  - Golpear con un arma de cobre deja 5 s de Purificación.
 */
public final class CopperEffects {

    /** Duración recortada de efectos negativos, por pedazo/nivel. */
    public static final double REDUCTION_PER_LEVEL = 0.09;

    /** Caducidad corta: se refresca mientras se porta. */
    private static final int ANTISEPTIC_DURATION = 40;

    private CopperEffects() {}

    /** Mantiene la Antiséptica viva según las piezas de cobre portadas. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs every player tick, so the work below is kept to a slot scan and a conditional
        // addEffect.
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;

        int pieces = copperPieces(player);
        MobEffectInstance current = player.getEffect(ModEffects.ANTISEPTIC);
        // Returning before any refresh lets the 40-tick Antiseptic run out by itself once all
        // copper pieces come off.
        if (pieces == 0) return; // la caducidad corta limpia sola al quitarse
        int level = pieces - 1; // amplificador: I = 0 … IV = 3

        // Refresco barato: solo se reaplica si falta, cambió el nivel o está por caducar.
        if (current == null || current.getAmplifier() != level || current.getDuration() <= 10) {
            player.addEffect(new MobEffectInstance(ModEffects.ANTISEPTIC, ANTISEPTIC_DURATION, level, false, true, true));
        }
    }

    /** Recorta los efectos negativos mientras la Antiséptica sigue activa. */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        MobEffectInstance incoming = event.getEffectInstance();
        // Infinite effects are left whole, since shortening them would give them a finite
        // duration.
        if (entity.level().isClientSide() || incoming == null || incoming.isInfiniteDuration()) return;
        if (incoming.getEffect().value().getCategory() != MobEffectCategory.HARMFUL) return;

        MobEffectInstance antiseptic = entity.getEffect(ModEffects.ANTISEPTIC);
        // Effects the entity already has are skipped so that refreshing or stacking an existing
        // effect is not shortened again.
        if (antiseptic == null || entity.hasEffect(incoming.getEffect())) return;

        int pieces = antiseptic.getAmplifier() + 1;
        // Four pieces cut 36%: a 200-tick effect becomes round(128.0) = 128; a 1-tick effect stays
        // at 1 through the max.
        int shortened = (int) Math.max(1, Math.round(incoming.getDuration() * (1.0 - REDUCTION_PER_LEVEL * pieces)));
        ((MobEffectInstanceAccessor) incoming).cortescombat$setDuration(shortened);
    }

    /**
     * Counts only worn armour slots; hands and offhand never contribute.
     */
    private static int copperPieces(Player player) {
        int count = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.getItem() instanceof ArmorItem armor
                    && armor.getMaterial().is(ModArmor.COPPER_MATERIAL)) {
                count++;
            }
        }
        return count;
    }

    /** Arma de cobre que golpea: deja Purificación en la víctima. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (target.level().isClientSide()) return;
        // Only player attackers apply Purification; mob or projectile-owner checks go by the
        // source's entity.
        if (!(event.getSource().getEntity() instanceof Player attacker)) return;
        if (!isCopperWeapon(attacker.getMainHandItem())) return;

        // Passing the attacker attributes the effect application to them.
        target.addEffect(new MobEffectInstance(ModEffects.PURIFICATION, PurificationEffect.DURATION_TICKS, 0, false, true, true), attacker);
    }

    /** Arma de cobre de cualquier familia o una de las herramientas de ModTools. */
    private static boolean isCopperWeapon(ItemStack stack) {
        var item = stack.getItem();
        for (WeaponFamily f : WeaponFamily.values()) {
            // Compares item identity against each registered copper weapon, one lookup per weapon
            // family on every hit.
            if (item == ModItems.weapon(f.itemName(WeaponMaterial.COPPER)).get()) return true;
        }
        for (DeferredItem<? extends Item> tool : ModTools.tools()) {
            if (item == tool.get()) return true;
        }
        return false;
    }
}
