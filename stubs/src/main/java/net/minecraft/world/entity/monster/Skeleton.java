// Stand-in for Minecraft's Skeleton.
package net.minecraft.world.entity.monster;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A skeleton with no AI. */
public class Skeleton extends Monster {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }

    @Override
    protected double getDefaultAttributeValue(Holder<Attribute> attribute) {
        if (isAttribute(attribute, Attributes.MOVEMENT_SPEED)) return 0.25;
        return super.getDefaultAttributeValue(attribute);
    }
}
