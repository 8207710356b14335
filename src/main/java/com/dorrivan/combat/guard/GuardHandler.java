package com.dorrivan.combat.guard;

import com.dorrivan.combat.attack.AttackCooldown;
import com.dorrivan.combat.config.ServerConfig;
import com.dorrivan.combat.core.CombatFeedback;
import com.dorrivan.combat.core.weapon.GuardProfile;
import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.fx.Shake;
import com.dorrivan.combat.fx.ShakeKind;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;
import com.dorrivan.combat.state.ContragolpeWindow;
import com.dorrivan.combat.state.GuardFree;
import com.dorrivan.combat.state.GuardState;
import com.dorrivan.combat.state.SecondWindWindow;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Owns guard activation and what a guard does when it is on the receiving
 * end of a hit.
 *
 * <p>The held guard item comes from {@link #bestFor}. Blocking rides
 * {@link LivingShieldBlockEvent}, so every guard item goes through the same
 * code path as a shield; a {@link GuardProfile} sets its arc, regeneration
 * and stun.
 */
public final class GuardHandler {

    /** The share of an explosion that a guard facing it absorbs. */
    public static final float EXPLOSION_BLOCKED = 0.5f;

    /** A blow that arrives where the guard is pointed, absorbed whole. */
    private static final float FULL_BLOCK = 1.0f;

    private GuardHandler() {}

    /**
     * Raises or lowers the guard. An unusable guard is not raised. A guard
     * going up ends a charge in progress.
     */
    public static void setGuard(ServerPlayer player, boolean guarding) {
        // Stored under GUARD_STAMINA, but this value is the whole guard state: stamina, raised and
        // staggered.
        GuardState current = player.getData(ModAttachments.GUARD_STAMINA.get());

        // A guard that cannot be used raises nothing.
        if (guarding && !guardIsUsable(player)) return;

        // The data is only written when raising or lowering produced a different state object,
        // avoiding needless writes.
        GuardState next = guarding ? current.raise() : current.lower();
        if (next != current) {
            player.setData(ModAttachments.GUARD_STAMINA.get(), next);
        }
        // A guard going up cancels the charge.
        if (guarding && next.held() && !current.held()) {
            AttackCooldown.endCharge(player);
        }
    }

    /** Whether the player is actually blocking right now. */
    public static boolean isGuarding(Player player) {
        if (!ServerConfig.combatRework()) return false;
        return player.getData(ModAttachments.GUARD_STAMINA.get()).isActive();
    }

    /** The guard the entity actually holds. */
    public static GuardStats.Resolved bestFor(LivingEntity entity) {
        return GuardStats.best(entity);
    }

    /**
     * Whether the guard may come up at all: stamina left and not eating or
     * drinking.
     */
    public static boolean guardIsUsable(Player player) {
        if (!ServerConfig.combatRework()) return false;

        GuardState state = player.getData(ModAttachments.GUARD_STAMINA.get());
        return !state.isExhausted() && !isEating(player);
    }

    /**
     * Cancels using a guard item while the guard cannot be used.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!ServerConfig.combatRework()) return;

        Player player = event.getEntity();
        if (player.level().isClientSide) return;

        ItemStack hand = player.getItemInHand(event.getHand());
        // Only guard items are cancelled; any other item may always start being used.
        if (!GuardRules.mayStartItemUse(GuardStats.of(hand).canGuard(), guardIsUsable(player))) {
            event.setCanceled(true);
        }
    }

    /** Whether the entity is eating or drinking right now — by the animation of the used item. */
    public static boolean isEating(LivingEntity entity) {
        // Judged by the used item's animation, so any food or potion counts, not just specific
        // items.
        if (!entity.isUsingItem()) return false;
        UseAnim anim = entity.getUseItem().getUseAnimation();
        return anim == UseAnim.EAT || anim == UseAnim.DRINK;
    }

    /**
     * Whether the entity is using an item with the block animation.
     */
    public static boolean usedItemBlocks(LivingEntity entity) {
        return entity.isUsingItem() && entity.getUseItem().getUseAnimation() == UseAnim.BLOCK;
    }

    /**
     * Turns a raised guard into a block, replacing vanilla's verdict with
     * the guard's own facing, stamina and cost rules.
     */
    @SubscribeEvent
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide) return;

        // Vanilla's verdict is dropped first; the block is only given back below.
        event.setBlocked(false);

        GuardStats.Resolved guard = bestFor(player);
        if (!guard.canGuard()) return;

        // On cooldown there is no guard at all.
        if (player.getCooldowns().isOnCooldown(guard.item().getItem())) return;

        GuardState state = player.getData(ModAttachments.GUARD_STAMINA.get());

        float fraction = blockedFraction(event.getDamageSource(), player, guard.profile());
        // An inactive guard or a hit from outside the arc falls through with the block still
        // cleared.
        if (!state.isActive() || fraction <= 0.0f) return;

        Entity source = event.getDamageSource().getEntity();
        long now = player.level().getGameTime();
        GuardStamp last = player.getData(ModAttachments.GUARD_LAST_BLOCK.get());

        // Several hits in the same tick, from the same attacker, into the same
        // defender are charged once; the rest are blocked for free.
        int attacker = source == null ? 0 : source.getId();
        int defender = player.getId();
        // Repeat hits are blocked the same way but skip stamina, stamp, counter arming, feedback
        // and stagger.
        if (!last.shouldCharge(now, attacker, defender)) {
            event.setBlocked(true);
            event.setBlockedDamage(
                    GuardRules.blockedAmount(event.getOriginalBlockedDamage(), fraction));
            event.setShieldDamage(0.0f);
            return;
        }

        // Guardia Firme: a ready free block costs no stamina.
        GuardFree free = player.getData(ModAttachments.GUARD_FREE.get());
        // A free block needs both the ready window and a Guardia Firme level that allows it.
        boolean exempt = free.isReady(now)
                && CombatEnchantRules.guardiaFirme(
                        CombatEnchantments.level(player.level().registryAccess(), guard.item(),
                                CombatEnchantments.GUARDIA_FIRME));

        GuardState spent;
        if (exempt) {
            player.setData(ModAttachments.GUARD_FREE.get(), free.usedAt(now));
            // Stamina stays unchanged, so a free block can never exhaust the guard and stagger it.
            spent = state;
        } else {
            // Astilladora sets the stamina cost of the block.
            int astilladora = CombatEnchantRules.astilladoraCost(
                    CombatEnchantments.level(player.level().registryAccess(), guard.item(),
                            CombatEnchantments.ASTILLADORA));
            spent = state.block(guard.profile().regenTicks(), astilladora);
            player.setData(ModAttachments.GUARD_STAMINA.get(), spent);
        }

        // The stamp is written whether or not the block was free, so later hits in the same volley
        // stay free.
        player.setData(ModAttachments.GUARD_LAST_BLOCK.get(), last.charged(now, attacker, defender));

        // Contragolpe: the block arms the counter.
        player.setData(ModAttachments.CONTRAGOLPE.get(), ContragolpeWindow.armedAt(now));

        event.setBlocked(true);
        event.setBlockedDamage(
                GuardRules.blockedAmount(event.getOriginalBlockedDamage(), fraction));
        // Zero shield damage keeps a vanilla shield from losing durability.
        event.setShieldDamage(0.0f); // the stamina bar is the only cost of a guard

        if (player instanceof ServerPlayer server) {
            ModNetworking.sendFeedback(server, CombatFeedback.GUARDED);
            Shake.to(server, player, ShakeKind.GUARDED);
        }

        // Checks the spent state, so a block that drained the last stamina staggers on the same
        // hit.
        if (spent.isExhausted()) {
            // Depleted: the guard is staggered.
            stagger(player, guard, guard.profile().stunTicks());
        }

        // A weapon that can disable a shield staggers the guard as well.
        applyAxeStagger(player, guard, event.getDamageSource());
    }

    /**
     * Puts the guard item on cooldown for some ticks and plays the break
     * sound.
     */
    private static void stagger(Player player, GuardStats.Resolved guard, int ticks) {
        // At least one tick, so a profile with zero stun still puts the item on cooldown.
        player.getCooldowns().addCooldown(guard.item().getItem(), Math.max(1, ticks));
        // Vanilla's shield-break sound only for the shield; other guards use the mod's own.
        if (guard.item().is(Items.SHIELD)) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SHIELD_BREAK, SoundSource.PLAYERS, 1.0f, 0.7f);
        } else {
            SoundEvent broken = CombatSounds.event(
                    ModSounds.of(null, ModSounds.Kind.GUARD_BROKEN));
            // The mod sound may be missing; then the stagger happens silently.
            if (broken != null) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        broken, SoundSource.PLAYERS, 1.0f, 0.9f);
            }
        }
    }

    /**
     * Staggers the guard when the attacker's main-hand weapon can disable a
     * shield.
     */
    private static void applyAxeStagger(Player player, GuardStats.Resolved guard, DamageSource source) {
        Entity attacker = source.getEntity();
        if (!(attacker instanceof LivingEntity living)) return;

        ItemStack weapon = living.getMainHandItem();
        if (weapon.canDisableShield(guard.item(), living, player)) {
            stagger(player, guard, guard.profile().stunTicks());
        }
    }

    /**
     * Shatters an active guard outright: the stamina bar is broken and the
     * guard staggered.
     */
    public static void breakGuard(Player player) {
        GuardStats.Resolved guard = GuardStats.best(player);
        if (!guard.canGuard()) return;

        GuardState state = player.getData(ModAttachments.GUARD_STAMINA.get());
        if (!state.isActive()) return;

        // Writes the broken state before the stagger so the bar and the cooldown change together.
        player.setData(ModAttachments.GUARD_STAMINA.get(), state.breakGuard(guard.profile().regenTicks()));
        stagger(player, guard, guard.profile().stunTicks());

        if (player instanceof ServerPlayer server) {
            Shake.to(server, player, ShakeKind.GUARD_BREAK);
        }

        // A guard with Segundo Aliento arms the second wind when it breaks.
        if (CombatEnchantRules.segundoAliento(
                CombatEnchantments.level(player.level().registryAccess(), guard.item(),
                        CombatEnchantments.SEGUNDO_ALIENTO)) > 0.0f) {
            player.setData(ModAttachments.SECOND_WINDOW.get(),
                    SecondWindWindow.armedAt(player.level().getGameTime()));
        }
    }

    /**
     * How much of this hit, if any, the guard stops — as a fraction of what
     * arrived.
     */
    private static float blockedFraction(DamageSource source, Player player, GuardProfile profile) {
        boolean explosive = source.is(DamageTypeTags.IS_EXPLOSION);
        // An explosion in the arc is blocked only at EXPLOSION_BLOCKED, 0.5, while other hits are
        // blocked fully.
        float onFront = explosive ? EXPLOSION_BLOCKED : FULL_BLOCK;

        // Explosions are exempt from BYPASSES_SHIELD, so they can still be partly blocked.
        if (source.is(DamageTypeTags.BYPASSES_SHIELD) && !explosive) return 0.0f;

        Entity attacker = source.getEntity();

        // Self-inflicted damage is never blocked.
        if (attacker == player) return 0.0f;

        // Without an attacker only explosions can be blocked.
        if (attacker == null && !explosive) return 0.0f;

        // A projectile is measured from its shooter.
        if (source.getDirectEntity() instanceof Projectile && attacker != null) {
            // The arc is measured from the shooter's position, not from where the projectile
            // actually hit.
            return inFront(player, attacker.position(), profile) ? onFront : 0.0f;
        }

        Vec3 from = source.getSourcePosition();
        // A source with no position, such as a command or magic, cannot be placed in the arc and
        // is not blocked.
        if (from == null) return 0.0f;

        return inFront(player, from, profile) ? onFront : 0.0f;
    }

    private static boolean inFront(Player player, Vec3 point, GuardProfile profile) {
        Vec3 look = player.getLookAngle();
        Vec3 self = player.position();
        return GuardRules.isFromFront(
                self.x, self.y, self.z,
                look.x, look.y, look.z,
                point.x, point.y, point.z,
                profile.safeArc());
    }
}
