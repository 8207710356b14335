// Stand-in for Minecraft's ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Experience on the ground: it drifts to the nearest player within 8 blocks, who takes it on touch. */
public class ExperienceOrb extends Entity {
    private static final int LIFETIME = 6000;

    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** Drops an orb holding the amount at the position. */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        if (amount > 0) {
            // One orb gets the whole amount; Minecraft splits the amount into orbs of fixed sizes
            // and merges them into orbs already nearby.
            level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
        }
    }

    public int getValue() { return value; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected double getDefaultGravity() { return 0.03; }

    @Override
    public void tick() {
        super.tick();
        applyGravity();
        if (!level().isClientSide()) {
            Player nearest = null;
            double best = 64.0;
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(8.0))) {
                double d = player.distanceToSqr(this);
                if (player.isAlive() && !player.isSpectator() && d < best) {
                    best = d;
                    nearest = player;
                }
            }
            if (nearest != null) {
                Vec3 to = new Vec3(nearest.getX() - getX(), nearest.getY() + nearest.getEyeHeight() / 2.0 - getY(),
                        nearest.getZ() - getZ());
                double closeness = 1.0 - Math.sqrt(best) / 8.0;
                if (closeness > 0.0) addDeltaMovement(to.normalize().scale(closeness * closeness * 0.1));
                if (getBoundingBox().inflate(0.5).intersects(nearest.getBoundingBox())) {
                    // All the value goes at once, with no pickup delay and no Mending repair, both
                    // of which Minecraft applies.
                    nearest.giveExperiencePoints(value);
                    discard();
                    return;
                }
            }
        }
        move(MoverType.SELF, getDeltaMovement());
        double friction = onGround() ? 0.6 * 0.98 : 0.98;
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * friction, v.y * 0.98, v.z * friction);
        if (++age >= LIFETIME) discard();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Value", value);
        tag.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        value = tag.getInt("Value");
        age = tag.getInt("Age");
    }
}
