// Stand-in for NeoForge's WithConditions.
package net.neoforged.neoforge.common.conditions;

import java.util.List;

/** A value with the conditions under which it loads; no conditions means it always loads. */
public record WithConditions<A>(List<ICondition> conditions, A carrier) {
    public WithConditions {
        conditions = List.copyOf(conditions);
    }

    public WithConditions(A carrier, ICondition... conditions) {
        this(List.of(conditions), carrier);
    }

    /** Whether every condition holds. */
    public boolean test() {
        for (ICondition c : conditions) if (!c.test()) return false;
        return true;
    }
}
