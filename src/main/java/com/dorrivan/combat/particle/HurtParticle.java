package com.dorrivan.combat.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;

/**
 * One coloured damage mote. The colour is chosen at spawn from the
 * {@link HurtParticleOptions} ({@link #setColor}), and the sprite variant
 * (normal or heavy) is picked once at spawn.
 *
 * <p>Motion is client-side gravity + air friction from a short upward pop.
 */
public class HurtParticle extends TextureSheetParticle {

    /** Ticks before the mote is removed. Short, punchy hit confirmation. */
    public static final int LIFETIME = 12;
    /** Quad edge length in blocks. */
    public static final float QUAD_SIZE = 0.10f;
    /** Downward gravity: pulls the mote back down. */
    public static final float GRAVITY = 0.45f;
    /** Initial upward pop (blocks/tick): gravity fights it over the lifetime. */
    public static final double POP_SPEED = 0.11;
    /** Air resistance; keeps the cluster tight to the wound. */
    public static final float FRICTION = 0.96f;
    /** Last ticks of the particle's life spent fading out. */
    public static final int FADE_TICKS = 5;
    /** Sprite frames: 0 = normal, 1 = heavy. */
    public static final int SPRITE_COUNT = 2;
    /**
     * Frame index picked when heavy is set; index 0 is the normal sprite.
     */
    private static final int HEAVY_INDEX = 1;
    /** Upper bound of {@code 0..LAST_SPRITE_INDEX}, the sprite frame range. */
    private static final int LAST_SPRITE_INDEX = SPRITE_COUNT - 1;

    private final SpriteSet sprites;

    public HurtParticle(ClientLevel level, double x, double y, double z,
                        double dx, double dy, double dz, SpriteSet sprites,
                        HurtParticleOptions options) {
        // The spawn dx and dz are kept, and only the vertical velocity is replaced.
        super(level, x, y, z, dx, dy, dz);
        this.sprites = sprites;
        // Pop straight up; gravity bends the stream back down.
        this.yd = POP_SPEED;

        try {
            // sprites.get(index, max) picks a frame by index over the 0..LAST_SPRITE_INDEX range.
            setSprite(sprites.get(options.heavy() ? HEAVY_INDEX : 0, LAST_SPRITE_INDEX));
        } catch (RuntimeException unbound) {
            // The sprite set has no frames bound: fall back to no sprite instead of throwing.
            setSprite(null);
        }

        // White sprite * this colour = tinted mote. Scale channels 0-255 -> 0-1.
        setColor(HurtPalette.red(options.rgb()),
                HurtPalette.green(options.rgb()),
                HurtPalette.blue(options.rgb()));
        // No per-age sprite update is done after this point, so the sprite stays fixed for the
        // mote's life.
        this.quadSize = QUAD_SIZE;
        this.setSize(QUAD_SIZE, QUAD_SIZE); // render culling AABB
        this.gravity = GRAVITY;
        this.friction = FRICTION;
        this.setLifetime(LIFETIME);
    }

    @Override
    public void tick() {
        super.tick();
        // No setSpriteFromAge here: the sprite picked in the constructor is kept
        // for the whole life of the mote.
        int remaining = this.lifetime - this.age;
        // Fully opaque until the last FADE_TICKS ticks.
        if (remaining < FADE_TICKS) {
            // With LIFETIME 12 and FADE_TICKS 5, the alpha steps 0.8, 0.6, 0.4, 0.2 over the final
            // ticks.
            setAlpha(Math.max(0.0f, remaining / (float) FADE_TICKS));
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }
}
