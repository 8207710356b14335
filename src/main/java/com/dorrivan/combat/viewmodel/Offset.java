package com.dorrivan.combat.viewmodel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A six-axis transform delta: three translations and three rotations (pitch, yaw, roll, in degrees). Zero is the ready position itself.
 */
public record Offset(double x, double y, double z, double pitch, double yaw, double roll) {

	/**
	 * The identity for plus and the default tremor in Track, where it disables the wobble.
	 */
	public static final Offset ZERO = new Offset(0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D);

	/**
	 * All six fields are required; a stored offset that leaves out any axis fails to decode.
	 */
	public static final Codec<Offset> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Codec.DOUBLE.fieldOf("x").forGetter(Offset::x),
			Codec.DOUBLE.fieldOf("y").forGetter(Offset::y),
			Codec.DOUBLE.fieldOf("z").forGetter(Offset::z),
			Codec.DOUBLE.fieldOf("pitch").forGetter(Offset::pitch),
			Codec.DOUBLE.fieldOf("yaw").forGetter(Offset::yaw),
			Codec.DOUBLE.fieldOf("roll").forGetter(Offset::roll)
	).apply(instance, Offset::new));

	/** Componentwise sum. */
	public Offset plus(Offset other) {
		return new Offset(this.x + other.x, this.y + other.y, this.z + other.z, this.pitch + other.pitch, this.yaw + other.yaw, this.roll + other.roll);
	}

	/** Componentwise scale. */
	public Offset times(float factor) {
		// The float factor widens to double, so scaling can't lose more precision than the factor
		// already has.
		return new Offset(this.x * factor, this.y * factor, this.z * factor, this.pitch * factor, this.yaw * factor, this.roll * factor);
	}

	/** True if every axis is exactly zero — lets {@link Track} skip a tremor that cannot move anything. */
	public boolean isZero() {
		// Exact comparison: a tiny nonzero axis still counts as moving and keeps the tremor on.
		return this.x == 0.0D && this.y == 0.0D && this.z == 0.0D && this.pitch == 0.0D && this.yaw == 0.0D && this.roll == 0.0D;
	}
}
