package com.dorrivan.combat.client;

/**
 * Screen geometry of the weapon's reach cone, shared by
 * {@link CooldownBracketLayer}'s cooldown bar and the crosshair
 * {@link BracketMask bracket} glyphs so both line up.
 *
 * <p>It maps the cone's horizontal angle onto an on-screen half-span with the
 * flat-screen projection (a ray at angle {@code α} off the view centre lands at
 * {@code tan α}), then scales the result by {@link #SCALE}.</p>
 *
 * <p>Large angles are compressed with {@code tan α/(1+tan α/SATURATION)}, so
 * wide cones do not run off the screen. Small angles stay close to
 * {@code tan α}. {@link #MAX_SCREEN_FRACTION} caps the result against the GUI
 * width.</p>
 */
public final class ConeGauge {

    /**
     * Final multiplier on the gauge's on-screen radius, applied after the angle
     * has been mapped to the screen plane. 1.0 is the mapped size.
     */
    static final double SCALE = 1.0;

    /**
     * Where the projection starts compressing, in units of {@code tan α}.
     * Below it the mapping is close to linear.
     */
    static final double SATURATION = 2.0;

    /** The largest fraction of the GUI width the half-span may reach. */
    static final float MAX_SCREEN_FRACTION = 0.42f;

    /**
     * Smallest half-span returned, so the gauge never collapses onto the
     * crosshair.
     */
    static final int MIN_HALF_SPAN = 42;

    /**
     * Alpha of the cooldown bar at its far end, next to the bracket, before
     * {@link #WIDGET_ALPHA} is applied. The bar rises to it from
     * {@link #ALPHA_NEAR_CROSSHAIR} along a smoothstep ramp.
     */
    public static final int ALPHA_NEAR_BRACKET = 0xAF;

    /** Alpha of the cooldown bar at its end next to the crosshair. */
    public static final int ALPHA_NEAR_CROSSHAIR = 0x00;

    /** Overall alpha factor of the cooldown bar. */
    public static final float WIDGET_ALPHA = 0.55f;

    /** Presence of the crosshair {@link BracketMask bracket} glyphs. */
    public static final float BRACKET_ALPHA = 0.30f;

    // ---- Cooldown BAR (the beam fed by the attack cooldown) -----------------

    /** Gap in GUI pixels between the bar's far end and the bracket's half-span. */
    public static final int BAR_INSET = 5;

    /** Presence of the bracket glyphs, see {@link #BRACKET_ALPHA}. */
    public static float bracketAlpha() {
        return BRACKET_ALPHA;
    }

    /**
     * Alpha of the cooldown bar at position {@code i} of {@code n}, for a bar
     * whose filled extent is {@code filledCount}. The ramp rises from
     * {@link #ALPHA_NEAR_CROSSHAIR} to {@link #ALPHA_NEAR_BRACKET} along a
     * smoothstep and is then scaled by {@link #WIDGET_ALPHA}. The ramp is
     * anchored to the full {@code n}, so a partial fill only truncates it.
     * Cells outside the fill are transparent.
     */
    public static int barAlpha(int i, int n, int filledCount) {
        // A fill of zero or less makes every cell transparent, and so does any index past the
        // fill.
        if (n <= 0 || i < 0 || i >= filledCount) {
            return 0;
        }
        // A one-cell bar sits at the far end of the ramp, so it gets the full peak alpha and
        // avoids a divide by zero.
        float t = n <= 1 ? 1f : (float) i / (n - 1);
        // Example: with n = 11 and i = 5, t = 0.5, smoothstep gives 0.5, the gradient is
        // round(0xAF * 0.5) = 88, and the returned alpha is round(88 * 0.55) = 48.
        int gradient = Math.round(ALPHA_NEAR_CROSSHAIR
                + (ALPHA_NEAR_BRACKET - ALPHA_NEAR_CROSSHAIR) * smoothstep(t));
        return Math.round(gradient * WIDGET_ALPHA);
    }

    /** The bar's alpha at its brightest, far end: {@link #ALPHA_NEAR_BRACKET} scaled by {@link #WIDGET_ALPHA}. */
    public static int peakBarAlpha() {
        // round(175 * 0.55) = 96. This matches barAlpha at the last cell of a fully filled bar.
        return Math.round(ALPHA_NEAR_BRACKET * WIDGET_ALPHA);
    }

    /** Smoothstep: {@code 0 → 0}, {@code 1 → 1} with zero slope at both ends. */
    private static float smoothstep(float t) {
        // The clamp keeps the cubic inside 0..1, because outside that range it would overshoot.
        t = clamp01(t);
        return t * t * (3f - 2f * t);
    }

    private static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private ConeGauge() {
    }

    /**
     * The gauge's half-width in GUI units, for a cone mouth of
     * {@code horizontalAngle} degrees. Returns {@link #MIN_HALF_SPAN} on a
     * degenerate viewport or FOV, and never less than it otherwise.
     */
    public static int halfSpan(float horizontalAngle, int guiHeight, double fovDegrees, int guiWidth) {
        // At 180° or more the half-angle tangent is infinite or negative, and at 0 it is zero, so
        // no usable pixel scale exists.
        if (guiHeight <= 0 || fovDegrees <= 0 || fovDegrees >= 180) {
            return MIN_HALF_SPAN;
        }

        double fovHalf = Math.toRadians(fovDegrees) / 2.0;
        // At 540 high and 90° FOV, tan(45°) = 1, which gives 270 GUI pixels per unit of tan α.
        double pixelsPerRadian = guiHeight / 2.0 / Math.tan(fovHalf);

        // The angle is capped below 90° because tan grows without bound there. Negative angles are
        // treated as 0.
        double angle = Math.min(Math.max(horizontalAngle, 0f), 89f);
        double tangent = Math.tan(Math.toRadians(angle));
        // Soft compression past the knee: tan(x)/(1+tan(x)/2) ≈ tan(x) − tan²(x)/2 +…
        double compressed = tangent / (1.0 + tangent / SATURATION);

        // Example: 30° gives tan ≈ 0.577 and compressed ≈ 0.448, so the span is 270 * 0.448 ≈ 121
        // at the default viewport.
        double span = pixelsPerRadian * compressed * SCALE;
        // A zero angle gives a span of 0 and falls back to the minimum here. A non-finite span
        // also falls back.
        if (!Double.isFinite(span) || span <= 0) {
            return MIN_HALF_SPAN;
        }

        int half = (int) Math.round(span);
        if (guiWidth > 0) {
            // The width cap comes before the minimum, so MIN_HALF_SPAN wins on very narrow
            // screens. At 960 wide the cap is 403.
            half = Math.min(half, Math.round(guiWidth * MAX_SCREEN_FRACTION));
        }
        // A positive guiWidth is needed for the cap to apply. With zero or a negative width, only
        // the minimum bounds the result.
        return Math.max(MIN_HALF_SPAN, half);
    }

    /** Assumes a fixed 960x540 GUI at a 90° FOV. */
    public static int halfSpan(float horizontalAngle) {
        return halfSpan(horizontalAngle, 540, 90.0, 960);
    }

    /** Mirrors a left-side anchor column onto the right side of a sprite of {@code spriteWidth}. */
    public static int mirrorAnchor(int leftAnchor, int spriteWidth) {
        // The columns are zero-based, so column 0 maps to spriteWidth − 1.
        return spriteWidth - 1 - leftAnchor;
    }

    /**
     * Pixel layout of the gauge, shared by the cooldown bar and the
     * {@link BracketMask bracket} glyphs.
     *
     * @param halfSpan  the brackets' distance from the centre
     * @param barInner  the bar's far edge, {@link ConeGauge#BAR_INSET} inside the bracket
     * @param barOuter  where the bar starts, next to the crosshair
     * @param barLength number of bar cells between {@code barOuter} and {@code barInner}
     */
    public record Geometry(int halfSpan, int barInner, int barOuter, int barLength) {

        /** The far end the bar fills out toward. */
        public int barEnd() {
            return barOuter + barLength;
        }

        /** Gap between the bar's end and the bracket's half-span. */
        public int gapToBracket() {
            // This equals BAR_INSET while barInner ≥ barOuter. When the crosshair reaches past
            // barInner, the bar length is 0 and the gap is halfSpan − barOuter.
            return halfSpan - barEnd();
        }
    }

    /**
     * Derive the gauge's pixel layout from the live cone.
     *
     * @param crosshairReach how far the crosshair reaches from the centre in GUI pixels;
     *                       the bar starts there
     */
    public static Geometry geometry(float horizontalAngle, int guiWidth, int guiHeight, double fov, int crosshairReach) {
        int halfSpan = halfSpan(horizontalAngle, guiHeight, fov, guiWidth);
        int barInner = halfSpan - BAR_INSET;
        int barOuter = crosshairReach;
        // The bar length is clamped at 0, so drawBar skips the bar when the crosshair reaches into
        // the inset.
        return new Geometry(halfSpan, barInner, barOuter, Math.max(0, barInner - barOuter));
    }
}
