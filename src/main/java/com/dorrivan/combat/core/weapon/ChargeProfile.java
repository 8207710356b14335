package com.dorrivan.combat.core.weapon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.Mth;

/**
 * Charge capability of a weapon, as data.
 *
 * <p>A chargeable weapon's damage multiplier grows linearly with the charge
 * ratio, up to {@code 1 + bonus} at full charge.</p>
 */
public record ChargeProfile(boolean canCharge, float bonus, int fullChargeTicks) {

    /**
     * Never charges, so multiplierFor always returns 1.
     */
    public static final ChargeProfile NONE = new ChargeProfile(false, 0.0F, 0);

    public static final Codec<ChargeProfile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.BOOL.fieldOf("can_charge").forGetter(ChargeProfile::canCharge),
        Codec.FLOAT.fieldOf("bonus").forGetter(ChargeProfile::bonus),
        Codec.INT.fieldOf("full_charge_ticks").forGetter(ChargeProfile::fullChargeTicks)
    ).apply(instance, ChargeProfile::new));

    public float multiplierFor(float chargeRatio) {
        // A non-positive full-charge time disables charging even when canCharge is true.
        if (!canCharge || fullChargeTicks <= 0) {
            return 1.0F;
        }

        // Clamping keeps over-charge from exceeding 1 + bonus; with bonus 0.5, a ratio of 0.4
        // gives 1.2 and 1.7 gives 1.5.
        return 1.0F + bonus * Mth.clamp(chargeRatio, 0.0F, 1.0F);
    }
}
