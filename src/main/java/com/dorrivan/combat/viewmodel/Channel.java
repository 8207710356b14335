package com.dorrivan.combat.viewmodel;

import com.mojang.serialization.Codec;

/**
 * The motion channel a {@link Track} listens to: the fixed, named input vocabulary — attack phases, the guard, one-shot tells, or a held state — each reading its
 * weight out of a {@link ViewModelInput}. Tracks compose over these channels rather than inventing new ones.
 */
public enum Channel {
	/** The wind-up — {@link ViewModelInput#windup()}. */
	WINDUP,
	/** The strike travelling out — {@link ViewModelInput#strike()}. */
	STRIKE,
	/** The strike settling after release — {@link ViewModelInput#recover()}. */
	RECOVER,
	/** The cooldown — {@link ViewModelInput#cooldown()}. */
	COOLDOWN,
	/** 1 while {@link ViewModelInput#holding()}, otherwise 0. */
	HOLD,
	/** The guard — {@link ViewModelInput#guard()}. */
	GUARD,
	/** The guard-break flinch — {@link ViewModelInput#guardBreak()}. */
	BREAK,
	/** The parry — {@link ViewModelInput#parry()}. */
	PARRY,
	/** The lunge — {@link ViewModelInput#lunge()}. */
	LUNGE,
	/** The horizontal sweep — {@link ViewModelInput#sweep()}. */
	SWEEP,
	/** The downward chop — {@link ViewModelInput#chop()}. */
	CHOP,
	/** The held state — {@link ViewModelInput#held()}. */
	HELD,
	/** The reload — {@link ViewModelInput#reload()}. */
	RELOAD,
	/** The shot's kick — {@link ViewModelInput#shoot()}. */
	SHOOT;

	/**
	 * Decoding goes through valueOf, so a channel name must match the constant exactly, in upper
	 * case; any other string makes valueOf throw. Renaming a constant breaks every saved profile
	 * that names it.
	 */
	public static final Codec<Channel> CODEC = Codec.STRING.xmap(Channel::valueOf, Enum::name);

	/** This channel's weight for the given state. HOLD reports 1 or 0; all others pass their input through. */
	public float read(ViewModelInput in) {
		// The switch has no default, so adding a constant without a case here fails to compile
		// rather than silently reading zero.
		return switch (this) {
			case WINDUP -> in.windup();
			case STRIKE -> in.strike();
			case RECOVER -> in.recover();
			case COOLDOWN -> in.cooldown();
			// The boolean is widened to a full weight, so a curve sees only its two ends: LINEAR
			// and SMOOTH give 0 or 1, and BACK gives 1 at 1.
			case HOLD -> in.holding() ? 1.0F : 0.0F;
			case GUARD -> in.guard();
			case BREAK -> in.guardBreak();
			case PARRY -> in.parry();
			case LUNGE -> in.lunge();
			case SWEEP -> in.sweep();
			case CHOP -> in.chop();
			case HELD -> in.held();
			case RELOAD -> in.reload();
			case SHOOT -> in.shoot();
		};
	}
}
