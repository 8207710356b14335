package com.dorrivan.combat.pose;

import com.dorrivan.combat.core.weapon.ChargeProfile;
import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.viewmodel.Channel;
import com.dorrivan.combat.viewmodel.ViewModelInput;
import com.dorrivan.combat.viewmodel.ViewModelProfile;

/**
 * Everything {@link PoseSolver} reads, in one bundle: the held weapon, its charge profile, its
 * guard profile, whether a vanilla shield is up, the channels, and the view model profile.
 */
public record PoseState(
        WeaponProfile weapon,
        ChargeProfile charge,
        GuardProfile guard,
        boolean vanillaShield,
        ViewModelInput channels,
        ViewModelProfile viewmodel) {

    /** Nothing held and everything at rest. */
    public static final PoseState STILL =
            new PoseState(WeaponProfile.NONE, null, null, false, ViewModelInput.RESTING, ViewModelProfile.NONE);

    public PoseState {
        // Null channels and view model are replaced with resting values, so reads() and
        // PoseSolver.hand never see null; weapon, charge and guard are kept as given and may be
        // null.
        channels = channels == null ? ViewModelInput.RESTING : channels;
        viewmodel = viewmodel == null ? ViewModelProfile.NONE : viewmodel;
    }

    /** The same item, at a new point in its action. */
    public PoseState withChannels(ViewModelInput next) {
        return new PoseState(weapon, charge, guard, vanillaShield, next, viewmodel);
    }

    /** A new held item. Rebinds the charge profile. */
    public PoseState withWeapon(WeaponProfile next, ChargeProfile nextCharge) {
        // The guard profile and vanilla shield flag carry over unchanged; only weapon and charge
        // are rebound.
        return new PoseState(next, nextCharge, guard, vanillaShield, channels, viewmodel);
    }

    /** Whether the view model reads {@code channel}. The body poses consult this before layering. */
    public boolean reads(Channel channel) {
        return viewmodel.reads(channel);
    }

    /** Whether the held item can be charged at all. */
    public boolean canCharge() {
        // A null charge profile, as in STILL, reads as not chargeable rather than failing.
        return charge != null && charge.canCharge();
    }
}
