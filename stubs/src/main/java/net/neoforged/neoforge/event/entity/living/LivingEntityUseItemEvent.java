// Stand-in for NeoForge's LivingEntityUseItemEvent: an entity's use of an item, with the ticks it lasts.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;
    private int duration;

    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item, int duration) {
        super(entity);
        this.item = item;
        this.duration = duration;
    }

    public ItemStack getItem() { return item; }

    public int getDuration() { return duration; }

    public void setDuration(int duration) { this.duration = duration; }

    /** Posted when the use starts; the use lasts the duration the event ends with. */
    public static class Start extends LivingEntityUseItemEvent {
        /**
         * Not cancellable in this stub, unlike NeoForge's Start, where cancelling stops the use.
         */
        public Start(LivingEntity entity, ItemStack item, int duration) {
            super(entity, item, duration);
        }
    }
}
