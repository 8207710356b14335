package com.dorrivan.combat.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * A mote of Purificado's cure puff: it drifts up off the freed entity and fades out.
 *
 * Emitted by the server through {@link PurifiedParticles#puff}; the spread comes from there,
 * the drift and the lifetime from here.
 */
public class PurifiedParticle extends TextureSheetParticle {

    /** Ticks before the mote is removed. */
    public static final int LIFETIME = 20;
    /** Quad edge length in blocks. */
    public static final float QUAD_SIZE = 0.1f;
    /** Negative gravity: the mote floats gently upward. */
    public static final float GRAVITY = -0.05f;
    /** Air resistance, so the puff stays around the body. */
    public static final float FRICTION = 0.96f;
    /** Last ticks of the particle's life spent fading out. */
    public static final int FADE_TICKS = 8;

    private final SpriteSet sprites;

    public PurifiedParticle(ClientLevel level, double x, double y, double z,
                            double dx, double dy, double dz, SpriteSet sprites) {
        // The spawn velocity is the small speed PurifiedParticles passes; gravity, friction and
        // lifetime are set after super so they override the base values.
        super(level, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        this.quadSize = QUAD_SIZE;
        this.setSize(QUAD_SIZE, QUAD_SIZE); // render culling AABB
        this.gravity = GRAVITY;
        this.friction = FRICTION;
        this.setLifetime(LIFETIME);
        // Bind the frame for age 0, so the mote has a sprite before its first tick.
        this.setSpriteFromAge(sprites);
    }

    @Override
    public void tick() {
        super.tick();
        // The frame is picked again every tick because it follows age over lifetime.
        setSpriteFromAge(sprites);
        // With LIFETIME 20 and FADE_TICKS 8, the alpha stays at 1 until 7 ticks remain, then steps
        // down toward 0.
        int remaining = this.lifetime - this.age;
        // At age 13, 7 ticks remain and alpha is 7/8 = 0.875; at age 19 it is 0.125. Math.max
        // holds alpha at 0 once age reaches the lifetime.
        if (remaining < FADE_TICKS) {
            setAlpha(Math.max(0.0f, remaining / (float) FADE_TICKS));
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        // The translucent sheet makes the alpha fade blend instead of being ignored.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }
}
