/*
 * Registers the firestone block and the nether reactor, each paired with a plain block item under
 * the same name, on two registers that register attaches to the mod bus.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.block.FirestoneBlock;
import com.dorrivan.combat.block.NetherReactorBlock;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Placeable custom blocks and their block items: the firestone block and the nether reactor.
 */
public final class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("cortescombat");
    /**
     * Shares the cortescombat namespace with ModArmor.ARMOR_ITEMS, so item names must stay unique
     * across both registers.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("cortescombat");

    /** Light level emitted by the firestone block. */
    public static final int LIGHT = 10;

    /**
     * Hardness and blast resistance are both 1, and the light level stays at LIGHT in every block
     * state. Without the correct tool, breaking it drops nothing.
     */
    public static final DeferredBlock<FirestoneBlock> FIRESTONE_BLOCK = BLOCKS.register("firestone_block",
            () -> new FirestoneBlock(BlockBehaviour.Properties.of()
                    .strength(1.0F, 1.0F)
                    .lightLevel(state -> LIGHT)
                    .sound(SoundType.STONE)
                    .requiresCorrectToolForDrops()));

    public static final DeferredItem<BlockItem> FIRESTONE_BLOCK_ITEM =
            ITEMS.registerSimpleBlockItem("firestone_block", FIRESTONE_BLOCK);

    /**
     * A hybrid sound set: the lodestone's sounds on break and place, the netherite block's
     * for step, hit and fall.
     */
    public static final SoundType REACTOR_SOUND = new SoundType(1.0F, 0.5F,
            SoundEvents.LODESTONE_BREAK, SoundEvents.NETHERITE_BLOCK_STEP, SoundEvents.LODESTONE_PLACE,
            SoundEvents.NETHERITE_BLOCK_HIT, SoundEvents.NETHERITE_BLOCK_FALL);

    /**
     * Light follows CHARGED (15 when set, 0 otherwise) and full-bright rendering follows ACTIVE,
     * so the two properties control emitted light and glow separately. Hardness is 3.5 and blast
     * resistance 6, and REACTOR_SOUND plays at volume 1.0 and pitch 0.5.
     */
    public static final DeferredBlock<NetherReactorBlock> NETHER_REACTOR = BLOCKS.register("nether_reactor",
            () -> new NetherReactorBlock(BlockBehaviour.Properties.of()
                    .strength(3.5F, 6.0F)
                    .lightLevel(state -> state.getValue(NetherReactorBlock.CHARGED) ? 15 : 0)
                    .emissiveRendering((state, level, pos) -> state.getValue(NetherReactorBlock.ACTIVE))
                    .sound(REACTOR_SOUND)
                    .requiresCorrectToolForDrops()));

    public static final DeferredItem<BlockItem> NETHER_REACTOR_ITEM =
            ITEMS.registerSimpleBlockItem("nether_reactor", NETHER_REACTOR);

    /**
     * Blocks and their items live on separate registers. Both must be attached, because the block
     * items look up their block through the DeferredBlock holders.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
    }

    private ModBlocks() {
    }
}
