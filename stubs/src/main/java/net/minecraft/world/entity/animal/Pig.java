// Stand-in for Minecraft's Pig.
package net.minecraft.world.entity.animal;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A pig with no AI. */
public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    @Override
    protected double getDefaultAttributeValue(Holder<Attribute> attribute) {
        if (isAttribute(attribute, Attributes.MAX_HEALTH)) return 10.0;
        if (isAttribute(attribute, Attributes.MOVEMENT_SPEED)) return 0.25;
        return super.getDefaultAttributeValue(attribute);
    }
}
