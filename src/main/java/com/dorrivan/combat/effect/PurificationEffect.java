package com.dorrivan.combat.effect;

import com.dorrivan.combat.particle.PurifiedParticles;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;

/**
 * Purificación: ¼ ❤ de daño MÁGICO cada medio segundo y -30% de daño de
 * ataque, por 5 s. El daño SOLO alcanza a no-muertos y a portadores de
 * armadura de netherita.
 */
public class PurificationEffect extends MobEffect {

    /** Daño por tick (¼ ❤ mágico). */
    public static final float DAMAGE = 0.5f;

    /** Ritmo: cada medio segundo. */
    public static final int INTERVAL_TICKS = 10;

    /** La duración del efecto al aplicarlo. */
    public static final int DURATION_TICKS = 100;

    /** Corte de daño hecho: -30%. */
    public static final double DAMAGE_CUT = -0.30;

    public PurificationEffect() {
        super(MobEffectCategory.HARMFUL, 0x4AA0A0);
        // Applies at every level: the -30% attack cut does not grow with the amplifier.
        addAttributeModifier(Attributes.ATTACK_DAMAGE,
                ResourceLocation.fromNamespaceAndPath("cortescombat", "purification_damage"),
                DAMAGE_CUT, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // Non-purifiable wearers still get the attack cut; only the damage and particles are
        // gated.
        if (isPurifiable(entity)) {
            entity.hurt(entity.damageSources().magic(), DAMAGE);
            if (entity.level() instanceof ServerLevel serverLevel) {
                PurifiedParticles.puff(serverLevel, entity);
            }
        }
        return true; // el efecto sigue vivo aunque no haya dañado
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // 100-tick duration at a 10-tick step gives 10 damage ticks, 5.0 health in total on a
        // valid target.
        return duration % INTERVAL_TICKS == 0;
    }

    /** No-muertos y portadores de armadura de netherita. */
    public static boolean isPurifiable(LivingEntity entity) {
        // Any undead type qualifies without checking armour.
        if (entity.getType().is(EntityTypeTags.UNDEAD)) return true;
        // One netherite piece in any armour slot is enough.
        for (ItemStack stack : entity.getArmorSlots()) {
            if (stack.getItem() instanceof ArmorItem armor
                    && armor.getMaterial().is(ArmorMaterials.NETHERITE)) {
                return true;
            }
        }
        return false;
    }
}
