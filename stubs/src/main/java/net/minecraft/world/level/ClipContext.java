// Stand-in for Minecraft's ClipContext: a ray segment and what it stops at.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A ray segment with its block and fluid modes; unlike Minecraft, shapes are ignored, and any
 * non-empty fluid stops every fluid mode except NONE.
 */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    public Entity getEntity() { return entity; }

    public Block getBlock() { return block; }

    public Fluid getFluid() { return fluid; }

    /** Whether the ray stops in this block (every block is a full cube here). */
    public boolean hits(BlockState state, BlockGetter level, BlockPos pos) {
        if (state.isAir()) return false;
        if (!state.getFluidState().isEmpty()) return fluid != Fluid.NONE;
        return switch (block) {
            case COLLIDER, FALLDAMAGE_RESETTING, VISUAL -> state.blocksMotion();
            case OUTLINE -> true;
        };
    }

    public enum Block {
        COLLIDER,
        OUTLINE,
        VISUAL,
        FALLDAMAGE_RESETTING;
    }

    public enum Fluid {
        NONE,
        SOURCE_ONLY,
        ANY,
        WATER;
    }
}
