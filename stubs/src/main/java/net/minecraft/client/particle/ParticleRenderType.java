// Stand-in for Minecraft's ParticleRenderType.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType TERRAIN_SHEET = named("terrain_sheet");
    ParticleRenderType PARTICLE_SHEET_OPAQUE = named("particle_sheet_opaque");
    ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = named("particle_sheet_translucent");
    ParticleRenderType PARTICLE_SHEET_LIT = named("particle_sheet_lit");
    ParticleRenderType CUSTOM = named("custom");
    ParticleRenderType NO_RENDER = named("no_render");

    String name();

    private static ParticleRenderType named(String name) {
        return new ParticleRenderType() {
            @Override
            public String name() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }
}
