package com.dorrivan.combat.item;

import com.dorrivan.combat.attack.AttackTiming;
import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.core.weapon.WeaponShape;

import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One extended weapon family: its profile, shape and stats, and the materials
 * it comes in.
 *
 * <p>Stats are stored as totals; the attribute speed offset is derived from
 * {@link #PLAYER_BASE_ATTACK_SPEED}.
 */
public enum WeaponFamily {

    /** Ropera, the rapier. */
    ROPERA("ropera", "Ropera", "Ropera", WeaponProfile.ROPERA,
            WeaponShape.ROPERA, 6.5f, 2.0f),

    /** Alabarda, the halberd. */
    ALABARDA("alabarda", "Alabarda", "Alabarda", WeaponProfile.HALBERD,
            WeaponShape.ALABARDA, 4.0f, 0.88f),

    /** Martillo de Guerra, the war hammer. */
    MARTILLO("martillo", "Martillo de Guerra", "War Hammer", WeaponProfile.WARHAMMER,
            WeaponShape.MARTILLO, 3.0f, 1.05f),

    /** Daga, the dagger. */
    DAGA("daga", "Daga", "Dagger", WeaponProfile.DAGGER,
            WeaponShape.DAGA, 1.6f, 3.2f),

    /** Shotel, the sabre. */
    SHOTEL("shotel", "Shotel", "Shotel", WeaponProfile.SABRE,
            WeaponShape.SHOTEL, 2.7f, 2.0f);

    /**
     * The speed every family's offset is measured against — vanilla's player
     * attack speed.
     */
    public static final float PLAYER_BASE_ATTACK_SPEED = 4.0f;

    /** Family id, used as the suffix of each item name. */
    private final String id;

    /** Spanish display name. */
    private final String displayName;

    /** English display name. */
    private final String displayNameEn;

    private final WeaponProfile profile;

    private final WeaponShape shape;

    private final float attackDamage;

    private final float attackSpeed;

    /**
     * Which gear materials this family has weapons in, derived from the
     * profile when the constant is built.
     */
    private final Set<WeaponMaterial> materials;

    WeaponFamily(String id, String displayName, String displayNameEn, WeaponProfile profile,
                 WeaponShape shape, float attackDamage, float attackSpeed) {
        this.id = id;
        this.displayName = displayName;
        this.displayNameEn = displayNameEn;
        this.profile = profile;
        this.shape = shape;
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
        // Materials are fixed once per constant from the profile, so changing which materials a
        // profile allows needs only materialsFor.
        this.materials = materialsFor(profile);
    }

    /** The {@code ATTACK_SPEED} modifier delta that produces this family's speed. */
    public float attackSpeedOffset() {
        // Attack speed is stored as the total; the attribute wants the change from the player
        // base. Example: the daga's 3.2 gives 3.2 - 4.0 = -0.8.
        return attackSpeed - PLAYER_BASE_ATTACK_SPEED;
    }

    /**
     * Ticks between this family's swings, from {@link AttackTiming} at its attack speed.
     */
    public int swingInterval() {
        return AttackTiming.ticksFor(attackSpeed);
    }

    public String id() {
        return id;
    }

    /**
     * The family's guard profile; {@code NONE} for every family.
     */
    public GuardProfile guard() {
        // This ignores the profile, so every family guards as NONE regardless of its type.
        return GuardProfile.NONE;
    }

    public String displayName() {
        return displayName;
    }

    /** The Spanish name for {@code material}: family name, "de", material name. */
    public String displayName(WeaponMaterial material) {
        return displayName + " de " + material.displayName();
    }

    public String displayNameEn() {
        return displayNameEn;
    }

    /** The English name for {@code material}: material name before family name. */
    public String displayNameEn(WeaponMaterial material) {
        return material.displayNameEn() + " " + displayNameEn;
    }

    public WeaponProfile profile() {
        return profile;
    }

    public WeaponShape shape() {
        return shape;
    }

    public float attackDamage() {
        return attackDamage;
    }

    public float attackSpeed() {
        return attackSpeed;
    }

    /**
     * The special this family's profile has, read from {@link WeaponTables}.
     */
    public SpecialType special() {
        return WeaponTables.special(profile);
    }

    /**
     * Whether this family's profile has a special.
     */
    public boolean hasSpecial() {
        return special().isPresent();
    }

    /**
     * This family's materials, sorted by rank.
     */
    public Iterable<WeaponMaterial> materialsInOrder() {
        // Returns a fresh sorted list each call; the backing EnumSet order is enum order, not
        // rank.
        return materials.stream().sorted((a, b) -> Integer.compare(a.rank(), b.rank())).toList();
    }

    /**
     * Every item name of every family: family order outside, material rank
     * inside.
     */
    public static Set<String> allItemNames() {
        // A LinkedHashSet keeps family-then-rank order and drops any duplicate name two families
        // might produce.
        Set<String> names = new LinkedHashSet<>();
        for (WeaponFamily family : values()) {
            for (WeaponMaterial material : family.materialsInOrder()) {
                names.add(family.itemName(material));
            }
        }
        return names;
    }

    /**
     * The main ingredient: the material's repair tag.
     */
    public IngredientRef bodyIngredient(WeaponMaterial material) {
        return IngredientRef.tag(material.repairTag());
    }

    /** A crafting ingredient: an item id, or a tag id. */
    public record IngredientRef(String id, boolean tag) {
        public static IngredientRef item(String id) {
            return new IngredientRef(id, false);
        }

        public static IngredientRef tag(String id) {
            return new IngredientRef(id, true);
        }
    }

    /**
     * The extra ingredient for shapes that need one, or {@code null} when the
     * shape needs none. The ropera takes a per-material item; the war hammer
     * takes a gold block in netherite and an iron block otherwise.
     */
    public IngredientRef extraIngredient(WeaponMaterial material) {
        // Shapes without a '*' cell return null before the profile is checked, so callers must
        // handle null.
        if (!shape.needsExtraIngredient()) {
            return null;
        }
        if (profile == WeaponProfile.ROPERA) {
            return switch (material) {
                // The wooden case throws rather than returning null because a ropera in wood
                // should never be asked for.
                case WOODEN -> throw new IllegalStateException("no wooden ropera: " + material);
                case GOLDEN -> IngredientRef.item("minecraft:gold_nugget");
                case IRON -> IngredientRef.item("minecraft:iron_nugget");
                case COPPER -> IngredientRef.item("cortescombat:copper_nugget");
                case STONE -> IngredientRef.item("minecraft:flint");
                case DIAMOND -> IngredientRef.item("minecraft:emerald");
                case NETHERITE -> IngredientRef.item("minecraft:gold_ingot");
            };
        }
        if (profile == WeaponProfile.WARHAMMER) {
            // Every non-netherite material, wood and stone included, gets an iron block.
            return material == WeaponMaterial.NETHERITE
                    ? IngredientRef.item("minecraft:gold_block")
                    : IngredientRef.item("minecraft:iron_block");
        }
        // Reached when a shape needs an extra ingredient but its profile has no rule above; adding
        // such a shape needs a new branch here.
        throw new IllegalStateException(shape.id() + " has a '*' cell and no rule for it");
    }

    /**
     * The registry path of a member: the material id, an underscore, and the
     * family id. Throws if this family doesn't exist in the material.
     */
    public String itemName(WeaponMaterial material) {
        // Checked first so a name is never produced for a weapon that is not registered.
        if (!existsIn(material)) {
            throw new IllegalArgumentException("no " + id + " in " + material.id()
                    + ": " + this + " exists in " + materials);
        }
        // Example: iron and daga give "iron_daga".
        return material.id() + "_" + id;
    }

    public boolean existsIn(WeaponMaterial material) {
        return materials.contains(material);
    }

    /**
     * The materials a profile exists in: rapier materials for the ropera,
     * halberd and sabre, war hammer materials for the war hammer, and every
     * material otherwise.
     */
    private static Set<WeaponMaterial> materialsFor(WeaponProfile profile) {
        Set<WeaponMaterial> set = EnumSet.noneOf(WeaponMaterial.class);
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // The switch sits inside the loop so each material is tested against the profile's
            // rule; profiles not listed get every material.
            switch (profile) {
                case ROPERA, HALBERD, SABRE -> {
                    if (material.isRapierMaterial()) {
                        set.add(material);
                    }
                }
                case WARHAMMER -> {
                    if (material.isWarhammerMaterial()) {
                        set.add(material);
                    }
                }
                default -> set.add(material);
            }
        }
        return set;
    }
}
