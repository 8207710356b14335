/*
 * Registers new items for pack entries that declare creates, during the item RegisterEvent. For
 * each such entry, registerOne checks that the id parses and is free, warns when the id would not
 * resolve to a combat profile, builds an Item with iron-sword attributes, and registers it. Items
 * whose display tab is absent or the mod's own are also added to a shared list that created()
 * exposes for the creative tab. Packs must already be loaded in WeaponPackStore when the event
 * fires.
 */
package com.dorrivan.combat.weaponpack;

import com.dorrivan.combat.CortesCombat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registra los ítems que declaran las entradas de pack con {@code creates}.
 * Sólo los de la pestaña "cortescombat:combat" (o sin pestaña) se listan en {@link #created()}.
 */
@EventBusSubscriber(modid = "cortescombat", bus = EventBusSubscriber.Bus.MOD)
public final class WeaponPackItems {

    /**
     * Filled during registration and read later through created(); the copy-on-write list lets
     * readers iterate without a lock while items are added.
     */
    private static final List<Item> CREATED = new CopyOnWriteArrayList<>();

    private WeaponPackItems() {}

    /** Los ítems creados que van en la pestaña propia. */
    public static List<Item> created() {
        // Returns the live list itself, so callers see every item added afterwards.
        return CREATED;
    }

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry, so every other registry is skipped to avoid
        // registering items more than once.
        if (!Registries.ITEM.equals(event.getRegistryKey())) return;
        for (WeaponPackSpec pack : WeaponPackStore.packs()) {
            for (WeaponPackSpec.Entry entry : pack.weapons()) {
                if (entry.creates() == null) continue; // sin creates: sólo se resuelve, no se crea
                registerOne(event, pack.origin(), entry);
            }
        }
    }

    private static void registerOne(RegisterEvent event, String origin, WeaponPackSpec.Entry entry) {
        // tryParse returns null for a malformed id instead of throwing, which turns a bad pack
        // value into a warning.
        ResourceLocation id = ResourceLocation.tryParse(entry.creates());
        if (id == null) {
            CortesCombat.LOGGER.warn("[weaponpack] {} :: creates '{}' no es un id válido -- no se crea nada",
                    origin, entry.creates());
            return;
        }
        // An id already present in the item registry is left alone; the entry still applies to
        // that existing item through resolution.
        if (BuiltInRegistries.ITEM.containsKey(id)) {
            CortesCombat.LOGGER.warn("[weaponpack] {} :: el ítem '{}' ya existe -- no se crea nada (¿otra mod tiene ese id?)",
                    origin, entry.creates());
            return;
        }
        // se resuelve el id nuevo sin tags para avisar si no tendra perfil de combate
        ResolvedWeapon def = PackResolver.resolve(entry.creates(), tag -> false, WeaponPackStore.packs());
        // def is null when no entry matches the bare id without tags, and profile is null when
        // neither entry nor archetype gives one; the item is registered anyway.
        if (def == null || def.profile() == null) {
            CortesCombat.LOGGER.warn("[weaponpack] {} :: '{}' se crea pero NO va a pelear: sin archetype ni profile resoluble. Pone archetype en la entrada.",
                    origin, entry.creates());
        }
        String tab = entry.display() == null ? null : entry.display().tab();
        // Null, "cortescombat:combat" and "cortescombat" count as the own tab; any other tab only
        // warns and the item is still created.
        boolean ours = tab == null || tab.equals("cortescombat:combat") || tab.equals("cortescombat");
        if (!ours) {
            CortesCombat.LOGGER.warn("[weaponpack] {} :: display.tab '{}' no está soportada: sólo cortescombat:combat. El ítem existe y funciona, pero no aparece en una pestaña -- usa /give.",
                    origin, tab);
        }
        // The item is built once and the supplier returns that same instance, so CREATED holds
        // exactly the registered object.
        Item item = build(entry);
        event.register(Registries.ITEM, id, () -> item);
        if (ours) CREATED.add(item);
        CortesCombat.LOGGER.info("[weaponpack] ítem creado: {} -- su icono va en assets/{}/models/item/{}.json + textura (template en resourcepacks/cortescombat-weapon-pack/)",
                entry.creates(), id.getNamespace(), id.getPath());
    }

    /**
     * The base attributes are iron tier with 3 and -2.4; durability and a literal custom name are
     * added only when the entry provides them.
     */
    private static Item build(WeaponPackSpec.Entry entry) {
        // atributos base de espada de hierro; WeaponPackAttributes los reescribe si el pack trae stats
        Item.Properties properties = new Item.Properties()
                .stacksTo(1)
                .attributes(SwordItem.createAttributes(Tiers.IRON, 3, -2.4F));
        if (entry.stats() != null && entry.stats().durability() != null) {
            properties.durability(entry.stats().durability());
        }
        if (entry.display() != null && entry.display().name() != null) {
            properties.component(DataComponents.CUSTOM_NAME, Component.literal(entry.display().name()));
        }
        return new Item(properties);
    }
}
