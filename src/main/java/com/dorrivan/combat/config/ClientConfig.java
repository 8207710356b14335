/*
 * Defines the client's NeoForge config spec: a starting FOV with its vanilla baseline, plus
 * toggles for camera shake, viewmodel motion, the damage flash and debug logging. Every entry is
 * defined on one shared builder, and the spec is built once all of them are added.
 */
package com.dorrivan.combat.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Client-only settings. */
public final class ClientConfig {

    /**
     * Each define call appends an entry to this builder, so the entries are registered in the
     * order the fields are declared.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The FOV a client starts at, applied once, on the first launch that still has vanilla's 70.
     *
     * <p>A one-shot, not an override: once the FOV is set in the video settings, the mod never
     * touches it again.
     */
    public static final ModConfigSpec.IntValue STARTING_FOV = BUILDER
            .comment(
                    "Field of view the client starts at, on the first launch that still has",
                    "the vanilla 70. If you set the FOV later in the video settings, this mod",
                    "never touches it again.")
            .defineInRange("startingFov", 90, 30, 110);

    /**
     * This and the two visual toggles after it default to true, so each effect stays on unless the
     * player turns it off.
     */
    public static final ModConfigSpec.BooleanValue CAMERA_SHAKE = BUILDER
            .comment(
                    "Whether the camera may be rocked: a kill, the arcabuz firing, an arrow",
                    "passing close, the nether star's overload and the pala's antimatter orb.",
                    "Turn it off for motion sickness; the sound and the particles are unaffected,",
                    "and so is the crosshair's own feedback.")
            .define("cameraShake", true);

    public static final ModConfigSpec.BooleanValue VIEW_MODEL_MOTION = BUILDER
            .comment(
                    "Whether the weapon's viewmodel animates (wind-up, strike, guard, charge).",
                    "Turn it off for motion sickness; the item renders in its vanilla pose and",
                    "the charge FOV effect still works.")
            .define("viewModelMotion", true);

    public static final ModConfigSpec.BooleanValue DAMAGE_FLASH = BUILDER
            .comment(
                    "The red flash on the screen when you take damage. The low-health vignette",
                    "is unaffected.")
            .define("damageFlash", true);

    public static final ModConfigSpec.BooleanValue DEBUG = BUILDER
            .comment("Enables the mod's debug logging. Off by default.")
            .define("debug", false);

    // Vanilla's default FOV.
    public static final int VANILLA_FOV = 70;

    /**
     * Static initializers run top to bottom, so this build sees every entry above it. A value
     * declared below this line would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Private constructor, because the class is only a holder for static config values.
     */
    private ClientConfig() {}
}
