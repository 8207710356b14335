/*
 * Builds the mod's item tags. addTags runs five builders, and each calls tag() with a key.
 * Repeated tag() calls on the same key reach the same underlying builder, so entries added in
 * different places accumulate, as with enchantable/all, which gets items in a loop and a nested
 * tag afterwards. Weapon items are enumerated as each WeaponFamily times its materialsInOrder, the
 * same way in profileTags and enchantClasses, so both pick up a new family or material without
 * edits here. The profile/... tags are referenced by id and resolved when tags load.
 */
package com.dorrivan.combat.data;

import com.dorrivan.combat.core.weapon.WeaponMaterial;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.item.WeaponFamily;
import com.dorrivan.combat.item.WeaponProfileTags;
import com.dorrivan.combat.registry.CortesTier;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.registry.ModTools;
import com.dorrivan.combat.weaponpack.ArchetypeSpec;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.IntrinsicHolderTagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * Item tags for Cortes Combat: material repair tags, enchantability classes,
 * weapon profile tags and category tags.
 */
public class CortesItemTagProvider extends IntrinsicHolderTagsProvider<Item> {

    public CortesItemTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
                                 ExistingFileHelper existingFileHelper) {
        // Maps each item to its registry key. orElseThrow stops generation if an item added to a
        // tag is missing from the item registry.
        super(output, Registries.ITEM, registries,
                item -> BuiltInRegistries.ITEM.getResourceKey(item).orElseThrow(),
                "cortescombat", existingFileHelper);
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        // The order of these calls does not change the output, because each builder is looked up
        // by tag key rather than created fresh.
        materialTags();
        enchantClasses();
        copperToolsFight();
        profileTags();
        categoryTags();
    }

    /**
     * Puts the copper tools into the matching vanilla tool tags.
     */
    private void copperToolsFight() {
        // This places each copper tool in the vanilla tag for its tool type, so anything that
        // checks these tags treats it as that tool.
        tag(ItemTags.SWORDS).add(ModTools.COPPER_SWORD.get());
        tag(ItemTags.AXES).add(ModTools.COPPER_AXE.get());
        tag(ItemTags.PICKAXES).add(ModTools.COPPER_PICKAXE.get());
        tag(ItemTags.SHOVELS).add(ModTools.COPPER_SHOVEL.get());
        tag(ItemTags.HOES).add(ModTools.COPPER_HOE.get());
    }

    /**
     * One tag per weapon profile, listing every item of this mod with that profile.
     */
    private void profileTags() {
        // Ours, from the families rather than from lists maintained beside the items.
        Map<WeaponProfile, List<Item>> ours = new EnumMap<>(WeaponProfile.class);
        // computeIfAbsent creates a profile's list on first use, so a family with three materials
        // adds three items to the one list for its profile.
        for (var family : WeaponFamily.values()) {
            for (var material : family.materialsInOrder()) {
                ours.computeIfAbsent(family.profile(), p -> new ArrayList<>())
                        .add(ModItems.weapon(family.itemName(material)).get());
            }
        }
        // The copper tools and the Arcabuz come from ModTools and ModItems.ARCABUZ, not from the
        // family enumeration, so each is appended to its profile here.
        ours.computeIfAbsent(WeaponProfile.SWORD, p -> new ArrayList<>()).add(ModTools.COPPER_SWORD.get());
        ours.computeIfAbsent(WeaponProfile.AXE, p -> new ArrayList<>()).add(ModTools.COPPER_AXE.get());
        ours.computeIfAbsent(WeaponProfile.PICKAXE, p -> new ArrayList<>()).add(ModTools.COPPER_PICKAXE.get());
        ours.computeIfAbsent(WeaponProfile.SHOVEL, p -> new ArrayList<>()).add(ModTools.COPPER_SHOVEL.get());
        ours.computeIfAbsent(WeaponProfile.HOE, p -> new ArrayList<>()).add(ModTools.COPPER_HOE.get());
        ours.computeIfAbsent(WeaponProfile.ARCABUZ, p -> new ArrayList<>()).add(ModItems.ARCABUZ.get());

        // Every profile gets its tag, even when no item of ours has that profile.
        for (var profile : WeaponProfile.values()) {
            // Calling tag() registers a builder even if nothing is added, and getOrDefault
            // supplies an empty list for unused profiles. Those profiles still get an empty tag
            // file.
            var appender = tag(WeaponProfileTags.profileTag(profile));
            for (var item : ours.getOrDefault(profile, List.of())) {
                appender.add(item);
            }
        }
    }

    /**
     * Declares an (initially empty) category tag for each built-in archetype.
     */
    private void categoryTags() {
        // tag() alone registers the builder, so each built-in archetype key, for example "sword",
        // yields an empty cortescombat:category/sword tag that other packs can append to.
        for (String category : ArchetypeSpec.builtins().keySet()) {
            tag(TagKey.create(Registries.ITEM,
                    ResourceLocation.fromNamespaceAndPath("cortescombat", "category/" + category)));
        }
    }

    /**
     * Declares the enchantability classes as {@code enchantable/*} item tags.
     */
    private void enchantClasses() {
        // Own tags live under cortescombat:enchantable/... The durability tag below is in the
        // vanilla namespace, and because the builder does not set replace, these items are
        // appended to vanilla's tag instead of overwriting it.
        TagKey<Item> blade = own("enchantable/blade");
        TagKey<Item> blunt = own("enchantable/blunt");
        TagKey<Item> all = own("enchantable/all");
        TagKey<Item> loot = own("enchantable/loot");
        TagKey<Item> shove = own("enchantable/shove");
        TagKey<Item> sword = own("enchantable/sword");
        TagKey<Item> axe = own("enchantable/axe");
        TagKey<Item> hoe = own("enchantable/hoe");
        TagKey<Item> heavy = own("enchantable/heavy");
        TagKey<Item> reach = own("enchantable/reach");
        TagKey<Item> shovel = own("enchantable/shovel");
        TagKey<Item> goldenWeapon = own("enchantable/golden_weapon");
        TagKey<Item> goldenTool = own("enchantable/golden_tool");
        TagKey<Item> durability = TagKey.create(Registries.ITEM,
                ResourceLocation.withDefaultNamespace("enchantable/durability"));
        for (WeaponFamily family : WeaponFamily.values()) {
            for (WeaponMaterial material : family.materialsInOrder()) {
                DeferredItem<?> held = ModItems.weapon(family.itemName(material));
                Item item = held.get();
                tag(all).add(item);
                tag(durability).add(item);
                // This is a substring test on the item id's path, so "golden" anywhere in it, not
                // only as a prefix, puts the item in the golden weapon class.
                if (held.getId().getPath().contains("golden")) {
                    tag(goldenWeapon).add(item);
                }
                // Hammers are blunt, every other family counts as a blade.
                if (family == WeaponFamily.MARTILLO) {
                    tag(blunt).add(item);
                } else {
                    tag(blade).add(item);
                }
                // Each dagger joins the loot class in addition to the blade class set just above.
                if (family == WeaponFamily.DAGA) {
                    tag(loot).add(item);
                }
            }
        }
        // The Arcabuz is not part of any weapon family, so it is added here directly.
        tag(all).add(ModItems.ARCABUZ.get());
        tag(durability).add(ModItems.ARCABUZ.get());

        // Tags nest, so the blunt tag brings in the mace and the shovels added to blunt below. The
        // order of these lines does not matter because nested tags resolve at load time.
        tag(shove).addTag(ItemTags.AXES);
        tag(shove).addTag(blunt);

        tag(blade).addTag(vanilla("enchantable/sharp_weapon"));
        tag(all).addTag(vanilla("enchantable/weapon"));
        tag(blunt).add(Items.MACE).addTag(ItemTags.SHOVELS);
        tag(loot).addTag(vanilla("enchantable/sword"));

        // profile/sword and the other own("profile/...") ids are referenced only by id, so each
        // resolves to whatever tag with that id exists when tags load.
        tag(sword).addTag(vanilla("enchantable/sword")).addTag(own("profile/sword"));
        tag(axe).addTag(ItemTags.AXES).addTag(own("profile/axe"));
        tag(hoe).addTag(ItemTags.HOES).addTag(own("profile/hoe"));
        tag(heavy).addTag(own("profile/warhammer")).add(Items.MACE)
                .addTag(ItemTags.AXES);
        tag(reach).addTag(own("profile/halberd")).add(Items.TRIDENT);
        tag(shovel).addTag(ItemTags.SHOVELS).addTag(own("profile/shovel"));

        // The golden axe is placed in both golden classes, once as a weapon and once as a tool.
        tag(goldenWeapon).add(Items.GOLDEN_SWORD)
                .add(Items.GOLDEN_AXE);
        tag(goldenTool).add(Items.GOLDEN_PICKAXE)
                .add(Items.GOLDEN_SHOVEL)
                .add(Items.GOLDEN_HOE)
                .add(Items.GOLDEN_AXE);
    }

    /**
     * Builds a tag key in the minecraft namespace for the given path.
     */
    private static TagKey<Item> vanilla(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(path));
    }

    /**
     * Builds a tag key in the cortescombat namespace for the given path.
     */
    private static TagKey<Item> own(String path) {
        return TagKey.create(Registries.ITEM,
                ResourceLocation.fromNamespaceAndPath("cortescombat", path));
    }

    /**
     * One repair tag per material. WOODEN nests the whole planks tag, and the others add a single
     * item. A material not listed falls to the empty default, gets no builder, and so produces no
     * repair tag file.
     */
    private void materialTags() {
        for (WeaponMaterial material : WeaponMaterial.values()) {
            switch (material) {
                case WOODEN -> tag(CortesTier.repairTag(material)).addTag(ItemTags.PLANKS);
                case COPPER -> tag(CortesTier.repairTag(material)).add(Items.COPPER_INGOT);
                case IRON -> tag(CortesTier.repairTag(material)).add(Items.IRON_INGOT);
                case GOLDEN -> tag(CortesTier.repairTag(material)).add(Items.GOLD_INGOT);
                case DIAMOND -> tag(CortesTier.repairTag(material)).add(Items.DIAMOND);
                case NETHERITE -> tag(CortesTier.repairTag(material)).add(Items.NETHERITE_INGOT);
                default -> { }
            }
        }
    }
}
