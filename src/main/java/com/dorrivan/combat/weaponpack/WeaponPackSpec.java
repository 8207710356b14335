package com.dorrivan.combat.weaponpack;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Un weapon pack de datos: una entrada por arma (por item o por tag) más
 * los arquetipos con nombre. Records puros de tipos planos.
 */
public record WeaponPackSpec(String origin, List<Entry> weapons, Map<String, ArchetypeSpec> archetypes) {
    public WeaponPackSpec {
        // Copies are immutable and reject null elements, so no entry or archetype may be null.
        weapons = List.copyOf(weapons);
        archetypes = Map.copyOf(archetypes);
    }

    /**
     * Una entrada: a qué items aplica ({@code creates}, {@code id} o
     * {@code tag}) + todo lo que pisa. Todos los campos son opcionales
     * (null = no se pisa).
     *
     * Especificidad (ver {@link #specificity}): una entrada de item
     * ({@code creates} o {@code id}) vale más que una de tag.
     */
    public record Entry(
            String creates,
            String id,
            String tag,
            String archetype,
            String profile,
            Stats stats,
            String special,
            Cone cone,
            Reach reach,
            ShotReach shot,
            String slash,
            Sounds sounds,
            String pose,
            Display display,
            Guard guard
    ) {
        /** 2 = items, 1 = tag, 0 = ninguno (entrada inservible). */
        public int specificity() {
            // An item entry beats a tag entry, for example creates=2 beats tag=1; an entry with
            // both uses its item side for matching too.
            if (creates != null || id != null) return 2;
            return tag != null ? 1 : 0;
        }

        /**
         * {@code creates} o {@code id} se comparan con el id del item; si no
         * hay ninguno, el tag (con o sin {@code #} delante) se consulta en
         * {@code hasTag}.
         */
        public boolean matches(String itemId, Predicate<String> hasTag) {
            // Precedence is creates, then id, then tag; a later field is never checked once an
            // earlier one is set, even if it would not match.
            if (creates != null) return creates.equals(itemId);
            if (id != null) return id.equals(itemId);
            if (tag == null) return false;
            // "#minecraft:swords" and "minecraft:swords" query the same tag.
            String wanted = tag.startsWith("#") ? tag.substring(1) : tag;
            return hasTag.test(wanted);
        }

        /** Identidad legible para los diagnósticos (warnings, logs). */
        public String identity() {
            if (creates != null) return "creates=" + creates;
            if (id != null) return "id=" + id;
            // With no identity at all this prints "tag=null".
            return "tag=" + tag;
        }
    }

    /** {@code cone:}: radios del cono en crudo, horizontal y vertical. */
    public record Cone(Float horizontal, Float vertical) {}

    /** {@code reach:}: distancia de alcance. */
    public record Reach(Float distance) {}

    /** {@code shot:}: distancia y radios horizontal y vertical del disparo. */
    public record ShotReach(Float distance, Float horizontal, Float vertical) {}

    /**
     * {@code guard:}: puntos de guardia, arco en grados, ticks de regen y
     * ticks de stun, en crudo. Null = no se pisa.
     */
    public record Guard(Integer points, Float arcDegrees, Integer regenTicks, Integer stunTicks) {}

    /** Los stats del arma, todos opcionales. */
    public record Stats(Float damage, Float attackSpeed, Integer durability,
                        Boolean canCharge, Float chargeBonus,
                        Integer fullChargeTicks, Integer maxTargets,
                        Knockback knockback) {}

    /** Empuje de golpe horizontal + vertical. */
    public record Knockback(Float horizontal, Float vertical) {}

    /** Los tres ids de sonido (namespaced, registrados por {@link WeaponPackSounds}). */
    public record Sounds(String swing, String hit, String charged) {}

    /** Nombre y pestaña del item. */
    public record Display(String name, String tab) {}
}
