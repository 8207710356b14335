package com.dorrivan.combat.pose;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * One weapon's animation as data: its axes convention, optional named parts, a rest transform, the
 * keyed motion tracks and an optional body layer, with the codecs that read them.
 *
 * <p>An unknown channel or curve name is a decoding error rather than being silently ignored.
 */
public record WeaponPose(
        String id,
        Axes axes,
        Optional<Parts> parts,
        Transform rest,
        List<Motion> tracks,
        Optional<Body> body) {

    /** The keyed parts, by name. */
    public record Parts(Map<String, Part> byName) {
        public static Parts empty() {
            return new Parts(Map.of());
        }

        /**
         * All four fields are required; a part missing a pivot coordinate or its axis fails to
         * decode.
         */
        public static final Codec<Part> PART_CODEC = RecordCodecBuilder.create(i -> i.group(
                        Codec.DOUBLE.fieldOf("pivot_x").forGetter(Part::pivotX),
                        Codec.DOUBLE.fieldOf("pivot_y").forGetter(Part::pivotY),
                        Codec.DOUBLE.fieldOf("pivot_z").forGetter(Part::pivotZ),
                        Part.AXIS_CODEC.fieldOf("rotates_on").forGetter(Part::rotatesOn))
                .apply(i, Part::new));

        public static final Codec<Parts> CODEC = Codec.unboundedMap(Codec.STRING, PART_CODEC)
                .xmap(Parts::new, Parts::byName);
    }

    /** One of the six part-local bone axes, and its name on the wire. */
    public record Axis(String name) {}

    /**
     * A part's pivot and the axis it rotates on.
     */
    public record Part(double pivotX, double pivotY, double pivotZ, Axis rotatesOn) {

        /** The positive and negative along each of the part's three bone axes. */
        public static final Axis X = new Axis("x");

        public static final Axis NEG_X = new Axis("-x");
        public static final Axis Y = new Axis("y");
        public static final Axis NEG_Y = new Axis("-y");
        public static final Axis Z = new Axis("z");
        public static final Axis NEG_Z = new Axis("-z");

        /**
         * The lookup order for AXIS_CODEC; each name appears once, so findFirst finds the only
         * match.
         */
        public static final List<Axis> ALL = List.of(X, NEG_X, Y, NEG_Y, Z, NEG_Z);

        /**
         * An unknown axis name throws inside xmap instead of returning a DataResult error, so it
         * surfaces as an exception during decoding.
         */
        public static final Codec<Axis> AXIS_CODEC = Codec.STRING.xmap(
                name -> ALL.stream()
                        .filter(a -> a.name().equals(name))
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException(
                                "not an axis: " + name + ". The six are " + ALL.stream()
                                        .map(Axis::name)
                                        .toList())),
                Axis::name);
    }

    /**
     * Which way is forward and up in this pose's coordinates, and the sense of its pitch.
     */
    public record Axes(String forward, String up, PitchSense pitch) {

        public static final String FORWARD_NEG_Z = "-z";
        public static final String UP_Y = "y";

        /** Whether a positive pitch reads as up or down. */
        public enum PitchSense {
            UP_IS_POSITIVE,
            UP_IS_NEGATIVE
        }

        /**
         * Both conventions share forward -Z and up Y; they differ only in the sign of pitch.
         */
        public static final Axes FIRST_PERSON = new Axes(FORWARD_NEG_Z, UP_Y, PitchSense.UP_IS_POSITIVE);

        public static final Axes THIRD_PERSON = new Axes(FORWARD_NEG_Z, UP_Y, PitchSense.UP_IS_NEGATIVE);
    }

    /** A rigid offset and tilt: translation plus pitch, yaw and roll. */
    public record Transform(double x, double y, double z, double pitch, double yaw, double roll) {
        public static final Transform ZERO = new Transform(0, 0, 0, 0, 0, 0);

        public boolean isZero() {
            // Exact comparison with zero, so a tiny nonzero component still counts as a real
            // transform.
            return x == 0 && y == 0 && z == 0 && pitch == 0 && yaw == 0 && roll == 0;
        }
    }

    /**
     * One track: the channel it follows, its curve and amplitude, and optionally the tremor it
     * carries with its frequency and weighting curve.
     */
    public record Motion(
            String channel, String curve, Transform amplitude, Transform tremor, double tremorHz, String tremorWeight) {
        /** The fourteen channel names a track may follow. */
        public static final List<String> CHANNELS = List.of(
                "WINDUP", "STRIKE", "RECOVER", "COOLDOWN", "HOLD", "GUARD", "BREAK",
                "PARRY", "LUNGE", "SWEEP", "CHOP", "HELD", "RELOAD", "SHOOT");

        public static final List<String> CURVES = List.of("LINEAR", "SMOOTH", "EXPO", "BACK", "ELASTIC", "BOUNCE");

        /** Whether this motion carries a tremor riding the curve. */
        public boolean hasTremor() {
            // A motion has a tremor if any tremor field departs from its codec default: a nonzero
            // tremor transform, a nonzero frequency, or a weighting curve other than LINEAR.
            return !tremor.isZero() || tremorHz != 0 || !"LINEAR".equals(tremorWeight);
        }

        /**
         * The channel and curve fields are checked against CHANNELS and CURVES, so an unknown name
         * fails the whole track with a DataResult error naming the allowed set.
         */
        public static final Codec<Motion> CODEC = RecordCodecBuilder.create(i -> i.group(
                        Codec.STRING
                                .validate(c -> CHANNELS.contains(c)
                                        ? DataResult.success(c)
                                        : DataResult.error(() -> "not a channel: " + c + ". The fourteen are "
                                                + CHANNELS))
                                .fieldOf("channel")
                                .forGetter(Motion::channel),
                        Codec.STRING
                                .validate(c -> CURVES.contains(c)
                                        ? DataResult.success(c)
                                        : DataResult.error(() ->
                                                "not a curve: " + c + ". The six are " + CURVES))
                                .fieldOf("curve")
                                .forGetter(Motion::curve),
                        TRANSFORM_CODEC.fieldOf("amplitude").forGetter(Motion::amplitude),
                        TRANSFORM_CODEC.optionalFieldOf("tremor", Transform.ZERO).forGetter(Motion::tremor),
                        Codec.DOUBLE.optionalFieldOf("tremor_hz", 0.0).forGetter(Motion::tremorHz),
                        Codec.STRING
                                .validate(c -> CURVES.contains(c)
                                        ? DataResult.success(c)
                                        : DataResult.error(() -> "not a curve: " + c + ". The six are " + CURVES))
                                .optionalFieldOf("tremor_weight", "LINEAR")
                                .forGetter(Motion::tremorWeight))
                .apply(i, Motion::new));
    }

    /**
     * Body-layer overrides: the aim and the reload transforms.
     */
    public record Body(Transform aim, Transform reload) {}

    /**
     * Every component defaults to 0, so an empty object decodes to a transform equal to
     * Transform.ZERO.
     */
    public static final Codec<Transform> TRANSFORM_CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.DOUBLE.optionalFieldOf("x", 0.0).forGetter(Transform::x),
                    Codec.DOUBLE.optionalFieldOf("y", 0.0).forGetter(Transform::y),
                    Codec.DOUBLE.optionalFieldOf("z", 0.0).forGetter(Transform::z),
                    Codec.DOUBLE.optionalFieldOf("pitch", 0.0).forGetter(Transform::pitch),
                    Codec.DOUBLE.optionalFieldOf("yaw", 0.0).forGetter(Transform::yaw),
                    Codec.DOUBLE.optionalFieldOf("roll", 0.0).forGetter(Transform::roll))
            .apply(i, Transform::new));

    /**
     * Unlike a Transform's components, both body transforms are required when a body block is
     * present.
     */
    public static final Codec<Body> BODY_CODEC = RecordCodecBuilder.create(i -> i.group(
                    TRANSFORM_CODEC.fieldOf("aim").forGetter(Body::aim),
                    TRANSFORM_CODEC.fieldOf("reload").forGetter(Body::reload))
            .apply(i, Body::new));

    /**
     * Encoding writes "first_person" only for the FIRST_PERSON instance by identity; any other
     * Axes value, including an equal but separate one, is written as "third_person".
     */
    public static final Codec<WeaponPose> CODEC = RecordCodecBuilder.create(i -> i.group(
                    Codec.STRING.fieldOf("id").forGetter(WeaponPose::id),
                    // "third_person" selects the third-person axes; any other name reads as first person.
                    Codec.STRING
                            .xmap(s -> "third_person".equals(s) ? Axes.THIRD_PERSON : Axes.FIRST_PERSON, a ->
                                    a == Axes.FIRST_PERSON ? "first_person" : "third_person")
                            .fieldOf("axes")
                            .forGetter(WeaponPose::axes),
                    Parts.CODEC.optionalFieldOf("parts").forGetter(WeaponPose::parts),
                    TRANSFORM_CODEC.optionalFieldOf("rest", Transform.ZERO).forGetter(WeaponPose::rest),
                    Motion.CODEC
                            .listOf()
                            .optionalFieldOf("tracks", List.of())
                            .forGetter(WeaponPose::tracks),
                    BODY_CODEC.optionalFieldOf("body").forGetter(WeaponPose::body))
            .apply(i, WeaponPose::new));

    public WeaponPose {
        // The list is copied to an unmodifiable one; List.copyOf throws on a null list or null
        // elements.
        tracks = List.copyOf(tracks);
    }

    /** The named part, empty when the weapon declared no parts or none by that name. */
    public Optional<Part> part(String name) {
        return parts.flatMap(p -> Optional.ofNullable(p.byName().get(name)));
    }
}
