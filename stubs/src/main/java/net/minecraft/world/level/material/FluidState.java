// Stand-in for Minecraft's FluidState: which fluid (if any) a block holds.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    public static final FluidState WATER = new FluidState(ResourceLocation.withDefaultNamespace("water"));

    private final ResourceLocation fluid;

    private FluidState(ResourceLocation fluid) {
        this.fluid = fluid;
    }

    public boolean isEmpty() { return fluid == null; }

    /**
     * Non-empty means a full source here; Minecraft also has flowing fluid.
     */
    public boolean isSource() { return fluid != null; }

    public int getAmount() { return fluid == null ? 0 : 8; }

    @Override public String toString() { return fluid == null ? "Fluid{empty}" : "Fluid{" + fluid + "}"; }
}
