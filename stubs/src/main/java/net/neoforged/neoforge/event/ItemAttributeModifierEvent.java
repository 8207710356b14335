// Stand-in for NeoForge's ItemAttributeModifierEvent.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** Posted when a stack's attribute modifiers are computed; listeners may add and remove modifiers. */
public class ItemAttributeModifierEvent extends net.neoforged.bus.api.Event {
    private final ItemStack stack;
    private final ItemAttributeModifiers defaultModifiers;
    private List<ItemAttributeModifiers.Entry> entries;

    public ItemAttributeModifierEvent(ItemStack stack, ItemAttributeModifiers defaultModifiers) {
        this.stack = stack;
        this.defaultModifiers = defaultModifiers;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public ItemAttributeModifiers getDefaultModifiers() {
        return defaultModifiers;
    }

    private List<ItemAttributeModifiers.Entry> entries() {
        if (entries == null) entries = new ArrayList<>(defaultModifiers.modifiers());
        return entries;
    }

    public List<ItemAttributeModifiers.Entry> getModifiers() {
        return List.copyOf(entries());
    }

    /** Adds the modifier unless one with the same id is already on that attribute. */
    public boolean addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        for (ItemAttributeModifiers.Entry e : entries()) {
            if (e.attribute().equals(attribute) && e.modifier().id().equals(modifier.id())) return false;
        }
        return entries().add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
    }

    public void replaceModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        removeModifier(attribute, modifier.id());
        addModifier(attribute, modifier, slot);
    }

    public boolean removeModifier(Holder<Attribute> attribute, ResourceLocation id) {
        return entries().removeIf(e -> e.attribute().equals(attribute) && e.modifier().id().equals(id));
    }

    public boolean removeIf(java.util.function.Predicate<ItemAttributeModifiers.Entry> condition) {
        return entries().removeIf(condition);
    }

    public void clearModifiers() {
        entries().clear();
    }

    /** The modifiers after the listeners' changes. */
    public ItemAttributeModifiers build() {
        if (entries == null) return defaultModifiers;
        return new ItemAttributeModifiers(List.copyOf(entries), defaultModifiers.showInTooltip());
    }
}
