// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in's flat world name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FluidState;

public class Blocks {
    public static final Block AIR = register("air",
            new AirBlock(BlockBehaviour.Properties.of().replaceable().noCollission().air()));
    public static final Block STONE = register("stone",
            new Block(BlockBehaviour.Properties.of().strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block WATER = register("water",
            new LiquidBlock(FluidState.WATER, BlockBehaviour.Properties.of().replaceable().noCollission().strength(100.0F)));
    public static final Block REDSTONE_WIRE = register("redstone_wire",
            new RedStoneWireBlock(BlockBehaviour.Properties.of().noCollission().instabreak()));
    public static final Block LEVER = register("lever",
            new LeverBlock(BlockBehaviour.Properties.of().noCollission().strength(0.5F)));
    public static final Block REDSTONE_BLOCK = register("redstone_block",
            new PoweredBlock(BlockBehaviour.Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block REDSTONE_TORCH = register("redstone_torch",
            new RedstoneTorchBlock(BlockBehaviour.Properties.of().noCollission().instabreak()
                    .lightLevel(state -> state.getValue(RedstoneTorchBlock.LIT) ? 7 : 0)));
    /**
     * The wall torch reuses RedstoneTorchBlock here, so it has no facing property, unlike
     * Minecraft's RedstoneWallTorchBlock.
     */
    public static final Block REDSTONE_WALL_TORCH = register("redstone_wall_torch",
            new RedstoneTorchBlock(BlockBehaviour.Properties.of().noCollission().instabreak()
                    .lightLevel(state -> state.getValue(RedstoneTorchBlock.LIT) ? 7 : 0)));
    /**
     * Repeater and comparator are plain blocks in this stub with no facing, delay or signal
     * behaviour, unlike Minecraft, which builds them as RepeaterBlock and ComparatorBlock.
     */
    public static final Block REPEATER = register("repeater",
            new Block(BlockBehaviour.Properties.of().instabreak().noOcclusion()));
    public static final Block COMPARATOR = register("comparator",
            new Block(BlockBehaviour.Properties.of().instabreak().noOcclusion()));
    public static final Block REDSTONE_LAMP = register("redstone_lamp",
            new RedstoneLampBlock(BlockBehaviour.Properties.of().strength(0.3F)
                    .lightLevel(state -> state.getValue(RedstoneLampBlock.LIT) ? 15 : 0)));
    public static final Block COAL_ORE = register("coal_ore",
            new Block(BlockBehaviour.Properties.of().strength(3.0F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block WHEAT = register("wheat",
            new CropBlock(BlockBehaviour.Properties.of().noCollission().instabreak()));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
