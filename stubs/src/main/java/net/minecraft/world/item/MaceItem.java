// Stand-in for Minecraft's MaceItem: more damage the further its wielder has fallen.
package net.minecraft.world.item;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public class MaceItem extends Item {
    public MaceItem(Item.Properties properties) {
        super(properties);
    }

    public static ItemAttributeModifiers createAttributes() {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(BASE_ATTACK_DAMAGE_ID, 5.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, -3.4F, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    public static boolean canSmashAttack(LivingEntity entity) {
        // Unlike Minecraft, a gliding wielder still counts as smashing here.
        return entity.fallDistance > 1.5F;
    }

    @Override public float getAttackDamageBonus(Entity target, float damage, DamageSource source) {
        if (source.getDirectEntity() instanceof LivingEntity attacker && canSmashAttack(attacker)) {
            // Minecraft adds an enchantment fall-damage bonus on the server; this stub adds none.
            float fall = attacker.fallDistance;
            if (fall <= 3.0F) return 4.0F * fall;
            if (fall <= 8.0F) return 12.0F + 2.0F * (fall - 3.0F);
            return 22.0F + fall - 8.0F;
        }
        return 0.0F;
    }

    /**
     * Minecraft's smash also knocks nearby mobs back here.
     */
    @Override public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) { return true; }

    @Override public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
    }

    @Override public int getEnchantmentValue() { return 15; }
}
