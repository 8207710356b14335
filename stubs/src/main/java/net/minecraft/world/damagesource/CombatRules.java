// Stand-in for Minecraft's CombatRules.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class CombatRules {
    public static final float MAX_ARMOR = 20.0F;
    public static final float ARMOR_PROTECTION_DIVIDER = 25.0F;
    public static final float BASE_ARMOR_TOUGHNESS = 2.0F;
    public static final float MIN_ARMOR_RATIO = 0.2F;

    /** Damage left after armour points and toughness. */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor,
            float toughness) {
        float toughnessFactor = BASE_ARMOR_TOUGHNESS + toughness / 4.0F;
        float effective = Math.max(armor * MIN_ARMOR_RATIO, Math.min(armor - damage / toughnessFactor, MAX_ARMOR));
        float fraction = effective / ARMOR_PROTECTION_DIVIDER;
        // Entity and source are ignored here; Minecraft lets the source's weapon enchantments
        // adjust this armour fraction first.
        return damage * (1.0F - fraction);
    }

    public static float getDamageAfterMagicAbsorb(float damage, float protection) {
        float clamped = Math.max(0.0F, Math.min(protection, MAX_ARMOR));
        return damage * (1.0F - clamped / ARMOR_PROTECTION_DIVIDER);
    }
}
