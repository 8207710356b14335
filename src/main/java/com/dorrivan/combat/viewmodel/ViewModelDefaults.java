package com.dorrivan.combat.viewmodel;

import com.dorrivan.combat.core.weapon.WeaponProfile;

import java.util.EnumMap;
import java.util.Map;

/**
 * The shipped view-model motions, one {@link ViewModelProfile} per {@link WeaponProfile}, built from tracks. A weapon without an entry gets
 * {@link ViewModelProfile#NONE}.
 */
public final class ViewModelDefaults {

	/**
	 * A missing weapon isn't an error: of returns NONE for any profile not put here.
	 */
	private static final Map<WeaponProfile, ViewModelProfile> TABLE = new EnumMap<>(WeaponProfile.class);

	static {
		TABLE.put(WeaponProfile.SWORD, chargedSword());
		TABLE.put(WeaponProfile.UNARMED, chargingFist());
		TABLE.put(WeaponProfile.ROPERA, ropera());
		TABLE.put(WeaponProfile.DAGGER, dagger());
		// The SABRE entry is built by shotel.
		TABLE.put(WeaponProfile.SABRE, shotel());
		TABLE.put(WeaponProfile.HALBERD, halberd());
		TABLE.put(WeaponProfile.WARHAMMER, warhammer());
		TABLE.put(WeaponProfile.ARCABUZ, arcabuz());
		TABLE.put(WeaponProfile.AXE, axe());
		TABLE.put(WeaponProfile.TRIDENT, trident());
		TABLE.put(WeaponProfile.MACE, mace());
		TABLE.put(WeaponProfile.SHOVEL, shovel());
		TABLE.put(WeaponProfile.HOE, hoe());
	}

	private ViewModelDefaults() {
	}

	/**
	 * The sword: the wind-up draw with a tremor riding it, the chop, the recover, the guard raise, and the guard-break flinch.
	 */
	private static ViewModelProfile chargedSword() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.02D, 0.20D, -0.14D, 10.0D, 0.0D, 0.0D)),
				Track.shaking(Channel.WINDUP, Curve.LINEAR, Offset.ZERO, new Offset(0.0D, 0.0D, 0.014D, 1.8D, 0.6D, 0.9D), 14.0F, Curve.SMOOTH),
				Track.of(Channel.CHOP, Curve.LINEAR, new Offset(0.02D, -0.04D, -0.14D, -140.0D, 4.0D, -6.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(-0.02D, -0.36D, 0.12D, 118.0D, -3.0D, 5.0D)),
				Track.of(Channel.GUARD, Curve.SMOOTH, new Offset(-0.34D, -0.02D, 0.02D, -14.0D, 62.0D, -9.0D)),
				Track.of(Channel.BREAK, Curve.SMOOTH, new Offset(0.05D, -0.07D, 0.06D, 16.0D, 7.0D, 4.0D)));
	}

	/** The unarmed swing — a short wind-up, a jab, and a recover. */
	private static ViewModelProfile chargingFist() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.02D, 0.08D, -0.12D, 6.0D, 20.0D, 0.0D)),
				Track.of(Channel.STRIKE, Curve.LINEAR, new Offset(0.01D, -0.03D, -0.09D, -68.0D, 5.0D, -5.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(-0.01D, -0.16D, 0.06D, 52.0D, -4.0D, 4.0D)));
	}

	/** The trident — a draw back onto a straight EXPO drive forward. */
	private static ViewModelProfile trident() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(0.0D, 0.02D, 0.38D, 22.0D, 0.0D, 0.0D)),
				Track.of(Channel.STRIKE, Curve.EXPO, new Offset(0.0D, -0.06D, -0.62D, -60.0D, 0.0D, 0.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(0.0D, 0.02D, 0.21D, 14.0D, 0.0D, 0.0D)));
	}

	/**
	 * The ropera — held pitched forward, a thrust on an EXPO strike, and a longer EXPO drive on the LUNGE channel.
	 */
	private static ViewModelProfile ropera() {
		return ViewModelProfile.heldAs(
				new Offset(0.0D, 0.0D, 0.0D, -58.0D, 0.0D, 0.0D),
				true,
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(0.0D, 0.03D, 0.13D, 16.0D, 0.0D, 0.0D)),
				Track.of(Channel.STRIKE, Curve.EXPO, new Offset(0.0D, -0.06D, -0.62D, -60.0D, 0.0D, 0.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(0.0D, 0.02D, 0.21D, 14.0D, 0.0D, 0.0D)),
				Track.of(Channel.LUNGE, Curve.EXPO, new Offset(0.0D, -0.09D, -0.72D, -26.0D, 0.0D, 4.0D)));
	}

	/** The dagger — a low draw, a quick upward stab, and a short recover. */
	private static ViewModelProfile dagger() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.02D, -0.15D, 0.05D, 40.0D, 0.0D, 4.0D)),
				Track.of(Channel.STRIKE, Curve.LINEAR, new Offset(0.0D, 0.22D, -0.14D, -72.0D, 0.0D, -6.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(0.0D, -0.13D, 0.06D, 22.0D, 0.0D, 3.0D)));
	}

	/**
	 * The sabre — a hooked wind-up with a tremor riding it, an angled chop, the recover, a turned parry, and the guard-break flinch.
	 */
	private static ViewModelProfile shotel() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.04D, 0.10D, -0.09D, 8.0D, -16.0D, 6.0D)),
				Track.shaking(Channel.WINDUP, Curve.LINEAR, Offset.ZERO, new Offset(0.0D, 0.0D, 0.012D, 2.0D, -1.2D, 1.0D), 17.0F, Curve.EXPO),
				Track.of(Channel.CHOP, Curve.LINEAR, new Offset(0.05D, -0.03D, -0.11D, -96.0D, 26.0D, -10.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(-0.05D, -0.30D, 0.10D, 86.0D, -22.0D, 9.0D)),
				Track.of(Channel.PARRY, Curve.SMOOTH, new Offset(-0.26D, 0.06D, -0.14D, -22.0D, 104.0D, -18.0D)),
				Track.of(Channel.BREAK, Curve.SMOOTH, new Offset(0.05D, -0.07D, 0.06D, 16.0D, 7.0D, 4.0D)));
	}

	/**
	 * The halberd — a turned wind-up with a tremor riding it, a wide sweep and an angled chop, and a recover.
	 */
	private static ViewModelProfile halberd() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.05D, 0.16D, -0.10D, 10.0D, -34.0D, 4.0D)),
				Track.shaking(Channel.WINDUP, Curve.LINEAR, Offset.ZERO, new Offset(0.0D, 0.0D, 0.010D, 1.4D, -0.8D, 0.6D), 12.0F, Curve.SMOOTH),
				Track.of(Channel.SWEEP, Curve.LINEAR, new Offset(0.98D, -0.08D, -0.30D, -52.0D, 74.0D, -30.0D)),
				Track.of(Channel.CHOP, Curve.LINEAR, new Offset(0.10D, -0.05D, -0.10D, -70.0D, 62.0D, -8.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(-0.09D, -0.40D, 0.13D, 62.0D, -54.0D, 7.0D)));
	}

	/**
	 * The warhammer — the heavy overhead slam: a raised wind-up onto a near-vertical chop, with little roll throughout.
	 */
	private static ViewModelProfile warhammer() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.01D, 0.26D, -0.06D, -22.0D, 0.0D, 0.0D)),
				Track.shaking(Channel.WINDUP, Curve.LINEAR, Offset.ZERO, new Offset(0.0D, 0.0D, 0.009D, 1.1D, 0.0D, 0.5D), 9.0F, Curve.SMOOTH),
				Track.of(Channel.CHOP, Curve.LINEAR, new Offset(0.0D, -0.06D, -0.10D, -168.0D, 2.0D, -4.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(0.0D, -0.44D, 0.09D, 126.0D, -2.0D, 3.0D)));
	}

	/**
	 * The arcabuz — held levelled, with tracks for the held state, the reload, the shot's kick, a forward thrust on STRIKE, and its recover. No parry, no
	 * guard-break.
	 */
	private static ViewModelProfile arcabuz() {
		return ViewModelProfile.heldAs(
				new Offset(0.0D, -0.06D, 0.10D, -20.0D, 0.0D, 0.0D),
				true,
				Track.of(Channel.HELD, Curve.LINEAR, new Offset(0.0D, -0.05D, -0.06D, 18.0D, 0.0D, 0.0D)),
				Track.of(Channel.RELOAD, Curve.LINEAR, new Offset(0.10D, -0.26D, 0.10D, 34.0D, 0.0D, 14.0D)),
				Track.of(Channel.SHOOT, Curve.LINEAR, new Offset(0.0D, -0.16D, 0.26D, 30.0D, 0.0D, 0.0D)),
				Track.of(Channel.STRIKE, Curve.EXPO, new Offset(0.0D, -0.02D, -0.28D, -14.0D, 0.0D, 0.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(0.0D, 0.01D, 0.09D, 6.0D, 0.0D, 0.0D)));
	}

	/**
	 * The axe — the overhead splitter: a high wind-up onto a near-vertical chop, with no yaw or roll.
	 */
	private static ViewModelProfile axe() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.03D, 0.30D, -0.16D, 40.0D, 0.0D, 0.0D)),
				Track.shaking(Channel.WINDUP, Curve.LINEAR, Offset.ZERO, new Offset(0.0D, 0.0D, 0.016D, 2.2D, 0.0D, 0.0D), 7.0F, Curve.EXPO),
				Track.of(Channel.CHOP, Curve.LINEAR, new Offset(0.0D, -0.26D, -0.06D, -184.0D, 0.0D, 0.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(0.0D, -0.20D, 0.10D, 30.0D, 0.0D, 0.0D)));
	}

	/**
	 * The mace — a wind-up raised high and brought down through a steep chop, with little roll throughout.
	 */
	private static ViewModelProfile mace() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.02D, 0.36D, -0.08D, -40.0D, 0.0D, 0.0D)),
				Track.shaking(Channel.WINDUP, Curve.LINEAR, Offset.ZERO, new Offset(0.0D, 0.0D, 0.011D, 1.5D, 0.0D, 0.6D), 8.0F, Curve.SMOOTH),
				Track.of(Channel.CHOP, Curve.LINEAR, new Offset(0.0D, -0.34D, -0.08D, -204.0D, 0.0D, -3.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(0.0D, -0.30D, 0.12D, 96.0D, 0.0D, 2.0D)));
	}

	/**
	 * The shovel — a low draw back with a tremor riding it, then tossed up and forward on an EXPO strike.
	 */
	private static ViewModelProfile shovel() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.WINDUP, Curve.LINEAR, new Offset(-0.03D, -0.16D, 0.16D, -30.0D, -10.0D, 10.0D)),
				Track.shaking(Channel.WINDUP, Curve.LINEAR, Offset.ZERO, new Offset(0.0D, 0.0D, 0.030D, 1.6D, 0.8D, 0.8D), 13.0F, Curve.EXPO),
				Track.of(Channel.STRIKE, Curve.EXPO, new Offset(0.0D, 0.28D, -0.60D, 46.0D, 0.0D, -6.0D)),
				Track.of(Channel.RECOVER, Curve.SMOOTH, new Offset(0.0D, -0.20D, 0.18D, -34.0D, 0.0D, 5.0D)));
	}

	/**
	 * The hoe — a CHOP and a wider SWEEP, both turned far across the body; no wind-up or recover tracks.
	 */
	private static ViewModelProfile hoe() {
		return ViewModelProfile.owningSwing(
				Track.of(Channel.CHOP, Curve.LINEAR, new Offset(-0.92D, -0.12D, -0.24D, -30.0D, 112.0D, -56.0D)),
				Track.of(Channel.SWEEP, Curve.LINEAR, new Offset(-0.70D, -0.22D, -0.16D, -26.0D, 190.0D, -72.0D)));
	}

	/** The profile for the given weapon, or {@link ViewModelProfile#NONE} if it has no entry. */
	public static ViewModelProfile of(WeaponProfile profile) {
		return TABLE.getOrDefault(profile, ViewModelProfile.NONE);
	}
}
