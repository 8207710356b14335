// Stand-in for Minecraft's ItemCooldowns: per-item use cooldowns, counted in the owner's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Cooldown> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) {
        return getCooldownPercent(item, 0.0F) > 0.0F;
    }

    /** 1 just after the cooldown started, falling to 0 when it ends. */
    public float getCooldownPercent(Item item, float partialTick) {
        Cooldown cooldown = cooldowns.get(item);
        if (cooldown == null) return 0.0F;
        float total = cooldown.endTime - cooldown.startTime;
        float left = cooldown.endTime - (tickCount + partialTick);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void tick() {
        tickCount++;
        // Expired cooldowns are dropped without calling onCooldownEnded. Minecraft calls it for
        // each cooldown that ends.
        cooldowns.values().removeIf(c -> c.endTime <= tickCount);
    }

    public void addCooldown(Item item, int ticks) {
        cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks));
        onCooldownStarted(item, ticks);
    }

    public void removeCooldown(Item item) {
        if (cooldowns.remove(item) != null) onCooldownEnded(item);
    }

    protected void onCooldownStarted(Item item, int ticks) {
    }

    protected void onCooldownEnded(Item item) {
    }

    /** Items still cooling down, with the ticks left. */
    public Map<Item, Integer> remaining() {
        Map<Item, Integer> out = new HashMap<>();
        cooldowns.forEach((item, c) -> out.put(item, c.endTime - tickCount));
        return out;
    }

    private record Cooldown(int startTime, int endTime) {
    }
}
