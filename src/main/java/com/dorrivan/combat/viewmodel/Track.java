package com.dorrivan.combat.viewmodel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * One motion channel of a {@link ViewModelProfile}: a weighted listener on a {@link Channel} — it reads the channel's weight out of the {@link ViewModelInput}, shapes
 * it through a {@link Curve}, and scales its {@link Offset} amplitude by the result. An optional {@link ViewModelNoise} tremor rides on top, seed-driven so the wobble
 * replays.
 *
 * @param channel       the channel listened to
 * @param curve         the easing applied to the channel's weight
 * @param amplitude     the peak offset the shaped weight scales
 * @param tremor        the peak wobble — {@link Offset#ZERO} adds none
 * @param tremorHz      the wobble's frequency; zero or less adds none
 * @param tremorWeight  the easing on the tremor's amount, applied to the raw channel weight
 */
public record Track(Channel channel, Curve curve, Offset amplitude, Offset tremor, float tremorHz, Curve tremorWeight) {

	/**
	 * Builds a track with no tremor: a zero tremor offset, 0 Hz and LINEAR, each of which alone
	 * turns the wobble off.
	 */
	public static Track of(Channel channel, Curve curve, Offset amplitude) {
		return new Track(channel, curve, amplitude, Offset.ZERO, 0.0F, Curve.LINEAR);
	}

	public static Track shaking(Channel channel, Curve curve, Offset amplitude, Offset tremor, float tremorHz, Curve tremorWeight) {
		return new Track(channel, curve, amplitude, tremor, tremorHz, tremorWeight);
	}

	public static final Codec<Track> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			Channel.CODEC.fieldOf("channel").forGetter(Track::channel),
			Curve.CODEC.fieldOf("curve").forGetter(Track::curve),
			Offset.CODEC.fieldOf("amplitude").forGetter(Track::amplitude),
			Offset.CODEC.optionalFieldOf("tremor", Offset.ZERO).forGetter(Track::tremor),
			Codec.FLOAT.optionalFieldOf("tremor_hz", 0.0F).forGetter(Track::tremorHz),
			Curve.CODEC.optionalFieldOf("tremor_weight", Curve.LINEAR).forGetter(Track::tremorWeight)
	).apply(instance, Track::new));

	/** This track's delta for the given state — the shaped channel weight scaling the amplitude, plus the seed-driven tremor per axis. */
	public Offset evaluate(ViewModelInput in) {
		float t = this.channel.read(in);
		// The raw weight t is kept for the tremor, so the tremor eases independently of the main
		// curve; with an overshooting curve such as BACK, shaped can go past 1 and the amplitude
		// with it.
		float shaped = this.curve.apply(t);
		double x = this.amplitude.x() * shaped;
		double y = this.amplitude.y() * shaped;
		double z = this.amplitude.z() * shaped;
		double pitch = this.amplitude.pitch() * shaped;
		double yaw = this.amplitude.yaw() * shaped;
		double roll = this.amplitude.roll() * shaped;
		// The noise is skipped unless there is something to shake and a positive frequency, so a
		// zero amplitude or a zero frequency costs nothing.
		if (!this.tremor.isZero() && this.tremorHz > 0.0F) {
			float amount = this.tremorWeight.apply(t);
			if (amount != 0.0F) {
				float time = in.time();
				int seed = in.seed();
				// Each axis passes a distinct index 0 to 5 to ViewModelNoise.axis with the same
				// seed and time, so the six axes wobble separately while the result stays
				// repeatable for one seed.
				x += this.tremor.x() * ViewModelNoise.axis(seed, time, this.tremorHz, 0) * amount;
				y += this.tremor.y() * ViewModelNoise.axis(seed, time, this.tremorHz, 1) * amount;
				z += this.tremor.z() * ViewModelNoise.axis(seed, time, this.tremorHz, 2) * amount;
				pitch += this.tremor.pitch() * ViewModelNoise.axis(seed, time, this.tremorHz, 3) * amount;
				yaw += this.tremor.yaw() * ViewModelNoise.axis(seed, time, this.tremorHz, 4) * amount;
				roll += this.tremor.roll() * ViewModelNoise.axis(seed, time, this.tremorHz, 5) * amount;
			}
		}
		return new Offset(x, y, z, pitch, yaw, roll);
	}
}
