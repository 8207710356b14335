// Stand-in for NeoForge's ICondition.
package net.neoforged.neoforge.common.conditions;

/** A condition under which data (a recipe, an advancement) is loaded. */
public interface ICondition {
    boolean test();
}
