/*
 * Turns weapon-pack YAML text into WeaponPackSpec records. Only unparseable YAML, a non-map root,
 * or a missing or non-1 version abort a file with ParseException; every other problem becomes a
 * warning and the rest is kept. fromYaml does the core work: it loads with SnakeYAML, checks root
 * keys and version, then sends each `weapons` item through parseEntry and each `archetypes` value
 * through parseArchetype, both reading fields with the tolerant helpers text, number, whole and
 * bool. loadBuiltIn and loadDirectory feed text into fromYaml, and loadAll puts the built-in
 * result ahead of the directory one. One warnings list is passed down every call, so warnings
 * appear in the order fields are visited.
 */
package com.dorrivan.combat.weaponpack;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.yaml.snakeyaml.Yaml;

/**
 * Parser de los weapon packs de datos.
 *
 * Contrato de tolerancia:
 * - YAML desparseable o raíz que no es mapa → {@link ParseException}.
 * - Versión ausente o desconocida → {@link ParseException}.
 * - Cualquier otro problema (clave desconocida, tipo incorrecto, sección
 *   que no es del tipo esperado) → warning con la ruta del campo y se
 *   ignora; nunca tumba la carga. Se devuelve todo lo rescatable.
 * - Un pack con `weapons: []` y `archetypes: {}` es válido, sin warnings.
 */
public final class WeaponPackLoader {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private WeaponPackLoader() {}

    /**
     * A class-loader resource name, so it has no leading slash; loadBuiltIn resolves it against
     * the whole classpath.
     */
    private static final String BUILT_IN_RESOURCE = "data/cortescombat/weapon_packs/builtin.yaml";

    /**
     * These key sets feed only unknownKeys warnings; what gets read is decided by the explicit
     * map.get calls below, so a key added here but never read is silently dropped.
     */
    private static final Set<String> ROOT_KEYS = Set.of("version", "archetypes", "weapons");
    /**
     * Top-level keys of one weapons item; nested keys such as match.tag are checked separately
     * against their own sets when that sub-map is visited.
     */
    private static final Set<String> ENTRY_KEYS = Set.of(
            "creates", "match", "archetype", "profile", "stats", "special",
            "cone", "reach", "shot", "texture", "sounds", "animation", "display", "guard");
    private static final Set<String> MATCH_KEYS = Set.of("tag", "id");
    private static final Set<String> STATS_KEYS = Set.of(
            "damage", "attack_speed", "durability", "charge", "max_targets", "knockback");
    private static final Set<String> CHARGE_KEYS = Set.of(
            "can_charge", "bonus", "full_charge_ticks");
    private static final Set<String> REACH_KEYS = Set.of("distance");
    private static final Set<String> CONE_KEYS = Set.of("horizontal", "vertical");
    private static final Set<String> SHOT_KEYS = Set.of("distance", "horizontal", "vertical");
    private static final Set<String> GUARD_KEYS = Set.of("points", "arc", "regen", "stun");
    private static final Set<String> KNOCKBACK_KEYS = Set.of("horizontal", "vertical");
    private static final Set<String> TEXTURE_KEYS = Set.of("slash");
    private static final Set<String> SOUND_KEYS = Set.of("swing", "hit", "charged");
    private static final Set<String> ANIMATION_KEYS = Set.of("pose");
    private static final Set<String> DISPLAY_KEYS = Set.of("name", "tab");
    /**
     * Here `charge` is a plain boolean, unlike an entry's stats.charge, which is a map checked
     * against CHARGE_KEYS.
     */
    private static final Set<String> ARCHETYPE_KEYS = Set.of(
            "profile", "special", "charge", "slash", "pose");

    /** Todo lo rescatable de una carga + el ruido de lo ignorado. */
    public record Result(List<WeaponPackSpec> packs, List<String> warnings) {
        /**
         * List.copyOf makes both lists unmodifiable and throws NullPointerException on a null
         * element, so callers must filter out the null entries parseEntry returns.
         */
        public Result {
            packs = List.copyOf(packs);
            warnings = List.copyOf(warnings);
        }
    }

    /** YAML ilegible o versión desconocida: el archivo entero se descarta. */
    public static class ParseException extends RuntimeException {
        /**
         * Kept apart from the message so a caller can tell which file failed without parsing text.
         */
        private final String origin;

        public ParseException(String origin, String detail, Throwable cause) {
            // Uses the same "origin :: detail" prefix as the warnings, which lets loadDirectory
            // store getMessage() directly as a warning.
            super(origin + " :: " + detail, cause);
            this.origin = origin;
        }

        public ParseException(String origin, String detail) {
            this(origin, detail, null);
        }

        public String origin() {
            return origin;
        }
    }

    /** Parsea el texto de un pack. */
    public static Result fromYaml(String origin, String yaml) {
        Object root;
        try {
            // SnakeYAML reports syntax errors as runtime exceptions; an empty document loads as
            // null, which the instanceof check below rejects.
            root = new Yaml().load(yaml);
        } catch (RuntimeException e) {
            // String.valueOf turns a null exception message into "null" instead of failing.
            throw new ParseException(origin, String.valueOf(e.getMessage()), e);
        }
        // Covers an empty file (null), a bare scalar and a top-level list alike.
        if (!(root instanceof Map<?, ?>)) {
            throw new ParseException(origin, "no es un mapa de weapon pack -- ¿archivo vacío?");
        }
        Map<?, ?> map = cast(root);
        List<String> warnings = new ArrayList<>();
        // Unknown root keys are recorded before the version check, but if that check throws, these
        // warnings are lost with the exception.
        unknownKeys(origin, "raíz", map, ROOT_KEYS, warnings);
        Object version = map.get("version");
        if (version == null) {
            throw new ParseException(origin, "falta `version` (obligatoria: 1)");
        }
        // A quoted "1" is a String and fails; 1.0 passes because intValue() truncates it to 1.
        if (!(version instanceof Number number) || number.intValue() != 1) {
            throw new ParseException(origin, "versión desconocida '" + version + "' -- este mod entiende la 1");
        }

        List<WeaponPackSpec.Entry> entries = new ArrayList<>();
        // The index goes into the field path, so a bad damage in the third item is reported as
        // weapons[2].stats.damage.
        if (map.get("weapons") instanceof List<?> list) {
            for (int i = 0; i < list.size(); i++) {
                WeaponPackSpec.Entry entry = parseEntry(origin, "weapons[" + i + "]", list.get(i), warnings);
                // null comes back only for items that are not maps; entries with no identity are
                // still kept.
                if (entry != null) entries.add(entry);
            }
        } else if (map.get("weapons") != null) {
            warnings.add(origin + " :: `weapons` no es una lista -- se ignora entera");
        }

        // Insertion order is kept while building, but WeaponPackSpec copies it with Map.copyOf,
        // whose iteration order is unspecified.
        Map<String, ArchetypeSpec> archetypes = new LinkedHashMap<>();
        if (map.get("archetypes") instanceof Map<?, ?> raw) {
            // Keys are turned into text, so a numeric archetype name 1 is stored as "1".
            raw.forEach((name, value) -> {
                ArchetypeSpec spec = parseArchetype(origin, String.valueOf(name), value, warnings);
                if (spec != null) archetypes.put(String.valueOf(name), spec);
            });
        } else if (map.get("archetypes") != null) {
            warnings.add(origin + " :: `archetypes` no es un mapa -- se ignora entero");
        }

        // Always exactly one pack per call; the list form lets loadDirectory and loadAll merge
        // results with addAll.
        return new Result(List.of(new WeaponPackSpec(origin, entries, archetypes)), warnings);
    }

    /**
     * Toda la carpeta de weapon packs, en orden alfabético. Una carpeta
     * ausente es "no hay packs"; una que no se puede listar, un warning.
     */
    public static Result loadDirectory(Path configDir) {
        List<WeaponPackSpec> packs = new ArrayList<>();
        List<String> warnings = new ArrayList<>();
        // A missing path, or one that is a regular file, counts as "no packs" and gives no
        // warning.
        if (!Files.isDirectory(configDir)) return new Result(packs, warnings);
        List<Path> files;
        // Files.list is not recursive, so YAML in subfolders is not read; try-with-resources
        // closes the directory handle.
        try (Stream<Path> found = Files.list(configDir)) {
            // Sorting by Path puts files from the same folder in file-name order, which fixes the
            // order of packs and warnings across runs.
            files = found.filter(WeaponPackLoader::isYaml).sorted().toList();
        } catch (IOException e) {
            warnings.add(configDir + " :: no se pudo listar: " + e.getMessage());
            return new Result(packs, warnings);
        }
        for (Path file : files) {
            try {
                // The origin is the bare file name, so messages read like "swords.yaml ::
                // weapons[0] ...".
                Result one = fromYaml(file.getFileName().toString(),
                        Files.readString(file, StandardCharsets.UTF_8));
                packs.addAll(one.packs());
                warnings.addAll(one.warnings());
            } catch (ParseException e) {
                warnings.add(e.getMessage());
            } catch (IOException | RuntimeException e) {
                warnings.add(file.getFileName() + " :: ilegible: " + e.getMessage());
            }
        }
        return new Result(packs, warnings);
    }

    /** El pack base, desde el classpath. */
    public static Result loadBuiltIn() {
        // getResourceAsStream returns null for a missing resource, and try-with-resources accepts
        // null, so the null check below is reached without a close error.
        try (InputStream stream = WeaponPackLoader.class.getClassLoader().getResourceAsStream(BUILT_IN_RESOURCE)) {
            if (stream == null) {
                return new Result(List.of(), List.of(BUILT_IN_RESOURCE + " no está en el classpath"));
            }
            // A ParseException from the built-in text is not caught here, so it leaves
            // loadBuiltIn, and loadAll, as an exception.
            return fromYaml("builtin.yaml", new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Only read failures of the stream end up here, as a single warning with no packs.
            return new Result(List.of(), List.of(BUILT_IN_RESOURCE + " ilegible: " + e.getMessage()));
        }
    }

    /**
     * Builtin + carpeta. El builtin va antes que los packs de la carpeta.
     */
    public static Result loadAll(Path configDir) {
        // Loading order sets list order: built-in packs and warnings come first, then each
        // directory file in sorted order.
        Result builtIn = loadBuiltIn();
        Result directory = loadDirectory(configDir);
        List<WeaponPackSpec> packs = new ArrayList<>(builtIn.packs());
        packs.addAll(directory.packs());
        List<String> warnings = new ArrayList<>(builtIn.warnings());
        warnings.addAll(directory.warnings());
        return new Result(packs, warnings);
    }

    // --- mapa crudo -> records --------------------------------------------

    private static WeaponPackSpec.Entry parseEntry(String origin, String where, Object raw, List<String> warnings) {
        // A null item (a bare "-" in YAML), a scalar or a list is reported and dropped.
        if (!(raw instanceof Map<?, ?>)) {
            warnings.add(origin + " :: " + where + " no es un mapa -- se ignora la entrada");
            return null;
        }
        Map<?, ?> map = cast(raw);
        // Unknown keys are only reported; parsing of the known ones continues.
        unknownKeys(origin, where, map, ENTRY_KEYS, warnings);

        String creates = text(origin, where, map, "creates", warnings);
        String tag = null;
        String id = null;
        // Every section below follows one pattern: a map is parsed, any other non-null value gets
        // a warning and leaves the field null, and absence leaves it null silently.
        if (map.get("match") instanceof Map<?, ?> matchMap) {
            unknownKeys(origin, where + ".match", matchMap, MATCH_KEYS, warnings);
            tag = text(origin, where + ".match", matchMap, "tag", warnings);
            id = text(origin, where + ".match", matchMap, "id", warnings);
        } else if (map.get("match") != null) {
            warnings.add(origin + " :: " + where + ".match no es un mapa {tag|id} -- se ignora");
        }

        WeaponPackSpec.Stats stats = null;
        if (map.get("stats") instanceof Map<?, ?> statsMap) {
            unknownKeys(origin, where + ".stats", statsMap, STATS_KEYS, warnings);
            Boolean canCharge = null;
            Float chargeBonus = null;
            Integer fullChargeTicks = null;
            // The charge sub-map is read first because its three values are passed as separate
            // Stats arguments rather than as a nested record.
            if (statsMap.get("charge") instanceof Map<?, ?> chargeMap) {
                unknownKeys(origin, where + ".stats.charge", chargeMap, CHARGE_KEYS, warnings);
                canCharge = bool(origin, where + ".stats.charge", chargeMap, "can_charge", warnings);
                chargeBonus = number(origin, where + ".stats.charge", chargeMap, "bonus", warnings);
                fullChargeTicks = whole(origin, where + ".stats.charge", chargeMap, "full_charge_ticks", warnings);
            } else if (statsMap.get("charge") != null) {
                warnings.add(origin + " :: " + where + ".stats.charge no es un mapa -- se ignora (¿`charge: {can_charge: ...}`?)");
            }
            WeaponPackSpec.Knockback knockback = null;
            if (statsMap.get("knockback") instanceof Map<?, ?> kbMap) {
                unknownKeys(origin, where + ".stats.knockback", kbMap, KNOCKBACK_KEYS, warnings);
                knockback = new WeaponPackSpec.Knockback(
                        number(origin, where + ".stats.knockback", kbMap, "horizontal", warnings),
                        number(origin, where + ".stats.knockback", kbMap, "vertical", warnings));
            } else if (statsMap.get("knockback") != null) {
                warnings.add(origin + " :: " + where + ".stats.knockback no es un mapa -- se ignora");
            }
            // Any stats map, even an empty one, gives a Stats with all fields null rather than a
            // null stats.
            stats = new WeaponPackSpec.Stats(
                    number(origin, where + ".stats", statsMap, "damage", warnings),
                    number(origin, where + ".stats", statsMap, "attack_speed", warnings),
                    whole(origin, where + ".stats", statsMap, "durability", warnings),
                    canCharge, chargeBonus, fullChargeTicks,
                    whole(origin, where + ".stats", statsMap, "max_targets", warnings),
                    knockback);
        } else if (map.get("stats") != null) {
            warnings.add(origin + " :: " + where + ".stats no es un mapa -- se ignora");
        }

        WeaponPackSpec.Cone cone = null;
        if (map.get("cone") instanceof Map<?, ?> coneMap) {
            unknownKeys(origin, where + ".cone", coneMap, CONE_KEYS, warnings);
            cone = new WeaponPackSpec.Cone(
                    number(origin, where + ".cone", coneMap, "horizontal", warnings),
                    number(origin, where + ".cone", coneMap, "vertical", warnings));
        } else if (map.get("cone") instanceof String band) {
            warnings.add(origin + " :: " + where + ".cone: la banda '" + band
                    + "' ya no existe -- radio en crudo: cone: {horizontal: 22, vertical: 18}");
        } else if (map.get("cone") != null) {
            warnings.add(origin + " :: " + where + ".cone no es un mapa {horizontal, vertical}");
        }

        WeaponPackSpec.Reach reach = null;
        if (map.get("reach") instanceof Map<?, ?> reachMap) {
            unknownKeys(origin, where + ".reach", reachMap, REACH_KEYS, warnings);
            reach = new WeaponPackSpec.Reach(number(origin, where + ".reach", reachMap, "distance", warnings));
        } else if (map.get("reach") != null) {
            warnings.add(origin + " :: " + where + ".reach no es un mapa -- se ignora");
        }

        WeaponPackSpec.ShotReach shot = null;
        if (map.get("shot") instanceof Map<?, ?> shotMap) {
            unknownKeys(origin, where + ".shot", shotMap, SHOT_KEYS, warnings);
            shot = new WeaponPackSpec.ShotReach(
                    number(origin, where + ".shot", shotMap, "distance", warnings),
                    number(origin, where + ".shot", shotMap, "horizontal", warnings),
                    number(origin, where + ".shot", shotMap, "vertical", warnings));
        } else if (map.get("shot") != null) {
            warnings.add(origin + " :: " + where + ".shot no es un mapa -- se ignora");
        }

        WeaponPackSpec.Guard guard = null;
        if (map.get("guard") instanceof Map<?, ?> guardMap) {
            unknownKeys(origin, where + ".guard", guardMap, GUARD_KEYS, warnings);
            // points, regen and stun go through whole, so 2.7 becomes 2; arc goes through number
            // and keeps its fraction.
            guard = new WeaponPackSpec.Guard(
                    whole(origin, where + ".guard", guardMap, "points", warnings),
                    number(origin, where + ".guard", guardMap, "arc", warnings),
                    whole(origin, where + ".guard", guardMap, "regen", warnings),
                    whole(origin, where + ".guard", guardMap, "stun", warnings));
        } else if (map.get("guard") != null) {
            warnings.add(origin + " :: " + where + ".guard no es un mapa -- se ignora");
        }

        WeaponPackSpec.Sounds sounds = null;
        if (map.get("sounds") instanceof Map<?, ?> soundMap) {
            unknownKeys(origin, where + ".sounds", soundMap, SOUND_KEYS, warnings);
            sounds = new WeaponPackSpec.Sounds(
                    text(origin, where + ".sounds", soundMap, "swing", warnings),
                    text(origin, where + ".sounds", soundMap, "hit", warnings),
                    text(origin, where + ".sounds", soundMap, "charged", warnings));
        } else if (map.get("sounds") != null) {
            warnings.add(origin + " :: " + where + ".sounds no es un mapa -- se ignora");
        }

        // texture and animation are maps in YAML but are flattened to the single strings slash and
        // pose in the Entry.
        String slash = null;
        if (map.get("texture") instanceof Map<?, ?> textureMap) {
            unknownKeys(origin, where + ".texture", textureMap, TEXTURE_KEYS, warnings);
            slash = text(origin, where + ".texture", textureMap, "slash", warnings);
        } else if (map.get("texture") != null) {
            warnings.add(origin + " :: " + where + ".texture no es un mapa -- se ignora");
        }

        String pose = null;
        if (map.get("animation") instanceof Map<?, ?> animationMap) {
            unknownKeys(origin, where + ".animation", animationMap, ANIMATION_KEYS, warnings);
            pose = text(origin, where + ".animation", animationMap, "pose", warnings);
        } else if (map.get("animation") != null) {
            warnings.add(origin + " :: " + where + ".animation no es un mapa -- se ignora");
        }

        WeaponPackSpec.Display display = null;
        if (map.get("display") instanceof Map<?, ?> displayMap) {
            unknownKeys(origin, where + ".display", displayMap, DISPLAY_KEYS, warnings);
            display = new WeaponPackSpec.Display(
                    text(origin, where + ".display", displayMap, "name", warnings),
                    text(origin, where + ".display", displayMap, "tab", warnings));
        } else if (map.get("display") != null) {
            warnings.add(origin + " :: " + where + ".display no es un mapa -- se ignora");
        }

        // Only a warning: the entry is still returned, and its specificity() is 0.
        if (creates == null && tag == null && id == null) {
            warnings.add(origin + " :: " + where + " sin identidad (creates, match.tag o match.id) -- nunca va a matchear");
        }
        // Arguments follow the record's component order, which puts id before tag even though
        // match reads tag first; the text reads here add their warnings after the identity
        // warning.
        return new WeaponPackSpec.Entry(
                creates, id, tag,
                text(origin, where, map, "archetype", warnings),
                text(origin, where, map, "profile", warnings),
                stats,
                text(origin, where, map, "special", warnings),
                cone, reach, shot, slash, sounds, pose, display, guard);
    }

    /**
     * A non-map value returns null, so that name is left out of the archetypes map.
     */
    private static ArchetypeSpec parseArchetype(String origin, String name, Object raw, List<String> warnings) {
        if (!(raw instanceof Map<?, ?>)) {
            warnings.add(origin + " :: arquetipo '" + name + "' no es un mapa -- se ignora");
            return null;
        }
        Map<?, ?> map = cast(raw);
        unknownKeys(origin, "archetypes." + name, map, ARCHETYPE_KEYS, warnings);
        // Los ids de profile y special se resuelven acá, al cargar, vía PackResolver.
        String profile = text(origin, "archetypes." + name, map, "profile", warnings);
        String special = text(origin, "archetypes." + name, map, "special", warnings);
        // The ternaries call PackResolver only when an id was given; an absent profile or special
        // stays null.
        return new ArchetypeSpec(
                profile != null ? PackResolver.profileById(profile, origin, warnings) : null,
                special != null ? PackResolver.specialById(special, origin, warnings) : null,
                bool(origin, "archetypes." + name, map, "charge", warnings),
                text(origin, "archetypes." + name, map, "slash", warnings),
                text(origin, "archetypes." + name, map, "pose", warnings));
    }

    // --- helpers de lectura tolerante -------------------------------------

    private static Map<?, ?> cast(Object value) {
        // Unchecked cast; every caller checks instanceof Map first.
        return (Map<?, ?>) value;
    }

    /**
     * Keys are compared as text, so a numeric key 1 is checked as "1" and a null YAML key as
     * "null".
     */
    private static void unknownKeys(String origin, String where,
                                    Map<?, ?> map, Set<String> known, List<String> warnings) {
        for (Object key : map.keySet()) {
            if (!known.contains(String.valueOf(key))) {
                warnings.add(origin + " :: " + where + " :: campo desconocido '" + key + "' -- se ignora");
            }
        }
    }

    /** Texto tolerante: ausente → null; número o booleano → su texto; otro tipo → warning + null. */
    private static String text(String origin, String where, Map<?, ?> map, String key, List<String> warnings) {
        Object value = map.get(key);
        if (value == null) return null;
        if (value instanceof String string) return string;
        // Scalars are accepted as text: tag: 123 gives "123", and since SnakeYAML reads unquoted
        // yes as a Boolean, name: yes gives "true".
        if (value instanceof Number || value instanceof Boolean) return String.valueOf(value);
        warnings.add(origin + " :: " + where + "." + key + " debería ser texto -- se ignora");
        return null;
    }

    /**
     * Any Number is narrowed to float: an Integer 3 becomes 3.0f, a Double is rounded to float
     * precision; a quoted "3" is a String and produces a warning naming String.
     */
    private static Float number(String origin, String where,
                                Map<?, ?> map, String key, List<String> warnings) {
        Object value = map.get(key);
        if (value == null) return null;
        if (value instanceof Number number) return number.floatValue();
        warnings.add(origin + " :: " + where + "." + key + " debería ser un número, llegó "
                + value.getClass().getSimpleName() + " -- se ignora");
        return null;
    }

    /**
     * Fractions are cut off with no warning, so 2.9 becomes 2; a value beyond int range wraps
     * according to intValue().
     */
    private static Integer whole(String origin, String where,
                                 Map<?, ?> map, String key, List<String> warnings) {
        Object value = map.get(key);
        if (value == null) return null;
        if (value instanceof Number number) return number.intValue();
        warnings.add(origin + " :: " + where + "." + key + " debería ser un número entero -- se ignora");
        return null;
    }

    /**
     * Only a real Boolean passes; a quoted "true" is a String and is reported and ignored.
     */
    private static Boolean bool(String origin, String where,
                                Map<?, ?> map, String key, List<String> warnings) {
        Object value = map.get(key);
        if (value == null) return null;
        if (value instanceof Boolean flag) return flag;
        warnings.add(origin + " :: " + where + "." + key + " debería ser true/false -- se ignora");
        return null;
    }

    /**
     * The match ignores case, so "Swords.YML" is accepted; the check looks only at the name, so a
     * folder ending in .yaml passes here and later fails as unreadable.
     */
    private static boolean isYaml(Path path) {
        String name = path.getFileName().toString().toLowerCase();
        return name.endsWith(".yaml") || name.endsWith(".yml");
    }
}
