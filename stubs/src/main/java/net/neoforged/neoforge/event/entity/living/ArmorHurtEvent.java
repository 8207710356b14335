// Stand-in for NeoForge's ArmorHurtEvent.
package net.neoforged.neoforge.event.entity.living;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Posted before armour pieces lose durability from a hit; listeners may change each piece's damage. */
public class ArmorHurtEvent extends LivingEvent implements net.neoforged.bus.api.ICancellableEvent {
    private final EnumMap<EquipmentSlot, ArmorEntry> armorEntries;
    private final DamageSource source;

    public ArmorHurtEvent(EnumMap<EquipmentSlot, ArmorEntry> armorEntries, LivingEntity entity, DamageSource source) {
        super(entity);
        this.armorEntries = armorEntries;
        this.source = source;
    }

    public Map<EquipmentSlot, ArmorEntry> getArmorMap() {
        return armorEntries;
    }

    public ItemStack getArmorItemStack(EquipmentSlot slot) {
        ArmorEntry entry = armorEntries.get(slot);
        return entry == null ? ItemStack.EMPTY : entry.armorItemStack;
    }

    public float getOriginalDamage(EquipmentSlot slot) {
        ArmorEntry entry = armorEntries.get(slot);
        return entry == null ? 0.0F : entry.originalDamage;
    }

    public float getNewDamage(EquipmentSlot slot) {
        ArmorEntry entry = armorEntries.get(slot);
        return entry == null ? 0.0F : entry.newDamage;
    }

    public void setNewDamage(EquipmentSlot slot, float damage) {
        ArmorEntry entry = armorEntries.get(slot);
        if (entry != null) entry.newDamage = damage;
    }

    public DamageSource getDamageSource() {
        return source;
    }

    public static class ArmorEntry {
        public ItemStack armorItemStack;
        public final float originalDamage;
        public float newDamage;

        public ArmorEntry(ItemStack armorStack, float damageIn) {
            this.armorItemStack = armorStack;
            this.originalDamage = damageIn;
            this.newDamage = damageIn;
        }
    }
}
