/*
 * Mod entry point: the constructor wires the server config, the registries and the network
 * payloads onto the mod bus, and hooks gameplay handlers and four start-up reports onto the game
 * bus. The reports run on ServerStartedEvent and only log. They check that vanilla weapons resolve
 * to profiles, that the mod's recipes loaded, that the food mixin reached FoodData and that the
 * mod's enchantments sit in the enchanting-table tag. A listener on server stop empties the static
 * reactor tracking so it does not carry into the next server started in the same process.
 */
package com.dorrivan.combat;

import com.dorrivan.combat.attack.CombatTicker;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.enchant.ModEnchantments;
import com.dorrivan.combat.item.WeaponKinds;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.registry.ModArmor;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.registry.ModBlockEntities;
import com.dorrivan.combat.registry.ModBlocks;
import com.dorrivan.combat.registry.ModComponents;
import com.dorrivan.combat.registry.ModCreativeTabs;
import com.dorrivan.combat.registry.ModEffects;
import com.dorrivan.combat.registry.ModEntities;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.registry.ModParticleTypes;
import com.dorrivan.combat.registry.ModTools;
import com.mojang.logging.LogUtils;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod("cortescombat")
public class CortesCombat {

    public static final String MODID = "cortescombat";

    public static final Logger LOGGER = LogUtils.getLogger();

    public static volatile boolean debug = false;

    /**
     * Builds one log line with an entry per item in the fixed list: the display name, '=', the
     * resolved profile, then the marker when WeaponKinds.fights rejects that profile. Each entry
     * resolves a fresh stack of the item, so only the item's default data counts and not any
     * component a player's stack might carry.
     */
    private static void reportVanillaProfiles(ServerStartedEvent event) {
        StringBuilder line = new StringBuilder("[perfiles] ");
        for (var item : new net.minecraft.world.item.Item[]{
                net.minecraft.world.item.Items.IRON_SWORD,
                net.minecraft.world.item.Items.IRON_AXE,
                net.minecraft.world.item.Items.IRON_PICKAXE,
                net.minecraft.world.item.Items.IRON_SHOVEL,
                net.minecraft.world.item.Items.IRON_HOE,
                net.minecraft.world.item.Items.MACE,
                net.minecraft.world.item.Items.TRIDENT}) {
            com.dorrivan.combat.core.weapon.WeaponProfile p = WeaponStats.of(new net.minecraft.world.item.ItemStack(item)).profile();
            boolean fights = WeaponKinds.fights(p);
            line.append(item.getDescription().getString()).append('=').append(p)
                    .append(fights ? "" : "(NO PELEA) ").append(' ');
        }
        // Logged once, so the whole table lands as a single entry on the logger named by the mod
        // id.
        org.slf4j.LoggerFactory.getLogger(MODID).info(line.toString());
    }

    private static void reportOurRecipes(ServerStartedEvent event) {
        java.util.Collection<net.minecraft.world.item.crafting.RecipeHolder<?>> recipes =
            event.getServer().getRecipeManager().getRecipes();
        long ours = recipes.stream()
            .filter(r -> MODID.equals(r.id().getNamespace()))
            .count();
        // Zero is the one case worth a warning. With, say, 1200 recipes loaded and none in this
        // namespace, the other recipes loaded but the mod's own files were not picked up.
        if (ours == 0) {
            LOGGER.warn("[recetas] NINGUNA receta nuestra cargo, de {} en total. Revisa las carpetas de datapack: 1.21 lee `recipe/` y `advancement/`, no `recipes/` ni `advancements/`.", recipes.size());
        } else {
            LOGGER.info("[recetas] nuestras={} total={}", ours, recipes.size());
        }
    }

    /**
     * Si FoodDataMixin no se aplico, FoodData no implementa FoodDataSeam y
     * el arranque no muestra ningun error; esto lo deja en el log.
     */
    private static void reportSurvivalSeam(ServerStartedEvent event) {
        Class<?> food = net.minecraft.world.food.FoodData.class;
        // isAssignableFrom asks whether the loaded FoodData class implements FoodDataSeam, which
        // it does only once the mixin is woven in. The check therefore needs no instance and no
        // world.
        if (com.dorrivan.combat.survival.FoodDataSeam.class.isAssignableFrom(food)) {
            LOGGER.info("[supervivencia] FoodDataMixin aplicado: este server corre con la comida reescrita (ciclo cerrado, sin exhaustion).");
        } else {
            LOGGER.error("[supervivencia] FoodDataMixin NO se aplico a {}. La comida corre en vanilla y el exhaustion sigue activo, y el arranque no mostro ningun error. Revisa que neoforge.mods.toml tenga [[mixins]] config=\"{}.mixins.json\" y que FoodDataMixin este en la lista de ese archivo.", food.getName(), MODID);
        }
    }

    /**
     * Un encantamiento que no esta en in_enchanting_table existe y se
     * registra, pero el jugador no lo consigue en la mesa y /enchant
     * responde como si el item no lo admitiera.
     *
     * Se verifica encantamiento por encantamiento y se listan los que faltan.
     */
    private static void reportEnchantmentTags(ServerStartedEvent event) {
        Registry<Enchantment> registry = event.getServer().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        TagKey<Enchantment> table = EnchantmentTags.IN_ENCHANTING_TABLE;

        java.util.ArrayList<String> missing = new java.util.ArrayList<>();
        // Los comunes y los de oro.
        java.util.List<String> ids = new java.util.ArrayList<>();
        // ids is a plain list of both sets, so an id listed in both is checked twice and counted
        // twice in the success message.
        ids.addAll(com.dorrivan.combat.enchant.CombatEnchantRules.IDS);
        ids.addAll(com.dorrivan.combat.enchant.CombatEnchantRules.GOLD_IDS);

        for (String id : ids) {
            // Each id becomes a path under MODID, so both lists hold bare paths.
            net.minecraft.resources.ResourceKey<Enchantment> key =
                net.minecraft.resources.ResourceKey.create(
                    Registries.ENCHANTMENT,
                    net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(MODID, id));
            java.util.Optional<net.minecraft.core.Holder.Reference<Enchantment>> holder = registry.getHolder(key);
            // Falta si no esta registrado o si no es miembro de la etiqueta.
            if (holder.isEmpty() || !holder.get().is(table)) {
                missing.add(id);
            }
        }

        if (missing.isEmpty()) {
            LOGGER.info("[encantamientos] los {} nuestros estan en in_enchanting_table.", ids.size());
        } else {
            LOGGER.error("[encantamientos] FALTAN en in_enchanting_table: {}. Sin esa entrada el jugador no los consigue en la mesa y /enchant dice que el item no los admite. Revisa data/minecraft/tags/enchantment/in_enchanting_table.json.", missing);
        }
    }

    /**
     * The DeferredRegister calls below only attach listeners to the mod bus. Their entries are
     * created later, when the mod bus fires its registry events.
     */
    public CortesCombat(IEventBus modEventBus, ModContainer modContainer) {
        // A SERVER config loads with the server, so its values cannot be read during construction.
        modContainer.registerConfig(net.neoforged.fml.config.ModConfig.Type.SERVER,
                com.dorrivan.combat.config.ServerConfig.SPEC);

        ModComponents.DATA_COMPONENT_TYPES.register(modEventBus);
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModArmor.register(modEventBus);
        ModTools.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        // Capabilities for the mod's block entities are attached through a separate mod-bus event,
        // not through the register above.
        modEventBus.addListener(com.dorrivan.combat.registry.ModBlockEntities::registerCapabilities);
        ModCreativeTabs.TABS.register(modEventBus);
        ModParticleTypes.PARTICLE_TYPES.register(modEventBus);
        ModEntities.ENTITY_TYPES.register(modEventBus);
        ModEffects.register(modEventBus);
        ModEnchantments.ENCHANTMENTS.register(modEventBus);

        com.dorrivan.combat.enchant.GoldEnchantmentHandler.EFFECTS.register(modEventBus);

        com.dorrivan.combat.core.crafting.ShiftableShapedRecipe.ModRecipes.register(modEventBus);

        // Payloads are registered through a mod-bus event, not directly here.
        modEventBus.addListener(ModNetworking::register);

        // Informes de arranque: perfiles vanilla, recetas, mixin de comida y etiquetas de encantamiento.
        NeoForge.EVENT_BUS.addListener(CortesCombat::reportVanillaProfiles);
        NeoForge.EVENT_BUS.addListener(CortesCombat::reportOurRecipes);
        NeoForge.EVENT_BUS.addListener(CortesCombat::reportSurvivalSeam);
        NeoForge.EVENT_BUS.addListener(CortesCombat::reportEnchantmentTags);
        // Passing a Class registers that class's static @SubscribeEvent methods.
        NeoForge.EVENT_BUS.register(CombatTicker.class);
        NeoForge.EVENT_BUS.register(com.dorrivan.combat.guard.GuardHandler.class);
        NeoForge.EVENT_BUS.register(com.dorrivan.combat.enchant.GoldEnchantmentHandler.class);
        NeoForge.EVENT_BUS.register(com.dorrivan.combat.special.ParryHandler.class);
        NeoForge.EVENT_BUS.register(com.dorrivan.combat.special.LungeImmunity.class);
        NeoForge.EVENT_BUS.register(com.dorrivan.combat.attack.ArmorWearHandler.class);

        NeoForge.EVENT_BUS.addListener(com.dorrivan.combat.block.ReactorScan::onServerTick);
        NeoForge.EVENT_BUS.addListener(com.dorrivan.combat.block.ReactorScan::onBlockPlace);
        NeoForge.EVENT_BUS.addListener(com.dorrivan.combat.block.ReactorScan::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(com.dorrivan.combat.block.ReactorBlast::onServerTick);
        // The explicit parameter type lets addListener infer which event the lambda takes.
        NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.server.ServerStoppingEvent e) -> {
            com.dorrivan.combat.block.ReactorScan.clear();
            com.dorrivan.combat.block.ActiveReactors.clear();
            com.dorrivan.combat.block.ReactorNetwork.clear();
        });

        NeoForge.EVENT_BUS.register(com.dorrivan.combat.effect.CopperEffects.class);
        NeoForge.EVENT_BUS.register(com.dorrivan.combat.data.RecipeBookPopulation.class);
        // This overload takes the event class explicitly because the lambda's parameter is
        // untyped.
        NeoForge.EVENT_BUS.addListener(net.neoforged.neoforge.event.RegisterCommandsEvent.class, e -> com.dorrivan.combat.command.CortesCommand.register(e.getDispatcher()));
        // Packs are read during mod construction, before any server exists, and the template is
        // written only after that read.
        com.dorrivan.combat.weaponpack.WeaponPackStore.reload(); // carga los packs de armas al arrancar
        com.dorrivan.combat.weaponpack.WeaponPackTemplate.writeIfMissing(); // deja la plantilla si falta
        LOGGER.info("Cortés Combat loading");
    }
}
