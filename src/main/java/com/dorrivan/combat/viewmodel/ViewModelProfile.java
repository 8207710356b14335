/*
 * Describes how a held item moves: a rest Offset plus tracks, each evaluated against a
 * ViewModelInput and summed onto the rest. Data may omit rest and owns_swing, which default to
 * Offset.ZERO and false, but must give tracks.
 */
package com.dorrivan.combat.viewmodel;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * A recipe for the held item's motion: a resting pose and the tracks that
 * move it.
 */
public record ViewModelProfile(Offset rest, List<Track> tracks, boolean ownsSwing) {
    public static final ViewModelProfile NONE = new ViewModelProfile(Offset.ZERO, List.of(), false);

    /** Codec for the owns-swing flag. */
    public static final Codec<Boolean> OWN_SWING_CODEC = Codec.BOOL;

    public static final Codec<ViewModelProfile> CODEC = RecordCodecBuilder.create(i -> i.group(
        Offset.CODEC.optionalFieldOf("rest", Offset.ZERO).forGetter(ViewModelProfile::rest),
        Track.CODEC.listOf().fieldOf("tracks").forGetter(ViewModelProfile::tracks),
        OWN_SWING_CODEC.optionalFieldOf("owns_swing", false).forGetter(ViewModelProfile::ownsSwing)
    ).apply(i, ViewModelProfile::new));

    public ViewModelProfile {
        // Copies the list so later changes to the caller's list cannot alter the profile;
        // List.copyOf also rejects null elements.
        tracks = List.copyOf(tracks);
    }

    public static ViewModelProfile of(Track... all) {
        return new ViewModelProfile(Offset.ZERO, List.of(all), false);
    }

    public static ViewModelProfile owningSwing(Track... all) {
        return new ViewModelProfile(Offset.ZERO, List.of(all), true);
    }

    public static ViewModelProfile heldAs(Offset rest, boolean owns, Track... all) {
        return new ViewModelProfile(rest, List.of(all), owns);
    }

    public boolean isEmpty() {
        return tracks.isEmpty();
    }

    public boolean reads(Channel channel) {
        for (var t : tracks) if (t.channel() == channel) return true;
        return false;
    }

    public Offset evaluate(ViewModelInput input) {
        var out = rest;
        // Each track's result adds onto the running total in list order, so an empty profile
        // yields rest unchanged.
        for (var t : tracks) out = out.plus(t.evaluate(input));
        return out;
    }

    /**
     * True when nothing in the current phase pulls the arm off its rest.
     */
    public boolean idleFor(ViewModelInput input) {
        for (var t : tracks) {
            if (!t.evaluate(input).isZero()) return false;
        }
        // Reached only when every track evaluates to zero; a nonzero rest still keeps the arm off
        // idle.
        return rest.isZero();
    }
}
