package com.dorrivan.combat.data;

import com.dorrivan.combat.registry.ModBlocks;

import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Datagen: the nether reactor's loot table.
 * One pool that drops the block itself, if it survives the explosion that broke it.
 * <p>
 * Only the block: the Firestone and the star inside are dropped by the block entity's
 * dropContents when it is removed, not by this table.
 */
public final class NetherReactorLoot implements DataProvider {

    private final PackOutput output;

    public NetherReactorLoot(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cached) {
        // This writes the same drop-self table as the Firestone block, under blocks/ with the
        // reactor's id.
        return FirestoneBlockLoot.save(output, cached, ModBlocks.NETHER_REACTOR.getId());
    }

    @Override
    public String getName() {
        // This name must differ from every other provider's name in the run, including the
        // Firestone table's.
        return "cortescombat:loot_tables/nether_reactor";
    }
}
