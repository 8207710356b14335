package com.dorrivan.combat.survival;

import java.util.Set;

import com.dorrivan.combat.config.ServerConfig;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

/**
 * Drink time: a liquid (stews, honey, milk and potions) is drunk in the
 * server's {@code drinkTicks} instead of the item's own time. Solid food
 * keeps its own time.
 */
@EventBusSubscriber(modid = "cortescombat")
public final class DrinkTimeHandler {
    // Stews are eaten with the eating animation, so they are named here.
    private static final Set<Item> STEWS = Set.of(
            Items.MUSHROOM_STEW, Items.RABBIT_STEW, Items.BEETROOT_SOUP, Items.SUSPICIOUS_STEW);

    private DrinkTimeHandler() {}

    @SubscribeEvent
    public static void onUseStart(LivingEntityUseItemEvent.Start event) {
        // Start fires once when use begins, for any living entity and not only players. The
        // duration set here holds for that whole use.
        ItemStack stack = event.getItem();
        // Honey, milk and potions are drunk with the drinking animation.
        if (stack.getUseAnimation() == UseAnim.DRINK || STEWS.contains(stack.getItem())) {
            // This replaces the use time outright, in ticks. A config change applies from the next
            // use onward.
            event.setDuration(ServerConfig.drinkTicks());
        }
    }
}
