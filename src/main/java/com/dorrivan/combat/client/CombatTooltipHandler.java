package com.dorrivan.combat.client;

import com.dorrivan.combat.attack.AttackTiming;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.item.WeaponKinds;
import com.dorrivan.combat.item.WeaponTables;
import com.dorrivan.combat.item.tooltip.EnchantmentNumbers;
import com.dorrivan.combat.item.tooltip.TooltipColor;
import com.dorrivan.combat.item.tooltip.TooltipLine;
import com.dorrivan.combat.item.tooltip.WeaponTooltip;
import com.dorrivan.combat.state.ParryState;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Adds the weapon's stat sheet ({@link WeaponTooltip#linesFor}) to its tooltip. The sheet is
 * pure; this class only gathers its inputs from the stack and paints the rows.
 */
public final class CombatTooltipHandler {

    /** The player's own attack damage, before the item's modifier. */
    private static final float BASE_DAMAGE = 1.0F;
    /** The player's own attack speed, before the item's modifier. */
    private static final float BASE_SPEED = 4.0F;

    /** Base reload of the arcabuz, before Dry Powder. */
    private static final int BASE_RELOAD_TICKS = 50;

    private CombatTooltipHandler() {}

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // An empty stack gets no stat sheet and stops before any stat lookup.
        if (stack.isEmpty()) return;

        WeaponStats stats = WeaponStats.of(stack);
        // Only the item's base modifier is added to the player's base, so other modifiers on the
        // stack are not shown; e.g. a base modifier of 5 shows 6 damage.
        float attackDamage = BASE_DAMAGE + baseModifier(stack, Attributes.ATTACK_DAMAGE, Item.BASE_ATTACK_DAMAGE_ID);
        // E.g. a base speed modifier of -2.4 gives 4 - 2.4 = 1.6.
        float attackSpeed = BASE_SPEED + baseModifier(stack, Attributes.ATTACK_SPEED, Item.BASE_ATTACK_SPEED_ID);
        // The same tempo scaling as the live attack interval, read from the item instead of the
        // holder's attribute.
        int interval = AttackTiming.scaleFor(attackSpeed, WeaponStats.tempoFor(stats.profile()));
        // An item without durability has max damage 0, so the sheet gets 0 left of 0.
        int maxDamage = stack.getMaxDamage();

        List<TooltipLine> lines = WeaponTooltip.linesFor(
                stats.profile(),
                attackDamage,
                interval,
                stats.reach(),
                stats.charge(),
                stats.special(),
                stats.knockback(),
                WeaponTables.maxTargets(stats.profile()),
                maxDamage - stack.getDamageValue(),
                maxDamage,
                stats.hasOwnShotCone(),
                WeaponKinds.fights(stats.profile()),
                numbers(event.getEntity(), stack));

        // Rows go after the lines already in the tooltip, in the sheet's order; each row's args
        // fill its translation key.
        for (TooltipLine line : lines) {
            event.getToolTip().add(Component.translatable(line.key(), line.args().toArray())
                    .withStyle(colour(line.color())));
        }
    }

    /**
     * The amount of the item's own base modifier for {@code attribute} (the one with the base
     * id), or 0 when the item has none.
     */
    private static float baseModifier(ItemStack stack, Holder<Attribute> attribute, ResourceLocation id) {
        float amount = 0.0F;
        // Several entries with the same attribute and base id are summed, not replaced.
        for (ItemAttributeModifiers.Entry entry : stack.getAttributeModifiers().modifiers()) {
            // Same match as WeaponPackAttributes: holder identity and the base id, so a pack's
            // rewrite is what is shown.
            if (entry.attribute() == attribute && id.equals(entry.modifier().id())) {
                amount += (float) entry.modifier().amount();
            }
        }
        return amount;
    }

    /**
     * The enchantment-dependent numbers, read with the viewer's registries; without a viewer
     * (no world loaded) the unenchanted baseline.
     */
    private static EnchantmentNumbers numbers(Player viewer, ItemStack stack) {
        // A tooltip can be built with no player, so this is checked before the level's registries
        // are read.
        if (viewer == null || viewer.level() == null) {
            return EnchantmentNumbers.base();
        }
        HolderLookup.Provider registries = viewer.level().registryAccess();
        // Reload starts from BASE_RELOAD_TICKS and the parry cooldown from ParryState's own
        // constant, so the tooltip follows changes to either.
        return new EnchantmentNumbers(
                CombatEnchantRules.reloadTicks(BASE_RELOAD_TICKS,
                        CombatEnchantments.level(registries, stack, CombatEnchantments.DRY_POWDER)),
                CombatEnchantRules.parryCooldown(ParryState.COOLDOWN_TICKS,
                        CombatEnchantments.level(registries, stack, CombatEnchantments.STEEL_REFLEX)),
                CombatEnchantRules.streakWindow(
                        CombatEnchantments.level(registries, stack, CombatEnchantments.RHYTHM_OF_IRON)));
    }

    /** The colour each role is painted in. */
    private static ChatFormatting colour(TooltipColor role) {
        // No default branch, so a new TooltipColor constant does not compile until it gets a
        // colour here.
        return switch (role) {
            case DAMAGE -> ChatFormatting.DARK_GREEN;
            case CHARGED -> ChatFormatting.GOLD;
            case SPEED -> ChatFormatting.YELLOW;
            case RANGE -> ChatFormatting.AQUA;
            case SIZE -> ChatFormatting.DARK_AQUA;
            case SPECIAL -> ChatFormatting.BLUE;
            case DURABILITY -> ChatFormatting.GRAY;
            case CATEGORY -> ChatFormatting.DARK_GRAY;
            case NOTE -> ChatFormatting.GRAY;
            case DURABILITY_LOW -> ChatFormatting.RED;
        };
    }
}
