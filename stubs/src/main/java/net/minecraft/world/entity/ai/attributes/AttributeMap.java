// Stand-in for Minecraft's AttributeMap.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.ToDoubleFunction;

import net.minecraft.core.Holder;

/** An entity's attributes; an instance is made on first use, with the entity's base value for it. */
public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final ToDoubleFunction<Holder<Attribute>> baseValues;
    private final Consumer<AttributeInstance> onDirty;

    public AttributeMap(ToDoubleFunction<Holder<Attribute>> baseValues, Consumer<AttributeInstance> onDirty) {
        this.baseValues = baseValues;
        this.onDirty = onDirty;
    }

    /**
     * Never returns null: any attribute gets an instance, unlike Minecraft, which gives null for
     * one the entity's supplier lacks.
     */
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        Holder<Attribute> key = normalise(attribute);
        AttributeInstance inst = attributes.get(key);
        if (inst == null) {
            inst = new AttributeInstance(key, onDirty);
            inst.initBaseValue(baseValues.applyAsDouble(key));
            attributes.put(key, inst);
        }
        return inst;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) { return attributes.containsKey(normalise(attribute)); }

    public boolean hasModifier(Holder<Attribute> attribute, net.minecraft.resources.ResourceLocation id) {
        AttributeInstance inst = attributes.get(normalise(attribute));
        return inst != null && inst.getModifier(id) != null;
    }

    public double getValue(Holder<Attribute> attribute) { return getInstance(attribute).getValue(); }

    public double getBaseValue(Holder<Attribute> attribute) { return getInstance(attribute).getBaseValue(); }

    /**
     * Returns every instance made so far and ignores the syncable flag, which Minecraft filters
     * on.
     */
    public Collection<AttributeInstance> getSyncableAttributes() { return attributes.values(); }

    public void assignAllValues(AttributeMap other) {
        for (AttributeInstance inst : other.attributes.values()) getInstance(inst.getAttribute()).replaceFrom(inst);
    }

    /** DeferredHolders and registry references of one attribute share an instance. */
    private static Holder<Attribute> normalise(Holder<Attribute> h) {
        return net.minecraft.core.registries.BuiltInRegistries.ATTRIBUTE.wrapAsHolder(h.value());
    }
}
