// Stand-in for Minecraft's SyncedDataHolder.
package net.minecraft.network.syncher;

/** An object with synced values (an entity): told when one of them changes. */
public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
