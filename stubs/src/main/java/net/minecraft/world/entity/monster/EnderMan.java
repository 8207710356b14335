// Stand-in for Minecraft's EnderMan.
package net.minecraft.world.entity.monster;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** An enderman with no AI. */
public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    @Override
    protected double getDefaultAttributeValue(Holder<Attribute> attribute) {
        if (isAttribute(attribute, Attributes.MAX_HEALTH)) return 40.0;
        if (isAttribute(attribute, Attributes.ATTACK_DAMAGE)) return 7.0;
        if (isAttribute(attribute, Attributes.MOVEMENT_SPEED)) return 0.3;
        // Follow range and step height fall through to the parent here; Minecraft gives the
        // enderman 64 and 1.0.
        return super.getDefaultAttributeValue(attribute);
    }
}
