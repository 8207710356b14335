package com.dorrivan.combat.pose;

import com.dorrivan.combat.thirdperson.BodyPose;
import com.dorrivan.combat.thirdperson.BodyPoses;
import com.dorrivan.combat.viewmodel.Channel;
import com.dorrivan.combat.viewmodel.Offset;
import com.dorrivan.combat.viewmodel.ViewModelInput;

/**
 * The one place that turns the current {@link PoseState} into one {@link Pose}.
 *
 * <p>Two outputs: the hand offset comes from the state's view model profile evaluated over the
 * channels, the body offset from the {@link BodyPose}s layered by {@link BodyPoses}. Both read the
 * same {@link ViewModelInput}.
 */
public final class PoseSolver {

    private PoseSolver() {}

    /** Build the hand and body pose for the given state. */
    public static Pose solve(PoseState state) {
        return new Pose(hand(state), body(state));
    }

    /** The hand's offset, evaluated by the view model profile over the channels. */
    public static Offset hand(PoseState state) {
        return state.viewmodel().evaluate(state.channels());
    }

    /**
     * The body's offset: the charging base, the aim and reload terms when the item is held
     * shouldered, one swing drive, the guard unless a vanilla shield is up, and the parry, lunge and
     * sweep terms for the channels the view model reads, all summed.
     */
    public static BodyPose body(PoseState state) {
        ViewModelInput in = state.channels();
        float chop = in.chop();

        // The base pose: the charging pose, dropped while a chop is in progress.
        BodyPose pose = chop > 0f ? BodyPose.NONE
                : BodyPoses.charging(state.weapon(), state.charge(), in.windup());

        // Holding the item shouldered is signalled by the view model reading the HELD channel; the
        // same flag picks the bayonet drive below.
        boolean shouldered = state.reads(Channel.HELD);

        if (shouldered) {
            // Aim is applied at full weight whenever the item is shouldered, independent of any
            // channel value.
            pose = pose.plus(BodyPoses.aiming(1f));
            pose = pose.plus(BodyPoses.reloading(in.reload()));
        }

        // Exactly one swing drive, most specific first: chop, then bayonet for a held weapon,
        // otherwise a plain strike.
        BodyPose swing;
        // The chop drive wins over the bayonet even for a shouldered item, so a view model reading
        // both CHOP and HELD never bayonets.
        if (state.reads(Channel.CHOP)) {
            swing = BodyPoses.chopping(in.chop());
        } else if (shouldered) {
            swing = BodyPoses.bayonet(in.strike());
        } else {
            swing = BodyPoses.striking(in.strike());
        }
        pose = pose.plus(swing);

        // The guard drive yields to the vanilla shield block.
        if (!state.vanillaShield()) {
            // Skipped entirely while a vanilla shield is up, so the shield's own block pose is not
            // doubled by this guard term.
            pose = pose.plus(BodyPoses.guarding(state.guard(), in.guard()));
        }

        // Parry, lunge and sweep are added only for channels the view model reads, so a profile
        // that never drives them contributes nothing here.
        if (state.reads(Channel.PARRY)) {
            pose = pose.plus(BodyPoses.parrying(in.parry()));
        }
        if (state.reads(Channel.LUNGE)) {
            pose = pose.plus(BodyPoses.lunging(in.lunge()));
        }
        if (state.reads(Channel.SWEEP)) {
            pose = pose.plus(BodyPoses.sweeping(in.sweep()));
        }

        return pose;
    }

    /**
     * The solved pose: the hand offset and the body offset.
     */
    public record Pose(Offset hand, BodyPose body) {
        public static final Pose STILL = new Pose(Offset.ZERO, BodyPose.NONE);

        public boolean isStill() {
            // Still only when both halves are zero; a moving hand over a resting body is not
            // still.
            return hand.isZero() && body.isZero();
        }
    }
}
