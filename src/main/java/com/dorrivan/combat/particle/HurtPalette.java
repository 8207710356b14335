package com.dorrivan.combat.particle;

/**
 * The hit-callout palette: one 0xRRGGBB colour per damage family.
 */
public final class HurtPalette {

    private HurtPalette() {}

    /**
     * DEALT and MELEE share the same value, as do PURE and WARHAMMER, so these colours cannot tell
     * those pairs apart.
     */
    public static final int DEALT = 0xE11B1B; // 14752539
    public static final int PURE = 0xF2F2F2; // 15921906
    public static final int ARMOUR = 0x4A7FE0; // 4882400
    public static final int EFFECT = 0x9A9A9A; // 10132122
    public static final int GUARD = 0x8296AD; // 8558253
    /** Plain melee / a hit whose real type is not encoded. Red. */
    public static final int MELEE = 0xE11B1B; // 14752539
    /** Projectile impacts: dark red-brown. */
    public static final int PROJECTILE = 0x8C1A14; // 9181716
    /** Fire and lava. Orange. */
    public static final int FIRE = 0xFF7A18; // 16742936
    /** Lightning / shock: pale blue-white. */
    public static final int LIGHTNING = 0xE8F4FF; // 15267071
    /** Magic and other indirect-magic types. Purple. */
    public static final int MAGIC = 0xB44CE0; // 11816160
    /** Explosions: yellow-orange. */
    public static final int EXPLOSION = 0xFFD24A; // 16765514
    /** Wither: dark grey. */
    public static final int WITHER = 0x4A4A4A; // 4868682
    /** Starvation / dehydration: olive. */
    public static final int STARVE = 0x8C8C4A; // 9210954
    /** Freezing: ice blue. */
    public static final int FREEZE = 0x7FD8FF; // 8378623
    /** Blunt falls and falling blocks: light grey. */
    public static final int IMPACT = 0xD8D8D8; // 14211288
    /** Drowning and suffocation: dark blue. */
    public static final int SUFFOCATE = 0x2E5A8C; // 3037836
    /** Thorns (cactus, berry bush, stings): green. */
    public static final int THORNS = 0x8FA83C; // 9414716
    /** Void and generic kills: near black. */
    public static final int VOID = 0x141414; // 1315860
    /** Poison: green. */
    public static final int POISON = 0x5FA83C; // 6268988
    /** Fully-charged axe hit: red-orange. */
    public static final int AXE_CHARGED = 0xFF3B1B; // 16726811
    /** Warhammer hit: near white. */
    public static final int WARHAMMER = 0xF2F2F2; // 15921906

    /** Channel value 0–1 for the renderer's {@code setColor} calls. */
    public static float red(int rgb) {
        // Only the low 24 bits are read; any alpha byte above them is ignored.
        return ((rgb >> 16) & 0xFF) / 255.0f;
    }

    public static float green(int rgb) {
        return ((rgb >> 8) & 0xFF) / 255.0f;
    }

    public static float blue(int rgb) {
        return (rgb & 0xFF) / 255.0f;
    }
}
