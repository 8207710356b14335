/*
 * Registers the nether reactor's block entity type and exposes its item handler as a block
 * capability. register hooks the type into the mod bus, and registerCapabilities must separately
 * be wired to RegisterCapabilitiesEvent.
 */
package com.dorrivan.combat.registry;

import com.dorrivan.combat.block.NetherReactorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Block entity types: the nether reactor. */
public final class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "cortescombat");

    /**
     * ModBlocks.NETHER_REACTOR.get() runs inside the supplier, at registration time once blocks
     * exist. build(null) gives the type no data fixer.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NetherReactorBlockEntity>> NETHER_REACTOR =
            BLOCK_ENTITIES.register("nether_reactor",
                    () -> BlockEntityType.Builder.of(NetherReactorBlockEntity::new, ModBlocks.NETHER_REACTOR.get()).build(null));

    private ModBlockEntities() {
    }

    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }

    /**
     * The provider ignores its face argument and returns the same handler whichever side is
     * queried.
     */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Exposes the reactor's automation item handler, regardless of side.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                NETHER_REACTOR.get(),
                (be, ignored) -> be.automationHandler());
    }
}
