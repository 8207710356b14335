// Stand-in for Minecraft's ServerPlayerGameMode: the player's game mode, and breaking, placing and using on the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() { return gameModeForPlayer; }

    /**
     * Only the stored mode changes; the game also updates the player's abilities and tells
     * clients.
     */
    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        return true;
    }

    public boolean isCreative() { return gameModeForPlayer.isCreative(); }

    public boolean isSurvival() { return gameModeForPlayer.isSurvival(); }

    /**
     * Breaks a block: BlockEvent.BreakEvent (cancellable), the break effect, removal, then outside
     * creative the drops through BlockDropsEvent (cancellable) into the level.
     */
    public boolean destroyBlock(BlockPos pos) {
        // No spectator, adventure or operator-block check is made, all of which the game's
        // destroyBlock applies before breaking.
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        level.levelEvent(player, 2001, pos, 0);
        boolean removed = level.removeBlock(pos, false);
        ItemStack tool = player.getMainHandItem().copy();
        if (removed && !isCreative()) player.getMainHandItem().mineBlock(level, state, pos, player);
        if (removed && !isCreative() && player.hasCorrectToolForDrops(state)) {
            List<ItemEntity> drops = new ArrayList<>();
            for (ItemStack stack : Block.getDrops(state, level, pos, blockEntity, player, tool)) {
                drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
            }
            BlockDropsEvent event = new BlockDropsEvent(level, pos, state, blockEntity, drops, player, tool);
            if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
                for (ItemEntity drop : event.getDrops()) level.addFreshEntity(drop);
            }
        }
        return removed;
    }

    /**
     * Uses the held item on a block: the block's use with the item, then without it (main hand),
     * then placing a block item against the face hit (BlockEvent.EntityPlaceEvent, cancellable).
     */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean skipBlock = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!skipBlock) {
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.useWithoutItem(level, player, hit);
                if (plain.consumesAction()) return plain;
            }
        }
        // Non-block items give PASS; the game instead hands any non-empty stack to
        // ItemStack.useOn.
        if (!stack.isEmpty() && stack.getItem() instanceof BlockItem blockItem) {
            return place(level, stack, blockItem.getBlock(), hit, state);
        }
        return InteractionResult.PASS;
    }

    private InteractionResult place(Level level, ItemStack stack, Block block, BlockHitResult hit, BlockState against) {
        BlockPos target = against.getBlock().properties().isReplaceable() ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
        BlockState old = level.getBlockState(target);
        if (!old.getBlock().properties().isReplaceable() || level.isOutsideBuildHeight(target)) return InteractionResult.FAIL;
        // Always the default state, where the game's block items pick one from the placement
        // context.
        BlockState placed = block.defaultBlockState();
        if (!level.setBlock(target, placed, Block.UPDATE_ALL)) return InteractionResult.FAIL;
        BlockEvent.EntityPlaceEvent event = new BlockEvent.EntityPlaceEvent(level, target, placed, against, player);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) {
            level.setBlock(target, old, Block.UPDATE_ALL);
            return InteractionResult.FAIL;
        }
        level.playSound(null, target, placed.getSoundType().getPlaceSound(), SoundSource.BLOCKS,
                (placed.getSoundType().getVolume() + 1.0F) / 2.0F, placed.getSoundType().getPitch() * 0.8F);
        if (!isCreative()) stack.shrink(1);
        return InteractionResult.CONSUME;
    }

    /** Uses the held item in the air: PlayerInteractEvent.RightClickItem (cancellable), then the item's use. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        // No item cooldown check, which the game makes before using the item.
        if (stack.isEmpty()) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (NeoForge.EVENT_BUS.post(event).isCanceled()) return event.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        ItemStack after = result.getObject();
        if (after != stack) player.setItemInHand(hand, after);
        return result.getResult();
    }
}
