// Stand-in for Minecraft's Projectile.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    @Nullable
    public Entity getOwner() {
        // Only the cached entity; Minecraft also finds the owner by UUID, so a loaded projectile
        // regains it.
        return cachedOwner != null && !cachedOwner.isRemoved() ? cachedOwner : null;
    }

    public boolean ownedBy(Entity entity) {
        return ownerUUID != null && ownerUUID.equals(entity.getUUID());
    }

    /** Sets the motion along (x, y, z) at the speed. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        // inaccuracy is ignored; Minecraft adds random spread.
        Vec3 motion = new Vec3(x, y, z).normalize().scale(velocity);
        setDeltaMovement(motion);
        double horizontal = motion.horizontalDistance();
        setYRot((float) (Math.atan2(motion.x, motion.z) * (180.0 / Math.PI)));
        setXRot((float) (Math.atan2(motion.y, horizontal) * (180.0 / Math.PI)));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double rx = xRot * (Math.PI / 180.0);
        double ry = yRot * (Math.PI / 180.0);
        double x = -Math.sin(ry) * Math.cos(rx);
        double y = -Math.sin((xRot + roll) * (Math.PI / 180.0));
        double z = Math.cos(ry) * Math.cos(rx);
        // Shooter's motion is not added, unlike Minecraft.
        shoot(x, y, z, velocity, inaccuracy);
    }

    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        } else if (result.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    protected boolean canHitEntity(Entity target) {
        if (!target.canBeHitByProjectile() || target == this) return false;
        Entity owner = getOwner();
        // Never hits the owner; Minecraft allows it once the projectile has left the owner.
        return owner == null || owner != target;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) ownerUUID = tag.getUUID("Owner");
    }
}
