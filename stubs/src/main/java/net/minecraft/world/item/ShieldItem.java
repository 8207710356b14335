// Stand-in for Minecraft's ShieldItem: raised while use is held.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ShieldItem extends Item {
    public static final int EFFECTIVE_BLOCK_DELAY = 5;

    public ShieldItem(Item.Properties properties) {
        super(properties);
    }

    @Override public UseAnim getUseAnimation(ItemStack stack) { return UseAnim.BLOCK; }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override public boolean isValidRepairItem(ItemStack stack, ItemStack repair) {
        return repair.is(ItemTags.PLANKS) || super.isValidRepairItem(stack, repair);
    }
}
