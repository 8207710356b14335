// Stand-in for Minecraft's Animal.
package net.minecraft.world.entity.animal;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
        this.xpReward = 1;
    }

    @Override
    public int getExperienceReward(ServerLevel level, @Nullable Entity killer) {
        // Always 1 here; in Minecraft an animal gives 1 to 3 experience at random.
        return xpReward;
    }
}
