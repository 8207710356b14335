package com.dorrivan.combat.sound;

import com.dorrivan.combat.core.weapon.WeaponProfile;

import java.util.EnumMap;
import java.util.Map;

/**
 * Mapa de sonidos de combate: qué clip suena en cada golpe, fallo y evento,
 * decidido por perfil de arma, y con qué pitch. Lo consume {@link CombatSounds}.
 *
 * Los perfiles sin clip propio caen al sonido de vanilla, que siempre existe.
 */
public final class ModSounds {

    /**
     * The order and the set of constants matter: of() switches over every constant with no
     * default, so adding a kind means adding a case there.
     */
    public enum Kind {
        HIT,           // impacto normal
        CHARGED_HIT,   // impacto con la carga completa
        MISS,          // fallo (se le dio al vacío)
        CHARGE,        // el arma empezó a cargar
        GUARD_BROKEN,  // la guardia se rompió
        LUNGE,         // embestida
        SPECIAL,       // swing amplio
        PARRY,         // parada
        CHARGE_FULL,   // carga máxima alcanzada
        FUSE_LIT,      // arcabuz: mecha encendida ("creeper primed")
        RELOAD_START,  // arcabuz: empezó la recarga
        LOADED,        // arcabuz: carga completa, listo para disparar
        FUSEE,       // arcabuz: disparo
    }

    /**
     * Override por-perfil del hit/miss. Los que NO están acá caen a
     * {@link #VANILLA_HIT} (siempre existe).
     */
    private static final Map<WeaponProfile, String> HIT = new EnumMap<>(WeaponProfile.class);
    /**
     * The three maps decide by profile. A profile missing from a map falls back to a vanilla sound
     * in of().
     */
    private static final Map<WeaponProfile, String> MISS = new EnumMap<>(WeaponProfile.class);
    /** Impacto con la carga completa; los que no están acá caen a
     *  {@link #VANILLA_CHARGED_HIT}. */
    private static final Map<WeaponProfile, String> CHARGED_HIT = new EnumMap<>(WeaponProfile.class);

    // Fallback vanilla: sonido jugador→entidad, siempre registrado.
    public static final String VANILLA_HIT = "minecraft:entity.player.attack.weak";

    static {
        // sword
        HIT.put(WeaponProfile.SWORD, "cortescombat:sword_hit");
        // Profiles may share clip ids. MACE reuses the warhammer clips and SABRE reuses the sword
        // clips; pitch() tells them apart.
        MISS.put(WeaponProfile.SWORD, "cortescombat:sword_miss");
        CHARGED_HIT.put(WeaponProfile.SWORD, "cortescombat:sword_charge_hit");
        // axe
        HIT.put(WeaponProfile.AXE, "cortescombat:axe_hit");
        MISS.put(WeaponProfile.AXE, "cortescombat:axe_miss");
        CHARGED_HIT.put(WeaponProfile.AXE, "cortescombat:axe_charge_hit");
        // dagger
        HIT.put(WeaponProfile.DAGGER, "cortescombat:daga_hit");
        MISS.put(WeaponProfile.DAGGER, "cortescombat:daga_miss");
        // ropera
        HIT.put(WeaponProfile.ROPERA, "cortescombat:ropera_hit");
        MISS.put(WeaponProfile.ROPERA, "cortescombat:ropera_miss");
        // halberd
        HIT.put(WeaponProfile.HALBERD, "cortescombat:alabarda_hit");
        MISS.put(WeaponProfile.HALBERD, "cortescombat:alabarda_miss");
        CHARGED_HIT.put(WeaponProfile.HALBERD, "cortescombat:alabarda_charged_hit");
        // warhammer
        HIT.put(WeaponProfile.WARHAMMER, "cortescombat:martillo_hit");
        MISS.put(WeaponProfile.WARHAMMER, "cortescombat:martillo_miss");
        CHARGED_HIT.put(WeaponProfile.WARHAMMER, "cortescombat:martillo_charged_hit");
        // mace: los mismos clips del martillo, a pitch grave (ver pitch())
        HIT.put(WeaponProfile.MACE, "cortescombat:martillo_hit");
        MISS.put(WeaponProfile.MACE, "cortescombat:martillo_miss");
        CHARGED_HIT.put(WeaponProfile.MACE, "cortescombat:martillo_charged_hit");
        // sabre: los mismos clips del sword, a pitch agudo (ver pitch())
        HIT.put(WeaponProfile.SABRE, "cortescombat:sword_hit");
        MISS.put(WeaponProfile.SABRE, "cortescombat:sword_miss");
        CHARGED_HIT.put(WeaponProfile.SABRE, "cortescombat:sword_charge_hit");
        // shovel: al fallo, el swing del sword
        MISS.put(WeaponProfile.SHOVEL, "cortescombat:sword_miss");
        // hoe: al fallo, el swing del sword
        MISS.put(WeaponProfile.HOE, "cortescombat:sword_miss");
    }

    /**
     * PITCH del sonido de impacto del martillo según la caída normalizada
     * {@code fallRatio} (0..1, recortada a ese rango): lineal desde
     * {@link #SMASH_PITCH_HIGH} sin caída hasta {@link #SMASH_PITCH_LOW} con la
     * caída máxima.
     */
    public static float smashPitch(float fallRatio) {
        // Clamping means values outside 0..1 act like the ends of the range, for example -3 gives
        // 1.4 and 7 gives 0.5.
        float r = Math.max(0f, Math.min(1f, fallRatio));
        // The interpolation goes from 1.4 down to 0.5. For example, r = 0.5 gives 1.4 - 0.9*0.5 =
        // 0.95.
        return SMASH_PITCH_HIGH + (SMASH_PITCH_LOW - SMASH_PITCH_HIGH) * r;
    }

    private ModSounds() {}

    public static String of(WeaponProfile profile, Kind kind) {
        // A null profile is treated as UNARMED. UNARMED is in none of the maps, so it falls to the
        // vanilla sounds.
        WeaponProfile p = profile == null ? WeaponProfile.UNARMED : profile;
        return switch (kind) {
            case HIT -> HIT.getOrDefault(p, VANILLA_HIT);
            case MISS -> MISS.getOrDefault(p, VANILLA_HIT);
            // The charged fallback is the "strong" vanilla sound, not VANILLA_HIT.
            case CHARGED_HIT -> CHARGED_HIT.getOrDefault(p, VANILLA_CHARGED_HIT);
            case CHARGE -> CHARGE;
            case GUARD_BROKEN -> "cortescombat:sword_guardia_rota";
            case LUNGE -> "cortescombat:alabarda_wide_swing";
            case SPECIAL -> "cortescombat:alabarda_wide_swing";
            case PARRY -> "cortescombat:shotel_parry";
            // CHARGE_FULL shares the same clip as CHARGE and differs only in the kind.
            case CHARGE_FULL -> CHARGE;
            case FUSE_LIT -> FUSE_LIT_SOUND;
            case RELOAD_START -> "cortescombat:arcabuz_reload";
            case LOADED -> "cortescombat:arcabuz_loaded";
            case FUSEE -> ARCABUZ_SHOT;
        };
    }

    /**
     * Pitch del clip para este (perfil, kind). Base 1.0.
     */
    public static float pitch(WeaponProfile profile, Kind kind) {
        // The checks run in order and the first match wins. The SABRE branch comes before LUNGE,
        // but it only covers hit, miss and charged hit, so a SABRE LUNGE still gets 2.0.
        WeaponProfile p = profile == null ? WeaponProfile.UNARMED : profile;
        if (p == WeaponProfile.SABRE && (kind == Kind.HIT || kind == Kind.MISS || kind == Kind.CHARGED_HIT)) {
            return SHOTEL_PITCH; // sable: más agudo en todo el golpe
        }
        if (kind == Kind.LUNGE) return LUNGE_PITCH; // embestida: aguda
        if (p == WeaponProfile.MACE && (kind == Kind.HIT || kind == Kind.MISS || kind == Kind.CHARGED_HIT)) {
            return MACE_PITCH; // martillo MAESTRO: grave
        }
        if (p == WeaponProfile.SHOVEL && kind == Kind.MISS) {
            return SHOVEL_MISS_PITCH;
        }
        if (p == WeaponProfile.HOE && kind == Kind.MISS) {
            return HOE_MISS_PITCH;
        }
        if (p == WeaponProfile.HOE && kind == Kind.SPECIAL) {
            return HOE_SWEEP_PITCH;
        }
        if (kind == Kind.FUSEE) return ARCABUZ_SHOT_PITCH; // disparo grave
        if (kind == Kind.FUSE_LIT) return ARCABUZ_FUSE_PITCH; // mecha más AGUDA
        // Only profiles on the vanilla charged fallback drop to 0.8. Profiles with their own
        // charged clip keep 1.0, or their own pitch if one of the earlier branches matched.
        if (kind == Kind.CHARGED_HIT && !CHARGED_HIT.containsKey(p)) {
            return VANILLA_CHARGED_PITCH; // golpe cargado de vanilla a pitch bajo
        }
        return 1.0f;
    }

    /**
     * ¿El perfil tiene clip propio para este kind? HIT/CHARGED_HIT/MISS miran
     * sus mapas; los kinds que no dependen del arma devuelven true.
     */
    public static boolean hasOwnArt(WeaponProfile profile, Kind kind) {
        // Uses the same null-to-UNARMED rule as of() and pitch(), so all three agree for a null
        // profile.
        WeaponProfile p = profile == null ? WeaponProfile.UNARMED : profile;
        return switch (kind) {
            case HIT -> HIT.containsKey(p);
            case CHARGED_HIT -> CHARGED_HIT.containsKey(p);
            case MISS -> MISS.containsKey(p);
            // Every kind outside the three maps has a fixed clip, so the answer does not depend on
            // the weapon.
            default -> true; // no dependen del arma
        };
    }

    // sable: golpe, fallo y cargado más agudos
    public static final float SHOTEL_PITCH = 1.2f;
    public static final float HOE_SWEEP_PITCH = 0.7f; // swing amplio de la azada
    public static final float SHOVEL_MISS_PITCH = 0.8f; // fallo de la pala
    public static final float SHOVEL_HIT_PITCH = 0.8f; // golpe de pala: linterna rota
    public static final float SHOVEL_CHARGED_PITCH = 0.6f; // golpe de pala cargado: ráfaga de viento
    public static final float HOE_MISS_PITCH = 1.2f; // fallo de la azada
    public static final float MACE_PITCH = 0.5f;         // martillo MAESTRO (mace): grave
    public static final float LUNGE_PITCH = 2.0f;// embestida
    public static final float VANILLA_CHARGED_PITCH = 0.8f; // fallback bajo (perfiles sin clip)
    // disparo del arcabuz
    public static final String ARCABUZ_SHOT = "cortescombat:arcabuz_shot";
    public static final String VANILLA_CHARGED_HIT = "minecraft:entity.player.attack.strong";
    /** Carga/activación: clip único, igual para todas las armas. */
    public static final String CHARGE = "cortescombat:charge_generic";
    private static final String FUSE_LIT_SOUND = "minecraft:entity.creeper.primed";

    // arcabuz MOSCA
    public static final String ARCABUZ_SHOT_MOSCA = "cortescombat:arcabuz_shot_mosca";
    public static final String ARCABUZ_MOSCA_LOOP = "cortescombat:arcabuz_mosca_loop";

    // pala-orbe: disparo y explosión del orbe
    public static final String SHOVEL_ORB_SHOT = "cortescombat:shovel_orb_shot";
    public static final String SHOVEL_ORB_EXPLOSION = "cortescombat:shovel_orb_explosion";
    public static final String SWEEPING_EDGE = "cortescombat:sweeping_edge";

    // hongo cargado
    public static final float MUNGUS_SHOT_PITCH = 0.25f;

    // arcabuz: disparo a pitch 0.55; sin esto el default 1.0 suena más AGUDO.
    public static final float ARCABUZ_SHOT_PITCH = 0.55f;

    // arcabuz: pitch 1.5 para que la mecha quede más AGUDA
    public static final float ARCABUZ_FUSE_PITCH = 1.5f;

    // ── MARTILLO MAESTRO (mace) — pitch del bozo.
    public static final float MACE_CORE_PITCH = 1.0f;
    public static final float MACE_CORE_SMASH_PITCH = 0.6f;

    // ── MARTILLO — impacto del smash.
    public static final String SMASH = "minecraft:block.anvil.land";
    /** Pitch del impacto sin caída. */
    public static final float SMASH_PITCH_HIGH = 1.4f;
    /** Pitch del impacto con la caída máxima. */
    public static final float SMASH_PITCH_LOW = 0.5f;
}
