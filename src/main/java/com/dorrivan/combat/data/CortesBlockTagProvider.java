package com.dorrivan.combat.data;

import com.dorrivan.combat.block.ReactorTags;
import com.dorrivan.combat.registry.ModBlocks;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Block tags for Cortes Combat: the two reactor tags and the mining tag our blocks need.
 */
public class CortesBlockTagProvider extends IntrinsicHolderTagsProvider<Block> {

    public CortesBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                  ExistingFileHelper existingFileHelper) {
        // Blocks are their own registry holders; orElseThrow fails generation if a block is not
        // registered.
        super(output, Registries.BLOCK, registries,
                block -> BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow(),
                "cortescombat", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        reactorTags();
        miningTags();
    }

    /**
     * Lo que el reactor alimenta y lo que trata como interruptor.
     */
    private void reactorTags() {
        // Los componentes de redstone que reaccionan al aviso del barrido: el cable (que en la red
        // no decae), los repetidores, los comparadores y las antorchas. El bloque de redstone
        // conduce la red pero no reacciona a un aviso, así que no entra.
        tag(ReactorTags.POWERABLE)
                .add(Blocks.REDSTONE_WIRE)
                .add(Blocks.REPEATER)
                .add(Blocks.COMPARATOR)
                .add(Blocks.REDSTONE_TORCH)
                .add(Blocks.REDSTONE_WALL_TORCH);
        // Las palancas: el reactor lee su señal en cada cara.
        tag(ReactorTags.SWITCH).add(Blocks.LEVER);
    }

    /**
     * Both blocks call requiresCorrectToolForDrops, so without a mining tag nothing counts as the
     * correct tool and they drop nothing. Any pickaxe is enough: neither is in a needs_*_tool tag.
     */
    private void miningTags() {
        // This adds to the vanilla pickaxe tag rather than replacing it. Generated tags are
        // written with replace false, so this file merges with vanilla's. Each get() needs its
        // block already registered.
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(ModBlocks.FIRESTONE_BLOCK.get())
                .add(ModBlocks.NETHER_REACTOR.get());
    }
}
