package com.dorrivan.combat.item.tooltip;

import com.dorrivan.combat.attack.DamageResolver;
import com.dorrivan.combat.attack.Knockback;
import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.ConeSize;
import com.dorrivan.combat.core.weapon.KnockbackProfile;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponCategory;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.item.ArcabuzStats;
import com.dorrivan.combat.particle.SlashTiming;
import com.dorrivan.combat.state.StreakState;
import com.dorrivan.combat.weapon.MaceFall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds a weapon's stat sheet from its profile tables.
 *
 * <p>Pure: the inputs are plain values, so the whole sheet is testable with no game in the loop.
 */
public final class WeaponTooltip {

    /** The translation keys. */
    private static final String PREFIX = "tooltip.cortescombat.";
    /**
     * Keys ending in "." (SIZE, SPECIAL, MECHANIC, CATEGORY) have an id appended. The others are
     * used as they stand.
     */
    private static final String DAMAGE = PREFIX + "damage";
    private static final String CHARGED_DAMAGE = PREFIX + "charged_damage";
    private static final String ATTACK_SPEED = PREFIX + "attack_speed";
    private static final String RANGE = PREFIX + "range";
    private static final String SIZE = PREFIX + "size.";
    private static final String DURABILITY = PREFIX + "durability";
    private static final String SPECIAL = PREFIX + "special.";
    private static final String KNOCKBACK = PREFIX + "knockback";
    private static final String CHARGED_KNOCKBACK = PREFIX + "charged_knockback";
    private static final String TARGETS = PREFIX + "targets";
    private static final String MECHANIC = PREFIX + "mechanic.";
    private static final String ARCABUZ_RELOAD = PREFIX + "arcabuz.reload";
    private static final String ARCABUZ_SHOT = PREFIX + "arcabuz.shot";
    private static final String CATEGORY = PREFIX + "category.";

    /** The NONE fallback: nothing to describe. */
    private static final List<TooltipLine> NOTHING = List.of();

    /** Static facts only. */
    private WeaponTooltip() {
    }

    /**
     * The weapon sheet's description lines for one profile.
     *
     * @param profile       the weapon being described
     * @param attackDamage  the item's base attack damage
     * @param intervalTicks the swing interval in ticks, printed as attacks/second
     * @param reach         the weapon's reach (distance + cone angle)
     * @param charge        the profile's charge stats
     * @param special       the profile's ability; the row is omitted when absent
     * @param knockback     the profile's knockback fractions, or null to omit the knockback rows
     * @param maxTargets    the profile's multi-target cap (1 = single target)
     * @param damageLeft    the durability left
     * @param maxDamage     the total durability; the row is omitted when not positive
     * @param hasShotCone   whether the profile carries a shot cone
     * @param fights        whether the profile is a combat weapon; otherwise only category and durability are shown
     * @param numbers       the enchantment-dependent numbers the mechanic lines quote
     * @return the ordered lines, empty for NONE or a null reach (non-combat item)
     */
    public static List<TooltipLine> linesFor(WeaponProfile profile, float attackDamage, int intervalTicks,
            ReachProfile reach, ChargeProfile charge, SpecialType special, KnockbackProfile knockback, int maxTargets,
            int damageLeft, int maxDamage, boolean hasShotCone, boolean fights, EnchantmentNumbers numbers) {
        // This is checked before anything else, so no table value is read for NONE or a profile
        // without reach.
        if (profile == WeaponProfile.NONE || reach == null) {
            return NOTHING;
        }
        List<TooltipLine> lines = new ArrayList<>(10);
        // The category row is always first in any non-empty sheet, whether or not the item fights.
        lines.add(TooltipLine.plain(CATEGORY
                + WeaponCategory.forWeapon(profile, reach, intervalTicks, hasShotCone).id(), TooltipColor.CATEGORY));
        if (!fights) {
            // Non-combat items show only their category and durability.
            if (maxDamage > 0) {
                lines.add(TooltipLine.of(DURABILITY, damageLeft + "/" + maxDamage,
                        durabilityColor(damageLeft, maxDamage)));
            }
            // Both return paths hand back an immutable copy.
            return List.copyOf(lines);
        }
        // A charge ratio of 0 gives the uncharged hit.
        lines.add(TooltipLine.of(DAMAGE, decimal(damageFor(profile, charge, attackDamage, 0.0F)),
                TooltipColor.DAMAGE));
        // A null charge, or one that cannot charge, drops the charged-damage row.
        if (charge != null && charge.canCharge()) {
            lines.add(TooltipLine.of(CHARGED_DAMAGE, decimal(chargedTotalFor(profile, charge, attackDamage)),
                    TooltipColor.CHARGED));
        }
        lines.add(TooltipLine.of(ATTACK_SPEED, decimal(attacksPerSecond(intervalTicks)), TooltipColor.SPEED));
        lines.add(TooltipLine.of(RANGE, decimal(reach.distance()), TooltipColor.RANGE));
        lines.add(TooltipLine.plain(SIZE + ConeSize.forAngle(reach.horizontalAngle()).id(), TooltipColor.SIZE));
        if (knockback != null) {
            lines.add(TooltipLine.of(KNOCKBACK,
                    decimal(knockback.clampedHorizontal() * Knockback.pushFor(0.0F)), TooltipColor.SPECIAL));
            lines.add(TooltipLine.of(CHARGED_KNOCKBACK,
                    decimal(knockback.clampedHorizontal() * Knockback.pushFor(1.0F)), TooltipColor.SPECIAL));
        }
        if (special != null && special.isPresent()) {
            lines.add(TooltipLine.plain(SPECIAL + special.id(), TooltipColor.SPECIAL));
        }
        // Single-target weapons (cap 1) show no target row.
        if (maxTargets > 1) {
            lines.add(TooltipLine.of(TARGETS, Integer.toString(maxTargets), TooltipColor.SPECIAL));
        }
        if (maxDamage > 0) {
            lines.add(TooltipLine.of(DURABILITY, damageLeft + "/" + maxDamage,
                    durabilityColor(damageLeft, maxDamage)));
        }
        // Mechanic notes always come last, after durability.
        lines.addAll(mechanicLines(profile, numbers));
        return List.copyOf(lines);
    }

    /**
     * The passive mechanic note rows for the weapons that have one; empty for the rest.
     */
    static List<TooltipLine> mechanicLines(WeaponProfile profile, EnchantmentNumbers numbers) {
        return switch (profile) {
            case MACE -> List.of(
                    TooltipLine.of(MECHANIC + "mace", decimal(MaceFall.MAX_DAMAGE),
                            decimal(MaceFall.CAP_FALL), TooltipColor.NOTE));
            case TRIDENT -> List.of(
                    TooltipLine.plain(MECHANIC + "trident", TooltipColor.NOTE));
            case SABRE -> List.of( // the cooldown is read from the held stack's numbers
                    TooltipLine.of(MECHANIC + "sabre", decimal(0.6F),
                            decimal(numbers.parryCooldownTicks() / 20.0F), TooltipColor.NOTE));
            case HALBERD -> List.of(
                    TooltipLine.plain(MECHANIC + "halberd", TooltipColor.NOTE));
            case ROPERA -> List.of(
                    TooltipLine.plain(MECHANIC + "ropera", TooltipColor.NOTE));
            case WARHAMMER -> List.of( // streak window, ticks shown as seconds
                    TooltipLine.of(MECHANIC + "warhammer",
                            decimal(numbers.streakWindowTicks() / 20.0F), TooltipColor.NOTE));
            case ARCABUZ ->
                // The reload window, the maximum shot damage and the passive note.
                    List.of(TooltipLine.of(ARCABUZ_RELOAD, decimal(numbers.reloadTicks() / 20.0F), TooltipColor.NOTE),
                            TooltipLine.of(ARCABUZ_SHOT,
                                    decimal(ArcabuzStats.maximumShotDamage()), TooltipColor.NOTE),
                            TooltipLine.plain(MECHANIC + "arcabuz", TooltipColor.NOTE));
            default -> List.of();
        };
    }

    /** Low-durability colour at 20% or less left. */
    private static TooltipColor durabilityColor(int damageLeft, int maxDamage) {
        // The comparison stays in integers, avoiding division. With maxDamage 250, a damageLeft of
        // 50 gives 250 <= 250, which is low, while 51 gives 255, which is not.
        return damageLeft * 5 <= maxDamage ? TooltipColor.DURABILITY_LOW : TooltipColor.DURABILITY;
    }

    /**
     * Damage of one hit at the given charge ratio, resolved with no streak.
     */
    public static float damageFor(WeaponProfile profile, ChargeProfile charge, float attackDamage, float chargeRatio) {
        return DamageResolver.resolve(attackDamage, charge, profile, chargeRatio, StreakState.EMPTY).damage();
    }

    /**
     * Total damage of a fully charged attack: the fully charged hit times the number of
     * cuts {@link SlashTiming#hitsAt} gives at full charge.
     */
    public static float chargedTotalFor(WeaponProfile profile,
                                        ChargeProfile charge, float attackDamage) {
        // The number of cuts at full charge multiplies the single fully charged hit.
        int cuts = SlashTiming.hitsAt(profile, charge, 1.0f);
        return damageFor(profile, charge, attackDamage, 1.0F) * cuts;
    }

    /**
     * Attacks per second from a tick interval. A non-positive interval prints as 0.
     */
    public static float attacksPerSecond(int intervalTicks) {
        if (intervalTicks <= 0) {
            return 0.0F;
        }
        // Ticks run at 20 per second, so an interval of 10 gives 2.0 and an interval of 3 gives
        // 6.666…, printed as "6.7".
        return 20.0F / intervalTicks;
    }

    /** One-decimal stat formatting, every number in the sheet. */
    static String decimal(float value) {
        // NaN and infinities get fixed text instead of the formatter's output.
        if (Float.isNaN(value)) {
            return "0.0";
        }
        if (Float.isInfinite(value)) {
            return value > 0 ? "INF" : "-INF";
        }
        // Locale.ROOT keeps "." as the decimal separator whatever the user's locale.
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
