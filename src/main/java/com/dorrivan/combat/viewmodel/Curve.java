package com.dorrivan.combat.viewmodel;

import com.mojang.serialization.Codec;

/**
 * Easing function applied to a {@link Track} channel weight. A curve turns a channel's raw 0→1 weight into the shaped weight that scales the amplitude; {@code EXPO}
 * snaps forward, {@code BACK} overshoots, and {@code ELASTIC}/{@code BOUNCE} ring or bounce before settling. All six are closed-form and deterministic.
 */
public enum Curve {

	LINEAR {
		@Override
		public float apply(float t) {
			return clamp01(t);
		}
	},
	SMOOTH {
		@Override
		public float apply(float t) {
			float x = clamp01(t);
			return x * x * (3.0F - 2.0F * x);
		}
	},
	/** Fast-then-eased-out — the snap that makes a strike read as a strike. */
	EXPO {
		@Override
		public float apply(float t) {
			float x = clamp01(t);
			// Guards the end point so a full weight returns exactly 1.
			if (x >= 1.0F) {
				return 1.0F;
			}
			float inverse = 1.0F - x;
			// Quartic ease-out: at x = 0.5, inverse is 0.5 and the result is 1 - 0.0625 = 0.9375.
			return 1.0F - inverse * inverse * inverse * inverse;
		}
	},
	/** Overshoots past 1 before settling. */
	BACK {
		@Override
		public float apply(float t) {
			float x = clamp01(t);
			float c3 = BACK_OVERSHOOT + 1.0F;
			float shifted = x - 1.0F;
			// The constant 1 at x = 0 is cancelled by c3 * (-1) + BACK_OVERSHOOT = -1, so the
			// curve runs 0 to 1 with a peak just above 1 partway along.
			return 1.0F + c3 * shifted * shifted * shifted + BACK_OVERSHOOT * shifted * shifted;
		}
	},
	/** A springy settle that rings past its mark. */
	ELASTIC {
		@Override
		public float apply(float t) {
			float x = clamp01(t);
			// Both ends are returned directly so the curve lands exactly on 0 and 1 rather than on
			// values close to them.
			if (x <= 0.0F) {
				return 0.0F;
			}
			if (x >= 1.0F) {
				return 1.0F;
			}
			double c4 = (2.0D * Math.PI) / 3.0D;
			return (float) (Math.pow(2.0D, -10.0D * x) * Math.sin((x * 10.0D - 0.75D) * c4) + 1.0D);
		}
	},
	/** A bouncing settle — drops in, rebounds, lands. */
	BOUNCE {
		@Override
		public float apply(float t) {
			float x = clamp01(t);
			if (x >= 1.0F) {
				return 1.0F;
			}
			double n1 = 7.5625D;
			double d1 = 2.75D;
			// Four parabolic arcs split at 1, 2, 2.5 over 2.75; each later arc starts higher, at
			// 0.75, 0.9375, 0.984375, so every bounce is smaller.
			if (x < 1.0D / d1) {
				return (float) (n1 * x * x);
			}
			if (x < 2.0D / d1) {
				double u = x - 1.5D / d1;
				return (float) (n1 * u * u + 0.75D);
			}
			if (x < 2.5D / d1) {
				double u = x - 2.25D / d1;
				return (float) (n1 * u * u + 0.9375D);
			}
			double u = x - 2.625D / d1;
			return (float) (n1 * u * u + 0.984375D);
		}
	};

	/** The standard back-overshoot constant. */
	private static final float BACK_OVERSHOOT = 1.70158F;

	/**
	 * Decoded by exact constant name through valueOf; unknown or lower-case names throw, and
	 * renaming a constant breaks stored data.
	 */
	public static final Codec<Curve> CODEC = Codec.STRING.xmap(Curve::valueOf, Enum::name);

	/** Maps a raw channel weight in [0, 1] to its shaped weight. */
	public abstract float apply(float t);

	/**
	 * Every curve clamps first, so weights outside [0, 1] saturate instead of extrapolating.
	 */
	static float clamp01(float t) {
		return t < 0.0F ? 0.0F : (t > 1.0F ? 1.0F : t);
	}
}
