// Stand-in for Minecraft's Zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** A zombie with no AI; it drops rotten flesh when it dies. */
public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    public Zombie(Level level) {
        this(EntityType.ZOMBIE, level);
    }

    @Override
    protected double getDefaultAttributeValue(Holder<Attribute> attribute) {
        if (isAttribute(attribute, Attributes.ATTACK_DAMAGE)) return 3.0;
        if (isAttribute(attribute, Attributes.ARMOR)) return 2.0;
        if (isAttribute(attribute, Attributes.MOVEMENT_SPEED)) return 0.23;
        if (isAttribute(attribute, Attributes.FOLLOW_RANGE)) return 35.0;
        return super.getDefaultAttributeValue(attribute);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // Always exactly one rotten flesh here; in Minecraft the zombie's loot table drops zero to
        // two, more with Looting.
        spawnAtLocation(new ItemStack(Items.ROTTEN_FLESH));
    }
}
