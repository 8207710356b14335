package com.dorrivan.combat.mixin;

import com.dorrivan.combat.core.weapon.WeaponMaterial;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Le da a todo item con tier de oro UNA durabilidad fija, la de {@link WeaponMaterial#GOLDEN}.
 *
 * Un mixin, no un {@code Tier} propio: el material sigue siendo oro, solo la durabilidad contesta
 * otra cosa.
 */
@Mixin(ItemStack.class)
public abstract class GoldDurabilityMixin {

    /**
     * Runs at RETURN, so the vanilla value is computed first and then overwritten only for
     * gold-tier items; every other item keeps its vanilla durability.
     */
    @Inject(method = "getMaxDamage", at = @At("RETURN"), cancellable = true)
    private void cortescombat$goldLastsLonger(CallbackInfoReturnable<Integer> cir) {
        ItemStack self = (ItemStack) (Object) this;
        if (!(self.getItem() instanceof TieredItem tiered)) {
            return;
        }
        // Compares by identity against the vanilla gold tier, so an item with a different tier
        // object never gets the fixed durability.
        if (tiered.getTier() != Tiers.GOLD) {
            return;
        }
        cir.setReturnValue(WeaponMaterial.GOLDEN.uses());
    }
}
