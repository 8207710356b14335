package com.dorrivan.combat.enchant;

/**
 * Miner's Frenzy tracker: the stack count, when it last grew, and the two
 * transitions over it. The {@link GoldEnchantmentHandler} reads and writes this on the
 * player's {@code FRENZY} attachment.
 *
 * <p><b>Lazy expiry, not a tick timer.</b> The handler re-applies block-break speed every
 * tick from whatever count it reads, so decay is simply "the stored count is no longer
 * honoured" — a read that treats an overdue state as {@link #EMPTY}. Nothing sweeps the
 * attachment when the window closes.
 */
public record FrenzyState(int stacks, int lastTick) {

    /**
     * Zero stacks makes the bonus zero whatever lastTick holds, so lastTick 0 here is never read
     * as a real time.
     */
    public static final FrenzyState EMPTY = new FrenzyState(0, 0);

    /** A block was broken at {@code now}: the count grows and the window restarts. */
    public FrenzyState broken(int now, int ceiling) {
        // Capped at ceiling, so a lower-level pick keeps no stacks above its own cap after one
        // break; e.g. 14 stacks with ceiling 10 becomes 10.
        return new FrenzyState(Math.min(stacks + 1, ceiling), now);
    }

    /** What the stored count is worth at {@code now} — {@link #EMPTY} once it lapses. */
    public FrenzyState asOf(int now) {
        // Read before growing: a lapsed count restarts from EMPTY, so the first break after a gap
        // yields one stack.
        return GoldEnchantRules.frenzyExpired(lastTick, now) ? EMPTY : this;
    }
}
