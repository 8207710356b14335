package com.dorrivan.combat.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * A mote for Curar: a soft ember that rises off the wearer and fades out.
 *
 * The rise speed is set inside the constructor, so the mote always lifts
 * regardless of the speed passed at spawn.
 */
public class CurarParticle extends TextureSheetParticle {

    /** Ticks before the mote is removed. */
    public static final int LIFETIME = 26;
    /** Quad edge length in blocks. */
    public static final float QUAD_SIZE = 0.09f;
    /** Negative gravity: the mote keeps accelerating slightly upward. */
    public static final float GRAVITY = -0.12f;
    /** Air resistance; keeps the dust tight to the body. */
    public static final float FRICTION = 0.98f;
    /** Upward velocity assigned at spawn, in blocks per tick. */
    public static final double RISE_SPEED = 0.035;
    /** Last ticks of the particle's life spent fading out. */
    public static final int FADE_TICKS = 10;

    private final SpriteSet sprites;

    public CurarParticle(ClientLevel level, double x, double y, double z,
                         double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        // Damp the horizontal scatter to a quarter and rise at a fixed speed:
        // the motes should read as vapour lifting off the wearer,
        // not debris kicked outward.
        this.xd *= 0.25;
        // Overwrites the spawn dy outright, so every mote starts at the same upward speed whatever
        // sendParticles passed.
        this.yd = RISE_SPEED;
        this.zd *= 0.25;
        this.quadSize = QUAD_SIZE;
        this.setSize(QUAD_SIZE, QUAD_SIZE); // render culling AABB
        this.gravity = GRAVITY;
        this.friction = FRICTION;
        this.setLifetime(LIFETIME);
        // Without this the mote would have no sprite until its first tick.
        this.setSpriteFromAge(sprites); // bind the frame for age 0
    }

    @Override
    public void tick() {
        super.tick();
        // Re-picked every tick so the sprite frame follows age across the lifetime.
        setSpriteFromAge(sprites); // advance animation frames by age
        // With LIFETIME 26 and FADE_TICKS 10, the alpha stays at 1 until 9 ticks remain, then
        // steps 0.9, 0.8 and down toward 0.
        int remaining = this.lifetime - this.age;
        if (remaining < FADE_TICKS) {
            // The clamp keeps alpha from going negative if age ever passes lifetime.
            setAlpha(Math.max(0.0f, remaining / (float) FADE_TICKS));
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }
}
