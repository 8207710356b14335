package com.dorrivan.combat.entity;

import com.dorrivan.combat.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A {@link LargeFireball} launched along the given direction at a fixed speed, without
 * the fireball's own acceleration, and pulled slightly downward each tick. Rendered as a
 * fire charge.
 */
public class MungusShell extends LargeFireball implements ItemSupplier {
    private static final double LAUNCH_SPEED = 0.85;
    // Downward pull applied each tick.
    private static final double GRAVITY_PER_TICK = 0.004;
    // Per-tick drag factor.
    private static final float INERTIA = 0.99F;
    // No acceleration along the fireball's direction.
    private static final double ACCELERATION_POWER = 0.0;

    public MungusShell(EntityType<? extends LargeFireball> type, Level level) {
        super(type, level);
        // Cleared in both constructors so loaded and spawned shells never accelerate.
        this.accelerationPower = ACCELERATION_POWER;
    }

    public MungusShell(Level level, LivingEntity shooter, Vec3 direction, int explosionPower) {
        // The superclass sets its own motion from direction; the setDeltaMovement below replaces
        // it.
        super(level, shooter, direction, explosionPower);
        this.accelerationPower = ACCELERATION_POWER;
        // Launch along the normalized direction; straight up if the direction is zero.
        Vec3 unit = direction.lengthSqr() < 1.0E-6 ? new Vec3(0.0, 1.0, 0.0) : direction.normalize();
        this.setDeltaMovement(unit.scale(LAUNCH_SPEED));
        this.hasImpulse = true;
    }

    @Override
    public EntityType<?> getType() {
        return ModEntities.MUNGUS_SHELL.get();
    }

    @Override
    protected float getInertia() {
        return INERTIA;
    }

    @Override
    public void tick() {
        Vec3 v = this.getDeltaMovement();
        // Gravity is applied before super.tick(), so it is in the velocity used for this tick's
        // move.
        this.setDeltaMovement(v.x, v.y - GRAVITY_PER_TICK, v.z);
        super.tick();
    }

    @Override
    public ItemStack getItem() {
        return new ItemStack(Items.FIRE_CHARGE);
    }
}
