package com.dorrivan.combat.special;

import com.dorrivan.combat.CortesCombat;
import com.dorrivan.combat.attack.AttackCooldown;
import com.dorrivan.combat.attack.AttackResult;
import com.dorrivan.combat.attack.DamageResolver;
import com.dorrivan.combat.attack.Knockback;
import com.dorrivan.combat.attack.WeaponStats;
import com.dorrivan.combat.core.CombatFeedback;
import com.dorrivan.combat.core.weapon.ReachProfile;
import com.dorrivan.combat.core.weapon.SpecialType;
import com.dorrivan.combat.core.weapon.WeaponProfile;
import com.dorrivan.combat.enchant.CombatEnchantRules;
import com.dorrivan.combat.enchant.CombatEnchantments;
import com.dorrivan.combat.entity.AntimatterOrb;
import com.dorrivan.combat.item.CortesWeaponItem;
import com.dorrivan.combat.net.CombatEventPayload;
import com.dorrivan.combat.net.ModNetworking;
import com.dorrivan.combat.particle.SlashParticles;
import com.dorrivan.combat.reach.Reach;
import com.dorrivan.combat.registry.ModAttachments;
import com.dorrivan.combat.registry.ModEntities;
import com.dorrivan.combat.sound.CombatSounds;
import com.dorrivan.combat.sound.ModSounds;
import com.dorrivan.combat.state.CooldownState;
import com.dorrivan.combat.state.ParryState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Resuelve el especial del arma en mano: barrida de alabarda, parada, estocada y mecha del arcabuz.
 */
public final class SpecialHandler {

    /**
     * Ticks of invulnerability a target keeps after a sweep hit. The Retirada strike leaves
     * IFRAME_TICKS - 7 = 3 instead.
     */
    private static final int IFRAME_TICKS = 10;
    /** Amplificador de la lentitud durante la parada. */
    private static final int SLOWNESS_AMPLIFIER = 3;

    private SpecialHandler() {}

    /**
     * Does nothing unless the main hand still holds the same item with the same components the
     * client claimed. A swap between request and handling cancels the special.
     */
    public static void resolve(ServerPlayer player, ItemStack claimed) {
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty() || !ItemStack.isSameItemSameComponents(held, claimed)) {
            return;
        }
        WeaponStats stats = WeaponStats.of(held);
        // Particles and entities are spawned through a server level. Any other level ends the
        // request silently.
        if (!(player.level() instanceof ServerLevel level)) {
            return;
        }
        // Sweep and lunge are gated by the shared attack cooldown. Parry uses its own state, and
        // the fusee is handed to Arcabuz without that check.
        if (stats.special() == SpecialType.MULTI_HIT) {
            if (!AttackCooldown.isReady(player)) {
                return;
            }
            sweep(player, level, stats);
            // avisa a quienes siguen al jugador para que vean la barrida
            PacketDistributor.sendToPlayersTrackingEntity(player, CombatEventPayload.sweep(player.getId()));
        } else if (stats.special() == SpecialType.PARRY) {
            parry(player, level, stats);
        } else if (stats.special() == SpecialType.LUNGE) {
            if (!AttackCooldown.isReady(player)) {
                return;
            }
            lunge(player, level, stats);
        } else if (stats.special() == SpecialType.FUSEE) {
            Arcabuz.resolve(player, level, stats);
        }
    }

    /** Estocada de la ropera: consume el cooldown y arranca el impulso. */
    private static void lunge(ServerPlayer player, ServerLevel level, WeaponStats stats) {
        // Audacia ajusta el cooldown de la estocada.
        int baseTicks = Math.round(LungeDamage.COOLDOWN_FACTOR * WeaponStats.attackInterval(player));
        // The base cost is eight attack intervals, rounded. For example, an interval of 12.5 gives
        // 100 ticks before Audacia adjusts it.
        AttackCooldown.consume(player, CombatEnchantRules.lungeCooldown(baseTicks,
                CombatEnchantments.level(level.registryAccess(), player.getMainHandItem(), CombatEnchantments.AUDACITY)));
        CombatSounds.play(level, player, WeaponProfile.ROPERA, ModSounds.Kind.LUNGE);
        // The lunge starts with the material rank of the held weapon. Weapons that are not
        // CortesWeaponItem pass 0.
        Lunge.begin(player, tierOf(player));
        // Retirada: agachado, la estocada golpea también a todo el cono.
        if (player.isShiftKeyDown() && CombatEnchantments.level(level.registryAccess(), player.getMainHandItem(), CombatEnchantments.RETIRADA) > 0) {
            retreat(player, level, stats);
        }
    }

    /** Golpe de Retirada: hiere a todo el cono, el más cercano primero, con daño y tono según el orden. */
    private static void retreat(ServerPlayer player, ServerLevel level, WeaponStats stats) {
        // Index is the target's position in nearest-first order. Damage and hit pitch depend on
        // it, and pitch falls 0.06 per target, so the fourth target plays at 0.82.
        int index = 0;
        for (LivingEntity target : targetsInCone(player, stats.reach())) {
            float damage = LungeDamage.damageFor((float) player.getAttributeValue(Attributes.ATTACK_DAMAGE), index);
            // Cleared so the strike lands even on a target that was just hit.
            target.invulnerableTime = 0;
            if (target.hurt(player.damageSources().playerAttack(player), damage)) {
                // Leaves only 3 ticks of invulnerability, shorter than the sweep's 10.
                target.invulnerableTime = IFRAME_TICKS - 7;
                SlashParticles.hit(level, stats.profile(), target, false);
                CombatSounds.play(level, target, WeaponProfile.ROPERA, ModSounds.Kind.HIT, 1.0f - index * 0.06f);
            }
            // Registered for every target in the cone, whether or not the hurt call succeeded.
            Lunge.prehit(player, target);
            index++;
        }
    }

    /** Rango del material del arma en mano; 0 si no es un arma del mod. */
    public static int tierOf(ServerPlayer player) {
        return player.getMainHandItem().getItem() instanceof CortesWeaponItem w ? w.material().rank() : 0;
    }

    /** Abre la ventana de parada si no está en recarga ni ya abierta. */
    private static void parry(ServerPlayer player, ServerLevel level, WeaponStats stats) {
        // ParryState is immutable. The armed value must be written back with setData, or the
        // activation is lost.
        ParryState state = player.getData(ModAttachments.PARRY.get());
        if (!state.canActivate()) {
            return;
        }
        ParryState armed = state.activate(CombatEnchantments.level(level.registryAccess(), player.getMainHandItem(),
                CombatEnchantments.STEEL_REFLEX));
        player.setData(ModAttachments.PARRY.get(), armed);
        // lentitud mientras dura la ventana
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, ParryState.WINDOW_TICKS + 2, SLOWNESS_AMPLIFIER, false, false, false));
        // avisa al cliente de la parada y de su recarga
        ModNetworking.sendParryState(player, true, armed.cooldownTicks());
    }

    /**
     * Barrida de alabarda: golpea a todo el cono y, si no mata a nadie, Segunda pasada
     * devuelve parte del cooldown.
     */
    private static void sweep(ServerPlayer player, ServerLevel level, WeaponStats stats) {
        // Barredor amplía el alcance de la barrida.
        int barredor = CombatEnchantments.level(player.level().registryAccess(), player.getMainHandItem(), CombatEnchantments.BARREDOR);
        // The Barredor level widens the reach profile used both for the cone and for the particle
        // arc.
        ReachProfile reach = HalberdSweep.reachFor(stats.reach(), barredor);
        List<LivingEntity> targets = targetsInCone(player, reach);
        CombatSounds.play(level, player, stats.profile(), ModSounds.Kind.SPECIAL);
        // partículas delante del jugador, a la distancia del arco
        double arc = HalberdSweep.arcOffset(reach);
        SlashParticles.sweep(level, stats.profile(),
                player.getX() + player.getLookAngle().x * arc,
                player.getEyeY(),
                player.getZ() + player.getLookAngle().z * arc);
        // cooldown de la barrida, derivado del intervalo de ataque
        int cost = HalberdSweep.cooldownFor(WeaponStats.attackInterval(player));
        // Cooldown is consumed before any damage, so the cost is paid even when the cone is empty.
        AttackCooldown.consume(player, cost);
        int kills = 0;
        for (LivingEntity target : targets) {
            // Every target gets the same inputs: base attack damage, charge, zero extra bonus and
            // the current hammer streak.
            AttackResult result = DamageResolver.resolve(
                    player.getAttributeValue(Attributes.ATTACK_DAMAGE),
                    stats.charge(), stats.profile(), 0f,
                    player.getData(ModAttachments.HAMMER_STREAK.get()));
            // Knockback is applied before hurt, so it happens even when the hit does not land.
            Knockback.apply(player, target, stats.knockback(), 0.8f);
            // sin invulnerabilidad previa, para que el golpe entre aunque el blanco acabe de recibir otro
            target.invulnerableTime = 0;
            if (target.hurt(player.damageSources().playerAttack(player), result.damage())) {
                target.invulnerableTime = IFRAME_TICKS;
                SlashParticles.hit(level, stats.profile(), target, false);
                ModNetworking.sendFeedback(player, CombatFeedback.HIT);
                // Counts as a kill only if the target is dead after this hit landed.
                if (!target.isAlive()) {
                    kills++;
                }
            }
        }
        // Segunda pasada: sin ninguna baja, devuelve parte del cooldown
        float pasada = CombatEnchantRules.segundaPasada(
                CombatEnchantments.level(player.level().registryAccess(), player.getMainHandItem(), CombatEnchantments.SEGUNDA_PASADA));
        // The refund is the cost times the Segunda pasada fraction, rounded, and only when nobody
        // died. For example, cost 40 at 0.25 returns 10 ticks.
        if (kills == 0 && pasada > 0f) {
            CooldownState cooldown = player.getData(ModAttachments.COOLDOWN.get());
            player.setData(ModAttachments.COOLDOWN.get(), cooldown.refund(Math.round(cost * pasada)));
        }
    }

    /**
     * El golpe de la pala antimaterial: suelta el orbe en la dirección que mira el jugador.
     */
    public static void launchAntimatter(ServerPlayer player, ServerLevel level) {
        boolean ready = AttackCooldown.isReady(player);
        CortesCombat.LOGGER.info("[pala] orbe: listo={} item={} nivel={}", ready, player.getMainHandItem().getItem().getDescriptionId(), CombatEnchantments.level(level.registryAccess(), player.getMainHandItem(), CombatEnchantments.PALA_ANTIMATERIAL));
        if (!ready) {
            return;
        }
        // comparte el cooldown de ataque: no hay orbe en cada clic.
        AttackCooldown.consume(player, CombatEnchantRules.PALA_ANTIMATERIAL_COOLDOWN_TICKS);

        // Normalized so the spawn offset is exactly one block and the launch speed is 0.35,
        // whatever the look vector's length.
        Vec3 look = player.getLookAngle().normalize();
        AntimatterOrb orb = new AntimatterOrb(ModEntities.ANTIMATTER_ORB.get(), level);
        Vec3 spawn = player.getEyePosition().add(look.scale(1.0));
        // The orb appears one block ahead of the eyes and 0.2 lower.
        orb.setPos(spawn.x, spawn.y - 0.2, spawn.z);
        orb.setOwner(player);
        orb.launch(look.scale(0.35));
        level.addFreshEntity(orb);
        level.playSound(null, player, CombatSounds.event("cortescombat:shovel_orb_shot"),
                SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    /**
     * Todo ser vivo en el cono delante del jugador, el más cercano primero. Caja laxa: el cono
     * hace el recorte.
     */
    private static List<LivingEntity> targetsInCone(ServerPlayer player, ReachProfile reach) {
        List<LivingEntity> found = new ArrayList<>();
        // The box is grown by reach plus one block on every side. Reach.inCone does the precise
        // cut.
        AABB box = player.getBoundingBox().inflate(reach.distance() + 1.0);
        for (Entity candidate : player.level().getEntitiesOfClass(LivingEntity.class, box)) {
            // fuera el propio jugador, los muertos, los espectadores y los retirados
            if (candidate != player && candidate.isAlive() && !candidate.isSpectator()
                    && !candidate.isRemoved()
                    && Reach.inCone(player, candidate, reach)) {
                found.add((LivingEntity) candidate);
            }
        }
        // Sorted by squared distance, nearest first. Retirada's damage and pitch index rely on
        // this order.
        found.sort((a, b) -> Double.compare(a.distanceToSqr(player), b.distanceToSqr(player)));
        return found;
    }
}
