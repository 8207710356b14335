// Stand-in for Minecraft's Arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A shot arrow: what a skeleton's arrow damage comes through (the direct entity of the hit). */
public class Arrow extends Projectile {
    /**
     * This stub has no flight or damage logic, unlike Minecraft's Arrow.
     */
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }
}
