package com.dorrivan.combat.client;

import com.dorrivan.combat.CombatTrace;
import com.dorrivan.combat.config.ClientConfig;
import com.dorrivan.combat.particle.CurarParticle;
import com.dorrivan.combat.particle.HurtParticle;
import com.dorrivan.combat.particle.HurtParticleOptions;
import com.dorrivan.combat.particle.MoscaParticle;
import com.dorrivan.combat.particle.PurifiedParticle;
import com.dorrivan.combat.particle.SangreParticle;
import com.dorrivan.combat.particle.SlashParticle;
import com.dorrivan.combat.particle.SlashParticleOptions;
import com.dorrivan.combat.registry.ModEntities;
import com.dorrivan.combat.registry.ModParticleTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-only entry. Registers the client config, client event handlers,
 * particle providers, GUI layers and entity renderers.
 */
@Mod(value = "cortescombat", dist = Dist.CLIENT)
public class CortesCombatClient {
    public CortesCombatClient(IEventBus modEventBus, ModContainer container) {
        // The client config has to be registered in the constructor so that it is loaded before
        // setup reads STARTING_FOV.
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        // The debug setting switches on the combat trace, as /cc debug trace does.
        modEventBus.addListener(ModConfigEvent.Loading.class, e -> {
            if (e.getConfig().getSpec() == ClientConfig.SPEC) {
                CombatTrace.set(ClientConfig.DEBUG.get());
            }
        });
        // Game-bus handlers.
        NeoForge.EVENT_BUS.register(SwingInputHandler.class);
        NeoForge.EVENT_BUS.register(ChargeFovEffect.class);
        NeoForge.EVENT_BUS.register(GuardInputHandler.class);
        NeoForge.EVENT_BUS.register(SpecialInputHandler.class);
        NeoForge.EVENT_BUS.register(ClientTasks.class);
        NeoForge.EVENT_BUS.register(ReactorShake.class);
        NeoForge.EVENT_BUS.register(CameraShake.class);
        NeoForge.EVENT_BUS.register(ConeDebugRenderer.class);
        NeoForge.EVENT_BUS.register(CombatTooltipHandler.class);
        // First-person view model of the bare arm; with an item, ItemInHandViewModelMixin applies it.
        NeoForge.EVENT_BUS.addListener(RenderArmEvent.class, e -> {
            ItemViewModel.ARM_FRAMES.incrementAndGet();
            ItemViewModel.applyToArm(e.getPoseStack(), e.getArm());
        });

        // Flat inventory icon models: extra model registration and baking result.
        modEventBus.addListener(FlatInventoryIcon::onRegisterAdditional);
        modEventBus.addListener(FlatInventoryIcon::onBakingResult);

        // Slash wave models: extra model registration and baking completion.
        modEventBus.addListener(SlashWaveRenderer::onRegisterAdditional);
        modEventBus.addListener(SlashWaveRenderer::onBakingCompleted);

        // Particle providers for the mod's particle types.
        modEventBus.addListener(CortesCombatClient::registerParticles);
        // Custom GUI layers.
        modEventBus.addListener(CortesCombatClient::registerLayers);
        // Item model properties and the starting FOV.
        modEventBus.addListener(CortesCombatClient::onClientSetup);
        // Entity renderers for slash wave, mob cloud, antimatter orb and mungus shell.
        modEventBus.addListener(CortesCombatClient::registerEntityRenderers);
    }

    // One sprite-set provider per particle type; the option types differ, so
    // each gets its own lambda.
    private static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(ModParticleTypes.SLASH.get(),
                spriteSource -> (type, level, x, y, z, dx, dy, dz) -> {
                    // Only build the particle on a client level.
                    if (!level.isClientSide) {
                        return null;
                    }
                    SlashParticle particle = new SlashParticle(
                            level, x, y, z, dx, dy, dz, (SlashParticleOptions) type);
                    particle.bindSprite(spriteSource);
                    return particle;
                });
        event.registerSpriteSet(ModParticleTypes.PURIFIED.get(),
                spriteSource -> (type, level, x, y, z, dx, dy, dz) ->
                        new PurifiedParticle(level, x, y, z, dx, dy, dz, spriteSource));
        event.registerSpriteSet(ModParticleTypes.SANGRE.get(),
                spriteSource -> (type, level, x, y, z, dx, dy, dz) ->
                        new SangreParticle(level, x, y, z, dx, dy, dz, spriteSource));
        event.registerSpriteSet(ModParticleTypes.MOSCA.get(),
                spriteSource -> (type, level, x, y, z, dx, dy, dz) ->
                        new MoscaParticle(level, x, y, z, dx, dy, dz, spriteSource));
        event.registerSpriteSet(ModParticleTypes.HURT.get(),
                spriteSource -> (type, level, x, y, z, dx, dy, dz) ->
                        new HurtParticle(level, x, y, z, dx, dy, dz, spriteSource,
                                (HurtParticleOptions) type));
        event.registerSpriteSet(ModParticleTypes.CURAR.get(),
                spriteSource -> (type, level, x, y, z, dx, dy, dz) ->
                        new CurarParticle(level, x, y, z, dx, dy, dz, spriteSource));
    }

    private static void registerLayers(RegisterGuiLayersEvent event) {
        // Damage overlay, drawn below all other GUI.
        event.registerBelowAll(
                ResourceLocation.fromNamespaceAndPath(
                        "cortescombat", "damage_overlay"),
                new DamageOverlayLayer());
        // Replace the vanilla crosshair.
        event.replaceLayer(VanillaGuiLayers.CROSSHAIR, new CombatCrosshairLayer());
        // Cooldown bar and reach brackets, above the crosshair.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR,
                ResourceLocation.fromNamespaceAndPath("cortescombat", "cooldown_brackets"),
                new CooldownBracketLayer());
        // Guard orbs layer.
        event.registerAbove(VanillaGuiLayers.CROSSHAIR,
                ResourceLocation.fromNamespaceAndPath("cortescombat", "guard_orbs"),
                new GuardOrbsLayer());
    }

    /**
     * The annotation has no effect here, because the method is added explicitly with addListener
     * in the constructor.
     */
    @SubscribeEvent
    private static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(
                ModEntities.SLASH_WAVE.get(),
                SlashWaveRenderer::new);
        event.registerEntityRenderer(
                ModEntities.MOB_CLOUD.get(),
                MobCloudRenderer::new);
        event.registerEntityRenderer(
                ModEntities.ANTIMATTER_ORB.get(),
                AntimatterOrbRenderer::new);
        // Rendered as its item, scaled up.
        event.registerEntityRenderer(
                ModEntities.MUNGUS_SHELL.get(),
                ctx -> new ThrownItemRenderer<>(
                        ctx, 3.0f, true));
    }

    /**
     * Client setup: registers the arcabuz item model properties, and, while the
     * FOV option is still at the vanilla default of 70, sets it to the
     * configured starting FOV.
     */
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the property registration to the main thread, because setup events
        // run in parallel.
        event.enqueueWork(ArcabuzModelProperties::register);

        Minecraft mc = Minecraft.getInstance();
        if (mc.options == null) {
            return;
        }

        // A FOV other than 70 is treated as the user's own choice. As a result, a user who
        // deliberately picks 70 gets overwritten on every launch.
        if (mc.options.fov().get() != ClientConfig.VANILLA_FOV) {
            return; // user already has a custom FOV — respect it
        }
        int wanted = ClientConfig.STARTING_FOV.get();
        if (wanted == ClientConfig.VANILLA_FOV) {
            return; // configured value is the default — nothing to change
        }
        // This changes the in-memory option only. Nothing here saves the options file.
        mc.options.fov().set(wanted);
    }
}
