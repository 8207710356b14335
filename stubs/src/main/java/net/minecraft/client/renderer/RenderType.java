// Stand-in for Minecraft's RenderType: a named way of drawing, compared by name.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Carries only a name, none of Minecraft's shader or vertex state, so any two types with one name
 * batch together.
 */
public class RenderType {
    private static final RenderType LINES = new RenderType("lines");

    private final String name;

    RenderType(String name) {
        this.name = name;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull[" + texture + "]");
    }

    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return new RenderType("item_entity_translucent_cull[" + texture + "]");
    }

    public static RenderType translucent() {
        return new RenderType("translucent");
    }

    public String name() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && other.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
