// Stand-in for NeoForge's ICapabilityProvider.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    /** The capability of {@code object} for {@code context}, or null when it has none. */
    T getCapability(O object, C context);
}
