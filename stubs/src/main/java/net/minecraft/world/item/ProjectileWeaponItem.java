// Stand-in for Minecraft's ProjectileWeaponItem: a weapon that shoots what it is loaded with.
package net.minecraft.world.item;

import java.util.function.Predicate;

public abstract class ProjectileWeaponItem extends Item {
    public static final Predicate<ItemStack> ARROW_ONLY = stack -> stack.is(Items.ARROW);

    public ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Abstract in Minecraft; this stub defaults to arrows only.
     */
    public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }

    public abstract int getDefaultProjectileRange();

    @Override public int getEnchantmentValue() { return 1; }
}
