/*
 * Names two damage types by registry key and turns them into damage sources blamed on a given
 * player. The keys resolve against the player's level damage-type registry only when a source is
 * built, and isAxeCharged lets other code recognise the axe type.
 */
package com.dorrivan.combat.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Player;

public final class ModDamageTypes {

    public static final ResourceKey<DamageType> WARHAMMER_IGNORED_ARMOUR = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("cortescombat", "warhammer_ignored_armour"));

    public static final ResourceKey<DamageType> AXE_CHARGED = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            ResourceLocation.fromNamespaceAndPath("cortescombat", "axe_charged"));

    public static DamageSource warhammerIgnoredArmour(Player player) {
        // The player is passed as the only entity, so it is both the direct and the causing entity
        // of the hit.
        return player.damageSources().source(WARHAMMER_IGNORED_ARMOUR, player);
    }

    public static DamageSource axeCharged(Player player) {
        return player.damageSources().source(AXE_CHARGED, player);
    }

    public static boolean isAxeCharged(DamageSource source) {
        // A null source gives false instead of throwing.
        return source != null && source.is(AXE_CHARGED);
    }

    private ModDamageTypes() {
    }
}
