package com.dorrivan.combat.particle;

import java.util.Arrays;

/**
 * Pure math for splitting a mote count across colour buckets. It carries NO
 * {@code net.minecraft} types so it is directly unit-testable.
 * <ul>
 *   <li>{@link #distribute} — splits one total across the buckets in proportion
 *       to {@code amounts}.</li>
 *   <li>{@link #allOf} — gives one bucket the WHOLE total.</li>
 * </ul>
 */
public final class HitReadout {

    private HitReadout() {}

    /**
     * Split {@code total} motes across buckets in proportion to {@code amounts}.
     * Uses the largest-remainder method: integer floors plus the leftover motes
     * assigned to the buckets with the biggest fractional parts, so the counts are as
     * close to exact proportions as integers allow and always sum to {@code total}.
     * Zero/empty {@code amounts} (nothing dealt) yields all-zero counts.
     *
     * @param amounts per-bucket weights (negatives treated as 0)
     * @param total   the total particle count to distribute
     * @return segment counts aligned with {@code amounts}
     */
    public static int[] distribute(float[] amounts, int total) {
        int[] counts = new int[amounts.length];
        // A zero or negative total returns all zeros without reading the amounts.
        if (total <= 0) return counts;

        float sum = 0f;
        for (float w : amounts) {
            // Negative and NaN weights are left out of the sum.
            if (w > 0f) sum += w;
        }
        // An empty array or all non-positive weights give all zeros, and this also keeps the
        // division below from dividing by zero.
        if (sum <= 0f) return counts;

        // Largest-remainder: floor each bucket's ideal share, then hand out the leftover
        // motes one at a time to the buckets with the biggest fractional remainder.
        float[] remainder = new float[amounts.length];
        int distributed = 0;
        for (int i = 0; i < amounts.length; i++) {
            // For example, amounts {3, 1} with total 5 gives shares 3.75 and 1.25, floored to {3,
            // 1}, leaving 1 mote that goes to bucket 0, for {4, 1}.
            float share = (Math.max(0f, amounts[i]) / sum) * total;
            counts[i] = (int) Math.floor(share);
            remainder[i] = share - counts[i];
            distributed += counts[i];
        }

        int leftover = total - distributed;
        // Post-decrement: the body runs exactly leftover times.
        while (leftover-- > 0) {
            int best = -1;
            for (int i = 0; i < remainder.length; i++) {
                // The negated test also rejects NaN remainders; a strict greater-than means a tie
                // goes to the lower index.
                if (!(remainder[i] <= 0f) && (best < 0 || remainder[i] > remainder[best])) {
                    best = i;
                }
            }
            if (best < 0) {
                // Remainders exhausted (float drift) yet motes remain: park them on
                // the first bucket so the counts still sum to the budget.
                counts[0] += leftover + 1;
                break;
            }
            counts[best]++;
            // Zeroing the winner means the next pass picks a different bucket.
            remainder[best] = 0f; // at most one extra mote per bucket this round
        }
        return counts;
    }

    /**
     * A split where ONE bucket carries the WHOLE {@code total} and every other bucket
     * is zero. Out-of-range {@code bucket} yields all zeros; a negative total is
     * treated as zero.
     */
    public static int[] allOf(int buckets, int bucket, int total) {
        int[] counts = new int[buckets];
        // A negative or out-of-range bucket returns all zeros; a negative total becomes 0.
        if (bucket >= 0 && bucket < buckets) counts[bucket] = Math.max(0, total);
        return counts;
    }

    /** Total particle count across a split — handy for callers and tests. */
    public static int sum(int[] counts) {
        return Arrays.stream(counts).sum();
    }
}
