package com.dorrivan.combat.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * The swarm: tiny discs that JITTER. Each one re-rolls a fresh random heading
 * every few ticks, so it zips in short darting zigzags; a cluster of them reads
 * as a buzzing swarm. Physics is off so the darting is deliberate, with a
 * partial steer toward the new heading to soften each turn. The tail of the
 * life fades out.
 */
public class MoscaParticle extends TextureSheetParticle {

    public static final int LIFETIME = 50;
    public static final float QUAD_SIZE = 0.12f;
    /** How many ticks each dart direction is held before re-rolling. */
    public static final int DART_TICKS = 3;
    /** Dart speed (blocks/tick): quick enough to read as an insect zip. */
    public static final float DART_SPEED = 0.18f;
    /** How much of the turn toward a fresh heading is applied each tick (higher = snappier). */
    private static final float STEERING = 0.65f;
    /** Scale on the vertical component of each dart. */
    private static final float VERTICAL_BIAS = 0.55f;
    private final SpriteSet sprites;
    private double targetX;
    private double targetY;
    private double targetZ;
    /**
     * Counts ticks since the last heading change; dart() resets it to 0.
     */
    private int sinceDart;
    /** Last ticks of the particle's life spent fading out. */
    private static final int FADE_TICKS = 8;

    public MoscaParticle(ClientLevel level, double x, double y, double z,
                         double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        // No vanilla physics: the darting drive is the motion, so nothing pulls or
        // drifts the mote off its zigzag.
        this.hasPhysics = false;
        this.gravity = 0.0f;
        this.friction = 1.0f;
        this.quadSize = QUAD_SIZE;
        this.setSize(QUAD_SIZE, QUAD_SIZE); // render culling AABB
        this.setLifetime(LIFETIME);
        this.setSpriteFromAge(sprites);
        // dart() must run before the velocity copy below, because it fills in the target values.
        dart();
        // Start already flying in the first dart direction (no launch ramp).
        this.xd = targetX;
        this.yd = targetY;
        this.zd = targetZ;
    }

    /** Roll a fresh random heading in a box and scale it to dart speed. */
    private void dart() {
        double dx = (random.nextDouble() - 0.5) * 2.0;
        // The vertical range is ±0.55, so darts favour the horizontal plane.
        double dy = (random.nextDouble() - 0.5) * 2.0 * VERTICAL_BIAS;
        double dz = (random.nextDouble() - 0.5) * 2.0;
        this.targetX = dx * DART_SPEED;
        this.targetY = dy * DART_SPEED;
        this.targetZ = dz * DART_SPEED;
        this.sinceDart = 0;
    }

    @Override
    public void tick() {
        // With DART_TICKS 3 the heading is re-rolled every third tick.
        if (++sinceDart >= DART_TICKS) {
            dart();
        }
        // Steer the live velocity toward the current dart heading: that re-aim is
        // the sharp zigzag turn. The leftover momentum of the old heading trails as
        // a faint arc for STEERING < 1.
        this.xd += (targetX - this.xd) * STEERING;
        this.yd += (targetY - this.yd) * STEERING;
        this.zd += (targetZ - this.zd) * STEERING;
        // Steering runs before super.tick() so this tick's movement already uses the steered
        // velocity.
        super.tick();
        this.setSpriteFromAge(sprites);
        int remaining = this.lifetime - this.age;
        // With FADE_TICKS 8, the alpha falls in steps of 1/8 over the final ticks.
        if (remaining < FADE_TICKS) {
            this.setAlpha(Math.max(0.0f, remaining / (float) FADE_TICKS));
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }
}
