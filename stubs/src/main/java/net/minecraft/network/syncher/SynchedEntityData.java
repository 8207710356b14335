// Stand-in for Minecraft's SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** An entity's synced values, by accessor id; each remembers whether it changed since the last sync. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();

    private final Object entity;
    private final Map<Integer, DataItem<?>> items;
    private boolean dirty;

    private SynchedEntityData(Object entity, Map<Integer, DataItem<?>> items) {
        this.entity = entity;
        this.items = items;
    }

    /**
     * A new accessor for {@code clazz}: ids follow on from the ids of its superclasses, so a
     * subclass never reuses a parent's id.
     */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_COUNTS.containsKey(clazz)) {
            id = ID_COUNTS.get(clazz) + 1;
        } else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_COUNTS.containsKey(c)) {
                    id = ID_COUNTS.get(c) + 1;
                    break;
                }
            }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_COUNTS.put(clazz, id);
        return serializer.createAccessor(id);
    }

    public Object getEntity() {
        return entity;
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<T> item = (DataItem<T>) items.get(accessor.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + accessor.id() + " for " + entity);
        return item;
    }

    public boolean hasItem(EntityDataAccessor<?> accessor) {
        return items.containsKey(accessor.id());
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = item(accessor);
        if (force || !java.util.Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            if (entity instanceof SyncedDataHolder holder) holder.onSyncedDataUpdated(accessor);
        }
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Copies every value of {@code other} (the same entity class) into this one; used to mirror an entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(SynchedEntityData other) {
        // Minecraft's assignValues takes the value list decoded from a data packet; this one
        // copies straight from another holder.
        for (Map.Entry<Integer, DataItem<?>> e : other.items.entrySet()) {
            DataItem mine = items.get(e.getKey());
            if (mine != null && !java.util.Objects.equals(mine.value, e.getValue().value)) {
                mine.value = copyOf(e.getValue());
                if (entity instanceof SyncedDataHolder holder) holder.onSyncedDataUpdated(mine.accessor);
            }
        }
    }

    private static <T> T copyOf(DataItem<T> item) {
        return item.accessor.serializer().copy(item.value);
    }

    /** Marks every value as synced. */
    public void clearDirty() {
        for (DataItem<?> item : items.values()) item.dirty = false;
        dirty = false;
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initialValue;
        T value;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        public EntityDataAccessor<T> getAccessor() { return accessor; }

        public T getValue() { return value; }

        public boolean isDirty() { return dirty; }

        public boolean isSetToDefault() { return java.util.Objects.equals(initialValue, value); }
    }

    public static class Builder {
        private final Object entity;
        private final Map<Integer, DataItem<?>> items = new TreeMap<>();

        public Builder(Object entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            // Minecraft's define also throws for a serializer that is not registered; this stub
            // accepts any serializer.
            if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            items.put(accessor.id(), new DataItem<>(accessor, value));
            return this;
        }

        /**
         * Nothing checks for gaps here; Minecraft's build throws IllegalStateException when any id
         * registered for the entity's class is left undefined.
         */
        public SynchedEntityData build() {
            return new SynchedEntityData(entity, new HashMap<>(items));
        }
    }
}
