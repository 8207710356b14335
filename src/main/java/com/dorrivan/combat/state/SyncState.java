package com.dorrivan.combat.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Server-side record of what the client last knew, so sync packets are only
 * sent when something meaningful has changed.
 *
 * <p>{@link #NEVER} is the defensive sentinel: its negative lastCharge
 * guarantees the first {@link #isDirty} call returns true even if every input is 0.f.
 */
public record SyncState(float lastCharge, float lastCooldown, int lastStamina,
                        int lastGuardMax, boolean lastGuardHeld,
                        float lastSpecialCharge) {
    /**
     * Only lastCharge decides that this record has never been sent. The other negative fields play
     * no part in that check.
     */
    public static final SyncState NEVER = new SyncState(-1f, -1f, -1, 0, false, -1f);

    public static final Codec<SyncState> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.FLOAT.fieldOf("last_charge").forGetter(SyncState::lastCharge),
            Codec.FLOAT.fieldOf("last_cooldown").forGetter(SyncState::lastCooldown),
            Codec.INT.fieldOf("last_stamina").forGetter(SyncState::lastStamina),
            Codec.INT.optionalFieldOf("last_guard_max", 0).forGetter(SyncState::lastGuardMax),
            Codec.BOOL.optionalFieldOf("last_guard_held", false).forGetter(SyncState::lastGuardHeld),
            Codec.FLOAT.optionalFieldOf("last_special_charge", -1f).forGetter(SyncState::lastSpecialCharge)
    ).apply(i, SyncState::new));

    /**
     * True when any of the current values has drifted by at least
     * {@code epsilon} since the last send -- or when the record has never
     * been used (first value is negative).
     */
    public boolean isDirty(float charge, float cooldown, int stamina,
                           int guardMax, boolean guardHeld,
                           float specialCharge, float epsilon) {
        // This check comes before any comparison, so the first call reports dirty no matter what
        // epsilon or the inputs are.
        if (lastCharge < 0f) {
            return true;
        }
        // Float fields are compared by drift of at least epsilon. Stamina, guard max and guard
        // held are compared exactly, so any change to them is dirty.
        return Math.abs(charge - lastCharge) >= epsilon
                || Math.abs(cooldown - lastCooldown) >= epsilon
                || stamina != lastStamina
                || guardMax != lastGuardMax
                || guardHeld != lastGuardHeld
                || Math.abs(specialCharge - lastSpecialCharge) >= epsilon;
    }
}
