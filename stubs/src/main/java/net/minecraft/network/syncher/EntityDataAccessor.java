// Stand-in for Minecraft's EntityDataAccessor.
package net.minecraft.network.syncher;

/** The id of one synced value of an entity class, with how it is written. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
    @Override
    public boolean equals(Object o) {
        return o instanceof EntityDataAccessor<?> a && a.id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
