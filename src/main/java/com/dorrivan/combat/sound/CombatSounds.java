package com.dorrivan.combat.sound;

import com.dorrivan.combat.CortesCombat;
import com.dorrivan.combat.core.weapon.WeaponProfile;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;

/**
 * Única puerta hacia los sonidos de combate. Hay dos rutas:
 *
 * <ul>
 *   <li>{@link #play} emite desde el servidor hacia los jugadores cercanos.
 *       Es la ruta por defecto.</li>
 *   <li>{@link #playStackStep} le habla SOLO al recipiente: la "ruta encubierta"
 *       no la oye nadie más.</li>
 * </ul>
 */
public final class CombatSounds {

    private CombatSounds() {}

    /**
     * Guards every one-time log in this class, for pack warnings ("pack:" prefix), sound ids and
     * the fixed vanilla names alike, so each key logs at most once per server run. A plain HashSet
     * assumes the callers run on one thread, the server thread.
     */
    private static final java.util.Set<String> REPORTED = new java.util.HashSet<>();

    /**
     * @param profile el perfil del arma, para elegir la familia de audio.
     */
    public static void play(ServerLevel level, Entity at, WeaponProfile profile,
                            ModSounds.Kind kind) {
        // Forwards with a scale of 1.0 so that the pitch is exactly the one ModSounds.pitch picks
        // for the profile and kind.
        play(level, at, profile, kind, 1.0f);
    }

    /**
     * {@code pitchScale} multiplica el pitch del sonido para ese disparo en
     * particular (1.0 = default).
     */
    public static void play(ServerLevel level, Entity at, WeaponProfile profile,
                            ModSounds.Kind kind, float pitchScale) {
        // A null profile is treated as UNARMED inside ModSounds, so every kind yields some id
        // string.
        String id = ModSounds.of(profile, kind);
        // A fresh variable-range event built from the id, not looked up in the registry. It is
        // null only when the id does not parse.
        SoundEvent sound = event(id);

        // Packs de armas: si el arma en mano trae su propio sonido para este
        // tipo de golpe y está registrado, suena ese en vez del default.
        if (at instanceof net.minecraft.world.entity.LivingEntity wielder) {
            // Only living entities hold an item, so any other source skips the pack step and keeps
            // the default sound.
            var pack = com.dorrivan.combat.weaponpack.WeaponPackStore
                    .resolve(wielder.getMainHandItem());
            if (pack != null) {
                String custom = switch (kind) {
                    case HIT         -> pack.hit();
                    case CHARGED_HIT -> pack.charged();
                    case MISS        -> pack.swing();
                    // Kinds outside hit, charged hit and miss never take a pack sound.
                    default          -> null;
                };
                if (custom != null) {
                    // Si el registro no conoce el sonido, queda el default y se
                    // avisa una sola vez.
                    ResourceLocation rl =
                            ResourceLocation.tryParse(custom);
                    // The registry lookup, unlike event(), yields null for a well-formed id that
                    // nobody registered, so an unknown pack sound falls back to the default.
                    SoundEvent fromPack = rl == null ? null
                            : net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT
                                    .get(rl);
                    if (fromPack != null) {
                        sound = fromPack;
                    } else if (REPORTED.add("pack:" + custom)) {
                        CortesCombat.LOGGER.warn(
                                "[sonido] '{}' del pack declarado pero no registrado"
                                    + " -- ¿el archivo quedó fuera del config que"
                                    + " corre el server?", custom);
                    }
                }
            }
        }

        // Diagnóstico ÚNICO por sonido: para oír en consola qué nombre pide
        // cada evento y con qué pitch.
        org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("cortescombat");
        // This line logs the base pitch without pitchScale, and it reports the default id even
        // when a pack sound replaced it.
        if (REPORTED.add(id)) {
            log.info("[sonido] '{}' pedido, pitch {}", id, ModSounds.pitch(profile, kind));
        }

        // sound is null only when the default id failed to parse. A valid pack sound already
        // replaced it above.
        if (sound == null) {
            return; // nombre inválido: silencio, no crash
        }
        // For example, a SABRE HIT has a base of 1.2; with pitchScale 0.5 it plays at 0.6.
        float pitch = ModSounds.pitch(profile, kind) * pitchScale;
        // Volumen 1.0 = estándar de vanilla.
        level.playSound(null, at.getX(), at.getY(), at.getZ(),
                sound, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, pitch);
    }

    /**
     * Impacto del martillo: block.anvil.land con el pitch según la caída
     * (ver {@link ModSounds#smashPitch}).
     */
    public static void playMaceSmash(ServerLevel level, Entity at, float fallRatio) {
        org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("cortescombat");
        // Logs once under the SMASH id. The range is printed from high to low, because more fall
        // lowers the pitch.
        if (REPORTED.add(ModSounds.SMASH)) {
            log.info("[sonido] '{}' pedido, pitch {} por caida ({} .. {})",
                    ModSounds.SMASH, ModSounds.smashPitch(fallRatio),
                    ModSounds.SMASH_PITCH_HIGH, ModSounds.SMASH_PITCH_LOW);
        }
        // Uses the vanilla anvil event directly, so it does not depend on parsing the SMASH
        // string.
        level.playSound(null, at.getX(), at.getY(), at.getZ(),
                SoundEvents.ANVIL_LAND, net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, ModSounds.smashPitch(fallRatio));
    }

    /**
     * Bozo del MARTILLO MAESTRO: SIEMPRE el mismo sonido, block.heavy_core.place,
     * con el pitch que pide el llamador.
     */
    public static void playHeavyCore(ServerLevel level, Entity at, float pitch) {
        org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("cortescombat");
        if (REPORTED.add("block.heavy_core.place")) {
            log.info("[sonido] '{}' pedido, pitch {}", "block.heavy_core.place", pitch);
        }
        level.playSound(null, at.getX(), at.getY(), at.getZ(),
                SoundEvents.HEAVY_CORE_PLACE, net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, pitch);
    }

    /**
     * Golpe de PALA: siempre la linterna rota; si va cargado, se le suma la
     * ráfaga de viento, más grave.
     */
    public static void playShovelHit(ServerLevel level, Entity at, boolean charged) {
        org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger("cortescombat");
        // The wind burst key is only used up on a charged hit, so an uncharged hit never spends
        // the one-time log for it.
        if (charged && REPORTED.add("entity.wind_charge.wind_burst")) {
            log.info("[sonido] '{}' pedido, pitch {}", "entity.wind_charge.wind_burst",
                    ModSounds.SHOVEL_CHARGED_PITCH);
        }
        if (REPORTED.add("block.lantern.break")) {
            log.info("[sonido] '{}' pedido, pitch {}", "block.lantern.break",
                    ModSounds.SHOVEL_HIT_PITCH);
        }

        // The wind burst is sent before the lantern, and the lantern always plays, charged or not.
        if (charged) {
            level.playSound(null, at.getX(), at.getY(), at.getZ(),
                    SoundEvents.WIND_CHARGE_BURST, net.minecraft.sounds.SoundSource.PLAYERS,
                    1.0f, ModSounds.SHOVEL_CHARGED_PITCH);
        }
        level.playSound(null, at.getX(), at.getY(), at.getZ(),
                SoundEvents.LANTERN_BREAK, net.minecraft.sounds.SoundSource.PLAYERS,
                1.0f, ModSounds.SHOVEL_HIT_PITCH);
    }

    // =========================================================================
    // PING de cada paso
    // =========================================================================

    /**
     * Sonido de la ruta encubierta ({@link #playStackStep}): va por
     * {@link ClientboundSoundPacket} directo a la conexión del recipiente; el
     * resto del mundo no se entera.
     */
    public static final net.minecraft.core.Holder<SoundEvent> STACK_STEP =
            SoundEvents.NOTE_BLOCK_PLING;

    /** Volumen del ping de cada paso: suave. */
    public static final float STACK_STEP_VOLUME = 0.5f;

    /**
     * Nobody else is told about it: the packet goes only to the listener's connection, at the
     * position of at, with seed 0.
     */
    public static void playStackStep(ServerPlayer listener,
                                     Entity at, float pitch) {
        listener.connection.send(new ClientboundSoundPacket(
                STACK_STEP, net.minecraft.sounds.SoundSource.PLAYERS,
                at.getX(), at.getY(), at.getZ(),
                STACK_STEP_VOLUME, pitch, 0L));
    }

    /**
     * Crea un sonido de rango variable para el nombre dado, en cada llamada y
     * sin caché; null si el nombre no es un id válido.
     */
    public static SoundEvent event(String id) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null) {
            return null;
        }
        // Creates a new event on every call, with no caching and no check that the id is
        // registered.
        return SoundEvent.createVariableRangeEvent(location);
    }
}
