/*
 * Attaches two model property functions to the arcabuz item. "fuse" takes the fuse length,
 * shortened by the MECHA_CORTA enchantment level when a level is available, and asks
 * ArcabuzFuseState for burn progress against it. "loaded" reads the per-tick chamber latch.
 * ICON_MODEL names a separate standalone model.
 */
package com.dorrivan.combat.client;

import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.registry.ModItems;
import com.dorrivan.combat.state.ArcabuzState;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;

/// Registro de las item model properties del arcabuz.
///
///   fuse     progreso de la mecha (ArcabuzFuseState)
///   loaded   1 si la recamara esta visible, 0 si no
public final class ArcabuzModelProperties {

    public static final ResourceLocation FUSE = ResourceLocation.fromNamespaceAndPath("cortescombat", "fuse");
    public static final ResourceLocation LOADED = ResourceLocation.fromNamespaceAndPath("cortescombat", "loaded");

    /// Modelo-icono independiente del arcabuz.
    public static final ModelResourceLocation ICON_MODEL = ModelResourceLocation.standalone(
        ResourceLocation.fromNamespaceAndPath("cortescombat", "arcabuz_icon"));

    public static void register() {
        ItemProperties.register(ModItems.ARCABUZ.get(), FUSE, (stack, level, entity, seed) -> {
            // A null level gives no registry access for the enchantment lookup, so the unmodified
            // FUSE_TICKS is used.
            int base = level == null
                ? ArcabuzState.FUSE_TICKS
                : CombatEnchantRules.fuseTicks(CombatEnchantments.level(level.registryAccess(), stack, CombatEnchantments.MECHA_CORTA), ArcabuzState.FUSE_TICKS);
            return ArcabuzFuseState.progress(base);
        });
        // The stack is ignored, so every arcabuz stack rendered shows the same global latch value.
        ItemProperties.register(ModItems.ARCABUZ.get(), LOADED,
            (stack, level, entity, seed) -> ArcabuzFuseState.chamberVisible() ? 1F : 0F);
    }
}
