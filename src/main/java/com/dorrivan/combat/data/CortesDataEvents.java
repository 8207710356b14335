/*
 * Hooks into data generation. On GatherDataEvent it registers the tag, recipe, loot, language and
 * model providers with the generator. addProvider takes instances that are already built.
 * createProvider takes a constructor reference, which the event calls with its pack output and
 * lookup future.
 */
package com.dorrivan.combat.data;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Entry point for data generation: registers every provider on the mod bus.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.MOD)
public final class CortesDataEvents {

    /**
     * The class only carries the static event handler and is never instantiated.
     */
    private CortesDataEvents() {}

    @SubscribeEvent
    public static void gatherData(final GatherDataEvent event) {
        // The existing file helper is passed on so the tag provider can check the files its tags
        // refer to.
        event.addProvider(new CortesItemTagProvider(event.getGenerator().getPackOutput(),
                event.getLookupProvider(), event.getExistingFileHelper()));
        event.addProvider(new CortesBlockTagProvider(event.getGenerator().getPackOutput(),
                event.getLookupProvider(), event.getExistingFileHelper()));

        // Each reference must match a (PackOutput, CompletableFuture<HolderLookup.Provider>)
        // constructor, the shape that ArcabuzRecipes and CopperGearRecipes take.
        event.createProvider(CortesRecipeProvider::new);
        event.createProvider(NuggetRecipes::new);
        event.createProvider(FirestoneRecipes::new);
        event.createProvider(ArcabuzRecipes::new);
        event.createProvider(CopperGearRecipes::new);
        event.createProvider(FirestoneBlockRecipes::new);
        event.createProvider(NetherReactorRecipes::new);
        event.addProvider(new FirestoneBlockLoot(event.getGenerator().getPackOutput()));
        event.addProvider(new NetherReactorLoot(event.getGenerator().getPackOutput()));

        // English plus one language file per Spanish locale.
        event.addProvider(new CortesLanguageProvider(event.getGenerator().getPackOutput(), ModLocales.ENGLISH));
        // Each locale gets its own provider instance, built with its own code.
        for (String code : ModLocales.SPANISH) {
            event.addProvider(new CortesLanguageProvider(event.getGenerator().getPackOutput(), code));
        }
        event.addProvider(new CortesModelProvider(event.getGenerator().getPackOutput(), event.getExistingFileHelper()));
    }
}
