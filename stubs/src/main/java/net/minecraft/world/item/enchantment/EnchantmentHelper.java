// Stand-in for Minecraft's EnchantmentHelper. Enchantment effects are not read from data by the stand-in;
// the vanilla rules the game needs (sharpness, smite, knockback, fire aspect) are applied by id.
package net.minecraft.world.item.enchantment;

import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemEnchantments;

public class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantmentLevel(enchantment);
    }

    /** The highest level among the entity's items in the enchantment's slots. */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        int best = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (enchantment.value().matchingSlot(slot)) {
                best = Math.max(best, entity.getItemBySlot(slot).getEnchantmentLevel(enchantment));
            }
        }
        return best;
    }

    public static void runIterationOnItem(ItemStack stack, BiConsumer<Holder<Enchantment>, Integer> visitor) {
        ItemEnchantments enchantments = stack.getEnchantments();
        for (var e : enchantments.entrySet()) visitor.accept(e.getKey(), e.getValue());
    }

    private static int level(ItemStack stack, ResourceKey<Enchantment> key) {
        for (var e : stack.getEnchantments().entrySet()) {
            if (e.getKey().is(key)) return e.getValue();
        }
        return 0;
    }

    /** Sharpness: +0.5 per level +0.5; Smite: +2.5 per level against the undead. */
    public static float modifyDamage(ServerLevel level, ItemStack weapon, Entity target, DamageSource source, float damage) {
        // Only Sharpness and Smite are applied here; Minecraft applies every damage effect in the
        // weapon's enchantment data.
        float out = damage;
        int sharpness = level(weapon, Enchantments.SHARPNESS);
        if (sharpness > 0) out += 0.5F * sharpness + 0.5F;
        int smite = level(weapon, Enchantments.SMITE);
        if (smite > 0 && target.getType().is(EntityTypeTags.UNDEAD)) out += 2.5F * smite;
        return out;
    }

    /** Knockback: +1 per level. */
    public static float modifyKnockback(ServerLevel level, ItemStack weapon, Entity target, DamageSource source, float knockback) {
        return knockback + level(weapon, Enchantments.KNOCKBACK);
    }

    /** Fire Aspect: sets the target alight for 4 seconds per level. */
    public static void doPostAttackEffects(ServerLevel level, Entity target, DamageSource source) {
        if (source.getEntity() instanceof LivingEntity attacker) {
            int fire = level(attacker.getMainHandItem(), Enchantments.FIRE_ASPECT);
            if (fire > 0) target.igniteForSeconds(4.0F * fire);
        }
    }
}
