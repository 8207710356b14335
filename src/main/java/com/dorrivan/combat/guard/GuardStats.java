package com.dorrivan.combat.guard;

import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.registry.ModComponents;
import com.dorrivan.combat.weaponpack.ResolvedWeapon;
import com.dorrivan.combat.weaponpack.WeaponPackSpec;
import com.dorrivan.combat.weaponpack.WeaponPackStore;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;

/**
 * Resolves the {@link GuardProfile} a stack carries (or someone is holding).
 *
 * <p>Lookup order: the stack's own guard component, then a weapon pack's
 * declared guard layered over the vanilla default, then the vanilla default.
 */
public final class GuardStats {
    private GuardStats() {
    }

    /**
     * A stack's guard profile, carried with the item that has it.
     */
    public record Resolved(GuardProfile profile, ItemStack item) {
        /** True when the profile says this item can guard. */
        public boolean canGuard() {
            return profile.canGuard();
        }
    }

    /**
     * The profile a stack guards with — its component if it has one, otherwise
     * a weapon pack's declaration, otherwise the vanilla default.
     */
    public static GuardProfile of(ItemStack stack) {
        // A component on the stack wins over everything, so an item built with GUARD_PROFILE set
        // never consults a weapon pack or the vanilla table.
        GuardProfile carried = stack.get(ModComponents.GUARD_PROFILE);
        if (carried != null) {
            return carried;
        }

        // A pack declaration is checked before the vanilla table, so a pack
        // weapon isn't handed the plain sword or shield default.
        ResolvedWeapon declared = WeaponPackStore.resolve(stack);
        // A pack entry with no guard block falls through to the vanilla default, the same as a
        // stack no pack declares.
        if (declared != null && declared.guard() != null) {
            return layered(stack, declared.guard());
        }
        return vanillaDefaultFor(stack);
    }

    /**
     * Which hand a {@link LivingItems}'s holder guards with.
     *
     * <p>The off hand wins only if it can guard and has strictly more points;
     * otherwise the main hand is returned.
     */
    public static Resolved best(LivingItems items) {
        // Both hands are resolved every call; an empty hand resolves to the vanilla default for
        // that stack.
        Resolved main = resolve(items.mainHand());
        Resolved off = resolve(items.offHand());
        // A tie keeps the main hand, and an off hand that cannot guard never wins even with more
        // points.
        return off.canGuard() && off.profile().points() > main.profile().points() ? off : main;
    }

    /** Shorthand for asking what an entity is holding right now. */
    public static Resolved best(LivingEntity entity) {
        return best(LivingItems.of(entity));
    }

    private static Resolved resolve(ItemStack stack) {
        return new Resolved(of(stack), stack);
    }

    /**
     * Layers a pack's declared fields over the item's vanilla default: every
     * field the pack leaves null keeps the default's value.
     */
    private static GuardProfile layered(ItemStack stack, WeaponPackSpec.Guard declared) {
        GuardProfile base = vanillaDefaultFor(stack);
        // Each field is chosen on its own, so a pack can override only the points and still
        // inherit the arc, regen and stun of the sword or shield default.
        return new GuardProfile(
                declared.points() != null ? declared.points() : base.points(),
                declared.arcDegrees() != null ? declared.arcDegrees() : base.arcDegrees(),
                declared.regenTicks() != null ? declared.regenTicks() : base.regenTicks(),
                declared.stunTicks() != null ? declared.stunTicks() : base.stunTicks());
    }

    /**
     * Shields guard as {@code SHIELD}, swords as {@code SWORD}, everything else
     * (including an empty hand) as {@code NONE}.
     */
    private static GuardProfile vanillaDefaultFor(ItemStack stack) {
        // Shields are matched by item identity, swords by class, so a modded SwordItem subclass
        // gets the SWORD default unless it carries a component.
        if (stack.is(Items.SHIELD)) {
            return GuardProfile.SHIELD;
        }
        return stack.getItem() instanceof SwordItem ? GuardProfile.SWORD : GuardProfile.NONE;
    }

    /**
     * An entity's two held stacks.
     */
    public record LivingItems(ItemStack mainHand, ItemStack offHand) {
        public static LivingItems of(LivingEntity entity) {
            return new LivingItems(entity.getMainHandItem(), entity.getOffhandItem());
        }
    }
}
