/*
 * Creates two starter files for players who want their own weapons: a resource-pack folder
 * skeleton under the game directory's resourcepacks folder, and an annotated YAML example under
 * the config directory. writeIfMissing is the entry point; it builds both target paths from the
 * loader's directory locations and passes each one to a writer. Each writer checks whether its
 * target exists, then creates directories and writes fixed text blocks. The two writers share no
 * state and run one after the other, so a failure in the first does not stop the second.
 */
package com.dorrivan.combat.weaponpack;

import com.dorrivan.combat.CortesCombat;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Los archivos que el mod deja para quien quiere armas propias: el template del resource pack
 * y el ejemplo comentado de config.
 *
 * Se escriben sólo si faltan y nunca se pisan. Si no se pueden escribir, se avisa en el log y
 * el juego sigue.
 */
public final class WeaponPackTemplate {

    /**
     * Folder name of the resource pack, resolved under the game directory's resourcepacks folder
     * by writeIfMissing. It is package-private, like CONFIG_EXAMPLE and the two writers, so other
     * code in the package can reach it.
     */
    static final String ROOT = "cortescombat-weapon-pack";

    /**
     * The file name ends in .example, not .yaml or .yml. The example's own header tells users to
     * copy it to a .yaml or .yml file before it takes effect.
     */
    static final String CONFIG_EXAMPLE = "ejemplo.yaml.example";

    /**
     * Written unchanged as pack.mcmeta in the pack root. The closing delimiter sits on its own
     * line, so the text block keeps its indentation relative to that line and ends with a newline.
     */
    private static final String PACK_METADATA = """
            {
              "pack": {
                "pack_format": 34,
                "description": "Iconos, sonidos y poses de tus weapon packs (Cortes Combat)"
              }
            }
            """;

    /**
     * Spanish guide written as LEEME.txt next to README_EN. It lists the same asset subfolders
     * that writeResourcePackFiles creates.
     */
    private static final String README_ES = """
            WEAPON PACK DE ASSETS - Cortes Combat
            ======================================

            Esta carpeta es la casa de los assets de tus armas. Activala como resource pack
            (Opciones > Paquetes de recursos), o el server la ofrece al conectar en multijugador.

            Donde va cada cosa (reemplaza 'cortescombat' por el namespace de tu ítem):

              assets/<ns>/models/item/<id>.json     icono del ítem (el modelo)
              assets/<ns>/textures/item/<id>.png     su textura
              assets/<ns>/textures/particle/slash/   sprite del golpe (32x160, 5 frames)
                                                    se referencia con texture.slash en el YAML
              assets/<ns>/poses/<id>.json            animación, se referencia con animation.pose
              assets/<ns>/sounds.json + sounds/      sonidos, se referencian con sounds.swing, etc.

            Los STATS (daño, cono, carga...) van en config/cortescombat/weapons/*.yaml, NO acá:
            esa carpeta la leen los dos lados y esta sólo se carga como resource pack.

            La primera vez, el mod también escribe un ejemplo comentado en
            config/cortescombat/weapons/ejemplo.yaml.example, con cada campo anotado en
            español y en inglés. Copialo a mi_pack.yaml y editá lo que quieras.

            Si el juego reclama el pack_format al activarlo, el número que pide es el correcto:
            pónelo en pack.mcmeta.

            Guía completa: docs/custom-weapons.es.md (español) y docs/custom-weapons.md (inglés).
            """;

    /**
     * English counterpart of README_ES with the same content, written as README.txt. Any change to
     * one should be mirrored in the other, since both are written together on the first run.
     */
    private static final String README_EN = """
            WEAPON PACK OF ASSETS - Cortes Combat
            =======================================

            This folder is the home of your weapons' assets. Activate it as a resource pack
            (Options > Resource Packs), or the server offers it on join in multiplayer.

            Where everything goes (replace 'cortescombat' with your item's namespace):

              assets/<ns>/models/item/<id>.json     the item's icon (the model)
              assets/<ns>/textures/item/<id>.png     its texture
              assets/<ns>/textures/particle/slash/   the slash sprite (32x160, 5 frames)
                                                    referenced by texture.slash in the YAML
              assets/<ns>/poses/<id>.json            the animation, referenced by animation.pose
              assets/<ns>/sounds.json + sounds/      the sounds, referenced by sounds.swing, etc.

            The STATS (damage, cone, charge...) go in config/cortescombat/weapons/*.yaml, NOT
            here: that folder is read by both sides and this one is only loaded as a resource
            pack.

            On the first run the mod also writes an annotated example at
            config/cortescombat/weapons/ejemplo.yaml.example, with every field commented in
            Spanish and English. Copy it to mi_pack.yaml and edit what you like.

            If the game complains about the pack_format when you activate it, the number it asks
            for is the right one: put it in pack.mcmeta.

            Full guide: docs/custom-weapons.md (English) and docs/custom-weapons.es.md (Spanish).
            """;

    /**
     * Annotated example written to the config weapons folder. It holds three entries: a match by
     * id with every stats block filled in, a creates entry for a new item, and a match with
     * profile none. Every comment line appears in Spanish and then in English. It is plain text to
     * this class and is never parsed here, so edits are not checked when the file is written.
     */
    private static final String CONFIG_EXAMPLE_YAML = """
            # ==========================================================================
            #  EJEMPLO DE ARMAS PROPIAS  /  CUSTOM WEAPONS EXAMPLE
            #  Cortes Combat -- weapon packs
            # ==========================================================================
            #
            #  Este archivo NO se carga solo. Copialo a config/cortescombat/weapons/mi_pack.yaml
            #  (la extensión tiene que ser .yaml o .yml) y editá lo que quieras.
            #  This file is NOT loaded on its own. Copy it to config/cortescombat/weapons/mi_pack.yaml
            #  (the extension has to be .yaml or .yml) and edit what you like.
            #
            #  Después: /cc reload. Los assets nuevos (iconos, sonidos) piden F3+T.
            #  After that: /cc reload. New assets (icons, sounds) need F3+T.
            #
            #  La guía completa / the full guide:
            #    docs/custom-weapons.es.md (español)  /  docs/custom-weapons.md (English)
            # ==========================================================================

            # Obligatoria. Este mod entiende la 1.
            # Required. This mod understands version 1.
            version: 1

            # La lista de armas. Cada entrada es un ítem.
            # The list of weapons. Each entry is one item.
            weapons:

              # ----------------------------------------------------------------------
              # EJEMPLO 1 -- tomar un arma de otro mod y darle números
              # EXAMPLE 1 -- take another mod's weapon and give it numbers
              # ----------------------------------------------------------------------
              - # Identidad: el ítem al que aplica esta entrada.
                # Identity: the item this entry applies to.
                #   match: { id: tercermod:espada_rara }   -> por id exacto
                #   match: { tag: "#tercermod:espadas" }   -> por tag
                match: { id: minecraft:iron_sword }

                # El molde: "tratálo como esto". Da el movimiento, el especial y los defaults.
                # The template: "treat it like this". It gives the movement, the special and
                # the defaults.
                #   dagger, sword, rapier, sabre, hammer, mace, spear, polearm, axe
                archetype: sword

                # Los números. Todos opcionales: lo que no declares se hereda del arquetipo.
                # The numbers. All optional: whatever you do not declare comes from the
                # archetype.
                stats:
                  # Daño en CORAZONES. La vanilla dice 4 = 2 corazones.
                  # Damage in HEARTS. Vanilla says 4 = 2 hearts.
                  damage: 3.5
                  # Toques por segundo. El tempo. La espada vanilla es 1.6.
                  # Swings per second. The tempo. The vanilla sword is 1.6.
                  attack_speed: 1.8
                  # Usos. Sólo aplica a las entradas con `creates:`.
                  # Uses. Only applies to entries with `creates:`.
                  durability: 260
                  # La carga. El bonus NUNCA resta, y el piso es 0.
                  # The charge. The bonus NEVER subtracts, and the floor is 0.
                  charge:
                    # ¿Carga? (true / false)
                    # Does it charge? (true / false)
                    can_charge: true
                    # Multiplicador a carga completa. La guerra es 1.0.
                    # Multiplier at full charge. The war hammer is 1.0.
                    bonus: 0.6
                    # Ticks hasta la carga completa.
                    # Ticks to a full charge.
                    full_charge_ticks: 25
                  # El empuje. Techos 1.6 y 0.45: el código avisa si los pasás.
                  # The knockback. Ceilings 1.6 and 0.45: the code complains if you pass them.
                  knockback:
                    horizontal: 0.16
                    vertical: 0.03

                # El alcance, en bloques. SÓLO la distancia.
                # The reach, in blocks. The DISTANCE only.
                reach:
                  distance: 3.6

                # El cono, en GRADOS, por eje. No hay tamaños: hay grados.
                # The cone, in DEGREES, per axis. There are no sizes, there are degrees.
                cone:
                  horizontal: 35
                  vertical: 30

                # La guardia. Aguante, arco, regeneración y stun, en ticks.
                # The guard. Stamina, arc, regeneration and stun, in ticks.
                #   sword 1/90/40/100, shield 3/120
                guard:
                  points: 1
                  arc: 90
                  regen: 40
                  stun: 100

                # El click derecho. Uno de: none, multi_hit, parry, slam, shove, lunge, throw,
                # fusee. Sin declarar, el del arquetipo.
                # The right click. One of: none, multi_hit, parry, slam, shove, lunge, throw,
                # fusee. Left out, the archetype's one applies.
                special: none

                # El sprite del golpe, en el resource pack. PNG de 32x160 con 5 frames.
                # The slash sprite, in the resource pack. A 32x160 PNG with 5 frames.
                texture:
                  slash: cortescombat:textures/particle/slash/iron_sword.png

                # Los sonidos, con los ids de tu sounds.json.
                # The sounds, with the ids from your sounds.json.
                #   swing suena cuando el golpe NO conecta.
                #   swing plays when the swing misses.
                sounds:
                  swing: cortescombat:iron_sword_swing
                  hit: cortescombat:iron_sword_hit
                  charged: cortescombat:iron_sword_charged

                # La pose, en el resource pack. Si falta, se usa la del arquetipo.
                # The pose, in the resource pack. If missing, the archetype's one is used.
                animation:
                  pose: sword

              # ----------------------------------------------------------------------
              # EJEMPLO 2 -- un arma nueva de cero
              # EXAMPLE 2 -- a brand new weapon
              # ----------------------------------------------------------------------
              - # El id que tu mod va a registrar. Con esto, el ítem lo crea el mod.
                # The id your mod is going to register. With this, the mod creates the item.
                creates: mitunmod:cuchillo_de_rubi
                archetype: dagger
                stats:
                  damage: 5.0
                  durability: 260
                display:
                  # El nombre, directo. Sin archivo de idioma.
                  # The name, direct. No lang file.
                  name: "Cuchillo de Rubi"
                  # La pestaña donde aparece. Vacío = la nuestra.
                  # The tab it shows up in. Empty = ours.
                  tab: cortescombat

              # ----------------------------------------------------------------------
              # EJEMPLO 3 -- sacar un ítem del combate
              # EXAMPLE 3 -- take an item out of combat
              # ----------------------------------------------------------------------
              - match: { id: minecraft:iron_pickaxe }
                # none = "esto no es un arma".
                # none = "this is not a weapon".
                profile: none
            """;

    /**
     * Private constructor: the class only holds constants and static methods, so it is never
     * instantiated.
     */
    private WeaponPackTemplate() {}

    /**
     * Writes both starter files, each only when its target is absent. Each returns false when it
     * skips or fails, so this method logs an info line only after a real write. On later runs it
     * writes nothing and logs nothing.
     */
    public static void writeIfMissing() {
        // Example: with the game directory at /game, the target is
        // /game/resourcepacks/cortescombat-weapon-pack.
        Path pack = FMLPaths.GAMEDIR.get().resolve("resourcepacks").resolve(ROOT);
        if (writeResourcePackFiles(pack)) {
            CortesCombat.LOGGER.info("[weaponpack] template de resource pack en {}", pack);
        }

        // Example: with the config directory at /game/config, the target is
        // /game/config/cortescombat/weapons/ejemplo.yaml.example.
        Path example = FMLPaths.CONFIGDIR.get().resolve("cortescombat").resolve("weapons")
                .resolve(CONFIG_EXAMPLE);
        // This runs whatever the pack writer returned, so a failed or skipped pack does not block
        // the config example.
        if (writeConfigExample(example)) {
            CortesCombat.LOGGER.info("[weaponpack] ejemplo de config en {}", example);
        }
    }

    /** Escribe el template del resource pack sólo si la carpeta no existe todavía. */
    static boolean writeResourcePackFiles(Path root) {
        // Only the root folder is checked. If it exists, even empty or holding only some of the
        // files, nothing inside it is created or overwritten.
        if (Files.exists(root)) return false;
        try {
            // createDirectories also creates the missing parents (root, assets, cortescombat). It
            // does nothing when a directory is already there, and throws if a regular file sits at
            // one of these paths. It creates only the asset folders named in the readmes, and
            // leaves them empty.
            Files.createDirectories(root.resolve("assets").resolve("cortescombat")
                    .resolve("models").resolve("item"));
            Files.createDirectories(root.resolve("assets").resolve("cortescombat")
                    .resolve("textures").resolve("item"));
            Files.createDirectories(root.resolve("assets").resolve("cortescombat")
                    .resolve("textures").resolve("particle").resolve("slash"));
            Files.createDirectories(root.resolve("assets").resolve("cortescombat")
                    .resolve("poses"));
            Files.createDirectories(root.resolve("assets").resolve("cortescombat")
                    .resolve("sounds"));

            // Files are written after the folders exist. Because of the root check above, these
            // writes never replace an existing file.
            Files.writeString(root.resolve("pack.mcmeta"), PACK_METADATA, StandardCharsets.UTF_8);
            Files.writeString(root.resolve("LEEME.txt"), README_ES, StandardCharsets.UTF_8);
            Files.writeString(root.resolve("README.txt"), README_EN, StandardCharsets.UTF_8);
            // True only when every directory and all three files were written, since any
            // IOException jumps to the catch.
            return true;
        } catch (IOException e) {
            // Only IOException is caught. The failure is logged as a warning with the message,
            // without the stack trace, and the caller continues. Files written before the failure
            // are left in place.
            CortesCombat.LOGGER.warn("[weaponpack] no se pudo escribir el template en {}: {}",
                    root, e.getMessage());
            return false;
        }
    }

    /**
     * Same pattern as writeResourcePackFiles, but for a single file. Here the existence check is
     * on the file itself, so an already existing weapons folder does not stop the example from
     * being written.
     */
    static boolean writeConfigExample(Path example) {
        // An existing example, including one the user has edited, is kept. Deleting it makes the
        // next call write a fresh copy.
        if (Files.exists(example)) return false;
        try {
            // The weapons folder may not exist yet on the first run. createDirectories makes it
            // along with its parents, and it is a no-op if the folder is already there.
            Files.createDirectories(example.getParent());
            // UTF-8 is given explicitly because the YAML contains accented Spanish characters.
            Files.writeString(example, CONFIG_EXAMPLE_YAML, StandardCharsets.UTF_8);
            return true;
        } catch (IOException e) {
            // Logs and returns false, so writeIfMissing skips its info line and the game continues
            // without the example.
            CortesCombat.LOGGER.warn("[weaponpack] no se pudo escribir el ejemplo en {}: {}",
                    example, e.getMessage());
            return false;
        }
    }
}
