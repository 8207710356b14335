// Stand-in for Minecraft's AbstractHurtingProjectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A projectile that flies straight, speeding up along its motion and slowed by its inertia. */
public abstract class AbstractHurtingProjectile extends Projectile {
    public static final double INITIAL_ACCELERATION_POWER = 0.1;
    public double accelerationPower = INITIAL_ACCELERATION_POWER;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y,
            double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
            Vec3 movement, Level level) {
        this(type, level);
        moveTo(x, y, z, getYRot(), getXRot());
        assignDirectionalMovement(movement, accelerationPower);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner,
            Vec3 movement, Level level) {
        this(type, owner.getX(), owner.getY(), owner.getZ(), movement, level);
        setOwner(owner);
        setYRot(owner.getYRot());
        setXRot(owner.getXRot());
    }

    private void assignDirectionalMovement(Vec3 movement, double power) {
        setDeltaMovement(movement.normalize().scale(power));
        hasImpulse = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected float getInertia() {
        return 0.95F;
    }

    /**
     * No hurt override here, so striking it does not turn it aside, as it does in Minecraft.
     */
    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public void tick() {
        Entity owner = getOwner();
        // Unlike Minecraft, leaving loaded chunks does not discard it here, and the client only
        // drifts it, skipping the hit check and acceleration that Minecraft also runs there.
        if (!level().isClientSide() && (owner != null && owner.isRemoved())) {
            discard();
            return;
        }
        super.tick();
        if (level().isClientSide()) {
            setPos(position().add(getDeltaMovement()));
            return;
        }
        HitResult hit = findHit();
        if (hit.getType() != HitResult.Type.MISS) {
            onHit(hit);
            if (isRemoved()) return;
        }
        Vec3 v = getDeltaMovement();
        setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
        // Unlike Minecraft, which uses inertia 0.8 in water and sets the projectile burning each
        // tick, this stub has neither.
        Vec3 next = v.add(v.normalize().scale(accelerationPower)).scale(getInertia());
        setDeltaMovement(next);
    }

    /** The first entity crossed this tick, else the floor at y = 0, else a miss. */
    protected HitResult findHit() {
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        AABB swept = getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0);
        Entity best = null;
        Vec3 bestAt = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity candidate : level().getEntities(this, swept, this::canHitEntity)) {
            AABB box = candidate.getBoundingBox().inflate(0.3);
            java.util.Optional<Vec3> at = box.clip(from, to);
            if (box.contains(from)) at = java.util.Optional.of(from);
            if (at.isPresent()) {
                double d = from.distanceToSqr(at.get());
                if (d < bestDist) {
                    bestDist = d;
                    best = candidate;
                    bestAt = at.get();
                }
            }
        }
        if (best != null) return new EntityHitResult(best, bestAt);
        if (to.y < 0.0 && from.y >= 0.0) {
            double t = from.y / (from.y - to.y);
            Vec3 at = from.lerp(to, t);
            return new BlockHitResult(at, Direction.UP,
                    new BlockPos((int) Math.floor(at.x), -1, (int) Math.floor(at.z)), false);
        }
        return BlockHitResult.miss(to, Direction.UP, new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y),
                (int) Math.floor(to.z)));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putDouble("acceleration_power", accelerationPower);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("acceleration_power")) accelerationPower = tag.getDouble("acceleration_power");
    }
}
