// Stand-in for Minecraft's Explosion: hurts and pushes entities around its centre and blows a sphere of blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.GameLog;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * Works out a blast around a centre point: explode() chooses the blocks and hurts and pushes
 * nearby entities, then finalizeExplosion() clears those blocks. Unlike Minecraft, the fire flag
 * places no fire, blocks drop nothing, the particle flag is ignored, and every block interaction
 * except KEEP destroys blocks.
 */
public class Explosion {
    public enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY,
        TRIGGER_BLOCK;
    }

    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public Explosion(Level level, Entity source, DamageSource damageSource, double x, double y, double z, float radius,
                     boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
        this.damageSource = damageSource != null ? damageSource
                : level.damageSources().explosion(source, getIndirectSourceEntity(source));
    }

    private static LivingEntity getIndirectSourceEntity(Entity source) {
        return source instanceof LivingEntity living ? living : null;
    }

    public Vec3 center() { return new Vec3(x, y, z); }

    public float radius() { return radius; }

    public boolean fire() { return fire; }

    public Level level() { return level; }

    public Entity getDirectSourceEntity() { return source; }

    public LivingEntity getIndirectSourceEntity() { return getIndirectSourceEntity(source); }

    public DamageSource getDamageSource() { return damageSource; }

    public BlockInteraction getBlockInteraction() { return blockInteraction; }

    public boolean interactsWithBlocks() { return blockInteraction != BlockInteraction.KEEP; }

    public List<BlockPos> getToBlow() { return toBlow; }

    public void clearToBlow() { toBlow.clear(); }

    public Map<Player, Vec3> getHitPlayers() { return hitPlayers; }

    /** Picks the blocks to blow, lets listeners see the entities in reach, then hurts and pushes them. */
    public void explode() {
        if (interactsWithBlocks()) {
            int r = (int) Math.ceil(radius);
            double reach = radius * 0.75;
            BlockPos centre = BlockPos.containing(x, y, z);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        BlockPos pos = centre.offset(dx, dy, dz);
                        // This is a plain sphere of radius times 0.75, unlike Minecraft's
                        // randomised rays that weaken as they pass through resistant blocks.
                        if (Vec3.atCenterOf(pos).distanceTo(center()) > reach) continue;
                        BlockState state = level.getBlockState(pos);
                        if (state.isAir() || state.getBlock().defaultDestroyTime() < 0.0F) continue;
                        if (state.getBlock().getExplosionResistance() >= radius * 150.0F) continue;
                        toBlow.add(pos);
                    }
                }
            }
        }

        double diameter = radius * 2.0;
        AABB area = new AABB(x - diameter - 1, y - diameter - 1, z - diameter - 1,
                x + diameter + 1, y + diameter + 1, z + diameter + 1);
        List<Entity> entities = level.getEntities(source, area);
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, entities));

        for (Entity entity : entities) {
            double distance = Math.sqrt(entity.distanceToSqr(center())) / diameter;
            if (distance > 1.0) continue;
            double ex = entity.getX() - x;
            double ey = entity.getEyeY() - y;
            double ez = entity.getZ() - z;
            double length = Math.sqrt(ex * ex + ey * ey + ez * ez);
            if (length == 0.0) continue;
            ex /= length;
            ey /= length;
            ez /= length;
            double impact = 1.0 - distance;
            // Exposure always counts as full here, whereas Minecraft scales impact by how much of
            // the entity the blast can see and reduces knockback for protected entities.
            entity.hurt(damageSource, (float) ((impact * impact + impact) / 2.0 * 7.0 * diameter + 1.0));
            Vec3 push = new Vec3(ex * impact, ey * impact, ez * impact);
            entity.setDeltaMovement(entity.getDeltaMovement().add(push));
            if (entity instanceof Player player) hitPlayers.put(player, push);
        }
    }

    /** Removes the chosen blocks, plays the sound and records the blast. */
    public void finalizeExplosion(boolean spawnParticles) {
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 4.0F,
                (1.0F + (level.random.nextFloat() - level.random.nextFloat()) * 0.2F) * 0.7F);
        GameLog.record("explosion at " + Level.fmt(x) + "," + Level.fmt(y) + "," + Level.fmt(z) + " radius " + radius
                + " blocks " + toBlow.size() + " players " + hitPlayers.size() + (fire ? " fire" : ""));
        for (BlockPos pos : toBlow) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
