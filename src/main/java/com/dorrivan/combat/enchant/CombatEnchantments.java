/*
 * Declares registry keys for the mod's enchantments and reads their levels from item stacks. key()
 * builds each key under the cortescombat namespace. level() resolves a key to a registered holder
 * through a lookup provider and asks the stack for its level. barredorLevel() feeds level() the
 * holder entity's own registry access and its main-hand stack.
 */
package com.dorrivan.combat.enchant;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public final class CombatEnchantments {

    /**
     * A key only names a registry entry. Creating one neither registers nor checks the
     * enchantment, so a key with no matching entry fails only when level() resolves it.
     */
    public static final ResourceKey<Enchantment> STEEL_REFLEX = key("steel_reflex");
    public static final ResourceKey<Enchantment> AUDACITY = key("audacity");
    public static final ResourceKey<Enchantment> ADRENALINA = key("adrenalina");
    public static final ResourceKey<Enchantment> RHYTHM_OF_IRON = key("rhythm_of_iron");
    public static final ResourceKey<Enchantment> RIPOSTE = key("riposte");
    public static final ResourceKey<Enchantment> DRY_POWDER = key("dry_powder");
    public static final ResourceKey<Enchantment> PUNTA_FINA = key("punta_fina");
    public static final ResourceKey<Enchantment> FILO_ASTILLADO = key("filo_astillado");
    public static final ResourceKey<Enchantment> APUNALAR = key("apunalar");
    public static final ResourceKey<Enchantment> SANGUJUELA = key("sanguijuela");
    public static final ResourceKey<Enchantment> AVENTURERO = key("aventurero");
    public static final ResourceKey<Enchantment> CULATA = key("culata");
    public static final ResourceKey<Enchantment> ESTOCADA = key("estocada");
    public static final ResourceKey<Enchantment> SEGUNDO_ALIENTO = key("segundo_aliento");
    public static final ResourceKey<Enchantment> GUARDIA_FIRME = key("guardia_firme");
    public static final ResourceKey<Enchantment> CICATRIZADOR = key("cicatrizador");
    public static final ResourceKey<Enchantment> DESTRIPAMIENTO = key("destripamiento");
    public static final ResourceKey<Enchantment> QUEBRANTO = key("quebranto");
    public static final ResourceKey<Enchantment> VAMPIRICO = key("desvio_vampirico");
    public static final ResourceKey<Enchantment> MECHA_CORTA = key("mecha_corta");
    public static final ResourceKey<Enchantment> BARREDOR = key("barredor");
    public static final ResourceKey<Enchantment> ASTILLADORA = key("astilladora");
    public static final ResourceKey<Enchantment> MELLA = key("mella");
    public static final ResourceKey<Enchantment> SEGUNDA_PASADA = key("segunda_pasada");
    public static final ResourceKey<Enchantment> SANTA_MUERTE = key("santa_muerte");
    public static final ResourceKey<Enchantment> INERCIA = key("inercia");
    public static final ResourceKey<Enchantment> ENSARTE = key("ensarte");
    public static final ResourceKey<Enchantment> PALIZA = key("paliza");
    public static final ResourceKey<Enchantment> RETIRADA = key("retirada");
    public static final ResourceKey<Enchantment> SENTENCIA = key("sentencia");
    public static final ResourceKey<Enchantment> TRABAZON = key("trabazon");
    public static final ResourceKey<Enchantment> GRIPA = key("gripa");
    public static final ResourceKey<Enchantment> CORTE_GEMELO = key("corte_gemelo");

    public static final ResourceKey<Enchantment> CAPACITOR = key("capacitor");
    public static final ResourceKey<Enchantment> PALA_ANTIMATERIAL = key("pala_antimaterial");
    public static final ResourceKey<Enchantment> REY_DE_LAS_MOSCAS = key("rey_de_las_moscas");
    public static final ResourceKey<Enchantment> MUNGUS = key("mungus");

    /**
     * holderOrThrow throws when the key is absent from the given registries, rather than reporting
     * 0. A registered enchantment that the stack does not carry reads as level 0.
     */
    public static int level(HolderLookup.Provider registries, ItemStack stack, ResourceKey<Enchantment> enchantment) {
        return stack.getEnchantmentLevel(registries.holderOrThrow(enchantment));
    }

    /**
     * Only the main-hand stack is read, so BARREDOR on an off-hand item counts as level 0 here.
     */
    public static int barredorLevel(LivingEntity holder) {
        return level(holder.level().registryAccess(), holder.getMainHandItem(), BARREDOR);
    }

    /**
     * Every key shares one namespace. For example, key("mella") names cortescombat:mella in the
     * enchantment registry.
     */
    private static ResourceKey<Enchantment> key(String id) {
        return ResourceKey.create(Registries.ENCHANTMENT,
                ResourceLocation.fromNamespaceAndPath("cortescombat", id));
    }

    /**
     * The private constructor blocks instantiation, because the class only holds constants and
     * static helpers.
     */
    private CombatEnchantments() {
    }
}
